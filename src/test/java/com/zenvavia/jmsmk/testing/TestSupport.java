/*
 * Shared helpers for the Robolectric tests. One backend server lives in a static field for the
 * whole run. resetStatics gives each test an empty preference store. login drives the app's
 * SmsLoginModel against the backend and saves the tokens. waitFor pumps the main looper until an
 * asynchronous reply lands, and findText searches view trees by text. login writes to
 * SecureSharedPreferences, so it should follow resetStatics; it calls backend() itself.
 */
package com.zenvavia.jmsmk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.account.login.model.SmsLoginModel;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.net.http.bean.resp.UserInfoData;
import com.zenvavia.jmsmk.util.preferences.SecurePreferences;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helpers. Robolectric keeps the app's static fields from one test to the next while it gives
 * each test a new Application, so the static store is pointed at the current one.
 */
public final class TestSupport {

    /**
     * Null until the first backend() call. Because it is static, the same server and its Store
     * (users, SMS codes) persist across tests, so accounts opened by one test remain for the next.
     */
    private static BackendServer backend;

    private TestSupport() {
    }

    /** The backend replacement (started once, on a free loopback port), with the app pointed at it. */
    public static BackendServer backend() {
        try {
            if (backend == null) {
                // Port 0 lets the system pick a free port. baseUrl then carries the port actually
                // bound.
                backend = BackendServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Assigned on every call, not only at start, so each test that calls backend() sends its
        // requests to this server.
        HttpApi.SERVER_ADDRESS = backend.baseUrl();
        return backend;
    }

    /**
     * Logs the mobile in through the app's SMS login against the backend (which opens the account
     * on first login) and keeps the tokens as the login screens do.
     */
    public static Store.User login(String mobile) {
        BackendServer server = backend();
        // One-element arrays let the anonymous listener store the token and reach its own model.
        // model[0] is set before sendSms runs, so the callback can call login on it.
        TokenResp[] token = new TokenResp[1];
        SmsLoginModel[] model = new SmsLoginModel[1];
        model[0] = new SmsLoginModel(new SmsLoginModel.SmsLoginApiListener() {
            @Override
            public void onSendSmsSuc(RespBase response) {
                // The chain is: the SMS send succeeds, the backend's last code for this mobile is
                // read, and login runs with it; onLoginSuc then fills token[0]. Both failure
                // callbacks do nothing, so a failed send or login leaves token null, and waitFor
                // throws after 30 s.
                model[0].login(mobile, server.lastSmsCode(mobile));
            }

            @Override
            public void onSendSmsFail(String message) {
            }

            @Override
            public void onLoginSuc(TokenResp tokenResp) {
                token[0] = tokenResp;
            }

            @Override
            public void onLoginFail(String message) {
            }
        });
        model[0].sendSms(mobile);
        waitFor(() -> token[0] != null);
        SecureSharedPreferences.putString("userId", token[0].getData().getUserId());
        SecureSharedPreferences.putString("ngAccessToken", token[0].getData().getNgAccessToken());
        SecureSharedPreferences.putString("ngRefreshToken", token[0].getData().getNgRefreshToken());
        // Both the stored preferences and the static Common.ngAccessToken get the new token, so
        // code reading either one sees the session.
        Common.ngAccessToken = token[0].getData().getNgAccessToken();
        // The server-side record, which the SMS login created on first use.
        return server.store().user(mobile);
    }

    /** Points SecureSharedPreferences at the current test's application (empty store). */
    public static void resetStatics() {
        try {
            Field field = SecureSharedPreferences.class.getDeclaredField("securePrefs");
            field.setAccessible(true);
            // Replaces the private static securePrefs by reflection with a new SecurePreferences
            // bound to this test's application. If the field is renamed, this throws
            // IllegalStateException.
            field.set(null, new SecurePreferences(RuntimeEnvironment.getApplication(), "", "my_pref"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 s of wall time. Each pass idles the main looper so posted callbacks
        // run, then sleeps 10 ms so network threads can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the condition holds, so work posted alongside the answer has also
        // run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView under root (root included) showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares character content, so spanned text matches too. The search is
        // depth-first in child order and returns the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs the mobile in (login(mobile)), gives the account this password (the e-wallet's pay password too)
     * and keeps the user info where the app keeps it after a login (SecureSharedPreferences userInfo).
     */
    public static Store.User login(String mobile, String password) {
        Store.User u = login(mobile);
        // Locked on the store because the backend's request threads read and write users under
        // that same lock.
        synchronized (backend.store()) {
            u.password = password;
        }
        // The UserInfoData holds only userId, mobile and linkPhone, built from a JSON literal.
        // userId and mobile are pasted in unescaped, so they must not contain quotes.
        SecureSharedPreferences.putSerObject("userInfo", new Gson().fromJson("{\"userId\":\"" + u.userId
                + "\",\"mobile\":\"" + mobile + "\",\"linkPhone\":\"" + mobile + "\"}", UserInfoData.class));
        return u;
    }
}
