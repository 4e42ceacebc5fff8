/*
 * Binds city consumption entries to picture-and-title tiles. Each bind loads the picture through
 * GlideUtils.loadNewsPic, sets the title and installs a click handler that forwards the entry's
 * link type and link URL to the registered listener. The list is held by reference, so a caller
 * that changes it must notify the adapter itself.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.CityConsumptionRes;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 首页城市消费的一页：图片和标题
 */
public class CityConsumptionAppListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<CityConsumptionRes> list;
    /**
     * May stay null, and clicks are then ignored. The field is read at click time, so a listener
     * set after binding still receives clicks.
     */
    private OnItemClickListener onItemClickListener;

    public CityConsumptionAppListRvAdapter(Activity activity, ViewPager viewPager, List<CityConsumptionRes> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_rv_home_pic, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityConsumptionRes item = list.get(position);
        GlideUtils.loadNewsPic(holder.itemView.<ImageView>findViewById(R.id.iv_pic), item.getPicUrl());
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(item.getTitle());
        // The lambda captures the item from this bind, and the next bind of a recycled holder
        // replaces it, so a tap always reports the entry currently shown.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item.getLinkType(), item.getLinkUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String linkType, String url);
    }
}
