/*
 * FragmentActivity counterpart of BaseActivity. It has the same restart check on recreation, the
 * same ImmersionBar setup, the same font-scale pinning to 1 and the same moveTaskToBack behaviour.
 * Unlike BaseActivity, its dialog and toast helpers have no isFinishing check. It also does not
 * dismiss the shared progress dialog on destroy, so subclasses must handle both.
 */
package com.zenvavia.jmsmk.module.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.tool.restartapp.AppRestartHelper;
import com.zenvavia.jmsmk.widget.ProgressDlg;
import com.zenvavia.jmsmk.widget.Toaster;

/**
 * 父类Activity
 */
public class BaseFrgmtActivity extends FragmentActivity {
    /**
     * Subclasses configure this further after super.onCreate.
     */
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recreation from saved state goes through AppRestartHelper before super.onCreate.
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
        String msg = getResources().getString(resId);
        if(msg == null) {
            msg = getResources().getString(R.string.loading);
        }
        ProgressDlg.getInstance().show(this, msg, true);
    }

    protected void showProgressDlg(String msg) {
        if(msg == null) {
            msg = getResources().getString(R.string.loading);
        }
        ProgressDlg.getInstance().show(this, msg, true);
    }

    /**
     * There is no finishing guard and no dismissal in onDestroy here. A dialog shown through this
     * class stays up until a caller dismisses it.
     */
    protected void dismissProgressDlg() {
        ProgressDlg.getInstance().dismiss();
    }

    protected void showToast(String msg) {
        Toaster.show(this, msg);
    }

    protected void showToast(int resId) {
        Toaster.show(this, resId);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: a system scale of 1.15 is rewritten to 1 on each lookup, so layouts keep their
        // default text size.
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
        // Always passes true, whatever the caller asked.
        return super.moveTaskToBack(true);
    }
}
