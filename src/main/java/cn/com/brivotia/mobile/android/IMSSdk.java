/*
 * Starts the SDK: keeps the application context, app id and secret in public static fields,
 * creates the network interface, and posts a device registration that skips interface checks. The
 * reply is turned into a Result, and on success the server settings are written through
 * IMSAction.saveConfig before the listener is called. Getters such as getAPICheckType therefore
 * return server values only after a successful initialization.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;

import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * SDK入口: 保存应用标识与密钥, 建立网络接口, 向服务端注册设备并取得配置
 */
public class IMSSdk {

    /** 服务端应用名, 各接口路径为 "/" + APP_NAME + 接口 */
    public static String APP_NAME = "ims";
    public static Context mContext;
    public static NetworkInterface networkInterface;
    public static String cookieKey;
    public static String cookieValue;
    public static String appIDentifier;
    /** HMAC密钥的Base64 */
    public static String appSecretKey;
    public static Logger mLogger = Logger.getLogger("IMSSdk");

    /**
     * 初始化: 注册设备(/mobile/register.action, 不做接口校验), 保存服务端下发的配置后回调结果
     */
    public static void initialization(Context context, String protocol, String hostAndPort, String[] trustCerts,
                                      String appId, String appSecret, final Result.ResultListener resultListener) {
        // Only the application context is stored, so the static field never holds on to an
        // Activity.
        mContext = context.getApplicationContext();
        appIDentifier = appId;
        appSecretKey = appSecret;
        networkInterface = new IMSDefaultNetworkImpl(mContext, protocol, hostAndPort, trustCerts);
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", appId);
        params.put("imei", Util.getIdentifier(mContext));
        // With the default APP_NAME, the path is /ims/mobile/register.action; the parameters carry
        // appid and imei.
        networkInterface.httpPost("/".concat(APP_NAME).concat("/mobile/register.action"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject json) {
                // No key is requested, so the Result's description is the server's resultDesc.
                Result result = IMSAction.answer(json, null);
                if ("000000".equals(result.getResultID())) {
                    new IMSAction(mContext).saveConfig(json);
                }
                resultListener.handleResult(result);
            }

            @Override
            public void onFailed(String errorMsg) {
                mLogger.log(Level.SEVERE, "在线初始化失败:".concat(errorMsg));
                // Transport failures reach the listener as IE1028, with the transport's message as
                // the description.
                resultListener.handleResult(new Result("IE1028", errorMsg));
            }
        });
    }
}
