/*
 * Base for the SDK operations: holds the Android context, reads the server-issued settings kept in
 * the private preference file ims_config, and keeps the latest failure as a Result. IMSSdk calls
 * saveConfig after a successful registration, and the getters read those values back, falling back
 * to defaults until then. fail updates the static IMSError fields and latestResult together, then
 * returns null so that a caller of any reference type can simply return fail(...). answer turns a
 * server JSON reply into a Result.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK操作的基类: 读取初始化时服务端下发的配置, 记录最近一次失败的结果。
 * 服务端响应统一为 {"resultID": "000000", "resultDesc": "...", 其余为返回值}。
 */
public class IMSAction {

    protected Context mContext;
    /**
     * Starts as a success code with no description, and stays that way until fail replaces it.
     */
    protected Result latestResult = new Result("000000");

    public IMSAction(Context context) {
        mContext = context;
    }

    /**
     * 接口校验方式: 0 不校验, 1 时间口令, 2 HMAC签名, 3 签名并加密
     */
    public int getAPICheckType() {
        return config().getInt("apiCheckType", 0);
    }

    /** 协同签名模式(私钥由终端与服务端分持) */
    public boolean isCollaborative() {
        return config().getBoolean("collaborative", false);
    }

    public Result getLatestResult() {
        return latestResult;
    }

    /** 保存注册(初始化)响应中的配置 */
    void saveConfig(JSONObject json) {
        // optInt and optBoolean give 0 and false for absent fields, so a reply that lacks a field
        // overwrites any earlier value with the default; apply writes asynchronously.
        config().edit().putInt("apiCheckType", json.optInt("apiCheckType"))
                .putBoolean("collaborative", json.optBoolean("collaborative"))
                .putBoolean("genP10ByServer", json.optBoolean("genP10ByServer"))
                .putBoolean("pairedCert", json.optBoolean("pairedCert"))
                .putInt("signAndTokenMode", json.optInt("signAndTokenMode")).apply();
    }

    SharedPreferences config() {
        // Every instance opens the same file by name, so settings saved through one instance are
        // visible to all the others.
        return mContext.getSharedPreferences("ims_config", Context.MODE_PRIVATE);
    }

    /** 记录失败(IMSError 与 latestResult), 返回null供调用处直接返回 */
    <T> T fail(int code, String message, Exception e) {
        IMSError.set(code, message, e == null ? null : e.toString());
        // The result code is IE followed by the number; for example, 1013 gives IE1013.
        latestResult = new Result("IE" + code, message);
        return null;
    }

    /**
     * 协同运算(签名、解密、P10)在厂商本地库(Jointer)中完成, 这里没有该库
     */
    Result collaborativeUnavailable() {
        // After fail, latestResult already holds IE1062, so returning it hands that Result to the
        // caller.
        fail(1062, "协同运算需要厂商本地库", null);
        return latestResult;
    }

    /** 请求公共参数: 用户名与设备标识 */
    public Map<String, String> params(String userName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("imei", Util.getIdentifier(mContext));
        return params;
    }

    /**
     * 服务端响应转为结果; 成功时 resultDesc 为 key 对应的返回值(key 为null时为响应的说明)
     */
    public static Result answer(JSONObject json, String key) {
        if (json == null) {
            return new Result("IE1028", "无响应数据");
        }
        String resultID = json.optString("resultID");
        // A missing resultID reads as an empty string and so counts as a failure; on failure, or
        // when no key is given, the description is the server's resultDesc.
        if (!"000000".equals(resultID) || key == null) {
            return new Result(resultID, json.optString("resultDesc"));
        }
        // For example, a reply with resultID 000000 and signCert X, read with key signCert, gives
        // Result(000000, X); an absent field gives an empty description.
        return new Result(resultID, json.optString(key));
    }
}
