package com.zenvavia.jmsmk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.account.login.model.SmsLoginModel;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.util.preferences.SecurePreferences;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helpers. Robolectric keeps the app's static fields from one test to the next while it gives
 * each test a new Application, so the static store is pointed at the current one.
 */
public final class TestSupport {

    private static BackendServer backend;

    private TestSupport() {
    }

    /** The backend replacement (started once, on a free loopback port), with the app pointed at it. */
    public static BackendServer backend() {
        try {
            if (backend == null) {
                backend = BackendServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HttpApi.SERVER_ADDRESS = backend.baseUrl();
        return backend;
    }

    /** Points SecureSharedPreferences at the current test's application (empty store). */
    public static void resetStatics() {
        try {
            Field field = SecureSharedPreferences.class.getDeclaredField("securePrefs");
            field.setAccessible(true);
            field.set(null, new SecurePreferences(RuntimeEnvironment.getApplication(), "", "my_pref"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs the mobile in (a new user on its first login) through the app's SmsLoginModel against
     * the backend, and keeps the session as the login screens do.
     */
    public static void login(String mobile) {
        BackendServer server = backend();
        TokenResp[] token = new TokenResp[1];
        SmsLoginModel model = new SmsLoginModel(new SmsLoginModel.SmsLoginApiListener() {
            public void onSendSmsSuc(RespBase response) {
            }

            public void onSendSmsFail(String message) {
            }

            public void onLoginSuc(TokenResp tokenResp) {
                token[0] = tokenResp;
            }

            public void onLoginFail(String message) {
            }
        });
        model.sendSms(mobile);
        waitFor(() -> server.lastSmsCode(mobile) != null);
        model.login(mobile, server.lastSmsCode(mobile));
        waitFor(() -> token[0] != null);
        TokenData data = token[0].getData();
        SecureSharedPreferences.putString("userId", data.getUserId());
        SecureSharedPreferences.putString("ngAccessToken", data.getNgAccessToken());
        SecureSharedPreferences.putString("ngRefreshToken", data.getNgRefreshToken());
        Common.ngAccessToken = data.getNgAccessToken();
    }
}
