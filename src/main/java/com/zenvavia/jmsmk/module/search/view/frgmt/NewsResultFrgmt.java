/*
 * Shows news search results (NewDto) in a RecyclerView. When the list is null or empty, it shows a
 * "nothing found" text instead. onCreateView inflates the shared result layout on the first call
 * only; initView finds the widgets and sets a vertical linear layout. setResultData builds the
 * adapter, so it must follow onCreateView. A row tap opens WebBrowserActivity with the item's link
 * URL passed under the "url" extra.
 */
package com.zenvavia.jmsmk.module.search.view.frgmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.search.view.adapter.NewsResultListAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.search.NewDto;

import java.util.List;

public class NewsResultFrgmt extends Fragment {

    /**
     * Kept across onCreateView calls, so the RecyclerView and text found by findView are created
     * only once.
     */
    private View view;
    private Activity activity;

    private RecyclerView rvSearchResult;
    private TextView tvResultNothing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        if(view == null){
            view = inflater.inflate(R.layout.frgmt_search_result_universal,container,false);
            initView();
        }else{
            // A view may belong to only one parent. Detaching the cached view from its previous
            // container lets the fragment's new container attach it.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }

        }
        return view;
    }

    private void initView() {
        findView();
        setListener();
        rvSearchResult.setLayoutManager(new LinearLayoutManager(activity));

    }

    private void findView() {
        rvSearchResult = (RecyclerView) view.findViewById(R.id.rv_result);
        tvResultNothing = (TextView) view.findViewById(R.id.tv_nothing);


    }

    private void setListener() {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With at least one item, the list is shown and the empty text is hidden. With null or an
     * empty list, the reverse happens. Each call replaces the previous adapter.
     */
    public void setResultData(final List<NewDto> resultDtos){
        if(resultDtos!=null&&resultDtos.size()>0){
            NewsResultListAdapter newsResultListAdapter = new NewsResultListAdapter(activity,resultDtos);
            newsResultListAdapter.setOnItemClickListener(new NewsResultListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The Fragment's startActivity is used here, which needs the fragment to still
                    // be attached when the row is tapped. The value under "url" is getLinkUrl() of
                    // the tapped item.
                    Intent intentNews = new Intent(activity, WebBrowserActivity.class);
                    intentNews.putExtra("url",resultDtos.get(position).getLinkUrl());
                    startActivity(intentNews);
                }
            });
            rvSearchResult.setAdapter(newsResultListAdapter);
            rvSearchResult.setVisibility(View.VISIBLE);
            tvResultNothing.setVisibility(View.GONE);
        }else{
            rvSearchResult.setVisibility(View.GONE);
            tvResultNothing.setVisibility(View.VISIBLE);
        }


    }

}
