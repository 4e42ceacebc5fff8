/*
 * Binds news items as rows with a picture, a title and a read count, using item_rv_news inflated
 * from the activity's inflater. Pictures load through GlideUtils.loadNewsPic. A click reports the
 * view and the holder's current adapter position, so the caller maps it back into the same list.
 * The list is kept by reference.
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
import com.zenvavia.jmsmk.net.http.bean.resp.ContentBean;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 资讯列表：图片、标题、阅读量
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<ContentBean> list;
    private OnItemClickListener onItemClickListener;

    public NewsListAdapter(Activity activity, List<ContentBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_rv_news, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentBean item = list.get(position);
        GlideUtils.loadNewsPic(holder.itemView.<ImageView>findViewById(R.id.iv_pic), item.getPic());
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(item.getTitle());
        // The read count is joined to a fixed suffix, so a count of 128 shows as "128阅读".
        holder.itemView.<TextView>findViewById(R.id.tv_read_num).setText(item.getReadNum() + "阅读");
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION while the
                // row is being removed.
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
