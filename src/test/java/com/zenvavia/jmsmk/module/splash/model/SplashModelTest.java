/*
 * Checks SplashModel's rule for repeating the splash ad. An ad whose id matches the cached one and
 * that was shown within its day interval must not reach onGetAdSuc. The same ad, last shown two
 * days earlier, must reach it. The cached ad json and show time in CacheInfoTool are the state the
 * model reads, and the listener only records ads passed to onGetAdSuc.
 */
package com.zenvavia.jmsmk.module.splash.model;

import static org.junit.Assert.assertTrue;

import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动广告规则：同一广告在它的天数内不再展示，过了天数再展示
 */
@RunWith(RobolectricTestRunner.class)
public class SplashModelTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.backend();
    }

    @Test
    public void theSameAdShowsAgainOnlyAfterItsDays() {
        List<ActivityListData> shown = new ArrayList<>();
        SplashModel model = new SplashModel(new SplashModel.ApiListener() {
            @Override
            public void getAccessTokenSuc(TokenResp bean) {
            }

            @Override
            public void getAccessTokenFail(String errorMsg) {
            }

            @Override
            public void onGetAdSuc(ActivityListData bean) {
                shown.add(bean);
            }

            @Override
            public void onGetAdFail(String errorMsg) {
            }
        });
        // 后端的启动广告 id 5，每 1 天展示一次；今天已展示过
        CacheInfoTool.saveSplashPageAdJsonStr("{\"id\":5}");
        CacheInfoTool.saveSplashPageAdShowTime(System.currentTimeMillis());
        model.getSplashAd();
        TestSupport.waitFor(() -> CacheInfoTool.pickSplashPageAdJsonStr().contains("pic")); // 应答已处理：新广告已缓存
        // The wait above ends only after the response was handled, so an empty list means the ad
        // was withheld, not that the answer is still pending.
        assertTrue(shown.isEmpty());

        // Two days back is 2 * 24 * 3600_000 ms = 172,800,000 ms, past the one-day interval, so
        // the next fetch must show the ad.
        CacheInfoTool.saveSplashPageAdShowTime(System.currentTimeMillis() - 2 * 24 * 3600_000L);
        model.getSplashAd();
        TestSupport.waitFor(() -> !shown.isEmpty());
    }
}
