/*
 * Binds a list of SpuDto items into RecyclerView rows, showing each item's image, name, store name
 * and price. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills
 * that row from the list entry at the bound position. A tap on the row container is passed, with
 * that position, to the listener set through setOnItemClickListener. The adapter holds the
 * caller's list by reference, so the caller must notify the adapter after changing it.
 */
package com.zenvavia.jmsmk.module.search.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.search.SpuDto;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.widget.RoundImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SpuListAdapter extends RecyclerView.Adapter<SpuListAdapter.ViewHolder> {

    private Activity activity;
    private List<SpuDto> list;

    private SpuListAdapter.OnItemClickListener onItemClickListener = null;

    /**
     * One formatter is shared by every row, and its pattern always prints exactly two decimal
     * places.
     */
    private DecimalFormat df;

    public SpuListAdapter(@NonNull Activity activity, List<SpuDto> data) {
        this.activity = activity;
        this.list = data;
        df = new DecimalFormat("#.00");
    }

    @NonNull
    @Override
    public SpuListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rv_search_result_spu, parent, false);

        SpuListAdapter.ViewHolder holder = new SpuListAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SpuListAdapter.ViewHolder holder, int position) {
        String title = list.get(position).getSpuName();
        String uri = list.get(position).getListImg();
        BigDecimal price = list.get(position).getSuggestPrice();
        String seller = list.get(position).getStoreName();

        GlideUtils.loadNewsPic(holder.ivIcon, uri);

        // The price is treated as a count of hundredths: 1999 becomes 19.99 and 12345 becomes
        // 123.45. The yuan sign is added in front two lines below.
        String priceStr = df.format((double)price.doubleValue()/(double)100);
        holder.tvTitle.setText(title);
        holder.tvSeller.setText(seller);
        holder.tvPrice.setText("¥" + priceStr);

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The position passed is the one this row was bound with.
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(SpuListAdapter.OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContainer;
        RoundImageView ivIcon;
        TextView tvTitle;
        TextView tvSeller;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContainer = itemView.findViewById(R.id.rl_container);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSeller = itemView.findViewById(R.id.tv_seller);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
