/*
 * Shares a ShareBean to QQ through the Tencent SDK, putting its title, description, link and image
 * address into the share bundle under a fixed app name, with BaseUiListener toasting the result.
 */
package com.zenvavia.jmsmk.module.tool.qq;

import android.app.Activity;
import android.os.Bundle;

import com.zenvavia.jmsmk.net.h5.bean.ShareBean;
import com.tencent.tauth.Tencent;

public class QQShareTool {

    public static void shareQQ(Activity activity, Tencent tencent, ShareBean shareBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareBean.getTitle());
        bundle.putString("summary", shareBean.getDesc());
        bundle.putString("targetUrl", shareBean.getLink());
        bundle.putString("imageUrl", shareBean.getImgUrl());
        bundle.putString("appName", "i荆门");
        bundle.putInt("cflag",0);
        tencent.shareToQQ(activity, bundle, new BaseUiListener(activity));
    }
}
