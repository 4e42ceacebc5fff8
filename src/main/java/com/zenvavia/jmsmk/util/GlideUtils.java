/*
 * Loads images into ImageViews with Glide. Each request is tied to the lifecycle of the view's
 * host, so it is cancelled along with that host.
 */
package com.zenvavia.jmsmk.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvavia.jmsmk.R;

/**
 * Glide加载图片
 */
public class GlideUtils {

    /**
     * 应用图标
     */
    public static void loadAppIcon(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 用户头像，无图或加载失败显示默认头像
     */
    public static void loadUserAvatar(ImageView imageView, String url) {
        // The same default drawable covers loading, failure and, through error, a null url.
        Glide.with(imageView).load(url)
                .placeholder(R.drawable.ic_def_avatar)
                .error(R.drawable.ic_def_avatar)
                .into(imageView);
    }

    /**
     * 资讯、商品等列表图片，裁剪填满
     */
    public static void loadNewsPic(ImageView imageView, String url) {
        // centerCrop fills the view and cuts off the overflow instead of leaving empty bands.
        Glide.with(imageView).load(url).centerCrop().into(imageView);
    }
}
