/*
 * Builds and runs a four-column grid of tool shortcuts. onCreate calls initView to set up the
 * toolbar and RecyclerView, then initData, which fills the shared list with fixed entries plus
 * entries gated on login state and Common flags. initData then attaches a ToolListAdapter over
 * that same list and starts three GET requests, each appending an entry when the server answers
 * code 0. Taps are dispatched by the item's title, mostly to gotoWebPage, which opens the URL in
 * WebBrowserActivity when logged in and LoginActivity otherwise. The 餐饮卡商户 entry first goes
 * through UrlPresenter and returns through onParseUrlSuc.
 */
package com.zenvavia.jmsmk.module.mytool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.presenter.IUrlPresenter;
import com.zenvavia.jmsmk.module.browser.presenter.UrlPresenter;
import com.zenvavia.jmsmk.module.browser.view.IUrlView;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseThridPartyAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseUrlResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdJgsxResp;
import com.zenvavia.jmsmk.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyToolActivity extends BaseGestureActivity implements IUrlView{

	private MyToolActivity activity;
	private ImageView ivBack;
	private RecyclerView rvItems;
	/**
	 * Sentinel resId marking the server-named entry added by the first request; ToolListAdapter
	 * hard-codes the same 1000 to load that entry's icon from its URL, so the two values must
	 * change together.
	 */
	private Integer shanghuhoutaiResIsd = 1000;
	/**
	 * Shared with the adapter by reference and only ever appended to, fixed entries in initData
	 * and network entries as they arrive, so an existing item keeps its position.
	 */
	List<ToolItem> list = new ArrayList<>();
	ToolListAdapter adapter = null;
	IUrlPresenter iUrlPresenter;
	/**
	 * storeNo and merchNo are filled only by a code-0 餐饮卡商户 response and are later appended to the
	 * parsed URL in onParseUrlSuc.
	 */
	private String storeNo;
	private String merchNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tool);
		activity= this;
		// initView must run first, because initData hands the adapter to rvItems, which findView
		// assigns.
		initView();
		initData();
	}

	private void initView() {
		super.immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
		findViewById(R.id.toolbar).setBackgroundColor(Color.parseColor("#3F8DFD"));
		findView();
		setListner();

		// The spacing decoration is built for the same four columns as the layout manager, so a
		// change to the column count has to be made in both.
		GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, 2, false);
		GridLayoutManager layoutManager = new GridLayoutManager(activity,4);
		// Change animations are turned off so that rebinding after each notifyDataSetChanged does
		// not crossfade the cells.
		rvItems.setLayoutManager(layoutManager);
		((SimpleItemAnimator) rvItems.getItemAnimator()).setSupportsChangeAnimations(false);
		rvItems.addItemDecoration(gridSpacingItemDecoration);
	}

	private void findView() {
		ivBack = findViewById(R.id.iv_back);
		rvItems = findViewById(R.id.rv_items);
	}

	private void setListner() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	/**
	 * A logged-out user is sent to LoginActivity and the url is dropped, so after logging in they
	 * must tap the entry again.
	 */
	private void gotoWebPage(String url) {
		if(LoginStatusMgr.getInstance().isLogined()) {
			Intent intent = new Intent(activity, WebBrowserActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isNeedAlarm", false);
			startActivity(intent);
		}
	}


	/**
	 * Which entries appear is decided once, here; logging in or out while the screen is open does
	 * not rebuild the grid. Example: a logged-in user with no Common flag set gets the ten fixed
	 * entries plus 我的评价, eleven in all, before any network entry arrives.
	 */
	private void initData() {
		ToolItem toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_local);
		toolItem.setTitle("收货地址");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_guest);
		toolItem.setTitle("常用旅客");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_bank_card);
		toolItem.setTitle("我的银行卡");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_question);
		toolItem.setTitle("常见问题");
		list.add(toolItem);


		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.icon_zxkf);
		toolItem.setTitle("我的留言");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_invite);
		toolItem.setTitle("邀请好友");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_scenic);
		toolItem.setTitle("景点收藏");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_goods_collect);
		toolItem.setTitle("商品收藏");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.ic_tool_user);
		toolItem.setTitle("身份认证");
		list.add(toolItem);

		toolItem = new ToolItem();
		toolItem.setResId(R.drawable.icon_gzdp);
		toolItem.setTitle("关注店铺");
		list.add(toolItem);

		if(LoginStatusMgr.getInstance().isLogined() && Common.isAuditUser){
			toolItem = new ToolItem();
			toolItem.setResId(R.drawable.icon_fksh);
			toolItem.setTitle("访客审核");
			list.add(toolItem);
		}

		if(LoginStatusMgr.getInstance().isLogined() && Common.isJudgeParkMerchant){
			toolItem = new ToolItem();
			toolItem.setResId(R.drawable.icon_tcqgl);
			toolItem.setTitle("停车券管理");
			list.add(toolItem);
		}

		if(LoginStatusMgr.getInstance().isLogined() && Common.isJudgeConsumptionCouponMerchant){
			toolItem = new ToolItem();
			toolItem.setResId(R.drawable.icon_xxsj);
			toolItem.setTitle("线下商家");
			list.add(toolItem);
		}

		if(LoginStatusMgr.getInstance().isLogined() && Common.isJudgeVirtualProductMerchant){
			toolItem = new ToolItem();
			toolItem.setResId(R.drawable.icon_hxpz);
			toolItem.setTitle("核销凭证");
			list.add(toolItem);
		}

		if(LoginStatusMgr.getInstance().isLogined()) {
			toolItem = new ToolItem();
			toolItem.setResId(R.drawable.ic_my_comment);
			toolItem.setTitle("我的评价");
			list.add(toolItem);
		}

		if(LoginStatusMgr.getInstance().isLogined() && Common.isTourMerch){
			toolItem = new ToolItem();
			toolItem.setResId(R.drawable.icon_wl);
			toolItem.setTitle("文旅商户");
			list.add(toolItem);
		}


		// The adapter is created only after the fixed and gated entries are in the list, so they
		// appear in the first layout.
		adapter = new ToolListAdapter(activity, list);
		adapter.setOnItemClickListener(new ToolListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Items are identified by title, so each case label must match the title set when
				// the item was built; the entry from the first request takes its title from the
				// server, so it falls through to default.
				String title = list.get(position).getTitle();
				String jumpUrl = list.get(position).getJumpUrl();
				switch (title) {
					case "收货地址":
						gotoWebPage(Const.WebPageUrl.deliveryAddr());
						break;
					case "常用旅客":
						gotoWebPage(Const.WebPageUrl.passenger());
						break;
					case "我的银行卡":
						gotoWebPage(Const.WebPageUrl.bankCard());
						break;
					case "常见问题":
						gotoWebPage(Const.WebPageUrl.question());
						break;
					case "我的留言":
						gotoWebPage(Const.WebPageUrl.feedback());
						break;
					// Shares a fixed text through the system chooser; it does not go through
					// gotoWebPage, so it needs no login.
					case "邀请好友":{
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, "i荆门分享内容");
						shareIntent = Intent.createChooser(shareIntent, "分享");
						startActivity(shareIntent);
					}
						break;
					case "景点收藏":
						gotoWebPage(Const.WebPageUrl.scenicCollection());
						break;
					case "商品收藏":
						gotoWebPage(Const.WebPageUrl.goodsCollection());
						break;
					case "身份认证":
						gotoWebPage(Const.WebPageUrl.certification());
						break;
					case "访客审核":
						gotoWebPage(Const.WebPageUrl.auditList());
						break;
					case "停车券管理":
						gotoWebPage(Const.WebPageUrl.myCouponManage());
						break;
					case "线下商家":
						gotoWebPage(Const.WebPageUrl.offlineMerchants());
						break;
					// This entry uses the URL delivered by the second request instead of a
					// constant.
					case "基层事项监管":
						gotoWebPage(jumpUrl);
						break;
					case "我的评价":
						gotoWebPage(Const.WebPageUrl.myComment());
						break;
					case "核销凭证":
						gotoWebPage(Const.WebPageUrl.writeOffAssistant());
						break;
					case "关注店铺":
						gotoWebPage(Const.WebPageUrl.myConcern());
						break;
					case "文旅商户":
						gotoWebPage(Const.WebPageUrl.assistant());
						break;
					case "餐饮卡商户":
						// Removes every ThirdLinkType= occurrence from the link, so a jumpUrl of
						// ThirdLinkType=abc passes abc; the page itself opens later, from
						// onParseUrlSuc.
						gotoCanyinka(jumpUrl.replace("ThirdLinkType=", ""));
						break;
					default:{
						// Merchant backend entry loaded from the server
						if(list.get(position).getResId() == shanghuhoutaiResIsd){
							// Opens WebBrowserActivity directly, without the login check in
							// gotoWebPage, and sets forbidCapture.
							Intent intent = new Intent(activity, WebBrowserActivity.class);
							intent.putExtra("url", jumpUrl);
							intent.putExtra("forbidCapture", true);
							startActivity(intent);
						}
					}
				}
			}
		});
		rvItems.setAdapter(adapter);
		// Started only after the adapter exists, because each callback calls
		// adapter.notifyDataSetChanged.
		initNetData();
	}

	private void gotoCanyinka(String thirdLinkType) {
		// A new UrlPresenter is created on each tap, with this activity as its view, and the
		// parsed result comes back through onParseUrlSuc or onParseUrlFail.
		iUrlPresenter = new UrlPresenter(this);
		iUrlPresenter.parseThirdUrl(thirdLinkType);
	}

	/**
	 * The three requests are independent, and each appends at most one entry; since they can
	 * finish in any order, the tail of the grid can differ between visits.
	 */
	private void initNetData() {
		//商家后台
		RequestHttpClient.get(HttpApi.shanghuhoutai(), null, new HttpResponseCallback() {
			@Override
			public void onSuccess(String content) {
				Log.d("mars", "商户后台onSuccess: "+content);

				// A malformed body or missing data here is caught and ignored, leaving the grid
				// without this entry.
				try {
					ThirdJgsxResp resp = new Gson().fromJson(content, ThirdJgsxResp.class);
					// Unlike the other two requests, this one takes its title from the response,
					// and the resId sentinel is what lets the click handler and the adapter
					// recognise the entry.
					if(resp.getCode() == 0){
						ToolItem toolItem = new ToolItem();
						toolItem.setResUrl(resp.getData().getPic());
						toolItem.setTitle(resp.getData().getName());
						toolItem.setJumpUrl(resp.getData().getJumpUrl());
						toolItem.setResId(shanghuhoutaiResIsd);
						list.add(toolItem);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(String errorMsg, Throwable e) {

			}

			@Override
			public void onFinish() {

			}
		});

		//基层事项监管
		RequestHttpClient.get(HttpApi.thirJgsx(), null, new HttpResponseCallback() {
			@Override
			public void onSuccess(String content) {
				// Takes its link from getUrl rather than getJumpUrl and uses a fixed title that
				// matches the switch case.
				ThirdJgsxResp resp = new Gson().fromJson(content, ThirdJgsxResp.class);
				if(resp.getCode() == 0){
					ToolItem toolItem = new ToolItem();
					toolItem.setResUrl(resp.getData().getPic());
					toolItem.setTitle("基层事项监管");
					toolItem.setJumpUrl(resp.getData().getUrl());
					list.add(toolItem);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String errorMsg, Throwable e) {

			}

			@Override
			public void onFinish() {

			}
		});

		//餐饮卡商户
		RequestHttpClient.get(HttpApi.thirdFreecaCb(), null, new HttpResponseCallback() {
			@Override
			public void onSuccess(String content) {
				ThirdJgsxResp resp = new Gson().fromJson(content, ThirdJgsxResp.class);
				if(resp.getCode() == 0){
					ToolItem toolItem = new ToolItem();
					// Uses a local drawable for its icon and keeps storeNo and merchNo for
					// onParseUrlSuc.
					toolItem.setResId(R.drawable.icon_cycsh);
					toolItem.setTitle("餐饮卡商户");
					toolItem.setJumpUrl(resp.getData().getJumpUrl());
					list.add(toolItem);
					adapter.notifyDataSetChanged();
					storeNo = resp.getData().getStoreNo();
					merchNo = resp.getData().getMerchNo();
				}
			}

			@Override
			public void onFailure(String errorMsg, Throwable e) {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onBackPreviousGesture() {
		// A back gesture closes the screen, as the back icon does.
		activity.finish();
	}

	@Override
	public void onParseUrlSuc(ParseUrlResp resp) {
		// Only code 0 proceeds; the parameters are joined with '&', so the parsed URL is expected
		// to carry a query already. Example: data x?a=1, merchNo M and storeNo S give
		// x?a=1&merchantId=M&shopId=S&hideNav=1.
		if(resp.getCode()==0){
			Log.d("mars", "餐饮卡商户onParseUrlSuc: "+resp.getData());
			gotoWebPage(resp.getData()+"&merchantId="+merchNo+"&shopId="+storeNo + "&hideNav=1");
		}
	}

	@Override
	public void onParseUrlFail(String errorMsg) {

	}

	@Override
	public void onParseThirdPartyAppSuc(String tradeNo, ParseThridPartyAppResp resp) {

	}

	@Override
	public void onParseThirdPartyFail(String errorMsg) {

	}
}
