/*
 * Lists education and training convenience search results, or shows fallback text when none are
 * found. The layout is inflated once in onCreateView and cached. initView binds the list and
 * empty-text views and sets a vertical LinearLayoutManager. Each call to setResultData, which must
 * come after onCreateView, replaces the adapter with a new ConvenienceResultListAdapter. A row tap
 * builds the entry's id, name and conType and passes them to JumpTool.gotoConvenience.
 */
package com.zenvavia.jmsmk.module.search.view.frgmt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.search.model.JumpTool;
import com.zenvavia.jmsmk.module.search.view.adapter.ConvenienceResultListAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ConvenienceDto;

import java.util.List;

/**
 * 本市便利-搜索结果-教育培训
 * 
 */
public class EducationConvenienceFrgmt extends Fragment {

    private View view;
    private Activity activity;

	private RecyclerView rvSearchResult;
	private TextView tvResultNothing;

    @Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		activity = getActivity();

		// Only the first call inflates. Later calls detach the cached view from any previous
		// parent before returning it, because a View cannot have two parents.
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
		// Both a null list and an empty list hide the list and show the nothing-found text.
		if (dtos != null && dtos.size() > 0) {
			ConvenienceResultListAdapter adapter = new ConvenienceResultListAdapter(activity, dtos);
			adapter.setOnItemClickListener(new ConvenienceResultListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// 进入商户详情
					String cid = "" + dtos.get(position).getId();
					// The name and conType are read from the same list entry as the id. The list
					// is the one given to setResultData, which the listener still refers to.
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
