/*
 * Binds the fixed, non-swiping function icons into item_rv_home_app tiles. Each tile gets an icon
 * loaded from picUrl by GlideUtils.loadAppIcon and a title. It reuses
 * HomeCardListRvAdapter.OnItemClickListener, reporting the clicked view and position, so the
 * caller must map that position back into the list it passed in.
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
 * 首页金刚位固定区域（不可滑动）：图标和标题
 */
public class FixedFunctionAppListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<IconFunction> list;
    private HomeCardListRvAdapter.OnItemClickListener onItemClickListener;

    public FixedFunctionAppListRvAdapter(Activity activity, List<IconFunction> list) {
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
        GlideUtils.loadAppIcon(holder.itemView.<ImageView>findViewById(R.id.iv_icon), list.get(position).getPicUrl());
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(list.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at click time, not captured at bind. During a removal
                // it can be RecyclerView.NO_POSITION (-1), so the listener should check for that
                // before indexing.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(HomeCardListRvAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
