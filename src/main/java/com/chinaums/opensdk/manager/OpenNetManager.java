/*
 * Holds the network layer's global settings in one lazily created shared instance. A caller makes
 * a Builder with the context, client id and the two public key parts, adds optional settings
 * through chained setters, and calls init(). init() checks the required values and then copies
 * every setting into the shared instance, after which the user agent is derived from them. Other
 * code reads the settings through getInstance() and the getters. For unset values the getters
 * supply defaults: empty strings for keys and client id, a phone client type, version and app name
 * read from the context, default loading and toast widgets, and a platform address chosen by
 * environment.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;

import com.chinaums.opensdk.cons.OpenEnv;
import com.chinaums.opensdk.net.ILoadingWidget;
import com.chinaums.opensdk.net.IProcessLoginTimeout;
import com.chinaums.opensdk.net.IProcessSessionInvalid;
import com.chinaums.opensdk.net.IProcessUserInvalid;
import com.chinaums.opensdk.net.IToast;
import com.chinaums.opensdk.net.OpenNetDefaultImpl;
import com.chinaums.opensdk.net.action.model.ExternalSession;
import com.chinaums.opensdk.util.AppUtils;
import com.chinaums.opensdk.util.UmsLog;
import com.chinaums.opensdk.util.UmsStringUtils;

/**
 * 全局配置类
 * 必须配置项：pkMod；pkExp；clientId；context
 * 可选项：
 * openPlatformUrl：开放平台请求地址，默认按当前环境选择;
 * dialogWidget：实现ILoadingWidget接口，重写网络请求等待框。默认：OpenNetDefaultImpl；
 * clientType：客户端类型【ANDROIDPHONE；ANDROIDPAD；IPHONE；IPAD】。默认：ANDROIDPHONE
 * clientVersion：客户端版本号:默认：AppUtils.getVersionName(context)
 * appName：App的名称：默认：AppUtils.getAppName(context)
 * toastView：实现IToast接口。默认：OpenNetDefaultImpl；
 * processUserInvalid：实现IProcessUserInvalid接口；
 * processSessionInvalid：实现IProcessSessionInvalid接口；
 * processLoginTimeout：实现IProcessLoginTimeout接口；
 * externalSession：外部session；
 * sessionTimeOutSelfProcess：是否session超时自己处理：默认false，由IProcessSessionInvalid处理，true自己处理。
 * isUseSM：是否使用国密:默认false
 *
 */

public class OpenNetManager {
    /*实例对象*/
    private static OpenNetManager instance;
    //上下文对象
    private Context context;
    //对接开放平台地址
    private String openPlatformUrl;
    //等待对话框
    private ILoadingWidget dialogWidget;
    //服务器公钥模
    private String pkMod;
    //服务器公钥指数
    private String pkExp;
    //服务器国密公钥
    private String pkSM;
    //上送客户端id
    private String clientId;
    //客户端类型 [ANDROIDPHONE；ANDROIDPAD；IPHONE；IPAD]
    private String clientType;
    //客户端版本号
    private String clientVersion;
    /**
     * Not a builder setting: derived once in the builder-driven constructor from client id, type
     * and version, and null until that constructor has run.
     */
    private String userAgent;
    //App的名称，默认从包里读取（提示信息用）
    private String appName;
    //Toast展示框
    private IToast toastView;
    //用户清除失效处理
    private IProcessUserInvalid processUserInvalid;
    //sessionid失效处理
    private IProcessSessionInvalid processSessionInvalid;
    //登录超时处理
    private IProcessLoginTimeout processLoginTimeout;
    //外部session（sessionid，useId）；
    private ExternalSession externalSession;
    //session是否自己处理
    private boolean sessionTimeOutSelfProcess;
    //是否使用国密
    private boolean isUseSM;

    /**
     * The class-level lock keeps two concurrent first calls from creating two instances. Before
     * any init() the returned instance has no fields set, so getters return only their fallbacks.
     */
    public static synchronized OpenNetManager getInstance() {
        if (instance == null) {
            instance = new OpenNetManager();
        }
        return instance;
    }

    /**
     * Creates a bare instance with every field unset; getInstance() uses it for the shared object.
     */
    public OpenNetManager() {

    }

    //构造方法
    public OpenNetManager(Builder builder) {
        //设置单例对象属性
        getInstance().context = builder.context;
        // Each assignment writes to the object from getInstance(), not to the one under
        // construction, so the object init() returns keeps unset fields and a later init()
        // replaces the shared settings.
        getInstance().openPlatformUrl = builder.openPlatformUrl;
        getInstance().dialogWidget = builder.dialogWidget;
        getInstance().pkMod = builder.pkMod;
        getInstance().pkExp = builder.pkExp;
        getInstance().pkSM = builder.pkSM;
        getInstance().clientId = builder.clientId;
        getInstance().clientType = builder.clientType;
        getInstance().clientVersion = builder.clientVersion;
        getInstance().appName = builder.appName;
        getInstance().toastView = builder.toastView;
        getInstance().processUserInvalid = builder.processUserInvalid;
        getInstance().processSessionInvalid = builder.processSessionInvalid;
        getInstance().processLoginTimeout = builder.processLoginTimeout;
        getInstance().externalSession = builder.externalSession;
        getInstance().sessionTimeOutSelfProcess = builder.sessionTimeOutSelfProcess;
        // The user agent is derived only after this last copy, because createUserAgent reads
        // client id, type, version and context through the getters; moving it earlier would build
        // it from unset values.
        getInstance().isUseSM = builder.isUseSM;
        //生成userAgent（基于单例对象的属性）
        getInstance().userAgent = getInstance().createUserAgent(getInstance().context);
    }

    /**
     * Returns null when no handler was configured; unlike the dialog and toast getters, the
     * handler getters supply no default.
     */
    public IProcessLoginTimeout getProcessLoginTimeout() {
        return processLoginTimeout;
    }

    public IProcessUserInvalid getProcessUserInvalid() {
        return processUserInvalid;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取对接开放平台地址
     *
     * @return
     */
    public String getOpenPlatformUrl() {
        // An empty or unset address falls back to the environment default, which is recomputed on
        // each call and never stored.
        return (UmsStringUtils.isNotEmpty(this.openPlatformUrl)) ? openPlatformUrl : getDefaultOpenPlatformUrl();
    }

    /**
     * 获取自定义等待框，默认提供默认实现
     *
     * @return
     */
    public ILoadingWidget getDialogWidget() {
        // The first call without a configured widget creates the default implementation and stores
        // it, so later calls return that same object.
        if (this.dialogWidget == null) {
            this.dialogWidget = new OpenNetDefaultImpl();
        }
        return this.dialogWidget;
    }

    /**
     * 获取服务器公钥模
     *
     * @return
     */
    public String getPkMod() {
        // Returns an empty string instead of null when unset, so callers can concatenate the key
        // without a null check.
        return (UmsStringUtils.isNotEmpty(this.pkMod)) ? this.pkMod : "";
    }

    /**
     * 获取服务器公钥指数
     *
     * @return
     */
    public String getPkExp() {
        return (UmsStringUtils.isNotEmpty(this.pkExp)) ? this.pkExp : "";
    }

    /**
     * 获取服务器国密公钥
     *
     * @return
     */
    public String getPkSM() {
        // The SM key is optional in the builder and init() does not check it, so it is empty
        // unless setPkSM was given a value.
        return (UmsStringUtils.isNotEmpty(this.pkSM)) ? this.pkSM : "";
    }

    /**
     * 上送客户端id
     *
     * @return
     */
    public String getClientId() {
        return (UmsStringUtils.isNotEmpty(this.clientId)) ? this.clientId : "";
    }

    /**
     * 客户端类型 [ANDROIDPHONE；ANDROIDPAD；IPHONE；IPAD]
     *
     * @return
     */
    public String getClientType() {
        // An unset or empty type falls back to ANDROIDPHONE; any other string is passed through
        // unchecked, so the listed types are not enforced.
        return (UmsStringUtils.isNotEmpty(this.clientType)) ? this.clientType : "ANDROIDPHONE";
    }

    /**
     * 客户端版本号 如：1.2.3
     *
     * @return
     */
    public String getClientVersion() {
        // The fallback reads the version name from the stored context on every call, and init()
        // rejects a null context.
        return (UmsStringUtils.isNotEmpty(this.clientVersion)) ? this.clientVersion : AppUtils.getVersionName(context);
    }

    /**
     * 获取自定义Toast，默认提供实现
     *
     * @return
     */
    public IToast getToastView() {
        // Same lazy default as the dialog widget; the two defaults are separate objects even
        // though they share a class.
        if (this.toastView == null) {
            this.toastView = new OpenNetDefaultImpl();
        }
        return toastView;
    }

    /**
     * 获取App的名称
     *
     * @return
     */
    public String getAppName() {
        // Like the client version, falls back to reading from the context on every call.
        return UmsStringUtils.isNotEmpty(appName) ? this.appName : AppUtils.getAppName(context);
    }

    /**
     * Null unless setExternalSession was called.
     */
    public ExternalSession getExternalSession() {
        return this.externalSession;
    }


    /**
     * A primitive field, so false unless the builder set it.
     */
    public boolean isSessionTimeOutSelfProcess() {
        return this.sessionTimeOutSelfProcess;
    }

    public IProcessSessionInvalid getProcessSessionInvalid() {
        return processSessionInvalid;
    }

    /**
     * Boxes the primitive field, so the result is never null and is false by default.
     */
    public Boolean getIsUseSM() {
        return isUseSM;
    }

    /**
     * Null until a Builder's init() has run, since only that constructor computes it.
     */
    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * 获取默认userAgent
     *
     * @return
     */
    private String createUserAgent(Context context) {
        // Yields a fixed prefix, a space, then client id, type and version joined by slashes. For
        // example, id abc, unset type and version 1.2.3 give the prefix followed by "
        // abc/ANDROIDPHONE/1.2.3". An exception from the getters is logged and the result becomes
        // null.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("UmsOpenCore/1.0.0");
            sb.append(" ").append(getClientId()).append("/").append(getClientType()).append("/").append(getClientVersion());
            return sb.toString();
        } catch (Exception e) {
            UmsLog.e("", e);
        }
        return null;
    }

    /**
     * 根据环境切换云支付开放平台地址
     *
     * @return
     */
    private String getDefaultOpenPlatformUrl() {

        // The initial address serves any environment not matched below; only PROD and UAT replace
        // it.
        String url = "http://203.0.113.18:29014/api-portal-phone";
        switch (OpenEnv.getCurrentEnvironment()) {
            case PROD:
                url = "https://phone-mop.openplatform.example";
                break;
            case UAT:
                url = "http://203.0.113.175:9006/api-portal-phone";
                break;
        }
        return url;
    }

    /**
     * Collects settings before validation: the required values come through the constructor and
     * the rest through setters that return the builder for chaining. A later call to the same
     * setter overwrites the earlier value.
     */
    public static final class Builder {
        //必输
        private final Context context;
        private String clientId;
        private String pkMod;
        private String pkExp;

        //非必输
        private String pkSM;
        private String openPlatformUrl;
        private ILoadingWidget dialogWidget;
        private String clientType;
        private String clientVersion;
        private String appName;
        private IToast toastView;
        //用户清除失效处理
        private IProcessUserInvalid processUserInvalid;
        //sessionid失效处理
        private IProcessSessionInvalid processSessionInvalid;
        //登录超时处理
        private IProcessLoginTimeout processLoginTimeout;
        private ExternalSession externalSession;
        //session是否自己处理
        private boolean sessionTimeOutSelfProcess;
        //是否使用国密
        private boolean isUseSM;

        /**
         * The exponent comes before the modulus here, the reverse of the field order, so swapped
         * arguments are silently stored in each other's fields.
         */
        public Builder(Context context, String clientId, String pkExp, String pkMod) {
            this.context = context;
            this.clientId = clientId;
            this.pkMod = pkMod;
            this.pkExp = pkExp;
        }

        public Builder setPkSM(String pkSM) {
            this.pkSM = pkSM;
            return this;
        }

        public Builder setOpenPlatformUrl(String openPlatformUrl) {
            this.openPlatformUrl = openPlatformUrl;
            return this;
        }

        public Builder setDialogWidget(ILoadingWidget dialogWidget) {
            this.dialogWidget = dialogWidget;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setToastView(IToast toastView) {
            this.toastView = toastView;
            return this;
        }

        public Builder setProcessUserInvalid(IProcessUserInvalid userInvalid) {
            this.processUserInvalid = userInvalid;
            return this;
        }

        public Builder setProcessSessionInvalid(IProcessSessionInvalid processSessionInvalid) {
            this.processSessionInvalid = processSessionInvalid;
            return this;
        }

        public Builder setProcessLoginTimeout(IProcessLoginTimeout processLoginTimeout) {
            this.processLoginTimeout = processLoginTimeout;
            return this;
        }

        public Builder setExternalSession(ExternalSession externalSession) {
            this.externalSession = externalSession;
            return this;
        }

        public Builder setSessionTimeOutSelfProcess(boolean selfProcess) {
            this.sessionTimeOutSelfProcess = selfProcess;
            return this;
        }

        /**
         * The Boolean argument is unboxed into a primitive field, so passing null throws
         * NullPointerException.
         */
        public Builder setIsUseSM(Boolean isUseSM) {
            this.isUseSM = isUseSM;
            return this;
        }

        /**
         * Checks run in the order context, client id, modulus, exponent, and the first failure
         * throws IllegalStateException naming that value. Optional values, including the SM key,
         * are not checked. On success the constructor copies everything into the shared instance.
         */
        public OpenNetManager init() {
            // Check if the required fields are not null.
            if (this.context == null) {
                throw new IllegalStateException("context param cannot be \"\" or null");
            } else if (UmsStringUtils.isEmpty(clientId)) {
                throw new IllegalStateException("clientId param cannot be \"\" or null");
            } else if (UmsStringUtils.isEmpty(pkMod)) {
                throw new IllegalStateException("pkMod param cannot be \"\" or null");
            } else if (UmsStringUtils.isEmpty(pkExp)) {
                throw new IllegalStateException("pkExp param cannot be \"\" or null");
            }

            return new OpenNetManager(this);
        }

    }

}
