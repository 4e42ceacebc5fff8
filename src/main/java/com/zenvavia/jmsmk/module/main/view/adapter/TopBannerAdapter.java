/*
 * Fills each page of a youth banner with one image that Glide loads from the entry's pic. A tap is
 * forwarded to the listener with the position given to onBindView. The list goes straight to
 * BannerImageAdapter, which supplies the holder and its imageView.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.zenvavia.jmsmk.net.http.bean.resp.BannerData;

import java.util.List;

/**
 * 轮播图：每页一张图片，点击回调真实位置
 */
public class TopBannerAdapter extends BannerImageAdapter<BannerData.Banner> {

    private OnItemClickListener onItemClickListener;

    public TopBannerAdapter(List<BannerData.Banner> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerData.Banner data, int position, int size) {
        // Glide.with(holder.imageView) ties the load to that view, so the load is dropped when the
        // view is reused or detached.
        Glide.with(holder.imageView).load(data.getPic()).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
