/*
 * Shows the about screen: a fixed version label, a new-version badge, rows that open the dialer or
 * a web page, and a row that asks the server for the latest version. The presenter answers through
 * onGetAppVersionMsgSuc or onGetAppVersionMsgFail. A higher server version opens VerUpdateTipDlg,
 * and its update button leads to checkAppPermission and then startDownload, which hands the
 * package address to VersionUpdateService. If storage permission has to be requested first, the
 * address waits in pendingDownUrl until onRequestPermissionsResult runs.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.setting.presenter.AboutPresenter;
import com.zenvavia.jmsmk.module.setting.presenter.IAboutPresenter;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateData;
import com.zenvavia.jmsmk.net.http.bean.resp.AppVersionUpdateResp;
import com.zenvavia.jmsmk.service.VersionUpdateService;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.VerUpdateTipDlg;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseGestureActivity implements IAboutView {

    /**
     * Holds this Activity so the anonymous listeners and callbacks can pass it as a Context, since
     * this inside them is the listener.
     */
    private AboutActivity activity;
    private ImageView ivBack;
    private RelativeLayout rlCallService;
    private RelativeLayout rlVersion;
    private RelativeLayout rlPrivacyPolicy;
    private RelativeLayout rlProtocol;
    private TextView tvVersion;
    private ImageView ivNewVerFlag;

    private IAboutPresenter iAboutPresenter;
    // 等待存储权限结果时要下载的安装包地址
    private String pendingDownUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        activity = this;
        // initView must run first: initData writes to tvVersion, which is only found in findView.
        initView();
        initData();
    }

    private void initView(){
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        findView();
        setListner();

        // The static flag is read once at creation, so the badge is not refreshed if the flag
        // changes while this screen is open.
        if(Common.isHasNewVersion){
            ivNewVerFlag.setVisibility(View.VISIBLE);
        }else{
            ivNewVerFlag.setVisibility(View.INVISIBLE);
        }
    }

    private void findView(){
        ivBack = findViewById(R.id.iv_back);

        rlCallService = findViewById(R.id.rl_call);
        rlVersion = findViewById(R.id.rl_version_code);
        rlPrivacyPolicy = findViewById(R.id.rl_privacy_policy);
        rlProtocol = findViewById(R.id.rl_user_protocol);

        tvVersion = findViewById(R.id.tv_version);
        ivNewVerFlag = findViewById(R.id.iv_new_version_flag);
    }

    private void setListner(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });

        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                // The page address is passed to WebBrowserActivity under the "url" key.
                intent.putExtra("url", Const.WebPageUrl.privacyClause());
                startActivity(intent);
            }
        });

        rlProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url",Const.WebPageUrl.userProtocol());
                startActivity(intent);
            }
        });

        rlVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is assigned in initData, which runs after the listeners are set
                // but before any click can happen; the answer arrives later through the callbacks
                // below.
                iAboutPresenter.getAppVersionUpdateMsg();
            }
        });
    }

    private void initData(){
        // The label is a literal string set here.
        tvVersion.setText("V2.6.1");

        iAboutPresenter = new AboutPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }

    @Override
    public void onGetAppVersionMsgSuc(AppVersionUpdateResp resp) {
        // Code 0 means success and the data is read without a null check; any other code shows the
        // server's message.
        if(resp.getCode() == 0){
            AppVersionUpdateData data = resp.getData();
            int serverVer = data.getVersionNumber();  //服务端版本号
            // The server number is compared with a hard-coded 261: 262 opens the update dialog,
            // while 261 or less shows the up-to-date toast.
            if(serverVer > 261){
                VerUpdateTipDlg verUpdateTipDlg = VerUpdateTipDlg.getInstance();
                List<String> tips = data.getVersionDesc();
                String tipTmp = "";
                // Each tip is prefixed with a newline, so ["a", "b"] gives "\na\nb". A null or
                // empty list falls back to a fixed prompt.
                if(tips != null && tips.size() > 0){
                    for(String str : tips){
                        tipTmp += ("\n" + str);
                    }
                }else{
                    tipTmp = "赶快体验新版本吧~~";
                }

                String newVersionApkDownUrl = data.getDownloadAddress();
                verUpdateTipDlg.show(activity, false, data.getVersionName(), tipTmp, data.getVersionNumber());
                verUpdateTipDlg.setUpdateBtnClickListener(new VerUpdateTipDlg.UpdateBtnClickListener() {
                    @Override
                    public void onClick() {
                        // Only null is rejected here; an empty address is still passed on to the
                        // download.
                        if(newVersionApkDownUrl == null ){
                            Toaster.show(activity, "下载失败，链接为空");
                            verUpdateTipDlg.dismiss();
                            return;
                        }
                        // The dialog is closed before the permission check, whether or not a
                        // request follows.
                        verUpdateTipDlg.dismiss();
                        checkAppPermission(newVersionApkDownUrl);
                    }
                });
            }else{
                Toaster.show(activity, "已是最新版本");
            }
        }else{
            Toaster.show(activity, resp.getMsg());
        }
    }

    @Override
    public void onGetAppVersionMsgFail(String errTip) {
        Toaster.show(activity, errTip);
    }

    /**
     * From API 23, storage access is a runtime permission. When it is missing, this only sends the
     * request with code 20002; onRequestPermissionsResult starts the download once it is granted.
     */
    private void checkAppPermission(String newVersionApkDownUrl) {
        // Below API 23 storage is granted at install, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(activity, PermissionUtil.PERMISSION_STORAGE)) {
                startDownload(newVersionApkDownUrl);
            } else {
                // The request is answered asynchronously, so the address is kept for
                // onRequestPermissionsResult.
                pendingDownUrl = newVersionApkDownUrl;
                EasyPermissions.requestPermissions(activity, "该应用程序正常运行需要获取存储卡读写权限",
                        20002, PermissionUtil.PERMISSION_STORAGE);
            }
        }else {
            startDownload(newVersionApkDownUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 20002 is handled, and storage access is checked again through
        // PermissionUtil rather than read from grantResults.
        if (requestCode == 20002) {
            if (PermissionUtil.hasStoragePermission(activity)) {
                startDownload(pendingDownUrl);
            } else {
                showToast("未授权文件读写权限，无法下载安装包");
            }
        }
    }

    private void startDownload(String newVersionApkDownUrl) {
        // The address, a fixed notification id and the app name go to the service under the "url",
        // "notificationId" and "name" keys.
        int notificationId = 1072;
        String appName = "i荆门";
        Intent intent = new Intent(activity, VersionUpdateService.class);
        intent.putExtra("url", newVersionApkDownUrl);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("name", appName);
        startService(intent);
    }
}
