/*
 * Walks the app from its launcher intent to the main screen, feeding each started activity's
 * intent into the next Robolectric build and printing the visible texts of every screen along the
 * way. The helpers share one model: a screen is the activity's window plus any showing dialogs, a
 * frame is drawn so animations and scrolls advance, and a tap finds text by walking the view tree
 * in screen order. Network replies are posted from other threads, so settle pumps the main looper
 * between steps.
 */
package com.zenvavia.jmsmk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 启动走查（README 启动命令 mvn -q test -Dtest=StartWalkTest）：起后端替身并让 app 指向它，
 * 像手机一样从桌面图标启动：Application → 启动页（隐私协议，点“同意”）→ 引导页 → 主页各页签，
 * 逐屏打印用户看得见的文字。宿主只管启动、点按和转交结果，做事的都是 app 自己的类。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // 常见手机屏幕大小
public class StartWalkTest {

    @Test
    public void walkFromTheLauncherToTheMainScreen() {
        // Statics are reset before the backend replacement is read, so the app picks up its
        // address and not one left by an earlier test.
        TestSupport.resetStatics();
        System.out.println("backend replacement at " + TestSupport.backend().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity splash = start(launcher);
        click(splash, "同意");
        // The next screen is started after a delay on the main looper, so two seconds are advanced
        // before reading the started intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent toGuide = shadowOf(splash).getNextStartedActivity();
        Activity guide = start(toGuide);
        click(guide, "下一页");
        show(guide);
        click(guide, "下一页");
        show(guide);
        click(guide, "立即体验");
        // The splash screen waits for the guide's result before starting the main screen, so the
        // guide's result code is handed back to it by hand.
        shadowOf(splash).receiveResult(toGuide, shadowOf(guide).getResultCode(), null);

        Activity main = start(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        show(main);
        // A prompt on the main screen is dismissed first, because a showing dialog is searched
        // before the window and would otherwise take the tab taps.
        click(main, "以后再说");
        for (String tab : new String[]{"我的", "卡包", "办事"}) {
            click(main, tab);
            settle();
            show(main);
            // A tab may open another activity instead of switching pages; that activity is only
            // printed and not started.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                System.out.println("  -> " + next.getComponent().getShortClassName());
            }
        }
        // Confirms the walk ended on the real main activity class and not on some other screen.
        assertEquals("com.zenvavia.jmsmk.module.main.view.activity.MainActivity", main.getClass().getName());
    }

    /** Starts the activity an intent names, as the system would, and prints its first screen. */
    private static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            show(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets network answers arrive (they are posted to the main looper from other threads). */
    private static void settle() {
        // Thirty rounds of 50 ms give background replies about 1.5 seconds of wall-clock time, and
        // the queue is drained after each sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // Only dialogs still showing count, since the shadow keeps every dialog ever shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            // a frame, as the phone's screen draws one: scrolls and animations step on draw
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        return roots;
    }

    private static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(activity)) {
            collect(root, texts, null);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    /** Visible texts in screen order; with a wanted text, the first view showing it. */
    private static View collect(View view, List<String> texts, String wanted) {
        // A hidden or off-screen view is dropped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                // A match returns before the text is added, so the search and the printing share
                // one walk.
                if (text.equals(wanted)) {
                    return view;
                }
                // Newlines are flattened so that each screen prints on one line.
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = collect(group.getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible text like a finger would: on the nearest clickable view holding it. */
    private static void click(Activity activity, String text) {
        List<View> roots = roots(activity);
        // Dialog roots come after the window in the list, so walking backwards searches the
        // topmost dialog first, as a finger would hit it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = collect(roots.get(i), new ArrayList<>(), text);
            // The text usually sits in a non-clickable TextView, so the walk climbs parents until
            // a clickable one is found or the root is passed.
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                System.out.println("  tap \"" + text + "\"");
                view.performClick();
                // Half a second of main-looper time lets click handlers post their follow-up work
                // before the next step.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return;
            }
        }
        System.out.println("  (\"" + text + "\" not on screen)");
    }
}
