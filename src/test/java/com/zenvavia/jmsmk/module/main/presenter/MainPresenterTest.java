/*
 * Checks the rule for showing a version prompt against the test backend. MainPresenter reports to
 * an IMainView proxy that only records method names, and the test reads that list to see whether
 * the new-version prompt was shown. The shared HTTP client's pool is swapped for a single-thread
 * executor, so requests go out and answers are handled in order, and the pool is put back
 * afterwards. An ignore time two days old keeps version 262 hidden; an ignore time four days old
 * shows it and sets the show count to 1.
 */
package com.zenvavia.jmsmk.module.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvavia.jmsmk.module.main.view.IMainView;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 版本提示规则：“以后再说”的版本三天内不再提示，三天后再提示并计次
 */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // Called before each test so the presenter's requests are answered by the test backend.
        TestSupport.backend();
    }

    @Test
    public void anIgnoredVersionStaysHiddenForThreeDaysThenShowsAndIsCounted() {
        ExecutorService pool = RequestHttpClient.getClient().getThreadPool();
        ExecutorService inOrder = Executors.newSingleThreadExecutor(); // 请求依次发出，应答依次处理
        RequestHttpClient.getClient().setThreadPool(inOrder);
        try {
            List<String> calls = new ArrayList<>();
            // The handler records every view call by method name and returns null for each one, so
            // the list is the only trace of what the presenter did.
            MainPresenter presenter = new MainPresenter((IMainView) Proxy.newProxyInstance(IMainView.class.getClassLoader(),
                    new Class<?>[]{IMainView.class}, (proxy, method, args) -> {
                        calls.add(method.getName());
                        return null;
                    }));
            // 后端的最新版本 262，两天前点了“以后再说”
            CacheInfoTool.saveIgnoreVerCode(262);
            CacheInfoTool.saveLastIgnoreVerUpdateTime(System.currentTimeMillis() - 2 * DAY);
            presenter.getAppVersionUpdateMsg();
            // The flag request is queued after the version request on the single-thread pool. When
            // onGetMsgFlagSuc arrives, the version answer has already been handled, so the missing
            // prompt is a real result and not a race.
            presenter.readMsgFlag();
            TestSupport.waitFor(() -> calls.contains("onGetMsgFlagSuc"));
            assertFalse(calls.contains("showAppNewVersionMsg"));

            // Four days is past the three-day window, so the same ignored version must be offered
            // again.
            CacheInfoTool.saveLastIgnoreVerUpdateTime(System.currentTimeMillis() - 4 * DAY);
            presenter.getAppVersionUpdateMsg();
            TestSupport.waitFor(() -> calls.contains("showAppNewVersionMsg"));
            // Showing the prompt again increments the stored show count from 0 to 1.
            assertEquals(1, CacheInfoTool.pickVerUploadShowTimes());
        } finally {
            // Runs in finally so later tests get the client's own pool back even if an assertion
            // fails here.
            RequestHttpClient.getClient().setThreadPool(pool);
            inOrder.shutdown();
        }
    }
}
