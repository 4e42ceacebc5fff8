/*
 * Shows business-district convenience search results in a list, with fallback text when there are
 * none. onCreateView inflates the shared result layout once and keeps it. initView finds the list
 * and empty-text views and gives the list a vertical LinearLayoutManager. setResultData needs
 * those views to exist and installs a fresh ConvenienceResultListAdapter for each result set.
 * Tapping a row opens that entry through JumpTool.
 */
package com.zenvavia.jmsmk.module.search.view.frgmt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.search.model.JumpTool;
import com.zenvavia.jmsmk.module.search.view.adapter.ConvenienceResultListAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ConvenienceDto;

import java.util.List;

/**
 * 本市便利-搜索结果-商圈商家
 * 
 */
public class BusinessConvenienceFrgmt extends Fragment {

    private View view;
    private Activity activity;

	private RecyclerView rvSearchResult;
	private TextView tvResultNothing;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		activity = getActivity();

		// The view is built only on the first call. Later calls reuse it and first detach it from
		// its old parent, because adding a View that already has a parent throws.
		if (view == null) {
			view = inflater.inflate(R.layout.frgmt_search_result_universal, container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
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
		rvSearchResult = view.findViewById(R.id.rv_result);
		tvResultNothing = view.findViewById(R.id.tv_nothing);
	}

	private void setListener() {

	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	public void setResultData(List<ConvenienceDto> dtos) {
		// Null and empty lists both take the else branch, which hides the list and shows the
		// nothing-found text.
		if (dtos != null && dtos.size() > 0) {
			ConvenienceResultListAdapter adapter = new ConvenienceResultListAdapter(activity, dtos);
			adapter.setOnItemClickListener(new ConvenienceResultListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					
					// The numeric id is turned into a String by concatenation, because
					// JumpTool.gotoConvenience takes the id as a String.
					String cid = "" + dtos.get(position).getId();
					String name = dtos.get(position).getName();
					String conType = dtos.get(position).getConType();
					JumpTool.gotoConvenience(activity, cid, name, conType);
				}
			});
			rvSearchResult.setAdapter(adapter);

			rvSearchResult.setVisibility(View.VISIBLE);
			tvResultNothing.setVisibility(View.GONE);
		} else {
			rvSearchResult.setVisibility(View.GONE);
			tvResultNothing.setVisibility(View.VISIBLE);
		}
	}
}
