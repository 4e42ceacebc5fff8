/*
 * RecyclerView adapter that shows card template search results, one row per CardTemplateDto with
 * its name and an icon loaded through GlideUtils. The caller supplies the Activity and the list
 * when constructing it. Rows are inflated from a fixed layout and bound by position. Taps on a
 * row's container go to an optional OnItemClickListener set through setOnItemClickListener.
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
import com.zenvavia.jmsmk.net.http.bean.resp.search.CardTemplateDto;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

public class CardPkgResultListAdapter extends RecyclerView.Adapter<CardPkgResultListAdapter.ViewHolder>{

    private Activity activity;
    /**
     * Read by reference on every bind and count; a null list gives zero rows.
     */
    private List<CardTemplateDto> list;

    public CardPkgResultListAdapter(Activity activity, List<CardTemplateDto> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public CardPkgResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_result_card_pkg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardPkgResultListAdapter.ViewHolder holder, final int position) {
        String name = list.get(position).getCardName();
        String iconUrl = list.get(position).getCardImage();

        holder.tvTitle.setText(name);
        GlideUtils.loadAppIcon(holder.ivIcon, iconUrl);

        //主体点击事件
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, so taps are ignored while none is set; the position
                // passed is the one captured when this row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Stays null until setOnItemClickListener is called. It is read at tap time, so replacing it
     * affects rows that are already bound.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the item id.
        return i;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int posiotion);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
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
