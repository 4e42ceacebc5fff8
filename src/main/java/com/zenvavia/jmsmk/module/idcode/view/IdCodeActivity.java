/*
 * Shows the user's identity number as a QR code with a masked text form, plus the avatar and
 * account name, on a window that blocks screenshots. The number comes from an "id" intent extra
 * or, if that extra is absent, from IdCodePresenter, whose answer returns through getRealInfoSuc
 * or getRealInfoFail. The avatar and name come from a user record in secure preferences. A
 * background thread updates a countdown label once per second until onDestroy stops it.
 */
package com.zenvavia.jmsmk.module.idcode.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.idcode.presenter.IIdCodePresenter;
import com.zenvavia.jmsmk.module.idcode.presenter.IdCodePresenter;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryRealInfoResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.util.QrCreateUtil;
import com.zenvavia.jmsmk.util.StringUtils;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

public class IdCodeActivity extends BaseGestureActivity implements IIdCodeView {

    private ImageView ivBack;
    private ImageView ivQr;
    private AvatarImageView ivAvatar;
    private TextView tvAccount;
    private TextView tvId;
    private TextView tvCount;
    /**
     * countThread reads this on each pass. It starts true so the loop runs as soon as the thread
     * starts.
     */
    private boolean isCountRunning = true;

    private IdCodeActivity activity;
    private IIdCodePresenter iIdCodePresenter;

    /**
     * Shows 60 down to 0 and then wraps back to 60, so each cycle shows 61 values over about 61
     * seconds. The thread object is created with the activity and can only be started once.
     */
    private Thread countThread = new Thread(new Runnable() {
        private int i = 60;

        @Override
        public void run() {
            while (isCountRunning) {
                try {
                    notifyCountdownChange(i);
                    Thread.sleep(1000L);
                    i--;
                    if (i == -1) {
                        i = 60;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_id_code);
        activity = this;
        initView();
        initData();
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        findView();
        setListner();
    }

    private void findView() {
        ivBack = findViewById(R.id.iv_back);
        ivAvatar = findViewById(R.id.aiv_avatar);
        tvAccount = findViewById(R.id.tv_account);
        tvId = findViewById(R.id.tv_id);
        ivQr = findViewById(R.id.iv_qr);
        tvCount = findViewById(R.id.tv_count);
    }

    private void setListner() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        // A supplied id skips the network lookup. Without the extra, the presenter request runs
        // and the QR appears only when its callback arrives.
        if (getIntent().hasExtra("id")) {
            showId(getIntent().getStringExtra("id"));
        } else {
            iIdCodePresenter = new IdCodePresenter(this);
            iIdCodePresenter.getRealAuthenticationInfo();
        }

        // Expects a UserInfoData saved under "userInfo".
        UserInfoData userInfoData =
                (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
        String url = userInfoData.getPhotoUrl();
        GlideUtils.loadUserAvatar(ivAvatar, url);

        userInfoData.getLoginName();
        String phoneNumber = userInfoData.getLinkPhone();
        String nickName = userInfoData.getNickName();
        // Uses the nickname with every space removed, and falls back to the formatted phone number
        // when the nickname is empty or only spaces. For example, "  a b " becomes "ab", while "
        // " shows the phone number.
        if (TextUtils.isEmpty(nickName)) {
            tvAccount.setText(StringUtils.formatPhoneNum(phoneNumber));
        } else {
            String newNickName = nickName.trim().replace(" ", "");
            if (newNickName.length() == 0) {
                tvAccount.setText(StringUtils.formatPhoneNum(phoneNumber));
            } else {
                tvAccount.setText(newNickName);
            }
        }

        startCountDown();
    }

    private void startCountDown() {
        countThread.start();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        isCountRunning = false;
        // The flag is cleared before the interrupt. The interrupted sleep is only logged, and the
        // loop then sees false and exits instead of running another pass.
        countThread.interrupt();
        countThread = null;
    }

    private void notifyCountdownChange(final int i) {
        // The countdown runs on a background thread, but views may only be changed on the main
        // thread, so the update is posted there.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                tvCount.setText(getString(R.string.count_down_auto_refresh_info, i));
            }
        });
    }

    private void showId(String idString) {

        // A null id, for example from an extra with no value, leaves the QR and the masked text
        // unset.
        if (idString == null) {
            return;
        }

        // The QR is a square three quarters of the screen width, so a 1080 px wide screen gives
        // 810 x 810.
        int width = (int) (DeviceUtil.getScreenWidth(activity) * 0.75);
        int height = width;
        QrCreateUtil qrCreateUtil = new QrCreateUtil();
        Bitmap qrBitmap = qrCreateUtil.encodeAsBitmap(idString, width);
        if (qrBitmap != null) {
            ivQr.setImageBitmap(qrBitmap);
        }
        // The cast requires ivQr's parent to be a RelativeLayout. The size is applied even when
        // encoding returned no bitmap.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) ivQr.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ivQr.setLayoutParams(layoutParams);

        // The id needs at least 14 characters. An 18-character id keeps its first 2 and last 4
        // characters, and its 12 hidden middle characters appear as "**** ********".
        String sub1 = idString.substring(0, 2);
        String sub2 = idString.substring(14);

        tvId.setText(sub1 + "**** ******** " + sub2);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void getRealInfoSuc(QueryRealInfoResp queryRealInfoResp) {
        // A code of 0 means success. Any other code shows the server's message instead of the id.
        if (queryRealInfoResp.getCode() == 0) {
            showId(queryRealInfoResp.getData().getIdCard());
        } else {
            showToast(queryRealInfoResp.getMsg());
        }
    }

    @Override public void getRealInfoFail(String msg) {
        showToast(msg);
    }

    @Override protected void onBackPreviousGesture() {
        finish();
    }
}
