/*
 * Shows card-template search results and decides what a tap on each does, based on login state and
 * the user's own cards. setResultData fills the list and sends each row tap to
 * processItemClickEvent. refreshData stores the user's cards from a CardListResp, and
 * isUserHasAdded and findCardNo search that store by template id. A tap while logged out opens
 * login. A tap while logged in uses the template id to choose a page for WebBrowserActivity, often
 * depending on whether the user holds that card.
 */
package com.zenvavia.jmsmk.module.search.view.frgmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.search.view.SearchActivity;
import com.zenvavia.jmsmk.module.search.view.adapter.CardPkgResultListAdapter;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.http.bean.resp.CardBean;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.search.CardTemplateDto;
import com.zenvavia.jmsmk.widget.Toaster;

import java.util.List;
import java.util.Objects;

/**
 * 卡包-卡包
 * 
 */
public class CardPkgFrgmt extends Fragment {

    private View view;
    /**
     * This is cast from getActivity, so the fragment must be hosted by SearchActivity; any other
     * host causes a ClassCastException.
     */
    private SearchActivity activity;

	private RecyclerView rvSearchResult;
	private TextView tvResultNothing;

	/**
	 * Holds the user's cards as last stored by refreshData. It stays null until a successful
	 * non-empty response arrives.
	 */
	private List<CardBean> cardBeans;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		activity = (SearchActivity)getActivity();

		// The view is built once and reused. On later calls it is first removed from its old
		// parent, since a View can belong to only one parent.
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

	public void setResultData(List<CardTemplateDto> dtos) {
		if (dtos != null && dtos.size() > 0) {
			CardPkgResultListAdapter adapter = new CardPkgResultListAdapter(activity, dtos);
			adapter.setOnItemClickListener(new CardPkgResultListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					processItemClickEvent(dtos.get(position));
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

	public void refreshData(CardListResp resp) {
		// Only a zero code with a non-empty list replaces the stored cards. Any other response
		// keeps the previous list.
		if (resp.getCode() == 0) {
			if (resp.getData() != null && resp.getData().size() > 0) {
				cardBeans = resp.getData();
			}
		}
	}

	/**
	 * Scans the list and returns true at the first card whose template id matches. With no stored
	 * cards the answer is false.
	 */
	private boolean isUserHasAdded(int templateId) {
		boolean ret = false;
		if (cardBeans != null && cardBeans.size() > 0) {
			for (CardBean cardBean : cardBeans) {
				if (templateId == cardBean.getTemplateId()) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the number of the first matching card, or null if none matches. Here it is only
	 * called after isUserHasAdded returned true for the same id.
	 */
	private String findCardNo(int templateId) {
		String ret = null;
		if (cardBeans != null && cardBeans.size() > 0) {
			for (CardBean cardBean : cardBeans) {
				if (templateId == cardBean.getTemplateId()) {
					ret = cardBean.getCardNo();
					break;
				}
			}
		}
		return ret;
	}

	private void processItemClickEvent(CardTemplateDto dto) {
		// 是否已登录
		if (LoginStatusMgr.getInstance().isLogined()) {

			int templateId = dto.getTemplateId();

			// Template 0 does nothing.
			if (templateId == 0) {

			} else if (templateId == 2) {
				Intent intent = new Intent(activity, WebBrowserActivity.class);
				intent.putExtra("url", Const.WebPageUrl.dzgjk());
				intent.putExtra("forbidCapture", false);
				startActivity(intent);
			} else if (templateId == 30) {
				if (isUserHasAdded(templateId)) {
					Intent intent = new Intent(activity, WebBrowserActivity.class);
					// The card number is appended to the base address, so the page receives the
					// user's matching card.
					intent.putExtra("url", Const.WebPageUrl.nbck() + findCardNo(templateId));
					intent.putExtra("forbidCapture", false);
					startActivity(intent);
				} else {
					Toaster.show(activity, "暂未开通...");
				}
			} else if (templateId == 8) {
				Intent intent = new Intent(activity, WebBrowserActivity.class);
				if (isUserHasAdded(templateId)) {
					intent.putExtra("url", Const.WebPageUrl.tckOpened());
				} else {
					intent.putExtra("url", Const.WebPageUrl.tckUnOpen());
				}
				startActivity(intent);
			} else if (templateId == 9) {
				Intent intent = new Intent(activity, WebBrowserActivity.class);
				if (isUserHasAdded(templateId)) {
					intent.putExtra("url", Const.WebPageUrl.mjkOpened());
				} else {
					intent.putExtra("url", Const.WebPageUrl.mjkUnOpen());
				}
				startActivity(intent);
			} else if (templateId == 3) {
				if (isUserHasAdded(templateId)) {
					Intent intent = new Intent(activity, WebBrowserActivity.class);
					intent.putExtra("url", Const.WebPageUrl.ghk() + findCardNo(templateId));
					intent.putExtra("forbidCapture", false);
					startActivity(intent);
				} else {
					Toaster.show(activity, "暂未开通...");
				}
			} else if (templateId == 10) {
				if (isUserHasAdded(templateId)) {
					Intent intent = new Intent(activity, WebBrowserActivity.class);
					intent.putExtra("url", Const.WebPageUrl.fpk());
					intent.putExtra("forbidCapture", false);
					startActivity(intent);
				} else {
					Toaster.show(activity, "暂未开通...");
				}
			} else if (templateId == 40) {
				boolean isAdd = isUserHasAdded(templateId);
				Intent intent = new Intent(activity, WebBrowserActivity.class);
				if (isAdd) {
					intent.putExtra("url", Const.WebPageUrl.zyyyOpened());
				} else {
					intent.putExtra("url", Const.WebPageUrl.zyyyUnOpen());
				}
				startActivity(intent);
			} else {
				Toaster.show(activity, "功能正在升级，敬请期待...");
			}
		} else {
			// Login is started from the activity, not the fragment, so the result for request
			// 10001 goes to the host activity's onActivityResult.
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isNeedAlarm", false);
			Objects.requireNonNull(activity).startActivityForResult(intent, 10001);
		}
    }
}
