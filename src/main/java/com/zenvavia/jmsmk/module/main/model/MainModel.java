/*
 * Asks the server for the read-message flag, the homepage ad and the pay token apply list, and
 * reports each outcome through the ApiListener given at construction. Every request goes through
 * RequestHttpClient with a callback that parses the body with Gson and forwards it to the matching
 * listener method. The homepage ad takes a longer path. processAdData compares the newest ad with
 * the copy kept by CacheInfoTool and with the last show time to decide whether to fetch the
 * picture. downloadAdPic then preloads the picture with Glide, records the show time and only then
 * reports the ad.
 */
package com.zenvavia.jmsmk.module.main.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListResp;
import com.zenvavia.jmsmk.net.http.bean.resp.PayTokenApplyResp;
import com.zenvavia.jmsmk.net.http.bean.resp.msg.GetMsgFlagResp;
import com.zenvavia.jmsmk.util.TimeUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainModel implements IMainModel{

    /**
     * Set once in the constructor; every success and failure of the requests below is reported to
     * it.
     */
    private MainModel.ApiListener apiListener;

    public MainModel(MainModel.ApiListener apiListener){
        this.apiListener = apiListener;
    }

    @Override
    public void getReadMsgFlag() {
        HashMap<String, String> requestDic = new HashMap<String, String>();
        // No query parameters are sent, and the parsed response is passed on whatever its code, so
        // the listener has to check it.
        RequestHttpClient.get(HttpApi.readFlag(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                GetMsgFlagResp msgFlagResp = new Gson().fromJson(responseBody, GetMsgFlagResp.class);
                apiListener.onGetMsgFlagSuc(msgFlagResp);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetMsgFlagFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getHomepageAd() {

        Map<String, String> requestDic = new HashMap<>();
        // ServiceModel sends location 2 to the same activity list endpoint; here location 1 is
        // sent for the homepage ad.
        requestDic.put("location", "1");

        RequestHttpClient.get(HttpApi.getActivityList(), requestDic, new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ActivityListResp resp = new Gson().fromJson(responseBody, ActivityListResp.class);
                // Only the first entry of the list is used, and only when the code is 0 and the
                // entry has a non-empty picture URL; otherwise no listener method is called on
                // this path.
                if(resp.getCode() == 0){
                    List<ActivityListData> dataList = resp.getData();
                    if(dataList != null && dataList.size() > 0) {
                        String picUrl = dataList.get(0).getPic();
                        if(picUrl != null && picUrl.length() > 0) {
                            processAdData(dataList.get(0));

                            // The entry is cached only after processAdData has run. That way
                            // processAdData compares the new ad with the one saved by the previous
                            // response, and the next response will compare with this one.
                            String json = new Gson().toJson(dataList.get(0));
                            CacheInfoTool.saveHomepageAdJsonStr(json);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetAdFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Decides whether to fetch the ad picture, following the rules below, and reads the cached ad
     * before the caller overwrites it. Its only effect is a call to downloadAdPic, so returning
     * without that call means the ad is neither fetched nor reported.
     */
    private void processAdData(ActivityListData adData){

        // 规则:
        // 1.若days = 0，直接下载广告
        // 2.若days非0, 表示此广告的展现周期，即每days天展现1次;
        //     1)若无缓存，立即下载并展现;
        //     2)若有缓存，则先取出缓存中的广告信息;
        //       2.1)若缓存中的广告ID与最新ID不同，则直接下载最新广告，并展现;
        //       2.2)若缓存中广告ID与最新的广告ID相同，检查上次展现时间;
        //          a)若上次展现时间距离当前时间间隔不小于days天，则下载并展现广告;
        //          b)若小于days天，则不下载不展现

        int days = adData.getDays();
        String adPicUrl = adData.getPic();
        if(TextUtils.isEmpty(adPicUrl)){
            return;
        }

        if (0 == days){ // 直接下载并展现广告
            downloadAdPic(adPicUrl, adData.getLink(),adData.getSeds());
        }
        else {
            // An absent or empty cache means no ad has been stored yet, so the picture is fetched
            // at once.
            String cachedAdJson = CacheInfoTool.pickHomepageAdJsonStr();
            if(cachedAdJson == null || cachedAdJson.length() == 0){ // 无缓存
                downloadAdPic(adPicUrl, adData.getLink(),adData.getSeds());
                return;
            }

            // Cached JSON that fails to parse is printed and treated like a missing cache instead
            // of stopping the check.
            ActivityListData cacheAdData = null;
            try {
                cacheAdData = new Gson().fromJson(cachedAdJson, ActivityListData.class);
            } catch (Exception ee){
                ee.printStackTrace();
            }

            if(cacheAdData == null) {//解析缓存数据失败，表示数据有问题全新下载
                downloadAdPic(adPicUrl, adData.getLink(),adData.getSeds());
                return;
            }

            int oldAdId = cacheAdData.getId();
            int newAdId = adData.getId();
            // A different ID means a different ad, so the show interval is not checked.
            if(oldAdId != newAdId){// 这是一个新的广告内容
                downloadAdPic(adPicUrl, adData.getLink(),adData.getSeds());
                return;
            }

            // This is the time written by downloadAdPic when a picture finished loading.
            long lastShowTime = CacheInfoTool.pickHomepageAdShowTime();
            Date lastShowTimeDate = new Date(lastShowTime);

            Date currDate = new Date(System.currentTimeMillis());
            int diffDays = TimeUtil.differentDays(lastShowTimeDate, currDate);

            // diffDays > days - 1 means at least days days have passed. With days = 3, a count of
            // 2 from TimeUtil.differentDays skips the download, while a count of 3 fetches the
            // picture again.
            if(diffDays > (days-1)) {// 大的时间差表示过期了，可以下载
                downloadAdPic(adPicUrl, adData.getLink(),adData.getSeds());
            }
        }
    }

    /**
     * Fetches the picture as a file through Glide without a display target. The listener gets the
     * URLs and sec only after the file is ready, and always with a null bitmap.
     */
    private void downloadAdPic(final String picUrl,final String linkUrl, final int sec){

        RequestListener<File> jsonlistener = new RequestListener<File>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // A failed load is not passed to the listener, so no ad and no show time are
                // recorded; returning false lets Glide handle the failure as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // The show time is saved when the download finishes, and processAdData later
                // measures the interval from this moment.
                CacheInfoTool.saveHomepageAdShowTime(System.currentTimeMillis());
                apiListener.onGetAdSuc(null, picUrl, linkUrl,sec);
                return false;
            }
        };

        // Using the application instance ties the request to the application's lifecycle rather
        // than to a screen's.
        Glide.with(CustomApp.getInstance()).downloadOnly()
                .load(picUrl)
                .listener(jsonlistener)
                .preload();
    }

    @Override
    public void getPayTokenApplyList() {
        // Posts an empty string as the body, and forwards the parsed response without checking its
        // code.
        RequestHttpClient.post(CustomApp.getInstance(), HttpApi.getPayTokenApplyList(), "", new HttpResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                PayTokenApplyResp payTokenApplyResp = new Gson().fromJson(responseBody, PayTokenApplyResp.class);
                apiListener.onGetPayTokenApplyListSuc(payTokenApplyResp);
            }

            @Override
            public void onFailure(String responseBody, Throwable error) {
                apiListener.onGetPayTokenApplyListFail(responseBody);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public interface ApiListener{
        /**
         * The last parameter, named wide, receives the value passed to downloadAdPic as sec; this
         * model always passes a null bitmap.
         */
        void onGetAdSuc(Bitmap bitmap, String adPicUrl, String adLinkUrl, int wide);
        void onGetAdFail(String failDesc);

        void onGetMsgFlagSuc(GetMsgFlagResp msgFlagResp);
        void onGetMsgFlagFail(String failDesc);

        void onGetPayTokenApplyListSuc(PayTokenApplyResp payTokenApplyResp);
        void onGetPayTokenApplyListFail(String failDesc);
    }
}
