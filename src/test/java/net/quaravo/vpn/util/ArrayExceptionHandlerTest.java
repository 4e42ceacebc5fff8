/*
 * Installs ArrayExceptionHandler as the default uncaught-exception handler on top of a recording
 * one, then crashes a plain worker thread. It checks that the crash text reaches crash.log under
 * the app's external files and that the earlier handler still gets the same Throwable. The default
 * handler is JVM-wide, so finally restores the one saved at the start.
 */
package net.quaravo.vpn.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArrayExceptionHandlerTest {

    /** A crash on a thread without a Looper writes crash.log and still reaches the handler set before. */
    @Test
    public void workerThreadCrashIsLoggedAndReachesThePreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mounted external storage lets getExternalFilesDir return a directory for the log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        try {
            // The test relies on initialize picking up this recording handler as the previous one,
            // so it must be set before initialize.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
            ArrayExceptionHandler.initialize(app);
            Thread.setDefaultUncaughtExceptionHandler(ArrayExceptionHandler.getInstance());
            IllegalStateException crash = new IllegalStateException("worker crashed");
            Thread worker = new Thread(() -> { throw crash; });
            worker.start();
            // The uncaught handler runs on the dying thread before it ends, and join waits for
            // that end, so the log and the recorded Throwable exist by now.
            worker.join();

            assertSame(crash, previous.get());
            File log = new File(app.getExternalFilesDir(ArrayExceptionHandler.LOG_DIR), "crash.log");
            assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("worker crashed"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
