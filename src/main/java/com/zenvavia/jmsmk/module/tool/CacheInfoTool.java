/*
 * Static accessors over SecureSharedPreferences for app-wide flags, cached JSON strings, saved
 * form input and timestamps. Each setting is a pick/save pair sharing one private key constant, so
 * its reader and writer always use the same key. Booleans and ints go straight to the store. Long
 * timestamps are stored as decimal strings through pickLong and saveLong. Defaults are set per
 * getter: the launch and notify flags default to true, face recognition to false, and a missing
 * timestamp reads as 0.
 */
package com.zenvavia.jmsmk.module.tool;

import android.text.TextUtils;

import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

/**
 * 本地缓存信息
 */
public class CacheInfoTool {

    /**
     * The key strings are the stored identifiers; renaming one makes previously saved values
     * unreachable.
     */
    private static final String KEY_IS_FIRST_LAUNCH = "isFirstLaunch";
    private static final String KEY_IS_OPEN_NEW_MSG_NOTIFY = "isOpenNewMsgNotify";
    private static final String KEY_INPUT_NAME = "inputName";
    private static final String KEY_INPUT_ID_CARD = "inputIdCard";
    private static final String KEY_HOMEPAGE_TITLE_JSON = "homepageTitleJson";
    private static final String KEY_SPLASH_PAGE_AD_JSON = "splashPageAdJson";
    private static final String KEY_SPLASH_PAGE_AD_SHOW_TIME = "splashPageAdShowTime";
    private static final String KEY_LAST_IGNORE_STATUS_BAR_NOTIFY_TIME = "lastIgnoreStatusBarNotifyTime";
    private static final String KEY_HOMEPAGE_AD_JSON = "homepageAdJson";
    private static final String KEY_HOMEPAGE_AD_SHOW_TIME = "homepageAdShowTime";
    private static final String KEY_IGNORE_VER_CODE = "ignoreVerCode";
    private static final String KEY_LAST_IGNORE_VER_UPDATE_TIME = "lastIgnoreVerUpdateTime";
    private static final String KEY_VER_UPLOAD_SHOW_TIMES = "verUploadShowTimes";
    private static final String KEY_IS_DZGJK_FACE_RECOGNIZED = "isDzgjkFaceRecognized";

    // 是否首次启动（默认是）
    public static boolean pickIsFirstLaunch() {
        return SecureSharedPreferences.getBoolean(KEY_IS_FIRST_LAUNCH, true);
    }

    public static void saveIsFirstLaunch(boolean isFirstLaunch) {
        SecureSharedPreferences.putBoolean(KEY_IS_FIRST_LAUNCH, isFirstLaunch);
    }

    // 是否开启新消息通知（默认开启）
    public static boolean pickIsOpenNewMsgNotify() {
        return SecureSharedPreferences.getBoolean(KEY_IS_OPEN_NEW_MSG_NOTIFY, true);
    }

    public static void saveIsOpenNewMsgNotify(boolean isOpen) {
        SecureSharedPreferences.putBoolean(KEY_IS_OPEN_NEW_MSG_NOTIFY, isOpen);
    }

    public static String pickInputName() {
        // The name and ID-card getters pass an explicit null default. The JSON getters use the
        // one-argument getString, whose fallback is set inside SecureSharedPreferences.
        return SecureSharedPreferences.getString(KEY_INPUT_NAME, null);
    }

    public static void saveInputName(String name) {
        SecureSharedPreferences.putString(KEY_INPUT_NAME, name);
    }

    public static String pickInputIdCard() {
        return SecureSharedPreferences.getString(KEY_INPUT_ID_CARD, null);
    }

    public static void saveInputIdCard(String idCard) {
        SecureSharedPreferences.putString(KEY_INPUT_ID_CARD, idCard);
    }

    public static String pickHomepageTitleJson() {
        // Returns the raw JSON text; the caller does the parsing.
        return SecureSharedPreferences.getString(KEY_HOMEPAGE_TITLE_JSON);
    }

    public static void saveHomepageTitleJson(String json) {
        SecureSharedPreferences.putString(KEY_HOMEPAGE_TITLE_JSON, json);
    }

    public static String pickSplashPageAdJsonStr() {
        return SecureSharedPreferences.getString(KEY_SPLASH_PAGE_AD_JSON);
    }

    public static void saveSplashPageAdJsonStr(String json) {
        SecureSharedPreferences.putString(KEY_SPLASH_PAGE_AD_JSON, json);
    }

    public static long pickSplashPageAdShowTime() {
        // Reads 0 when nothing has been saved, the same as an explicitly saved 0.
        return pickLong(KEY_SPLASH_PAGE_AD_SHOW_TIME);
    }

    public static void saveSplashPageAdShowTime(long time) {
        saveLong(KEY_SPLASH_PAGE_AD_SHOW_TIME, time);
    }

    public static long pickLastIgnoreStatusBarNotifyTime() {
        return pickLong(KEY_LAST_IGNORE_STATUS_BAR_NOTIFY_TIME);
    }

    public static void saveLastIgnoreStatusBarNotifyTime(long time) {
        saveLong(KEY_LAST_IGNORE_STATUS_BAR_NOTIFY_TIME, time);
    }

    public static String pickHomepageAdJsonStr() {
        return SecureSharedPreferences.getString(KEY_HOMEPAGE_AD_JSON);
    }

    public static void saveHomepageAdJsonStr(String json) {
        SecureSharedPreferences.putString(KEY_HOMEPAGE_AD_JSON, json);
    }

    public static long pickHomepageAdShowTime() {
        return pickLong(KEY_HOMEPAGE_AD_SHOW_TIME);
    }

    public static void saveHomepageAdShowTime(long time) {
        saveLong(KEY_HOMEPAGE_AD_SHOW_TIME, time);
    }

    public static int pickIgnoreVerCode() {
        // One-argument getInt, so the value for a missing key comes from SecureSharedPreferences.
        return SecureSharedPreferences.getInt(KEY_IGNORE_VER_CODE);
    }

    public static void saveIgnoreVerCode(int verCode) {
        SecureSharedPreferences.putInt(KEY_IGNORE_VER_CODE, verCode);
    }

    public static long pickLastIgnoreVerUpdateTime() {
        return pickLong(KEY_LAST_IGNORE_VER_UPDATE_TIME);
    }

    public static void saveLastIgnoreVerUpdateTime(long time) {
        saveLong(KEY_LAST_IGNORE_VER_UPDATE_TIME, time);
    }

    public static int pickVerUploadShowTimes() {
        // Stored as an int, so a caller that increments it is bounded by Integer.MAX_VALUE.
        return SecureSharedPreferences.getInt(KEY_VER_UPLOAD_SHOW_TIMES);
    }

    public static void saveVerUploadShowTimes(int times) {
        SecureSharedPreferences.putInt(KEY_VER_UPLOAD_SHOW_TIMES, times);
    }

    public static boolean pickIsDzgjkFaceRecognized() {
        // Defaults to false, so a fresh install counts as not yet recognized.
        return SecureSharedPreferences.getBoolean(KEY_IS_DZGJK_FACE_RECOGNIZED, false);
    }

    public static void saveIsDzgjkFaceRecognized(boolean recognized) {
        SecureSharedPreferences.putBoolean(KEY_IS_DZGJK_FACE_RECOGNIZED, recognized);
    }

    // SecureSharedPreferences 没有long类型，时间以字符串保存
    private static long pickLong(String key) {
        String value = SecureSharedPreferences.getString(key);
        // Null and empty both read as 0. Any other text goes to Long.parseLong, which throws
        // NumberFormatException if it is not a number. For example, "12345" reads as 12345L.
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    private static void saveLong(String key, long value) {
        // Written with String.valueOf, the form pickLong parses back; for example, 0 is stored as
        // "0" and reads back as 0.
        SecureSharedPreferences.putString(key, String.valueOf(value));
    }
}
