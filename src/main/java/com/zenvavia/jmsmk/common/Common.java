/*
 * Static fields shared across the whole app, with no synchronization and no persistence. Any code
 * may write or read them, and they hold their values only while the process lives.
 */
package com.zenvavia.jmsmk.common;

import android.graphics.Bitmap;

/**
 * 运行期间共享的全局数据
 */
public class Common {
    // 登录令牌
    public static String ngAccessToken;
    // 启动页广告图
    public static Bitmap splashAdBmp;
    // 当前定位
    public static double currentLatitude;
    public static double currentLongitude;
    // 统一支付方式及结果
    public static int payType;
    public static String unifyPayWxResult;
    public static String unifyPayAlipayResult;
    // 临时缓存的姓名、身份证号
    public static String tmpCacheInputName;
    public static String tmpCacheInputId;
    // 商户身份
    public static boolean isAuditUser;
    public static boolean isJudgeParkMerchant;
    public static boolean isJudgeConsumptionCouponMerchant;
    public static boolean isJudgeVirtualProductMerchant;
    public static boolean isTourMerch;
    // 版本信息
    public static boolean isHasNewVersion;
    public static int svcVersionCode;
    // 屏幕宽度（dp）
    public static int screenWidthDp;
    // 天气页面地址
    public static String weatherUrl;
}
