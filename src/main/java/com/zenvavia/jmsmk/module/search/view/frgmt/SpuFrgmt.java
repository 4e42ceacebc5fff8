/*
 * Shows mall product search results (SpuDto) as a two-column grid, or a "nothing found" text when
 * there are none. onCreateView inflates and caches the shared layout once. initView installs a
 * linear layout manager, which setResultData replaces with the grid whenever data arrives.
 * setResultData must run after onCreateView, because it uses the widgets found there. Tapping a
 * tile passes the item's id to JumpTool.gotoGoodsDetail.
 */
package com.zenvavia.jmsmk.module.search.view.frgmt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.search.model.JumpTool;
import com.zenvavia.jmsmk.module.search.view.adapter.SpuListAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SpuDto;
import com.zenvavia.jmsmk.widget.NoAlphaItemAnimator;

import java.util.List;

/**
 * 商城商品
 */
public class SpuFrgmt extends Fragment {

    /**
     * Root view inflated once and reused on later onCreateView calls.
     */
    private View view;
    /**
     * Re-read in each onCreateView. It is used for the layout managers, the adapter and
     * navigation.
     */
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
            // A view can have only one parent, so the cached view is removed from its old
            // container before it is returned.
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
        // This linear manager is only in effect until setResultData receives a non-empty list. It
        // stays in place if only empty results ever arrive.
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
     * A non-null list with at least one item switches to a grid, sets a new adapter and shows the
     * list. Null or size 0 only swaps the visibility to the empty text.
     */
    public void setResultData(final List<SpuDto> dtos){
        if(dtos != null && dtos.size() > 0){
            // Two spans, so items fill rows of two. For example, five results lay out as rows of
            // 2, 2 and 1.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2);
            rvSearchResult.setLayoutManager(gridLayoutManager);
            // The cast on the next line needs NoAlphaItemAnimator to be a SimpleItemAnimator, or
            // it throws ClassCastException. Turning off change animations stops tiles from
            // animating when a single item is changed.
            rvSearchResult.setItemAnimator(new NoAlphaItemAnimator());
            ((SimpleItemAnimator)rvSearchResult.getItemAnimator()).setSupportsChangeAnimations(false);
            SpuListAdapter spuListAdapter = new SpuListAdapter(activity,dtos);
            spuListAdapter.setOnItemClickListener(new SpuListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped item's id comes from the same list handed to the adapter and is
                    // turned into a String for gotoGoodsDetail.
                    String id = dtos.get(position).getId()+"";
                    JumpTool.gotoGoodsDetail(activity,id);
                }
            });
            rvSearchResult.setAdapter(spuListAdapter);
            rvSearchResult.setVisibility(View.VISIBLE);
            tvResultNothing.setVisibility(View.GONE);
        }else{
            rvSearchResult.setVisibility(View.GONE);
            tvResultNothing.setVisibility(View.VISIBLE);
        }

    }

}
