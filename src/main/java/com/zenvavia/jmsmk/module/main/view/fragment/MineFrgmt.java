/*
 * Drives the "mine" tab screen, which shows the account header, real-name status, balance and
 * counts, and routes each tap to a web page, a native screen or the login screen. Data comes in
 * two ways: an IMinePresenter started in initData makes the requests and calls back through the
 * IMineView methods here, while EventBus events for login, logout, profile edits and verification
 * trigger refreshes. Most web entries pass through gotoWebPage, which opens the browser when
 * logged in and the login screen otherwise. The coupon label tvCoupon doubles as state, because
 * its click handler picks the wallet page based on the text left by the logout, authentication and
 * balance callbacks. The idStr field is filled by the real-name callback and read by the
 * identity-QR tap.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.chinaums.face.sdk.callback.ResultCallback;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.AuthenticationSucEvent;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.eventbus.LogoutSucEvent;
import com.zenvavia.jmsmk.eventbus.ModifyAvatarEvent;
import com.zenvavia.jmsmk.eventbus.ModifyNickEvent;
import com.zenvavia.jmsmk.eventbus.RecognitionSucEvent;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.card.view.MyCardActivity;
import com.zenvavia.jmsmk.module.chinaums.UmsFaceHelper;
import com.zenvavia.jmsmk.module.main.presenter.IMinePresenter;
import com.zenvavia.jmsmk.module.main.presenter.MinePresenter;
import com.zenvavia.jmsmk.module.main.view.IMineView;
import com.zenvavia.jmsmk.module.mytool.MyToolActivity;
import com.zenvavia.jmsmk.module.setting.view.AboutActivity;
import com.zenvavia.jmsmk.module.setting.view.AccSettingActivity;
import com.zenvavia.jmsmk.module.setting.view.SettingActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.module.tool.qq.QQShareTool;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.h5.bean.ShareBean;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.AccountBalanceWarpResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CardBean;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ChkAuditUserResp;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponAndGoodsCountResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryAuthenticationResp;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoData;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdJgsxResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoResp;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.util.StringUtils;
import com.zenvavia.jmsmk.util.WebViewUtils;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.pop.SharePop;
import com.zenvavia.jmsmk.wxapi.model.WxShareTool;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-我的
 */

public class MineFrgmt extends Fragment implements IMineView {

    /**
     * Inflated layout, kept across onCreateView calls so that the views, listeners and EventBus
     * registration are set up only once for the life of the fragment.
     */
    private View view;
    /**
     * Host activity captured at first inflation; used as the Context for intents, toasts, share
     * tools and WebView storage writes.
     */
    private Activity activity;

    private ImageView ivSetting;//设置
    private Button btnTstSDK;
    private AvatarImageView ivAvatar;
    private TextView tvAccount;//账号
    private ImageView ivQr;//身份码
    private ImageView ivWsm;//未认证
    private ImageView ivYsm;//已认证
    private LinearLayout llAcc;//账号
    private RelativeLayout rlLoginStatus;//登录状态
    private TextView tvRealName;//真实姓名
    private TextView tvId;//身份证号
    private LinearLayout llBankCard;//银行卡
    private TextView tvBankCardCount;//银行卡数量
    private LinearLayout llCoupon;//我的优惠券
    private TextView tvCoupon;//优惠券数量
    private LinearLayout llScore;//我的积分
    private TextView tvScore;//积分数量
    private LinearLayout llSelectGoods;//精选商品
    private TextView tvSelectGoods;//精选商品数量
    private LinearLayout llAllOrder;//全部订单
    private LinearLayout llUnpaidOrder;//待付款
    private LinearLayout llCompletedOrder;//已完成
    private LinearLayout llCanceledOrder;//已取消
    private LinearLayout llEbOrder;//易棒商城订单
    private LinearLayout llTravelOrder;//我的旅游订单
    private LinearLayout llMddd;//买东西订单
    private LinearLayout llConsumeRec;//消费记录
    private LinearLayout llScanAllCard;//全部卡包
    private LinearLayout llBusCard;//电子公交卡
    private LinearLayout llParkCard;//停车卡
    private LinearLayout llInsuranceCard;//保险
    private LinearLayout llAccessCard;//门禁卡
    private LinearLayout llScanAllTool;//全部工具
    private LinearLayout llDeliveryAddr;//收货地址
    private LinearLayout llGuest;//乘车人
    private LinearLayout llKfzx;//客服咨询
    private LinearLayout llQuestion;//常见问题
    private LinearLayout llCertification;//实名认证
    private LinearLayout llInvite;//邀请朋友
    private LinearLayout llScenicCollect;//景区集市
    private LinearLayout llJiceng;//基层工作样板
    private LinearLayout llAuditUser;//线下核销记录
    private RelativeLayout rlCustomerService;//客服中心
    private RelativeLayout rlCooperation;//厂商合作
    private RelativeLayout rlAboutUs;//关于我们
    private LinearLayout llMain;

    /**
     * Timer that spreads the login token writes over three ticks; held in a field so onDestroy can
     * cancel it.
     */
    private CountDownTimer countDownTimer;
    private IMinePresenter iMinePresenter;
    private int finalCount = 3;
    /**
     * Full ID number from the last successful real-name query; showQr only opens the identity QR
     * page when it is non-empty.
     */
    private String idStr;//身份证号

    private View viewStatusBar;

    /**
     * Request code passed to the face-recognition helper, so the recognition result can be told
     * apart when it returns to the host activity.
     */
    public static final int REQ_CODE_UMS_FACE_RECOGNIZE = 12345;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything; a later call, for example after the
        // fragment's view was torn down and re-created, reuses the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_mine, container, false);
            activity = getActivity();
            initView();
            initData();
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before being returned; adding it again while still attached would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * findView must run before setListener because every listener is set on a field that findView
     * assigns.
     */
    private void initView() {
        findView();
        setListener();
        // Sizes the spacer view to the real status bar height, so the header content starts below
        // the status bar.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
        viewStatusBar.getLayoutParams().height = statusBarHeight;
        //保险入口不可见
        llInsuranceCard.setVisibility(View.INVISIBLE);
        btnTstSDK.setVisibility(View.GONE);
    }

    /**
     * Looks up every view from the cached layout; the coupon row's listener is also set here
     * rather than in setListener.
     */
    private void findView() {
        viewStatusBar = view.findViewById(R.id.toolbar);
        btnTstSDK = (Button) view.findViewById(R.id.btn_tst_sdk);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        ivAvatar = (AvatarImageView) view.findViewById(R.id.aiv_avatar);
        tvAccount = (TextView) view.findViewById(R.id.tv_account);
        ivQr = (ImageView) view.findViewById(R.id.iv_qr);
        ivWsm = (ImageView) view.findViewById(R.id.iv_wsm);
        ivYsm = (ImageView) view.findViewById(R.id.iv_ysm);
        llAcc = (LinearLayout) view.findViewById(R.id.ll_acc);
        tvRealName = (TextView) view.findViewById(R.id.tv_real_name);
        tvId = (TextView) view.findViewById(R.id.tv_id);
        llBankCard = (LinearLayout) view.findViewById(R.id.ll_bank_card);
        tvBankCardCount = (TextView) view.findViewById(R.id.tv_card_count);
        llCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
        llScore = (LinearLayout) view.findViewById(R.id.ll_score);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        llSelectGoods = (LinearLayout) view.findViewById(R.id.ll_goods);
        tvSelectGoods = (TextView) view.findViewById(R.id.tv_goods);
        llAllOrder = (LinearLayout) view.findViewById(R.id.ll_all_order);
        llUnpaidOrder = (LinearLayout) view.findViewById(R.id.ll_unpaid);
        llCompletedOrder = (LinearLayout) view.findViewById(R.id.ll_completed);
        llCanceledOrder = (LinearLayout) view.findViewById(R.id.ll_canceled);
        llEbOrder = (LinearLayout) view.findViewById(R.id.ll_order_eb);
        llTravelOrder = (LinearLayout) view.findViewById(R.id.ll_order_travel);
        llMddd = (LinearLayout) view.findViewById(R.id.ll_mddd);
        llConsumeRec = (LinearLayout) view.findViewById(R.id.ll_consume_rec);
        llScanAllCard = (LinearLayout) view.findViewById(R.id.ll_scan_all_card);
        llBusCard = (LinearLayout) view.findViewById(R.id.ll_bus);
        llParkCard = (LinearLayout) view.findViewById(R.id.ll_park);
        llInsuranceCard = (LinearLayout) view.findViewById(R.id.ll_insurance);
        llAccessCard = (LinearLayout) view.findViewById(R.id.ll_access_card);
        llScanAllTool = (LinearLayout) view.findViewById(R.id.ll_scan_all_tool);
        llDeliveryAddr = (LinearLayout) view.findViewById(R.id.ll_addr);
        llGuest = (LinearLayout) view.findViewById(R.id.ll_guest);
        llKfzx = (LinearLayout) view.findViewById(R.id.ll_kfzx);
        llQuestion = (LinearLayout) view.findViewById(R.id.ll_question);
        llCertification = (LinearLayout) view.findViewById(R.id.ll_certification);
        llInvite = (LinearLayout) view.findViewById(R.id.ll_invite_frd);
        llScenicCollect = (LinearLayout) view.findViewById(R.id.ll_scenic_collect);
        llJiceng = (LinearLayout) view.findViewById(R.id.ll_jiceng);
        llAuditUser = (LinearLayout) view.findViewById(R.id.ll_audit_user);
        rlCustomerService = (RelativeLayout) view.findViewById(R.id.rl_service);
        rlCooperation = (RelativeLayout) view.findViewById(R.id.rl_cooperation);
        rlAboutUs = (RelativeLayout) view.findViewById(R.id.rl_about);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);


        //我的优惠券
        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's text picks the destination: "--" is set by resetLogoutStatus, "未开通"
                // by the authentication and open-status callbacks, and a balance by
                // getAccountBalance, so any numeric balance opens the wallet directly.
                CharSequence couponCount = tvCoupon.getText();
                if ("--".equals(couponCount.toString()) || "未开通".equals(couponCount.toString())) {//无余额或者未开通时进入电子钱包开通页
                    gotoWebPage(Const.WebPageUrl.eWalletFront());
                } else {//直接跳转电子钱包
                    gotoWebPage(Const.WebPageUrl.eWallet());
                }
            }
        });
    }

    /**
     * Attaches click handlers; most of them only call gotoWebPage with a page address, which adds
     * the login gate.
     */
    private void setListener() {

        //设置按钮
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });
        btnTstSDK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden in initView, but if shown it starts face recognition only when the user
                // is logged in and the cached real-name record has both an ID number and a name.
                if (LoginStatusMgr.getInstance().isLogined()) {//已经登录
                    QueryRealInfoData realInfoData = (QueryRealInfoData) SecureSharedPreferences.getSerObject("realInfoData");
                    if (realInfoData == null) {
                        Toaster.show(activity, "暂未实名");
                        return;
                    }
                    // Captured as final locals so the asynchronous init callback below can pass
                    // them to startRecognize.
                    final String idCard = realInfoData.getIdCard();
                    final String realName = realInfoData.getRealName();
                    if (TextUtils.isEmpty(idCard)) {
                        Toaster.show(activity, "暂未实名");
                        return;
                    }

                    if (TextUtils.isEmpty(realName)) {
                        Toaster.show(activity, "暂未实名");
                        return;
                    }
                    // 初始化银联人脸识别组件
                    UmsFaceHelper.getInstance().init(new ResultCallback() {
                        @Override
                        public void onResult(String faceResultCode, String faceResultMsg) {
                            // 回调中faceResultCode为初始化结果
                            if (faceResultCode.equals("0000")) {
                                // Recognition starts only when the init callback reports "0000";
                                // any other code just shows a toast.
                                UmsFaceHelper.getInstance().startRecognize(activity, idCard, realName, REQ_CODE_UMS_FACE_RECOGNIZE);
                            } else {
                                Toaster.show(activity, "人脸识别组件初始化失败");
                            }
                        }
                    });
                } else {//没有登录
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedAlarm", false);
                    startActivity(intent);
                }
            }
        });

        //身份二维码
        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("mars", "onClick: 身份码");
                showQr();
            }
        });


        //积分
        llScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.score());
            }
        });

        //精选商品
        llSelectGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.mineMySelGoods());
            }
        });

        //银行卡
        llBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.bankCard());
            }
        });

        //全部订单
        llAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.mineMyOrder());
            }
        });

        //待付款
        llUnpaidOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.mineMyOrder());
            }
        });

        //已完成
        llCompletedOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.mineMyOrder());
            }
        });

        //已取消
        llCanceledOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.mineMyOrder());
            }
        });

        //易棒商城订单
        llEbOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage("ThirdLinkType=10006");//进入三方链接
            }
        });

        //旅游订单
        llTravelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.mineTravelOrder());
            }
        });

        //买东西订单
        llMddd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage("ThirdLinkType=10070");//进入三方链接
            }
        });

        //消费记录
        llConsumeRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.purchaseHistory());
            }
        });

        //全部卡包
        llScanAllCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own login check because it opens a native activity instead of going
                // through gotoWebPage.
                if (LoginStatusMgr.getInstance().isLogined()) {
                    Intent intent = new Intent(activity, MyCardActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedAlarm", false);
                    startActivity(intent);
                }
            }
        });

        //电子公交卡
        llBusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.dzgjk());
            }
        });

        //停车卡
        llParkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the card is already opened is decided from the cached card list, see
                // parkCardClick.
                parkCardClick();
            }
        });

        //保险
        llInsuranceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toaster.show(activity, "功能正在升级，敬请期待...");

            }
        });

        //门禁卡
        llAccessCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessCardClick();
            }
        });

        //收货地址
        llDeliveryAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.deliveryAddr());
            }
        });

        //乘车人管理
        llGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.passenger());
            }
        });

        //客服咨询
        llKfzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.consult());
            }
        });

        //常见问题
        llQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.question());
            }
        });

        //实名认证
        llCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.certification());
            }
        });

        //邀请朋友
        llInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteFrd();
            }
        });

        //景区集市
        llScenicCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.scenicCollection());
            }
        });

        //基层样板
        llJiceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkJgsx();
            }
        });

        // Opens the offline verification records page through the login gate.
        llAuditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.auditList());
            }
        });

        //全部工具
        llScanAllTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //打开全部工具页面

                // Opens the tools screen without a login check, unlike the web entries.
                Intent intent = new Intent(activity, MyToolActivity.class);
                startActivity(intent);

            }
        });

        //客服中心
        rlCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebPage(Const.WebPageUrl.feedback());

            }
        });

        //厂商
        rlCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the browser directly without the login gate, so this page is reachable
                // while logged out.
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", Const.WebPageUrl.cooperation());
                startActivity(intent);
            }
        });

        //关于
        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Native about screen, also not login-gated.
                startActivity(new Intent(activity, AboutActivity.class));
            }
        });


        //未认证
        ivWsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both verification badges lead to the same certification page; only their
                // visibility differs.
                gotoWebPage(Const.WebPageUrl.certification());
            }
        });

        //已认证
        ivYsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoWebPage(Const.WebPageUrl.certification());
            }
        });

        //头像
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and account name share this logic: edit the profile when logged in,
                // otherwise log in.
                if (LoginStatusMgr.getInstance().isLogined()) {//已经登录
                    Intent intent = new Intent(activity, AccSettingActivity.class);
                    startActivity(intent);
                } else {//没有登录
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedAlarm", false);
                    startActivity(intent);
                }
            }
        });

        //账户名称 编辑资料
        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginStatusMgr.getInstance().isLogined()) {//已经登录
                    Intent intent = new Intent(activity, AccSettingActivity.class);
                    startActivity(intent);
                } else {//没有登录
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedAlarm", false);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Decides between the opened and unopened parking-card pages from the card list cached as JSON
     * under "cardResp", without a network call.
     */
    private void parkCardClick() {
        String cardStr = SecureSharedPreferences.getString("cardResp", null);
        // No cached card list is treated as not logged in.
        if (cardStr == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("isNeedAlarm", false);
            startActivity(intent);
        } else {
            Gson gson = new Gson();
            //直接在前端判断是否开通
            CardListResp resp = gson.fromJson(cardStr, CardListResp.class);
            // Gson returns null for an empty JSON string, which is sent to login the same way.
            if (resp == null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("isNeedAlarm", false);
                startActivity(intent);
            } else if (resp.getCode() == 0) {//查询成功
                List<CardBean> data = resp.getData();
                CardBean cardBean = pickCardBean(8, data);//停车卡templateid为8
                if (cardBean != null) {//已开通
                    gotoWebPage(Const.WebPageUrl.tckOpened());
                } else {//未开通
                    gotoWebPage(Const.WebPageUrl.tckUnOpen());
                }
            }
        }
    }

    /**
     * Same flow as parkCardClick, but looks for the access-card template and opens the access-card
     * pages.
     */
    private void accessCardClick() {
        String cardStr = SecureSharedPreferences.getString("cardResp", null);
        if (cardStr == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("isNeedAlarm", false);
            startActivity(intent);
        } else {
            Gson gson = new Gson();
            //直接在前端判断是否开通
            CardListResp resp = gson.fromJson(cardStr, CardListResp.class);
            if (resp == null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("isNeedAlarm", false);
                startActivity(intent);
            } else if (resp.getCode() == 0) {//查询成功
                List<CardBean> data = resp.getData();
                CardBean cardBean = pickCardBean(9, data);//门禁卡templateid为9
                if (cardBean != null) {//已开通
                    gotoWebPage(Const.WebPageUrl.mjkOpened());
                } else {//未开通
                    gotoWebPage(Const.WebPageUrl.mjkUnOpen());
                }
            }
        }
    }

    /**
     * Shows the share menu anchored at the root layout and wires its four options; every option
     * shares the same title, description and link.
     */
    private void inviteFrd() {
        SharePop sharePop = new SharePop(activity);
        sharePop.showMenu(llMain);
        sharePop.getLlWechat().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("i荆门邀您来注册啦！");//分享标题
                shareBean.setDesc("荆门人自己的便民综合服务平台");//分享描述
                shareBean.setLink("https://app.example/share");//分享链接
                // The second argument selects the WeChat scene: 0 here for a friend chat, 1 in the
                // Moments handler below.
                WxShareTool.share(activity, 0, shareBean);//微信好友
            }
        });


        sharePop.getLlMoments().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("i荆门邀您来注册啦！");//分享标题
                shareBean.setDesc("荆门人自己的便民综合服务平台");//分享描述
                shareBean.setLink("https://app.example/share");//分享链接
                WxShareTool.share(activity, 1, shareBean);//微信朋友圈


            }
        });


        sharePop.getLlQQ().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String APP_ID = "YOUR_QQ_APP_ID";

                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("i荆门邀您来注册啦！");//分享标题
                shareBean.setDesc("荆门人自己的便民综合服务平台");//分享描述
                shareBean.setLink("https://app.example/share");//分享链接
                // A new Tencent instance is created on each tap and passed to the QQ share helper
                // together with the share content.
                Tencent mTencent = Tencent.createInstance(APP_ID, activity);
                QQShareTool.shareQQ(activity, mTencent, shareBean);
            }
        });


        sharePop.getLlCopy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app.example/share";
                // Copies the invitation link to the clipboard and echoes it in a toast, without
                // needing a login.
                DeviceUtil.copy(activity,url);
                Toaster.show(activity,"已复制链接："+url);

            }
        });
    }

    /**
     * Returns the first card whose template id matches, or null when the list is null, empty or
     * has no match; a null result means "not opened" to the callers.
     */
    private CardBean pickCardBean(int templateId, List<CardBean> data) {
        if (data != null && data.size() > 0) {
            for (CardBean cardBean : data) {
                if (cardBean.getTemplateId() == templateId) {
                    return cardBean;
                }
            }
        }
        return null;
    }

    private void initData() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The presenter holds this fragment as its view, so its results arrive through the
        // IMineView callbacks below.
        iMinePresenter = new MinePresenter(this);
    }

    /**
     * After face recognition succeeds, shows the cached profile at once and then asks the server
     * for fresh data, which lands in getUserInfoSuc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecognitionSucEvent(RecognitionSucEvent recognitionSucEvent) {
        if (LoginStatusMgr.getInstance().isLogined()) {//已登录
            //从缓存中取出信息，直接更新一下
            UserInfoData userInfoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
            if (userInfoData != null) {
                resetLoginStatus(userInfoData);
                Log.d("mars", "resetLoginStatus: 3");
            }

            iMinePresenter.getUserInfo();
        }
    }

    /**
     * idStr is non-empty only after getRealAuthenticationInfoSuc has stored a verified ID number;
     * until then the tap leads to the certification page.
     */
    private void showQr() {
        if (idStr != null && idStr.length() > 0) {
            Log.d("mars", "onClick: go身份码");
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("url", "ThirdLinkType=10063");
            // The extra asks the browser screen to block screenshots of the identity page.
            intent.putExtra("forbidCapture", true);//禁止截屏
            startActivity(intent);
        } else {
            //没有身份证号不显示二维码
            gotoWebPage(Const.WebPageUrl.certification());
        }
    }

    /**
     * Single login gate for web pages: the url goes to the browser only when logged in, and the
     * login screen is opened with "isNeedAlarm" false otherwise.
     */
    private void gotoWebPage(String url) {
        if (LoginStatusMgr.getInstance().isLogined()) {
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("isNeedAlarm", false);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucEvent(LoginSucEvent loginSucEvent) {
        // The token is read before the timer is built because the anonymous timer writes it on
        // each tick.
        final String ngAccessToken = loginSucEvent.getNgAccessToken();
        // The placeholder stays until getUserInfoSuc writes the new user's name.
        tvAccount.setText("...");//切换后会显示上一用户的名字，现设置为...
        iMinePresenter.getUserInfo();


        //把登录令牌依次写入各H5域的localStorage
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick index is millisUntilFinished rounded up to whole seconds, so with a
                // 3000 ms timer and 1000 ms interval the first tick sees 3 and writes the web
                // server, later ticks see 2 and 1; if a tick arrives late the quotient can skip a
                // value and that domain is not written.
                long modeVal = (millisUntilFinished + 999) / 1000;
                if (modeVal == 3) {
                    WebViewUtils.registerLocalStorage2URL(activity, Const.WebPageUrl.WEB_SERVER_HTTP + "/", ngAccessToken);
                } else if (modeVal == 2) {
                    WebViewUtils.registerLocalStorage2URL(activity, Const.WebPageUrl.DS_SERVER_HTTP + "/", ngAccessToken);
                } else if (modeVal == 1) {
                    WebViewUtils.registerLocalStorage2URL(activity, Const.WebPageUrl.PARKACTIVITY_9 + "/", ngAccessToken);
                }

                finalCount--;//计数器减1
            }

            @Override
            public void onFinish() {

            }
        };
        // Starting the timer triggers the first tick at once; the three web domains are then
        // written about one second apart.
        countDownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSucEvent(LogoutSucEvent logoutSucEvent) {
        // Also reached when getUserInfoSuc posts LogoutSucEvent after a failed user-info response.
        resetLogoutStatus();//重置登录状态
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyNickEvent(ModifyNickEvent modifyNickEvent) {
        // The new nickname is shown immediately; the following getUserInfo call replaces it with
        // the server's value once getUserInfoSuc runs.
        String nickName = modifyNickEvent.getNickName();
        tvAccount.setText(nickName);

        iMinePresenter.getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyAvatarEvent(ModifyAvatarEvent modifyAvatarEvent) {
        String url = modifyAvatarEvent.getUrl();
        // Only the avatar image changes; the other header fields are left untouched.
        GlideUtils.loadUserAvatar(ivAvatar, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRealInfo(AuthenticationSucEvent authenticationSucEvent) {
        // The coupon label is set to "未开通" first and is replaced by getAccountBalance if the
        // real-info and balance requests that follow succeed.
        if (LoginStatusMgr.getInstance().isLogined()) {
            iMinePresenter.getRealAuthenticationInfo();
            tvCoupon.setText("未开通");
            Log.d("mars", "1111111111");
        }
    }

    /**
     * 重置为未登录状态
     */
    private void resetLogoutStatus() {

        // Puts every header field back to a placeholder so nothing from the previous account stays
        // visible.
        ivAvatar.setImageResource(R.drawable.ic_def_avatar);
        tvAccount.setText(R.string.un_login_tip);
        // "--" is the value the coupon click handler checks to send a logged-out user to the
        // wallet-opening page.
        tvCoupon.setText("--");
        tvSelectGoods.setText("--");
        tvScore.setText("--");
        tvBankCardCount.setText("--");
        tvRealName.setText("***");
        tvId.setText("****** ******** ****");
        ivYsm.setVisibility(View.GONE);
        ivWsm.setVisibility(View.GONE);
        GlideUtils.loadUserAvatar(ivAvatar, "");
        ivAvatar.setVisibility(View.VISIBLE);
        llAcc.setVisibility(View.VISIBLE);
        // The identity QR and real-name rows are hidden while logged out; resetLoginStatus shows
        // them again.
        ivQr.setVisibility(View.GONE);
        tvRealName.setVisibility(View.GONE);
        tvId.setVisibility(View.GONE);
    }

    /**
     * 重置为登录状态
     *
     * @param data
     */
    private void resetLoginStatus(UserInfoData data) {
        Log.d("mars", "resetLoginStatus0");
        // Callbacks can arrive after the host activity is gone, so UI work stops if it has been
        // destroyed; a null activity skips the check.
        if (activity != null) {//activity已销毁时不再执行UI操作，避免crash
            if (activity.isDestroyed()) return;
        }
        // Both badges are hidden here; getAuthenticationSuc decides which one to show.
        ivYsm.setVisibility(View.GONE);
        ivWsm.setVisibility(View.GONE);

        ivAvatar.setVisibility(View.VISIBLE);
        llAcc.setVisibility(View.VISIBLE);
        ivQr.setVisibility(View.VISIBLE);
        tvRealName.setVisibility(View.VISIBLE);
        tvId.setVisibility(View.VISIBLE);

        String photoUrl = data.getPhotoUrl();
        GlideUtils.loadUserAvatar(ivAvatar, photoUrl);

        data.getLoginName();
        String linkPhone = data.getLinkPhone();
        String nickName = data.getNickName();
        // The account label falls back to the formatted phone number when the nickname is empty.
        if (TextUtils.isEmpty(nickName)) {
            tvAccount.setText(StringUtils.formatPhoneNum(linkPhone));
        } else {
            // All spaces are removed, not only the outer ones, so " A B " shows as "AB" and a name
            // of only spaces falls back to the phone number.
            String nickNameStr = nickName.trim().replace(" ", "");
            if (nickNameStr.length() == 0) {
                tvAccount.setText(StringUtils.formatPhoneNum(linkPhone));
            } else {
                tvAccount.setText(nickNameStr);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that no more events reach this fragment after destruction.
        EventBus.getDefault().unregister(this);

        // Cancels any pending token-writing ticks so they do not run against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void getUserInfoSuc(UserInfoResp userInfoResp) {
        Log.d("mars", "getUserInfoSuc: ");
        // Code 0 updates the header and then starts the follow-up checks; each result comes back
        // through its own callback.
        if (userInfoResp.getCode() == 0) {//成功

            resetLoginStatus(userInfoResp.getData());
            Log.d("mars", "resetLoginStatus: 1");
            //判断是否是审核用户
            iMinePresenter.checkAuditUser();

            iMinePresenter.judgeParkMerchant();

            iMinePresenter.judgeConsumptionCouponMerchant();

            iMinePresenter.judgeVirtualProductMerchant();
            //判断是否是文旅商户
            iMinePresenter.isTourMerch();
        } else {
            //退出登录
            LoginStatusMgr.getInstance().clearAccoutData();

            // The non-zero code is treated as a lost session: account data is cleared and the
            // logout event resets this screen along with any other subscribers.
            EventBus.getDefault().post(new LogoutSucEvent());
        }
    }

    @Override
    public void getUserInfoFail(String msg) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the tab becomes visible; logged-in users get fresh counts, logged-out
        // users get the placeholder header.
        if (isVisibleToUser) {
            if (LoginStatusMgr.getInstance().isLogined()) {
                //可被用户看见，数据刷新
                iMinePresenter.getCouponAndSelGoodsCount();
            } else {
                resetLogoutStatus();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cached profile is shown first so the header is filled before the network reply
        // arrives.
        if (LoginStatusMgr.getInstance().isLogined()) {//判断是否登录状态
            UserInfoData userInfoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
            if (userInfoData != null) {
                resetLoginStatus(userInfoData);
                Log.d("mars", "resetLoginStatus: 2");
            }

            // The in-memory token wins; the stored token is read only when the in-memory one is
            // null.
            String ngAccessToken = Common.ngAccessToken;
            if (ngAccessToken == null) {
                ngAccessToken = SecureSharedPreferences.getString("ngAccessToken");
            }
            // Requests go out only when a token was found; otherwise the cached profile stays on
            // screen.
            if (!TextUtils.isEmpty(ngAccessToken)) {
                iMinePresenter.getUserInfo();
                iMinePresenter.getCouponAndSelGoodsCount();
            }
        } else {
            resetLogoutStatus();
        }
    }

    @Override
    public void getCouponAndSelGoodsCountSuc(CouponAndGoodsCountResp couponAndGoodsCountResp) {
        if (couponAndGoodsCountResp.getCode() == 0) {
            // The coupon count is read but not shown; tvCoupon keeps the balance or status text
            // from the wallet callbacks.
            couponAndGoodsCountResp.getData().getCoupon();//券
            int shopCar = couponAndGoodsCountResp.getData().getShopCar();//商品
            int point = couponAndGoodsCountResp.getData().getPoint();//积分
            int cardNum = couponAndGoodsCountResp.getData().getCardNum();//卡包

            // Counts are turned into text by concatenation, so 0 shows as "0"; a non-zero response
            // code leaves the previous labels.
            tvSelectGoods.setText(shopCar + "");
            tvScore.setText(point + "");
            tvBankCardCount.setText(cardNum + "");
        }
    }

    @Override
    public void getCouponAndSelGoodsCountFail(String msg) {
    }

    @Override
    public void getAuthenticationSuc(QueryAuthenticationResp queryAuthenticationResp) {
        if (queryAuthenticationResp.getCode() == 0) {
            // Verified users trigger the real-info request, which fills the masked name and ID and
            // then asks for the balance.
            if (queryAuthenticationResp.isData()) {//已做实名认证

                iMinePresenter.getRealAuthenticationInfo();
                ivWsm.setVisibility(View.GONE);
                ivYsm.setVisibility(View.VISIBLE);
            } else {//未做实名认证
                ivWsm.setVisibility(View.VISIBLE);
                ivYsm.setVisibility(View.GONE);
                tvCoupon.setText("未开通");
                // Clearing the cached record makes the face-recognition button report "暂未实名" until
                // a new verification succeeds.
                SecureSharedPreferences.putSerObject("realInfoData", null);
            }
        } else {//是否实名接口获取失败
            showQueryAuthenticationFail();
        }
    }

    @Override
    public void getAuthenticationFail(String msg) {
        showQueryAuthenticationFail();
    }

    /**
     * Shared by every failure path: hides both badges and masks the name and ID, leaving idStr and
     * the cached record unchanged.
     */
    private void showQueryAuthenticationFail() {
        ivYsm.setVisibility(View.GONE);
        ivWsm.setVisibility(View.GONE);
        tvRealName.setText("***");
        tvId.setText("****** ******** ****");
    }

    @Override
    public void getRealAuthenticationInfoSuc(QueryRealInfoResp queryRealInfoResp) {
        if (queryRealInfoResp.getCode() == 0) {
            QueryRealInfoData data = queryRealInfoResp.getData();

            // The record is cached even when null, so a null payload clears what earlier taps
            // would read.
            SecureSharedPreferences.putSerObject("realInfoData", data);
            if (data == null) {//没做实名认证
                showQueryAuthenticationFail();
            } else {
                String realName = data.getRealName();

                // Stored before masking so showQr and the balance request get the full value.
                idStr = data.getIdCard();

                Log.d("mars", "请求银行卡接口");
                // The balance result arrives in getAccountBalance or getOpenStatus, both of which
                // overwrite tvCoupon.
                iMinePresenter.getAccountBalance(idStr);

                if (realName != null) {
                    int length = realName.length();
                    // Names of one character are shown as is; two characters keep the first, so
                    // "AB" becomes "A*"; longer names keep first and last, so "ABCD" becomes
                    // "A**D".
                    if (length > 1) {
                        String realHeadStr = realName.substring(0, 1);

                        if (length == 2) {
                            realName = realHeadStr + "*";
                        } else {
                            String realTailStr = realName.substring(length - 1);

                            StringBuffer sb = new StringBuffer();
                            sb.append(realHeadStr);
                            for (int i = 0; i < length - 2; i++) {
                                sb.append("*");
                            }
                            sb.append(realTailStr);
                            realName = sb.toString();
                        }
                    }
                    tvRealName.setText(realName);
                }

                // IDs shorter than 18 characters are not masked and tvId keeps its previous text.
                // For an 18-character value "abcdefghijklmnopqr" the label becomes "ab****
                // ******** opqr", keeping index 0–1 and everything from index 14.
                if (idStr != null && idStr.length() >= 18) {
                    String idHeadStr = idStr.substring(0, 2);
                    String idTailStr = idStr.substring(14);

                    StringBuffer sb = new StringBuffer();
                    sb.append(idHeadStr);
                    sb.append("****");
                    sb.append(" ");
                    sb.append("********");
                    sb.append(" ");
                    sb.append(idTailStr);

                    tvId.setText(sb.toString());
                }
            }
        } else {//实名认证信息校验失败
            showQueryAuthenticationFail();
            SecureSharedPreferences.putSerObject("realInfoData", null);
        }
    }

    @Override
    public void getRealAuthenticationInfoFail(String msg) {
        showQueryAuthenticationFail();
    }

    @Override
    public void onChkAuditUserSuc(ChkAuditUserResp resp) {
        if (resp.getCode() == 0) {
            // The audit flag is only updated on code 0; any other code or a failure keeps the
            // previous value.
            Common.isAuditUser = resp.isData();
        }
    }

    @Override
    public void onChkAuditUserFail(String msg) {

    }

    @Override
    public void getAccountBalance(AccountBalanceWarpResp.AccountBalanceResp resp) {
        Log.d("mars", "getAccountBalance: 请求银行卡成功");
        // The balance is shown as text, which also tells the coupon click handler to open the
        // wallet directly.
        tvCoupon.setText(""+resp.getBalance());
    }

    @Override
    public void getOpenStatus(int status) {
        // The status value is not inspected; any call marks the wallet as not opened, which routes
        // coupon taps to the opening page.
        tvCoupon.setText("未开通");
    }


    /**
     * 判断是否拥有基层工作样板
     */
    public void checkJgsx() {
        //执行请求
        RequestHttpClient.get(HttpApi.thirJgsx(), null, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // On success the server supplies the page address, which is then opened through
                // the same login gate as the other web entries.
                ThirdJgsxResp resp = new Gson().fromJson(response, ThirdJgsxResp.class);
                if (resp.getCode() == 0) {//success
                    gotoWebPage(resp.getData().getUrl());
                } else {
                    Toaster.show(activity, "暂未开通");
                }
            }

            @Override
            public void onFailure(String errorTip, Throwable error) {
                // Network failure shows the same toast as a non-zero response code, so the user
                // sees one message for both.
                Toaster.show(activity, "暂未开通");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
