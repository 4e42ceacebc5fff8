/*
 * Lets the user choose which run environment the app uses, 0 or 1, as stored by
 * EnvSwitchCacheTool. Each tap saves the choice at once and marks the chosen row in red. The value
 * read at creation is kept in srcEnv. back() is reached from the back icon, the back key and the
 * back gesture, and compares srcEnv with the stored value. It either just finishes or, when the
 * value changed, clears account data, posts EnvSwitchEvent and restarts the app.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.EnvSwitchEvent;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.tool.EnvSwitchCacheTool;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.module.tool.restartapp.AppRestartHelper;
import com.zenvavia.jmsmk.widget.Toaster;

import org.greenrobot.eventbus.EventBus;

public class EnvSwitchActivity extends BaseGestureActivity {

    private EnvSwitchActivity activity;
    private ImageView ivBack;
    private RelativeLayout rlProduceEnv;
    private RelativeLayout rlTestEnv;

    /**
     * Environment stored when the screen opened; back() compares against it to decide whether a
     * restart is needed.
     */
    private int srcEnv;
    private boolean isSwitched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_switch);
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
        this.ivBack = (ImageView) this.findViewById(R.id.iv_back);
        this.rlProduceEnv = (RelativeLayout) this.findViewById(R.id.rl_produce_env);
        this.rlTestEnv = (RelativeLayout) this.findViewById(R.id.rl_test_env);
    }

    private void setListner() {
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        rlProduceEnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0: 生产环境
                EnvSwitchCacheTool.saveRunEnv(0);
                // The value is saved immediately, but nothing else happens until back() sees the
                // change.
                rlProduceEnv.setBackgroundColor(getResources().getColor(R.color.red));
                rlTestEnv.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        rlTestEnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1: 测试环境
                EnvSwitchCacheTool.saveRunEnv(1);
                rlProduceEnv.setBackgroundColor(getResources().getColor(R.color.white));
                rlTestEnv.setBackgroundColor(getResources().getColor(R.color.red));
            }
        });
    }

    private void initData() {
        srcEnv = EnvSwitchCacheTool.pickRunEnv();
        // Values other than 0 and 1 leave both rows with their layout backgrounds.
        if (srcEnv == 0) {
            rlProduceEnv.setBackgroundColor(getResources().getColor(R.color.red));
            rlTestEnv.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (srcEnv == 1) {
            rlProduceEnv.setBackgroundColor(getResources().getColor(R.color.white));
            rlTestEnv.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBackPreviousGesture() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through back(), so leaving after a change still takes the restart
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Example: the screen opens with 0, the user taps the test row (1) and presses back. Since
        // 1 != 0, account data is cleared and the app restarts. Tapping the production row again
        // before leaving makes it a plain finish.
        int nowEnv = EnvSwitchCacheTool.pickRunEnv();
        if (nowEnv != srcEnv) {
            LoginStatusMgr.getInstance().clearAccoutData();
            isSwitched = true;
            Toaster.show(activity, "正在重启应用程序...");
            EventBus.getDefault().post(new EnvSwitchEvent());
            // A Handler built here is bound to the main thread's looper. The restart runs 1000 ms
            // later, after the toast and the event have been issued, and uses this activity as its
            // context.
            Handler mainThread = new Handler();
            mainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppRestartHelper.getInstance().restart(activity);
                }
            }, 1000);
        } else {
            this.finish();
        }
    }
}
