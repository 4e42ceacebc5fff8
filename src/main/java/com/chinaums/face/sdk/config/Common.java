/*
 * Holds process-wide mutable settings as public statics that FaceConfigurator, OpenNetInitializer
 * and RsaCipher read each time they run, so a change takes effect on their next call.
 * currentEnvironment must equal an OpenEnvironment constant name, because OpenNetInitializer
 * passes it to OpenEnvironment.valueOf.
 */
package com.chinaums.face.sdk.config;

import com.chinaums.opensdk.cons.OpenNetConst;

public class Common {
    /**
     * 测试 test   非测试 prod
     */
    public static String currentEnvironment = OpenNetConst.Environment.PROD;
    /**
     * 百度人脸识别申请的license
     */
    public static String faceLicenseId = null;
    /*百度人脸配置*/
    /**
     * 动作个数
     */
    public static int faceLiveRandomCount = 1;
    /**
     * 活体等级
     */
    public static String faceLiveLevel = Level.LOW;


    /**
     * faceLiveLevel is compared with these strings using Objects.equals. Any other value,
     * including null, gets the NORMAL thresholds.
     */
    public static class Level {
        /**
         * 百度人脸识别SDK中提供低阈值（LOW）、正常阈值（NORMAL）、较高阈值（HARD）可供选择
         */
        public static String NORMAL = "NORMAL";
        public static String HARD = "HARD";
        public static String LOW = "LOW";
    }

    /**
     * 设置动作个数
     */
    public static void setFaceLiveRandomCount(int faceLiveRandomCount) {
        // There is no range check here. The count goes straight to FaceConfig.getRandomList, which
        // picks from two candidate actions.
        Common.faceLiveRandomCount = faceLiveRandomCount;
    }

    /**
     * 设置活体阈值
     */
    public static void setFaceLiveLevel(String faceLiveLevel) {
        Common.faceLiveLevel = faceLiveLevel;
    }

}
