/*
 * Base class for plain activities. When an activity is recreated from saved state, it calls
 * AppRestartHelper before super.onCreate. It then sets up the ImmersionBar that subclasses extend
 * for their title bars. Dialog and toast helpers do nothing once the activity is finishing. Font
 * scale is pinned to 1 on every resource lookup, so text ignores the system font-size setting.
 */
package com.zenvavia.jmsmk.module.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.tool.restartapp.AppRestartHelper;
import com.zenvavia.jmsmk.widget.ProgressDlg;
import com.zenvavia.jmsmk.widget.Toaster;

/**
 * 父类Activity
 */
public class BaseActivity extends Activity {

    /**
     * Created in onCreate. Subclasses add settings such as titleBar after calling super.onCreate.
     */
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated. The restart helper runs before
        // super.onCreate restores anything.
        if (savedInstanceState != null) {
            AppRestartHelper.getInstance().restart(this);
        }
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        immersionBar.navigationBarColor(R.color.white);
        immersionBar.autoDarkModeEnable(true);
        immersionBar.init();

    }


    protected void showProgressDlg(int resId) {
        // The helpers below skip their work once finishing has begun, so late callbacks do not
        // show UI on a closing screen.
        if(isFinishing()) {
            return;
        }
        String msg = getResources().getString(resId);
        if(msg == null) {
            msg = getResources().getString(R.string.loading);
        }
        ProgressDlg.getInstance().show(this, msg, true);
    }

    protected void showProgressDlg(String msg) {
        if(isFinishing()) {
            return;
        }

        if(msg == null) {
            msg = getResources().getString(R.string.loading);
        }
        ProgressDlg.getInstance().show(this, msg, true);
    }

    protected void dismissProgressDlg() {
        if(isFinishing()) {
            return;
        }
        ProgressDlg.getInstance().dismiss();
    }

    protected void showToast(String msg) {
        if(isFinishing()) {
            return;
        }
        Toaster.show(this, msg);
    }

    protected void showToast(int resId) {
        if(isFinishing()) {
            return;
        }
        Toaster.show(this, resId);
    }

    @Override
    protected void onDestroy() {
        // ProgressDlg is a shared instance, so it is dismissed here to avoid it outliving the
        // activity that showed it.
        if(ProgressDlg.getInstance() != null) {
            ProgressDlg.getInstance().dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources makes the override below reset the scale.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: with the system font at 1.3, the configuration is rewritten to 1.0 and applied,
        // so sp sizes render at their default size.
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration c = res.getConfiguration();
            c.fontScale = 1;
            res.updateConfiguration(c, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 返回到后台
     * @param nonRoot
     * @return
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // The nonRoot argument is ignored. The call always passes true, so the task moves back
        // even when this activity is not the task root.
        return super.moveTaskToBack(true);
    }
}
