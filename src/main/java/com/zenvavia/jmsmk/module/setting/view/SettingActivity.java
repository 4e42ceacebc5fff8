/*
 * Settings screen built as a ListView of item objects: a notification switch, a cache row and,
 * when logged in, an account-deletion row plus a visible logout button. Row taps and the logout
 * button open a cancelable confirm dialog. Its positive action calls the presenter. Presenter
 * callbacks update the cache row's text or, on a successful logout or deletion, post
 * LogoutSucEvent and close. Cache callbacks are passed back to the main thread before they touch
 * views.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.LogoutSucEvent;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.setting.model.bean.ArrItem;
import com.zenvavia.jmsmk.module.setting.model.bean.ArrTxtItem;
import com.zenvavia.jmsmk.module.setting.model.bean.SettingItem;
import com.zenvavia.jmsmk.module.setting.model.bean.SwitchButtonItem;
import com.zenvavia.jmsmk.module.setting.presenter.ISettingPresenter;
import com.zenvavia.jmsmk.module.setting.presenter.SettingPresenter;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：新消息通知开关、图片缓存大小与清除、注销账号、退出登录
 */
public class SettingActivity extends BaseGestureActivity implements ISettingView {

    /**
     * Kept so dialogs can be built inside anonymous listeners, where this refers to the listener.
     */
    private SettingActivity activity;
    private ListView lvItems;
    private Button btnLogout;
    /**
     * Backs both the adapter and the click handler; position pos in the ListView matches index pos
     * here.
     */
    private List<SettingItem> items;
    /**
     * Row references that the click handler compares by identity. delAccItem stays null when the
     * user is not logged in.
     */
    private ArrTxtItem cacheItem;
    private ArrItem delAccItem;
    private SettingListAdapter adapter;
    private ISettingPresenter iSettingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activity = this;
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        lvItems = findViewById(R.id.lv_items);
        btnLogout = findViewById(R.id.btn_logout);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        items = new ArrayList<>();
        SwitchButtonItem msgItem = new SwitchButtonItem(SettingItem.SettingItemType.SWITCH_BUTTON);
        msgItem.setTitle("新消息通知");
        items.add(msgItem);

        cacheItem = new ArrTxtItem(SettingItem.SettingItemType.ARR_TXT);
        cacheItem.setTitle("清除缓存");
        items.add(cacheItem);

        // 注销账号、退出登录只对已登录用户显示
        boolean isLogined = LoginStatusMgr.getInstance().isLogined();
        // Login state is read once during setup, so logging in or out while this screen is open
        // does not change the rows.
        if (isLogined) {
            delAccItem = new ArrItem(SettingItem.SettingItemType.ARR);
            delAccItem.setTitle("注销账号");
            items.add(delAccItem);
        }
        btnLogout.setVisibility(isLogined ? View.VISIBLE : View.GONE);

        adapter = new SettingListAdapter(this, items);
        adapter.setOnCheckedChangeListener(new SettingListAdapter.SwitchButtonOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
                // Only the local flag is written. There is one switch, so the position is not
                // needed.
                CacheInfoTool.saveIsOpenNewMsgNotify(isChecked);
            }
        });
        lvItems.setAdapter(adapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Rows are matched by identity, not by fixed position, because the deletion row
                // exists only for logged-in users. The switch row has no tap action here.
                SettingItem item = items.get(pos);
                if (item == cacheItem) {
                    confirm("确定清除图片缓存吗？", new CommonDialog.OnPositiveListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // No progress dialog here; the result comes back through
                            // onClearCacheCompleted.
                            iSettingPresenter.clearCache();
                        }
                    });
                } else if (item == delAccItem) {
                    confirm("注销后账号数据将被删除且无法恢复，确定注销吗？", new CommonDialog.OnPositiveListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // The dialog stays up until onDelAccSuc or onDelAccFail closes it.
                            showProgressDlg(R.string.loading);
                            iSettingPresenter.delAcc();
                        }
                    });
                }
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm("确定退出登录吗？", new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        showProgressDlg(R.string.loading);
                        iSettingPresenter.logout();
                    }
                });
            }
        });

        // Created last. The listeners above use it only when tapped, and countCache may call back
        // into cacheItem and adapter, which already exist.
        iSettingPresenter = new SettingPresenter(this);
        iSettingPresenter.countCache();
    }

    private void confirm(String content, CommonDialog.OnPositiveListener listener) {
        // Cancelable, so the back key closes the dialog without running the confirm action.
        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, content, listener).setTitle("提示");
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 缓存的统计与清除在子线程回调，切回主线程更新列表
     */
    @Override
    public void onCountCache(final String cacheSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The size string is shown as given in the cache row, and the whole list is then
                // redrawn.
                cacheItem.setSub(cacheSize);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClearCacheCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("缓存已清除");
                // Counting again after clearing makes the row show the new size instead of the old
                // one.
                iSettingPresenter.countCache();
            }
        });
    }

    @Override
    public void onLogoutSuc(RespBase resp) {
        // Logout and account deletion share one success handler and differ only in the tip text.
        onAccountClosed(resp, "已退出登录");
    }

    @Override
    public void onLogoutFail(String msg) {
        dismissProgressDlg();
        showToast(msg);
    }

    @Override
    public void onDelAccSuc(RespBase resp) {
        onAccountClosed(resp, "账号已注销");
    }

    @Override
    public void onDelAccFail(String msg) {
        dismissProgressDlg();
        showToast(msg);
    }

    /**
     * code 0 时 SettingModel 已清除本地账户数据，通知各页面恢复未登录状态
     */
    private void onAccountClosed(RespBase resp, String tip) {
        // Dismissed before the code check, so a nonzero code does not leave the dialog showing.
        dismissProgressDlg();
        if (resp.getCode() == 0) {
            EventBus.getDefault().post(new LogoutSucEvent());
            showToast(tip);
            finish();
        } else {
            showToast(resp.getMsg());
        }
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
