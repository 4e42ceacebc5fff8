/*
 * Runs the NFC top-up screen end to end against the test backend, with TransitCard objects that
 * answer through ShadowCardIsoDep. nfcOn turns on NFC in Robolectric and builds the activity.
 * readCard moves to the read page and delivers the card as foreground dispatch would. payFifty
 * then chooses 50 yuan and confirms with the password. The tests cover a full top-up, rewriting a
 * paid top-up that was interrupted, an unreachable server, a wallet that is not opened, and a
 * device without NFC. Amounts are in hundredths of a yuan throughout.
 */
package com.zenvavia.jmsmk.module.rechargenfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.testing.ShadowCardIsoDep;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import backend.Store;
import transitcard.TransitCard;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class RechargeHomeActivityTest {

    /**
     * Fetched in setUp after the statics are reset; the same object serves as the lock for every
     * change the tests make to backend state.
     */
    private Store store;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        store = TestSupport.backend().store();
    }

    @Test
    public void eWalletTopUpFromCardReadToCardWritten() {
        Store.User u = walletUser("13900000901");
        // The last argument is the starting balance in hundredths: 1234 is 12.34 yuan.
        TransitCard card = new TransitCard("04A1B2C3D4E501", "3100000000000901", "0105", 1234);
        ActivityController<RechargeHomeActivity> c = nfcOn();

        payFifty(c, card);

        RechargeHomeActivity a = c.get();
        TestSupport.waitFor(() -> "支付成功，圈存成功".equals(text(a, R.id.tv_statusTip)));
        // 50 yuan is 5000 hundredths, so the card ends at 1234 + 5000 = 6234.
        assertEquals(1234 + 5000, card.balance);
        // The paid amount leaves the wallet, which ends at 0.
        assertEquals(0, u.walletBalance);
        // After the top-up, the activity has turned foreground dispatch off again.
        assertEquals(a, shadowOf(NfcAdapter.getDefaultAdapter(a)).getDisabledActivity());
    }

    @Test
    public void cardWithAPendingTopUpIsWrittenAgain() {
        walletUser("13900000902");
        TransitCard card = new TransitCard("04A1B2C3D4E502", "3100000000000902", "0105", 800);
        ActivityController<RechargeHomeActivity> first = nfcOn();
        payFifty(first, card);
        card.remove(); // taken away before the load is written: paid, left pending on the card account
        // With the card gone, the status stays at "loading" and the backend's card record keeps a
        // pending load.
        TestSupport.waitFor(() -> "圈存中".equals(text(first.get(), R.id.tv_statusTip)));
        assertTrue(store.transit.card("04A1B2C3D4E502").pending != null);

        // A fresh activity reads the same card; the backend offers the pending 50.00 and a button
        // to write it again.
        ActivityController<RechargeHomeActivity> c = nfcOn();
        readCard(c, card);
        RechargeHomeActivity a = c.get();
        TestSupport.waitFor(() -> a.findViewById(R.id.btn_budeng) != null);
        assertEquals("￥50.00", text(a, R.id.tv_bigMoney));
        a.findViewById(R.id.btn_budeng).performClick();

        TestSupport.waitFor(() -> a.findViewById(R.id.ll_writeSucc).getVisibility() == View.VISIBLE);
        // The rewrite adds the same 5000: 800 + 5000 = 5800, and the pending record is cleared, so
        // it cannot be written twice.
        assertEquals(800 + 5000, card.balance);
        assertNull(store.transit.card("04A1B2C3D4E502").pending);
    }

    @Test
    public void cardReadWhileTheServerCannotBeReachedEndsOnTheErrorPage() {
        walletUser("13900000904");
        ActivityController<RechargeHomeActivity> c = nfcOn();
        // The address is switched only after nfcOn, so the activity starts normally and it is the
        // card read's request that fails.
        HttpApi.SERVER_ADDRESS = "http://127.0.0.1:9"; // no server
        readCard(c, new TransitCard("04A1B2C3D4E504", "3100000000000904", "0105", 0));
        RechargeHomeActivity a = c.get();
        // iv_statusBg exists only on the error page, so its presence shows where the flow ended.
        TestSupport.waitFor(() -> a.findViewById(R.id.iv_statusBg) != null);
    }

    @Test
    public void rechargePageOffersToOpenTheWalletWhileTheBusCodeIsNotOpen() {
        // A plain login without walletUser leaves the bus code unopened, so after the read the
        // page offers to open the wallet.
        TestSupport.login("13900000903", "abc12345");
        ActivityController<RechargeHomeActivity> c = nfcOn();
        readCard(c, new TransitCard("04A1B2C3D4E503", "3100000000000903", "0105", 0));
        RechargeHomeActivity a = c.get();
        TestSupport.waitFor(() -> a.findViewById(R.id.tv_noOpen) != null
                && a.findViewById(R.id.tv_noOpen).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rechargeWithoutNfcIsRefusedWithTheDialog() {
        // nfcOn is not called, so the device has no NFC and the warning dialog appears as the
        // activity starts.
        RechargeHomeActivity a = Robolectric.buildActivity(RechargeHomeActivity.class).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("经系统检测，您当前设备不支持或未开启NFC功能，请确认", text(shown, R.id.content));
        shown.findViewById(R.id.tv_positive).performClick();

        ((CheckBox) a.findViewById(R.id.cb_privacy)).setChecked(true);
        a.findViewById(R.id.btn_recharge).performClick();
        // Runs the work posted by the click so that any new dialog is showing before the check.
        shadowOf(a.getMainLooper()).idle();

        // Recharging again brings up a fresh warning dialog, and the page stays on its home view.
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.findViewById(R.id.btn_recharge) != null);
    }

    private Store.User walletUser(String mobile) {
        Store.User u = TestSupport.login(mobile, "abc12345");
        synchronized (store) {
            u.realName = "张三";
            u.idCard = "11010519491231002X";
            store.transit.openBusCode(u, u.idCard, u.realName);
        }
        return u;
    }

    private ActivityController<RechargeHomeActivity> nfcOn() {
        // Three switches are needed: the hardware flag, the NFC system feature and an enabled
        // adapter. setup() then runs the activity through resume.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        return Robolectric.buildActivity(RechargeHomeActivity.class).setup();
    }

    /** Home page to the read page, then the card held to the phone arrives as foreground dispatch hands it over. */
    private void readCard(ActivityController<RechargeHomeActivity> c, TransitCard card) {
        RechargeHomeActivity a = c.get();
        ((CheckBox) a.findViewById(R.id.cb_privacy)).setChecked(true);
        a.findViewById(R.id.btn_recharge).performClick();
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(a));
        // The read page enables foreground dispatch; the tag can only be delivered once this
        // activity holds it.
        TestSupport.waitFor(() -> nfc.getEnabledActivity() == a);
        // The tag intent copies the saved intent inside the PendingIntent given to foreground
        // dispatch, then adds ACTION_TAG_DISCOVERED and the card's tag; newIntent delivers it as
        // onNewIntent.
        Intent tag = new Intent(shadowOf(nfc.getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.hold());
        c.newIntent(tag);
    }

    /** Reads the card and pays 50 yuan from the e-wallet with the password. */
    private void payFifty(ActivityController<RechargeHomeActivity> c, TransitCard card) {
        readCard(c, card);
        RechargeHomeActivity a = c.get();
        // The amount buttons appear only after the card answers, so the test waits for them.
        TestSupport.waitFor(() -> a.findViewById(R.id.rb_50) != null);
        assertEquals("NO." + card.publishNo, text(a, R.id.tv_NFCCardNumber));
        // The shown balance is the card's hundredths divided by 100 with two decimals: 1234 shows
        // as 12.34.
        assertEquals(String.format("%.2f", card.balance / 100.0), text(a, R.id.tv_money));
        a.findViewById(R.id.rb_50).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        // The password prompt is the latest dialog; setting the text and pressing the positive
        // button confirms the payment.
        AlertDialog pwd = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.password_input)).setText("abc12345");
        pwd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Object host, int id) {
        // The host must be a Dialog or an Activity; any other type fails the cast. Null for a
        // missing view lets waitFor poll before the view exists.
        View v = host instanceof Dialog ? ((Dialog) host).findViewById(id) : ((android.app.Activity) host).findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
