/*
 * Runs the account screens end to end under Robolectric: login, SMS login, register, forgot and
 * reset password, phone binding and the third-party row. Each test checks what the server stored,
 * the toasts, the activity results and the login and logout events posted on the default EventBus.
 * Every test starts from reset statics and a fresh backend, with the Events subscriber registered
 * so those events collect in the events list in posting order. Helpers build each screen from its
 * intent, type into fields, tick boxes and click. toastAfter clears recorded toasts first, so the
 * text it returns belongs to the action just taken. Screens that sent an SMS code are kept in
 * timers so tearDown can stop their countdowns.
 */
package com.zenvavia.jmsmk.module.account;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.eventbus.LogoutSucEvent;
import com.zenvavia.jmsmk.module.account.forgotpwd.view.ForgotPwdActivity;
import com.zenvavia.jmsmk.module.account.forgotpwd.view.ResetPwdActivity;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.account.login.view.SmsLoginActivity;
import com.zenvavia.jmsmk.module.account.reg.view.BindPhoneNumActivity;
import com.zenvavia.jmsmk.module.account.reg.view.RegAccActivity;
import com.zenvavia.jmsmk.module.setting.model.SettingModel;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.testing.TestSupport;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** The account jobs through their screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Taken from TestSupport in setUp; tests read stored users and the last SMS code issued for a
     * number from it.
     */
    private BackendServer backend;
    /**
     * Filled by the Events handlers in the order events are posted; tests index it, so
     * events.get(0) is the first login event.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Every screen passed to sendCode; tearDown clears isRunable on each one.
     */
    private final List<Activity> timers = new ArrayList<>();

    public class Events {
        @Subscribe
        public void onLogin(LoginSucEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onLogout(LogoutSucEvent e) {
            events.add(e);
        }
    }

    private final Events subscriber = new Events();

    @Before
    public void setUp() {
        // JUnit makes a new instance for each test, so events and timers start empty. Statics
        // outlive the instance and are reset here explicitly.
        TestSupport.resetStatics();
        backend = TestSupport.backend();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // The default EventBus is static. Without unregistering, it would keep this instance and
        // deliver later tests' events to it.
        EventBus.getDefault().unregister(subscriber);
        // the screens' 60 s resend countdown threads
        timers.forEach(a -> ReflectionHelpers.setField(a, "isRunable", false));
    }

    @Test
    public void registerWithTheCodeFromTheServerLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        // getNextStartedActivity removes the intent from the queue. It is kept so it can be passed
        // back in receiveResult.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegAccActivity reg = register(toRegister, "13800000101", "abc12345");

        assertNotNull(backend.store().user("13800000101"));
        assertEquals(RESULT_OK, shadowOf(reg).getResultCode());
        assertTrue(LoginStatusMgr.getInstance().isLogined());
        // The first event must carry the token now in Common.ngAccessToken, that is, the session
        // registration just stored.
        assertEquals(Common.ngAccessToken, ((LoginSucEvent) events.get(0)).getNgAccessToken());
        // Passing the register screen's own result back to the login screen makes the login screen
        // finish.
        shadowOf(login).receiveResult(toRegister, RESULT_OK, shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginWithTheNumberAndPasswordRegistrationHandsBack() {
        // Registration logs in. Clearing the account data and the events leaves a stored user with
        // no session, so any event from here on comes from the login below.
        register(new Intent(), "13800000102", "abc12345");
        LoginStatusMgr.getInstance().clearAccoutData();
        events.clear();

        LoginActivity login = loginScreen();
        click(login, R.id.tv_register);
        // a registration answered without a session hands the number and password back to log in with
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), RESULT_OK,
                new Intent().putExtra("phoneNum", "13800000102").putExtra("pwd", "abc12345"));
        assertEquals(text(R.string.please_login), lastToast());
        // The login button is disabled while chk_rule is unticked; ticking it is what lets the
        // click go through.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        check(login, R.id.chk_rule);
        click(login, R.id.btn_login);
        TestSupport.waitFor(() -> LoginStatusMgr.getInstance().isLogined());
        // The session is stored before the event is posted: right after isLogined turns true, no
        // event has arrived yet.
        assertTrue(events.isEmpty());

        // Moving the main looper on by 1500 ms lets the delayed step post the event and finish the
        // screen. The token then matches in the preferences, the event and Common.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        String token = SecureSharedPreferences.getString("ngAccessToken");
        assertEquals(token, ((LoginSucEvent) events.get(0)).getNgAccessToken());
        assertEquals(token, Common.ngAccessToken);
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginRefusesAWrongCodeThenLogsInWithTheRightOne() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_sms_login);
        SmsLoginActivity sms = start(shadowOf(login).getNextStartedActivity());
        assertEquals(text(R.string.ver_code_send_tip), sendCode(sms, "13800000103"));
        // The code is read straight from the backend, just as the server issued it.
        String code = backend.lastSmsCode("13800000103");
        assertFalse(sms.findViewById(R.id.btn_login).isEnabled());
        check(sms, R.id.chk_rule);
        // The wrong code always differs from the real one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(sms, R.id.et_ver_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(sms, R.id.btn_login)));
        assertFalse(LoginStatusMgr.getInstance().isLogined());

        type(sms, R.id.et_ver_code, code);
        click(sms, R.id.btn_login);
        TestSupport.waitFor(() -> LoginStatusMgr.getInstance().isLogined());
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        // Exactly one event: the refused attempt posted none.
        assertEquals(1, events.size());
        assertEquals(RESULT_OK, shadowOf(sms).getResultCode());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void smsCodeThatCannotBeSentIsToldAndCanBeAskedAgain() {
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        HttpApi.SERVER_ADDRESS = "http://127.0.0.1:9"; // no server
        // After the failed send, the send button shows the resend text and is enabled again.
        assertEquals("网络异常，请稍后重试", sendCode(sms, "13800000107"));
        TextView send = sms.findViewById(R.id.btn_send_ver_code);
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void resetPasswordEndsTheOldSessionAndTheNewPasswordLogsIn() {
        // The session from registration stays stored; the reset below ends it on the server but
        // not on the phone.
        register(new Intent(), "13800000104", "abc12345");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forgot_pwd);
        ForgotPwdActivity forgot = start(shadowOf(login).getNextStartedActivity());
        assertEquals(text(R.string.ver_code_send_tip), sendCode(forgot, "13800000104"));
        type(forgot, R.id.et_ver_code, backend.lastSmsCode("13800000104"));
        click(forgot, R.id.btn_confirm);
        // The forgot screen starts the reset screen only after a background call answers, so the
        // test waits for the started intent.
        TestSupport.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent toReset = shadowOf(forgot).getNextStartedActivity();
        ResetPwdActivity reset = start(toReset);
        type(reset, R.id.et_pwd, "xyz98765");
        type(reset, R.id.et_pwd_again, "xyz98765");
        assertEquals(text(R.string.reset_pwd_suc), toastAfter(() -> click(reset, R.id.btn_confirm)));
        shadowOf(forgot).receiveResult(toReset, RESULT_OK, shadowOf(reset).getResultIntent());
        assertTrue(forgot.isFinishing());

        // the phone still holds the session the reset ended: the server answers 1020 and the app drops the account
        List<Object> answers = new ArrayList<>();
        // A dynamic proxy implements LogoutApiListener. Any callback stores its first argument in
        // answers, so the server's response is captured whichever listener method is called.
        new SettingModel((SettingModel.LogoutApiListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SettingModel.LogoutApiListener.class}, (p, m, args) -> answers.add(args[0]))).logout();
        TestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals(1020, ((RespBase) answers.get(0)).getCode());
        assertFalse(LoginStatusMgr.getInstance().isLogined());
        // The last event is the LogoutSucEvent posted when the app dropped the account.
        assertTrue(events.get(events.size() - 1) instanceof LogoutSucEvent);

        type(login, R.id.et_phone_num, "13800000104");
        type(login, R.id.et_pwd, "abc12345");
        check(login, R.id.chk_rule);
        // After the reset the old password is refused, and the new one logs in.
        assertEquals("账号或密码错误", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.et_pwd, "xyz98765");
        click(login, R.id.btn_login);
        TestSupport.waitFor(() -> LoginStatusMgr.getInstance().isLogined());
    }

    @Test
    public void bindPhoneNumberToAThirdPartyAccountLogsIn() {
        BindPhoneNumActivity bind = start(new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumActivity.class)
                .putExtra("thirdPartyType", 3).putExtra("openId", "wx-open-105"));
        assertEquals(text(R.string.ver_code_send_tip), sendCode(bind, "13800000105"));
        type(bind, R.id.et_ver_code, backend.lastSmsCode("13800000105"));
        check(bind, R.id.chk_protocol);
        click(bind, R.id.btn_bind);
        // The bind screen finishes after the server answers; only then are the login state, the
        // stored openId and the result code checked.
        TestSupport.waitFor(bind::isFinishing);
        assertTrue(LoginStatusMgr.getInstance().isLogined());
        assertEquals("wx-open-105", backend.store().user("13800000105").third.get(Store.WECHAT));
        assertEquals(RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void inputMistakesAreToldBeforeAnyCall() {
        LoginActivity login = loginScreen();
        check(login, R.id.chk_rule);
        // "1380000010" has ten digits and draws the incomplete-number toast. The eleven-digit
        // number with an all-letter password then draws the password-format toast.
        type(login, R.id.et_phone_num, "1380000010");
        assertEquals("请补全手机号码", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.et_phone_num, "13800000106");
        type(login, R.id.et_pwd, "abcdefgh");
        assertEquals(text(R.string.pwd_fmt), toastAfter(() -> click(login, R.id.btn_login)));

        ResetPwdActivity reset = start(new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class)
                .putExtra("phoneNum", "13800000106"));
        type(reset, R.id.et_pwd, "abc12345");
        // The confirmation differs from the password only by one extra trailing digit.
        type(reset, R.id.et_pwd_again, "abc123456");
        assertEquals("密码不一致", toastAfter(() -> click(reset, R.id.btn_confirm)));
    }

    @Test
    public void thirdPartyRowAnswersWithoutTheAppsOrCarrier() {
        // Built directly rather than through loginScreen, so the phone-number form shown first is
        // the one under test. None of these clicks logs in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("请先勾选隐私协议", toastAfter(() -> click(login, R.id.btn_phone_number_login)));
        check(login, R.id.cb_agreement);
        assertEquals("蜂窝网络未开启或不稳定", toastAfter(() -> click(login, R.id.btn_phone_number_login)));
        assertEquals("手机未安装微信", toastAfter(() -> click(login, R.id.iv_weixin)));
        assertEquals("授权失败", toastAfter(() -> click(login, R.id.iv_alipay)));
        assertFalse(LoginStatusMgr.getInstance().isLogined());
    }

    /** The login screen switched to its password form (the phone-number form comes first). */
    private LoginActivity loginScreen() {
        // Idling after setup runs the work posted during creation before btn_other is clicked; the
        // second idle lets the switch to the password form finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        click(login, R.id.btn_other);
        shadowOf(getMainLooper()).idle();
        return login;
    }

    /** Registers on the register screen; the server's answer carries the session. */
    private RegAccActivity register(Intent intent, String mobile, String pwd) {
        // setClass changes and returns the caller's own intent, so its extras are kept. In the
        // first test, the intent later passed to receiveResult is this same object.
        RegAccActivity reg = start(intent.setClass(RuntimeEnvironment.getApplication(), RegAccActivity.class));
        assertEquals(text(R.string.ver_code_send_tip), sendCode(reg, mobile));
        type(reg, R.id.et_ver_code, backend.lastSmsCode(mobile));
        type(reg, R.id.et_pwd, pwd);
        check(reg, R.id.chk_protocol);
        click(reg, R.id.btn_reg);
        // The register screen finishes once the server answers, and the session arrives with that
        // answer.
        TestSupport.waitFor(reg::isFinishing);
        return reg;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sendCode(Activity screen, String mobile) {
        // The screen is recorded before the send, so tearDown stops its countdown even if a later
        // assertion fails.
        timers.add(screen);
        type(screen, R.id.et_phone_number, mobile);
        return toastAfter(() -> click(screen, R.id.btn_send_ver_code));
    }

    /**
     * Resetting first keeps a toast from an earlier step from being returned. The wait is there
     * because many toasts follow a background call rather than the click itself.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        TestSupport.waitFor(() -> lastToast() != null);
        return lastToast();
    }

    /** The text of the latest toast, also of the fragments' own toast layout. */
    private static String lastToast() {
        // If the latest toast's view holds tv_msg, the text is read from there. Otherwise the
        // shadow's recorded text is used, which is null when no toast was shown; toastAfter waits
        // on that null.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.tv_msg) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void check(Activity screen, int id) {
        ((CheckBox) screen.findViewById(id)).setChecked(true);
    }

    private static void click(Activity screen, int id) {
        // performClick runs the click listener right away on the test thread.
        screen.findViewById(id).performClick();
    }
}
