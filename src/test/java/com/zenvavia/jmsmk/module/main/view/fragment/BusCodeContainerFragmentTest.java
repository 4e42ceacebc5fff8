/*
 * Robolectric tests that host BusCodeContainerFragment in a bare FragmentActivity after logging a
 * user into the test backend. Each test logs in with its own phone number, builds the host through
 * busCodeTab, and polls with TestSupport.waitFor because the fragment fills its views after
 * loading. The tests then check, in turn, the navigation from the not-opened page, the timed QR
 * refresh, and that a toast survives view recreation without being doubled.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.chinaums.view.InputNameAndIdActivity;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BusCodeContainerFragmentTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same static state, whatever earlier
        // tests logged in or changed.
        TestSupport.resetStatics();
    }

    @Test
    public void newUserSeesTheNotOpenedPageWhichAsksForNameAndId() {
        TestSupport.login("13900000911", "abc12345");
        FragmentActivity host = busCodeTab();

        TestSupport.waitFor(() -> host.findViewById(R.id.cb_privacy) != null);
        ((CheckBox) host.findViewById(R.id.cb_privacy)).setChecked(true);
        host.findViewById(R.id.btn_open).performClick();

        assertEquals(InputNameAndIdActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedUserSeesTheQrCodeRefreshedEvery15Seconds() {
        Store.User u = TestSupport.login("13900000912", "abc12345");
        Store store = TestSupport.backend().store();
        // The user fields and the bus-code opening are changed while holding the store's lock, the
        // same lock held when qrSeq is read below.
        synchronized (store) {
            u.realName = "李四";
            u.idCard = "11010519491231002X";
            store.transit.openBusCode(u, u.idCard, u.realName);
        }
        FragmentActivity host = busCodeTab();

        // The balance text serves as the signal that the opened page has finished loading before
        // the first QR bitmap is captured.
        TestSupport.waitFor(() -> "50.00元".equals(text(host, R.id.tv_subMoney)));
        Bitmap first = qr(host);
        // Advances the main looper's clock by 15 seconds, so the timed refresh runs without a real
        // wait.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // Compares Bitmap references, so any new bitmap object counts as a refresh.
        TestSupport.waitFor(() -> qr(host) != first);

        synchronized (store) {
            // Two QR generations are expected: the first display plus one refresh after 15
            // seconds.
            assertEquals(2, u.qrSeq);
        }
        assertNotSame(first, qr(host));
    }

    @Test
    public void aRecreatedViewShowsEachToastOnce() {
        TestSupport.login("13900000913", "abc12345");
        FragmentActivity host = busCodeTab();
        BusCodeContainerFragment fragment = (BusCodeContainerFragment) host.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        TestSupport.waitFor(() -> host.findViewById(R.id.cb_privacy) != null);
        // Detach and then attach destroys and rebuilds the fragment's view while keeping the same
        // fragment instance and its view model, so a toast observer tied to the old view would
        // fire a second time.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        TestSupport.waitFor(() -> host.findViewById(R.id.cb_privacy) != null);

        // The count is taken relative to the current value, because toasts may already have been
        // shown during loading.
        int shown = ShadowToast.shownToastCount();
        fragment.getViewModel().getToast().setValue("网络异常");
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    private static FragmentActivity busCodeTab() {
        // setup() moves the activity through create, start and resume, so it can accept fragment
        // transactions.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BusCodeContainerFragment()).commitNow();
        return host;
    }

    private static Bitmap qr(FragmentActivity host) {
        ImageView iv = host.findViewById(R.id.iv_cityQR);
        // Returns null while the view or its drawable is absent, which lets waitFor poll it
        // safely. The cast assumes the fragment sets a BitmapDrawable.
        return iv == null || iv.getDrawable() == null ? null : ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    private static String text(FragmentActivity host, int id) {
        TextView v = host.findViewById(id);
        // Returns null until the view exists, which is why callers put the literal first when
        // comparing.
        return v == null ? null : v.getText().toString();
    }
}
