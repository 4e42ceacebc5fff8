/*
 * Binds personal apps into icon-and-title tiles. An entry whose item type is 10001 is drawn from a
 * built-in drawable with a fixed label, and its iconUrl and title are ignored. Any other entry
 * loads its icon with GlideUtils.loadAppIcon and shows its own title. Clicks pass only the view
 * and current position, so the caller tells the special tile apart by reading the item type at
 * that position.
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
import com.zenvavia.jmsmk.module.main.model.bean.PersonAppVo;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 个人应用网格：图标和名称；itemType 10001 为“更多”
 */
public class PersonalAppListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<PersonAppVo> list;
    private OnItemClickListener onItemClickListener;

    public PersonalAppListRvAdapter(Activity activity, List<PersonAppVo> list) {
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
        PersonAppVo item = list.get(position);
        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_icon);
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        // Both branches set the image and the text, so a recycled view never keeps the previous
        // entry's icon or label.
        if (item.getItemType() == 10001) {
            ivIcon.setImageResource(R.drawable.icon_home_mainlist_more);
            tvTitle.setText("更多");
        } else {
            GlideUtils.loadAppIcon(ivIcon, item.getIconUrl());
            tvTitle.setText(item.getTitle());
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position comes from the holder at click time, so it tracks notified inserts
                // and removals.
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
