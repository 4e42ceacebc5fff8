/*
 * Account settings screen: it shows the stored user's avatar and a list of account rows, opens
 * other screens when a row is tapped, and runs the avatar change. An album pick or a camera
 * capture comes back through onActivityResult and goes to a UCrop crop. The cropped file is then
 * handed to the presenter, which reports back through the IAccSettingView callbacks: first the
 * file upload, then the recording of the returned URL against the account. The camera path may go
 * through a runtime permission request and the system settings screen, and both of these come back
 * with request code 20007. imageUri and cropImageFile are kept in instance state so they survive
 * while those outside screens are in front.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.ModifyAvatarEvent;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.setting.model.bean.ArrItem;
import com.zenvavia.jmsmk.module.setting.model.bean.SettingItem;
import com.zenvavia.jmsmk.module.setting.model.bean.TxtItem;
import com.zenvavia.jmsmk.module.setting.presenter.AccSettingsPresenter;
import com.zenvavia.jmsmk.module.setting.presenter.IAccSettingPresenter;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.UploadFileResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.util.DeviceUtil;
import com.zenvavia.jmsmk.util.FileHelper;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.util.PermissionUtil;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;
import com.zenvavia.jmsmk.widget.Toaster;
import com.zenvavia.jmsmk.widget.dialog.CommonDialog;
import com.zenvavia.jmsmk.widget.dialog.CommonListDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AccSettingActivity extends BaseGestureActivity implements
        EasyPermissions.PermissionCallbacks, IAccSettingView {

    private AccSettingActivity activity;
    private ImageView ivBack;
    private AvatarImageView ivAvatar;
    private TextView tvChangeAvatar;
    private ListView lvItems;
    private List<SettingItem> items;
    private SettingListAdapter adapter;
    private IAccSettingPresenter iAccSettingPresenter;

    /**
     * Temporary camera output file avatar_tmp.jpg in the external cache dir; openCamera deletes
     * and recreates it each time, so the camera writes into an empty file.
     */
    private File cameraPicFile;
    /**
     * Crop destination avatar.jpg. It is set in cropPhoto and read by uploadAvatar after the crop
     * screen returns, which is why it is also kept in instance state.
     */
    private File cropImageFile;
    /**
     * Set only in openCamera and read back when the camera result arrives; it is kept in the
     * instance state so it survives recreation in between.
     */
    private Uri imageUri;

    /**
     * Request codes for the camera and album results. They must differ from 20007 (permission and
     * settings return) and 69 (crop result), because onActivityResult routes on the code alone.
     */
    private final int REQ_CODE_TAKE_PHOTO = 10007;
    private final int REQ_CODE_CHOOSE_IMG = 10008;

    private FileHelper fileHelper;

    /**
     * Filled from stored user info in initData. When it is null or empty, no invite row was added
     * and a tap at position 5 copies nothing.
     */
    private String inviteCode;//邀请码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        activity = this;
        fileHelper = new FileHelper();
        // Restores the pending camera URI and the crop file when the activity was recreated while
        // the camera or crop screen was in front.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            cropImageFile = (File) savedInstanceState.getSerializable("cropImageFile");
        }
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putSerializable("cropImageFile", cropImageFile);
    }

    private void initView() {
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        findView();
        setListner();
    }

    private void findView() {
        this.ivBack = (ImageView) this.findViewById(R.id.iv_back);
        this.ivAvatar = (AvatarImageView) this.findViewById(R.id.aiv_avatar);
        this.tvChangeAvatar = (TextView) this.findViewById(R.id.tv_change_avatar);
        this.lvItems = (ListView) this.findViewById(R.id.lv_items);
    }

    private void setListner() {
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseAvatarDlg();
            }
        });

        tvChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseAvatarDlg();
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions follow the order in which initData adds rows: 0 nickname, 1 phone
                // number (no action), 2 to 4 the next three rows, 5 the invite code row, which
                // exists only when a code is present.
                switch (pos) {
                    case 0:
                        startActivity(new Intent(activity, InputNickActivity.class));
                        break;
                    case 2:
                        Intent intent = new Intent(activity, WebBrowserActivity.class);
                        intent.putExtra("url", Const.WebPageUrl.resetPsw());
                        startActivity(intent);
                        break;
                    case 3:
                        startActivity(new Intent(activity, PwdManageActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(activity, AccBindActivity.class));
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(inviteCode)) {
                            DeviceUtil.copy(activity, inviteCode);
                            Toaster.show(activity, "已复制邀请码");
                        }
                        break;
                }

            }
        });
    }

    private void showChooseAvatarDlg() {
        List<String> items = new ArrayList<>();
        items.add("从相册中选择");
        items.add("拍照");
        new CommonListDialog(activity).setItems(items).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // 0 and 1 match the order of the two strings added above: album first, camera
                // second.
                switch (pos) {
                    case 0:
                        chooseImgFromAlbum();
                        break;
                    case 1:
                        takePhoto();
                        break;
                }
            }
        }).show();
    }

    private void chooseImgFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_CHOOSE_IMG);
    }

    private void initData() {
        // When no user info is stored, the avatar keeps its default, the phone row has no subtitle
        // and no invite row is added.
        UserInfoData infoData = (UserInfoData) SecureSharedPreferences.getSerObject("userInfo");
        if (infoData != null) {
            String url = infoData.getPhotoUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.loadUserAvatar(ivAvatar, url);
            }
        }

        items = new ArrayList<>();

        ArrItem arrItem1 = new ArrItem(1);
        arrItem1.setIcResId(R.drawable.ic_acc_nick);
        arrItem1.setTitle("昵称");
        items.add(arrItem1);

        TxtItem txtItem1 = new TxtItem(2);
        txtItem1.setIcResId(R.drawable.icon_phone);
        txtItem1.setTitle("手机号码");
        if (infoData != null) {
            txtItem1.setSub(infoData.getLinkPhone());
        }
        items.add(txtItem1);

        ArrItem arrItem2 = new ArrItem(1);
        arrItem2.setIcResId(R.drawable.ic_acc_pay_pwd);
        arrItem2.setTitle("支付密码");
        items.add(arrItem2);

        ArrItem arrItem3 = new ArrItem(1);
        arrItem3.setIcResId(R.drawable.ic_acc_pwd);
        arrItem3.setTitle("登录密码");
        items.add(arrItem3);

        ArrItem arrItem4 = new ArrItem(1);
        arrItem4.setIcResId(R.drawable.ic_acc_third_party);
        arrItem4.setTitle("第三方账号绑定");
        items.add(arrItem4);

        inviteCode = infoData != null ? infoData.getInviteCode() : null;
        if (infoData != null && !TextUtils.isEmpty(inviteCode)) {
            TxtItem txtItem2 = new TxtItem(2);
            txtItem2.setIcResId(R.drawable.ic_acc_invite_code);
            txtItem2.setTitle("邀请码");
            txtItem2.setSub(inviteCode);
            items.add(txtItem2);
        }

        adapter = new SettingListAdapter(this, items);
        lvItems.setAdapter(adapter);

        // The presenter is created last, so the upload flow works only after initData has run; the
        // presenter answers through this activity's IAccSettingView methods.
        iAccSettingPresenter = new AccSettingsPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results go to cropping. 20007 is the return from the settings screen
        // opened by AppSettingsDialog; there the permission is checked again instead of relying on
        // resultCode.
        if (requestCode == REQ_CODE_CHOOSE_IMG) {
            if (resultCode == RESULT_OK) {
                // data is read only when resultCode is RESULT_OK, and the picked image's URI
                // becomes the crop source.
                cropPhoto(data.getData());
            }
        } else if (requestCode == REQ_CODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The photo was written to the URI passed as EXTRA_OUTPUT, so that saved URI, not
                // the result data, is the crop source.
                cropPhoto(imageUri);
            }
        } else if (requestCode == 20007) {
            if (PermissionUtil.hasCameraPermission(activity)) {
                openCamera();
            }
        } else if (requestCode == 69) {
            // 69: UCrop 裁剪结果
            if (resultCode == RESULT_OK) {
                uploadAvatar();
            }
        }
    }

    /**
     * 上传头像流程
     */
    private void uploadAvatar() {
        // By now cropImageFile holds the cropped image. The progress dialog opened here stays up
        // until one of the four upload callbacks dismisses it.
        String filePath = cropImageFile.getAbsolutePath();
        showProgressDlg(R.string.uploading);
        iAccSettingPresenter.uploadFile(filePath);
    }

    private void cropPhoto(Uri imgFileUri) {
        //创建临时文件存储处理后的图片
        String filePath = getExternalCacheDir().getPath() + "/";
        fileHelper.createFolder(filePath);
        // A fixed name means each crop overwrites the last one. The file is deleted and recreated
        // empty; a failed createNewFile is only logged, and the crop still starts.
        cropImageFile = new File(filePath, "avatar.jpg");
        try {
            if (cropImageFile.exists()) {
                cropImageFile.delete();
            }
            cropImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The builder sets 16:9 and 400x400, but withOptions below copies the options bundle over
        // the builder's values. The crop screen therefore gets the square 16:16 ratio and the
        // 1000x1000 cap.
        UCrop uCrop = UCrop.of(imgFileUri, Uri.fromFile(cropImageFile))
                .withAspectRatio(16, 9)
                .withMaxResultSize(400, 400);
        UCrop.Options options = new UCrop.Options();
        options.setImageToCropBoundsAnimDuration(666);
        // A circular dimmed layer with the frame hidden gives a round preview over the square crop
        // area.
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        options.setCompressionQuality(100);
        options.setMaxBitmapSize(10000);
        options.withAspectRatio(16, 16);
        options.withMaxResultSize(1000, 1000);
        uCrop = uCrop.withOptions(options);
        // Starting from the activity delivers the crop result to this activity's onActivityResult.
        uCrop.start(activity);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Runtime permissions exist only from API 23. Below that the camera permission is granted
        // at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasCameraPermission = EasyPermissions.hasPermissions(this, PermissionUtil.PERMISSION_CAMERA);
            if (!hasCameraPermission) {
                // Without permission, an explanation dialog comes first. The camera then opens
                // from onPermissionsGranted or, after a denial, from the settings return in
                // onActivityResult.
                permissionCheck();
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    private void permissionCheck() {
        CommonDialog dlg = new CommonDialog(activity, R.style.dialog, "拍摄头像需要使用系统相机权限，是否继续？",
                new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // 20007 is the same code AppSettingsDialog uses, so both the direct
                        // request and the settings route end in openCamera.
                        EasyPermissions.requestPermissions(
                                activity, "该功能正常运行需要获取手机拍照权限",
                                20007, PermissionUtil.PERMISSION_CAMERA);
                    }
                }).setTitle("提示").setPositiveButton(getResources().getString(R.string.continue_next));
        // Not cancelable, so a back press or a tap outside does not dismiss the prompt.
        dlg.setCancelable(false);
        dlg.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (perms != null) {
            // Only a CAMERA grant opens the camera; the request code is not checked.
            if (perms.contains(Manifest.permission.CAMERA)) {
                openCamera();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On any denial the user is offered the app settings screen. Its return arrives in
        // onActivityResult with code 20007, where the permission is checked again.
        new AppSettingsDialog.Builder(this)
                .setTitle("权限已经被您拒绝")
                .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                .setRequestCode(20007)
                .build()
                .show();
    }

    private void openCamera() {
        String filePath = getExternalCacheDir().getPath();
        fileHelper.createFolder(filePath);
        cameraPicFile = new File(filePath, "avatar_tmp.jpg");
        if (cameraPicFile.exists()) {
            cameraPicFile.delete();
        }
        try {
            cameraPicFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.zenvavia.jmsmk.fileprovider", cameraPicFile);
        } else {
            imageUri = Uri.fromFile(cameraPicFile);

        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to imageUri, and the REQ_CODE_TAKE_PHOTO branch of
        // onActivityResult later reads that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
    }

    @Override
    public void onFileUploadSuc(UploadFileResp resp) {
        // "SUCCESS" means the file is stored and getUrl holds its address; that URL is then sent
        // as the second step, with the progress dialog still open. Any other state text is shown
        // to the user as it is.
        if (resp.getState().equals("SUCCESS")) {
            iAccSettingPresenter.uploadAvatarInfo(resp.getUrl());
        } else {
            dismissProgressDlg();
            showToast(resp.getState());
        }
    }

    @Override
    public void onFileUploadFail(String msg) {
        dismissProgressDlg();
        showToast(R.string.upload_fail);
    }

    @Override
    public void onAvatarInfoUploadSuc(RespBase resp, String fileUrl) {
        dismissProgressDlg();
        // Code 0 means the server accepted the new avatar URL, so the image view is reloaded and
        // ModifyAvatarEvent passes the URL to other subscribers. Otherwise the server message is
        // shown.
        if (resp.getCode() == 0) {
            GlideUtils.loadUserAvatar(ivAvatar, fileUrl);
            //上传成功，通知修改
            EventBus.getDefault().post(new ModifyAvatarEvent(fileUrl));
            showToast(R.string.modify_suc);
        } else {
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onAvatarInfoUploadFail(String msg) {
        dismissProgressDlg();
        showToast(R.string.upload_fail);
    }

    @Override
    protected void onBackPreviousGesture() {
        finish();
    }

    public static String getName() {
        return "DefaultName";
    }
}
