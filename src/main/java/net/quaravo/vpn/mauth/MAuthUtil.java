/*
 * Wraps the IMSSdk client for mobile authentication as one lazily created singleton. initImsSdk
 * must succeed before the other calls, because only its success path creates the cert, user, sign
 * and QR managers that those calls use. Each operation forwards to one of these managers and
 * passes the asynchronous Result on to a CommonCallback, with the data first and a status string
 * second, usually "0" or "" for success and "-1" for failure. The certificate path from the last
 * download is kept in the static signCertPath, which any class can read.
 */
package net.quaravo.vpn.mauth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.managers.CertManager;
import cn.com.brivotia.mobile.android.managers.QRManager;
import cn.com.brivotia.mobile.android.managers.SignManager;
import cn.com.brivotia.mobile.android.managers.UserManager;
import cn.com.brivotia.mobile.android.result.Result;

import com.google.gson.Gson;

import java.io.FileWriter;
import java.io.IOException;

import net.quaravo.vpn.CommonCallback;

public class MAuthUtil {
    public static String TAG = "MAuthUtil";
    public static String signCertPath = ""; //下载证书后的签名证书路径


    /**
     * 移动认证登录地址
     */
    public static final String MOTIONPTO_MSUTH_IPHOSR = "MOTIONPTO_MSUTH_IPHOSR";
    public static final String MOTIONPTO_MAUTH_PIN = "MOTIONPTO_MAUTH_PIN";
    public static final String MOTIONPTO_MSUTH_USERNAME = "MOTIONPTO_MSUTH_USERNAME";
    public static boolean isUseMAuth = false; //*是否使用“移动认证”登录


    /**
     * All four managers stay null until initImsSdk succeeds, and a non-null mCertManager serves as
     * the sign that initialization is done.
     */
    private CertManager mCertManager = null;
    private UserManager mUserManager = null;
    private SignManager mSignManager = null;
    private QRManager mQRManager = null;

    /**
     * volatile so that the double-checked lock in getInstence publishes a fully built instance to
     * other threads.
     */
    private static volatile MAuthUtil instance;

    public static MAuthUtil getInstence() {
        if (instance == null) {
            synchronized (MAuthUtil.class) {
                if (instance == null) {
                    instance = new MAuthUtil();
                }
            }
        }
        return instance;
    }


    //移动认证第一步初始化SDK
    public void initImsSdk(Context context, String hostAndPort, String appId, String appSecret, CommonCallback callback) {
        Log.i(TAG, "handleResult: start initImsSdk local hostAndPort: " + hostAndPort);
        // An empty host fails at once with code "-1".
        if (TextUtils.isEmpty(hostAndPort)) {
            if (callback != null) {
                callback.result(null, "-1");
            }
            return;
        }

        // A non-null mCertManager means an earlier init succeeded, so a second call reports
        // success at once with a locally built Result of code "000000" and status "0", without
        // initializing again.
        if (mCertManager != null) {
            if (callback != null) {
                callback.result(new Result("000000"), "0");
            }
            return;
        }
        try {
            // The SDK is reached over https with an empty extra array, and its result arrives
            // later on the listener. Success reports status "" rather than "0". An exception
            // thrown here is only printed, and the callback is never called.
            IMSSdk.initialization(context, "https", hostAndPort, new String[]{}, appId, appSecret, new Result.ResultListener() {
                @Override
                public void handleResult(Result result) {
                    Log.i(TAG, "handleResult: initImsSdk result: " + new Gson().toJson(result));
                    // On a failed result the managers stay null, so a later init may retry.
                    if (!result.getResultID().equals("000000")) {
                        if (callback != null) {
                            callback.result(result, "-1");
                        }
                    } else {
                        //成功
                        mCertManager = new CertManager(context);
                        mUserManager = new UserManager(context);
                        mSignManager = new SignManager(context);
                        mQRManager = new QRManager(context);
                        if (callback != null) {
                            callback.result(result, "");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //移动认证：验证PIN码
    public void verifyPin(String userName, String newPin, CommonCallback callback) {
        // Requires a successful initImsSdk; otherwise mCertManager is null and this throws
        // NullPointerException. The callback gets the result description text, not the Result
        // object.
        mCertManager.verifyPIN(userName, newPin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                if (result.getResultID().equals("000000")) {
                    //成功
                    callback.result(result.getResultDesc(), "0");
                } else if (result.getResultID().equals("IE1045")) {

                } else {
                    //失败
                    callback.result(result.getResultDesc(), "-1");
                }
            }
        });
    }


    //移动认证第二步：注册认证
    public void register(String name, String appCode, String phone, Context context, CommonCallback callback) {
        mUserManager.signUp(name, appCode, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                // RS0047 is accepted as success and its ID is rewritten to "000000", so callers
                // only need to check one success code.
                if (result.getResultID().equals("000000") || result.getResultID().equals("RS0047")) {
                    //成功
                    Log.i(TAG, "handleResult: signUp success...");
                    result.setResultID("000000");
                    callback.result(result, "0");
                } else {
                    //失败
                    Log.i(TAG, "handleResult: signUp failed...");
                    callback.result(result, "-1");
                }
            }
        });
    }

    //移动认证第四步：下载证书
    public void downloadCrt(String userName, String pin, Context context, CommonCallback callback) {
        // On success the certificate is written to a file and the callback receives that path in
        // its second argument instead of a status code. On failure it gets the Result and "-1".
        mCertManager.requestCert(userName, pin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                switch (result.getResultID()) {
                    case "000000":
                        Log.i(TAG, "handleResult: downloadCrt success...");
                        writeCertToFile(userName, context, callback);
                        break;
                    default:
                        Log.i(TAG, "handleResult: downloadCrt failed..." + result.toString());
                        callback.result(result, "-1");
                        break;
                }
            }
        });

        // Issued right after requestCert without waiting for its result. This callback only logs,
        // whatever the outcome, so the check never reaches the caller.
        verifyPin(userName, pin, new CommonCallback() {
            @Override
            public void result(Object data, String errCode) {
                Log.i(TAG, "handleResult: verifyPin success...");
            }
        });
    }

    /**
     * Surrounds the text returned by getCert with the PEM BEGIN and END certificate lines and
     * overwrites files/<userName>.cer in the app's internal files directory.
     */
    private String writeCertToFile(String userName, Context context, CommonCallback callback) {
        String str = mCertManager.getCert(userName);
        System.out.println(str);
        String pre = "-----BEGIN CERTIFICATE-----\n";
        String post = "\n-----END CERTIFICATE-----\n";
        str = pre + str + post;

        String filePath = context.getFilesDir() + "/" + userName + ".cer";
        try {
            FileWriter writer = new FileWriter(filePath);
            writer.write(str);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException above is only printed, so signCertPath and the callback still get the
        // path even if the file was not written.
        signCertPath = filePath;

        callback.result("", filePath);
        Log.i(TAG, "handleResult: downloadCrt signCertPath: " + signCertPath);
        return filePath;
    }


    public SignManager getSignManager() {
        return mSignManager;
    }

    /**
     * The meaning of index is defined by CertManager.getCertField; its value is returned
     * unchanged.
     */
    public String getCertInfo(String userName, int index) {
        String certField = mCertManager.getCertField(userName, index);
        return certField;
    }


    //移动认证第五步：修改证书PIN码
    public void changePin(String userName, String oldPin, String newPin, CommonCallback callback) {
        // The callback gets empty data and only "0" or "-1", so the SDK's failure detail is not
        // passed on.
        mCertManager.changePIN(userName, oldPin, newPin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                if (result.getResultID().equals("000000")) {
                    //成功
                    callback.result("", "0");
                } else {
                    //失败
                    callback.result("", "-1");
                }
            }
        });
    }


    public boolean isLoacked(String userName) {
        return mUserManager.isLocked(userName);
    }

    /**
     * The Result is passed through unchanged with an empty status, so callers must check its ID
     * themselves.
     */
    public void unLoack(String userName, String deviceId, CommonCallback callback) {
        mUserManager.unLockUser(userName, deviceId, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                callback.result(result, "");
            }
        });
    }


    //扫码登录
    public void scanLogin(String value, String cerPath, String certPin, CommonCallback callBack) {
        // Before initialization this returns without calling callBack, so a caller waiting on it
        // gets no answer.
        if (mQRManager == null) {
            return;
        }
        mQRManager.qrLoginByCert(value, cerPath, certPin, 0, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                callBack.result(result, "");
            }
        });
    }
}
