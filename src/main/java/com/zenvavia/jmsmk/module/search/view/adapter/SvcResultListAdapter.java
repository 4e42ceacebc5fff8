/*
 * RecyclerView adapter for service search results, one ServiceDto per row with its icon and name.
 * It reuses the card-package row layout, so it reads only the container, icon and title ids from
 * that layout. The caller's list is kept by reference. Taps on the row container are passed with
 * the position to an optional listener.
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
import com.zenvavia.jmsmk.net.http.bean.resp.search.ServiceDto;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 搜索结果-服务列表：图标、名称
 */
public class SvcResultListAdapter extends RecyclerView.Adapter<SvcResultListAdapter.ViewHolder> {

    private List<ServiceDto> list;

    public SvcResultListAdapter(Activity activity, List<ServiceDto> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 与卡包结果同样的一行：图标 + 名称
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_result_card_pkg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is fetched by position twice, once for the name and once for the icon.
        holder.tvTitle.setText(list.get(position).getName());
        GlideUtils.loadAppIcon(holder.ivIcon, list.get(position).getIcon());

        //主体点击事件
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing. The position is the value captured at
                // bind time.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no item is ever bound from it.
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds only the three views this adapter fills; any other views in the shared layout are left
     * as inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContainer;
        ImageView ivIcon;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            rlContainer = view.findViewById(R.id.rl_container);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
