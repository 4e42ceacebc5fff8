/*
 * Binds activity list data as picture-and-title tiles using item_rv_home_pic, the same layout as
 * the city consumption page. Pictures load through GlideUtils.loadNewsPic from each entry's pic.
 * Clicks report the view and current adapter position, so the caller resolves the entry from the
 * same list. The list is held by reference and must not be null.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.ActivityListData;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 服务（活动）列表：图片和标题
 */
public class SvcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<ActivityListData> list;
    private OnItemClickListener onItemClickListener;

    public SvcListAdapter(Activity activity, List<ActivityListData> list) {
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
        GlideUtils.loadNewsPic(holder.itemView.<ImageView>findViewById(R.id.iv_pic), list.get(position).getPic());
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(list.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // With no listener the tile does nothing. The field is read at click time, so a
                // listener registered after binding still works.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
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
        void onItemClick(View view, int position);
    }
}
