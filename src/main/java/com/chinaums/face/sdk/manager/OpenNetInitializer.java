/*
 * Sets up the OpenNetManager networking layer through a lazily created singleton. It loads the key
 * parts, selects the environment from Common.currentEnvironment, then builds the manager with the
 * client code and the selected exponent and modulus.
 */
package com.chinaums.face.sdk.manager;

import android.content.Context;
import android.util.Log;

import com.chinaums.face.sdk.config.Common;
import com.chinaums.opensdk.cons.OpenEnv;
import com.chinaums.opensdk.cons.OpenEnvironment;
import com.chinaums.opensdk.manager.OpenNetManager;

/**
 * OpenSdk 初始化
 *
 */
public class OpenNetInitializer {

    private static OpenNetInitializer instance;

    private OpenNetInitializer() {
    }

    public static synchronized OpenNetInitializer getInstance() {
        if (instance == null) {
            instance = new OpenNetInitializer();
        }
        return instance;
    }

    /**
     * @param context  context
     */
    public void init(Context context) {
        //配置加载
        OpenKeyConfig.getInstance().initEnvironments();

        //设置当前环境
        OpenEnv.setCurrentEnvironment(OpenEnvironment.valueOf(Common.currentEnvironment));

        // Failures inside this block are only logged and printed, so init returns normally even
        // when the manager was not set up. A bad environment name fails earlier, outside the try,
        // and propagates to the caller.
        try {
            Log.d("opennettag", "OpenNetManager初始化...");
            OpenNetManager.Builder builder = new OpenNetManager.Builder(context,
                    OpenKeyConfig.getClientCode(),
                    OpenKeyConfig.getConfig(OpenKeyConfig.PK_EXP_KEY),
                    OpenKeyConfig.getConfig(OpenKeyConfig.PK_MOD_KEY))
                    .setAppName("FACESDK")
                    .setClientType("ANDROIDPHONE")
                    .setClientVersion("1.1.0");

            //测试环境设置开放平台地址
            if (OpenEnvironment.valueOf(Common.currentEnvironment) == OpenEnvironment.TEST) {
                // Only TEST overrides the platform URL; PROD keeps the builder's own default.
                builder.setOpenPlatformUrl("https://test-api-open.payment.example/api-portal-phone");
            }
            builder.init();
            Log.d("opennettag", "builder: " + builder.toString());

        } catch (Exception e) {
            Log.d("opennettag", "OpenNetManager初始化失败");
            e.printStackTrace();
        }

    }


}
