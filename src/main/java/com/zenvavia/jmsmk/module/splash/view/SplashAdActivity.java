/*
 * Shows a timed screen after launch. With a picUrl extra it loads that ad image and counts down
 * from the count extra; without one it shows the plain splash layout and counts down from 2. A
 * Timer lowers finalCount each second on a background thread and posts the display update to the
 * UI thread. Once the count reaches 1 the timer stops, and a Handler message calls back 800 ms
 * later. back sets RESULT_OK and finishes, and the finish override adds a fade to every exit.
 */
package com.zenvavia.jmsmk.module.splash.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventtracking.EventReporter;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAdActivity extends Activity {

    /**
     * The request code and the message what share the value 10001, but one is used in
     * onActivityResult and the other in the Handler, so they never meet.
     */
    private final int REQ_CODE_AD_DETAIL = 10001;
    private final int MSG_WHAT_BACK = 10001;
    private TextView tvFinalCount;
    private TextView tvSkip;
    /**
     * Seconds left on screen. The Timer thread lowers it and the UI thread reads it in
     * refreshFinalCount.
     */
    private int finalCount;
    private Timer countDownTimer;
    private RelativeLayout rlSkip;
    private RelativeLayout rlSplash;
    private String linkUrl;
    private Activity activity;
    private ImageView ivAd;
    /**
     * Any message calls back. Only MSG_WHAT_BACK is ever sent, and onDestroy removes it if it is
     * still pending.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            back();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        this.activity = this;
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        rlSkip = (RelativeLayout) findViewById(R.id.rl_skip);
        ivAd = (ImageView) findViewById(R.id.iv_pic);
        tvFinalCount = findViewById(R.id.tv_final_count);
        tvSkip = findViewById(R.id.tv_skip);
        rlSplash = (RelativeLayout) findViewById(R.id.rl_splash);

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link the tap does nothing. Otherwise the browser opens and this screen
                // finishes without setResult, so the caller gets RESULT_CANCELED, which
                // SplashActivity still treats as done.
                if (TextUtils.isEmpty(linkUrl)) {
                    return;
                }
                Log.d("mars", "启动页onClick: " + linkUrl);
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", linkUrl);
                startActivityForResult(intent, REQ_CODE_AD_DETAIL);
                finish();
            }
        });
    }

    private void initData() {
        EventReporter.getInstance().reportTimes("1", "1", "1");
        Intent intent = getIntent();
        int count;
        String picUrl = intent.getStringExtra("picUrl");
        if (TextUtils.isEmpty(picUrl)) {
            rlSplash.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            count = 2;
        } else {
            rlSplash.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            linkUrl = intent.getStringExtra("pageLink");
            // The count falls back to 3 when the extra is absent. The ad show time is saved only
            // when an image is actually shown.
            count = intent.getIntExtra("count", 3);
            CacheInfoTool.saveSplashPageAdShowTime(System.currentTimeMillis());
            Glide.with(ivAd.getContext())
                    .load(picUrl)
                    .into(ivAd);
            Log.d("mars", "picUrl1: " + picUrl);
        }

        // Example: count 3 shows 3s, then 2s after one second and 1s after two seconds, when the
        // timer stops; back follows 800 ms later, about 2.8 s in all.
        tvFinalCount.setText(count+"s");
        finalCount = count;
        startCountDown();
    }

    /**
     * 启动倒计时器
     */
    private void startCountDown() {
        countDownTimer = new Timer();
        // The first tick comes after one second and then every second. TimerTask runs off the UI
        // thread, which is why refreshFinalCount uses runOnUiThread.
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                finalCount--;
                refreshFinalCount();
            }
        }, 1000, 1000);
    }

    /**
     * 隐藏跳过按钮
     */
    private void hideSkipBtn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                rlSkip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新倒计时
     */
    private void refreshFinalCount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvFinalCount.setText(finalCount+"s");
                // At 1 or below the screen shows 1s and the countdown stops, so a starting count
                // of 1 or less ends after the first tick.
                if (finalCount <= 1) {
                    tvFinalCount.setText("1s");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    handler.sendEmptyMessageDelayed(MSG_WHAT_BACK, 800);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops further ticks and drops a pending back message, so back does not run from the
        // handler after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeMessages(MSG_WHAT_BACK);
    }

    private void back() {
        // RESULT_OK goes to the REQ_CODE_AD branch of SplashActivity, which moves on whatever the
        // code.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with RESULT_CANCELED, and SplashActivity still goes on to the main
            // page.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_AD_DETAIL) {
            back();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This fade applies to every finish, including back, skip and ad tap.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
