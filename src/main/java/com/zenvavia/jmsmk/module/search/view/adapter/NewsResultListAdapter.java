/*
 * RecyclerView adapter that shows news search results as rows of picture, title, summary and read
 * count, one NewDto per row. Each ViewHolder looks its views up once, and every bind fills them
 * with the item's data. A tap on the row container goes to an optional listener along with the row
 * position. The constructor keeps the caller's list by reference, so changes to that list appear
 * only after the caller notifies the adapter.
 */
package com.zenvavia.jmsmk.module.search.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.search.NewDto;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 搜索结果-生活资讯列表：图片、标题、摘要、阅读数
 */
public class NewsResultListAdapter extends RecyclerView.Adapter<NewsResultListAdapter.ViewHolder> {

    private List<NewDto> list;

    public NewsResultListAdapter(Activity activity, List<NewDto> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_result_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position always indexes the kept list, which getItemCount sizes, so the list must
        // not shrink without a notify call.
        NewDto dto = list.get(position);
        GlideUtils.loadNewsPic(holder.ivIcon, dto.getPic());
        holder.tvTitle.setText(dto.getTitle());
        holder.tvDesc.setText(dto.getDescription());
        // Prefix and count are joined by string concatenation; for example, a count of 12 shows as
        // 阅读 12.
        holder.tvReadNum.setText("阅读 " + dto.getReadNum());

        //主体点击事件
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing. The position sent is the one captured
                // when the row was bound, not read again at click time.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped container view and the bound position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the row's child views found by id, so rebinding only sets data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContainer;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvReadNum;

        public ViewHolder(View view) {
            super(view);
            rlContainer = view.findViewById(R.id.rl_container);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDesc = view.findViewById(R.id.tv_desc);
            tvReadNum = view.findViewById(R.id.tv_read_num);
        }
    }
}
