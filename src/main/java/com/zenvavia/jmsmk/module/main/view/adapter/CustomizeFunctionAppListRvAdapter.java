/*
 * Binds one page of swipeable function icons into item_rv_home_app tiles, each with an icon and a
 * title. The icon comes from a local drawable when the entry carries one; otherwise it is fetched
 * from picUrl through GlideUtils.loadAppIcon. A click hands the whole IconFunction to the
 * listener, so the caller needs no position lookup.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.IconFunction;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 首页金刚位可滑动区域的一页：图标和标题；本地图片（“更多”）优先
 */
public class CustomizeFunctionAppListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<IconFunction> list;
    private OnItemClickListener onItemClickListener;

    public CustomizeFunctionAppListRvAdapter(Activity activity, List<IconFunction> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_rv_home_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IconFunction item = list.get(position);
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_icon);
        // getLocalPicRes returns a boxed value, so null means there is no local image. A non-null
        // resource wins even when picUrl is also set, and setImageResource unboxes it.
        if (item.getLocalPicRes() != null) {
            ivIcon.setImageResource(item.getLocalPicRes());
        } else {
            GlideUtils.loadAppIcon(ivIcon, item.getPicUrl());
        }
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The entry captured at bind time is passed rather than a position, so the
                // listener gets the tapped entry even if positions later shift.
                onItemClickListener.onItemClick(item);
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
        void onItemClick(IconFunction iconFunction);
    }
}
