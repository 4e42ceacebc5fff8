/*
 * Shares a web page to a WeChat chat or the Moments timeline through the WeChat open SDK. share
 * checks that WeChat is installed and builds the page message. If the share has an image URL, a
 * progress dialog is shown, the image is downloaded on a background thread, and the request is
 * finished on the UI thread. Otherwise the bundled ic_jm icon is used as the thumbnail and the
 * request is sent at once.
 */
package com.zenvavia.jmsmk.wxapi.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.h5.bean.ShareBean;
import com.zenvavia.jmsmk.util.BitmapUtil;
import com.zenvavia.jmsmk.widget.ProgressDlg;
import com.zenvavia.jmsmk.widget.Toaster;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareTool {
    public static class ShareType {
        /**
         * Values accepted by share: 0 sends to a single chat and 1 posts to the timeline.
         */
        public static final int TYPE_WXSCENESESSION = 0;
        public static final int TYPE_WXSCENETIMELINE = 1;
    }



    /**
     * The download runs off the UI thread; shareImg then hops back via runOnUiThread to build and
     * send the request.
     */
    private static void loadImg(final Activity activity, final String url, final IWXAPI iwxapi, final WXMediaMessage msg, final int shareType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.getBitmap(url);
                shareImg(activity, bitmap, iwxapi, msg, shareType);
            }
        }).start();
    }

    private static void shareImg(final Activity activity, final Bitmap srcBmp, final IWXAPI iwxapi, final WXMediaMessage msg, final int shareType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap dstBmp;
                // A null bitmap from the download falls back to the bundled ic_jm icon, so the
                // share still goes out with a thumbnail.
                if (srcBmp == null) {
                    dstBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_jm);
                } else {
                    dstBmp = Bitmap.createScaledBitmap(srcBmp, 120, 150, true);
                    // The full-size download is recycled right after it has been scaled to
                    // 120x150.
                    srcBmp.recycle();
                }
                Bitmap thumbBmp = BitmapUtil.createBitmapThumbnail(dstBmp, true);
                // bmpToByteArray is called with needRecycle true, so thumbBmp is recycled once its
                // bytes are taken.
                msg.thumbData = bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("Req");
                req.message = msg;
                // Any shareType other than the two ShareType constants leaves req.scene
                // unassigned.
                switch (shareType) {
                    case ShareType.TYPE_WXSCENESESSION:
                        // 微信好友
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        break;
                    case ShareType.TYPE_WXSCENETIMELINE:
                        // 朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        break;
                }
                // This dismisses the dialog shown in share before the image path began.
                ProgressDlg.getInstance().dismiss();
                iwxapi.sendReq(req);
            }
        });
    }

    public static void share(Activity context, int shareType, ShareBean shareBean) {
        // A new IWXAPI is created and registered on every call, so no SDK state is kept between
        // shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        if (!api.isWXAppInstalled()) {
            Toaster.show(context, "手机未安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getDesc();
        String shareImg = shareBean.getImgUrl();
        // A null or empty image URL takes the synchronous branch below.
        if (shareImg != null && shareImg.length() > 0) {
            ProgressDlg.getInstance().show(context, "正在分享...", false);
            try {
                WxShareTool.loadImg(context, shareImg, api, msg, shareType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_jm);
            msg.thumbData = WxShareTool.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WxShareTool.buildTransaction("Req");
            req.message = msg;
            switch (shareType) {
                case ShareType.TYPE_WXSCENESESSION:
                    // 微信好友
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case ShareType.TYPE_WXSCENETIMELINE:
                    // 朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }
            api.sendReq(req);
        }
    }


    private static String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, giving "Req" followed by digits, so
        // requests made at different milliseconds get different transaction ids.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG into memory and optionally recycles it; the bytes are read before
     * the stream is closed.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
