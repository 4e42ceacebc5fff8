/*
 * Binds ProductInfoDto search results into RecyclerView rows with a picture, name, level label,
 * sales and favourite counts, an optional distance and a price. onBindViewHolder reads the entry
 * at the bound position and sets two click handlers. The row container forwards the position to
 * the listener registered through setOnItemClickListener. The navigate icon parses the entry's
 * latitude and longitude and passes them, with the name, to navigate, which needs the Activity
 * given to the constructor.
 */
package com.zenvavia.jmsmk.module.search.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ProductInfoDto;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.util.MapUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class TicketResultListAdapter extends RecyclerView.Adapter<TicketResultListAdapter.ViewHolder> {

    private Activity activity;
    private List<ProductInfoDto> list;

    private TicketResultListAdapter.OnItemClickListener onItemClickListener = null;

    /**
     * Formats prices with exactly two decimals and is shared by every row.
     */
    private DecimalFormat df;

    public TicketResultListAdapter(@NonNull Activity activity, List<ProductInfoDto> data) {
        this.activity = activity;
        this.list = data;
        df = new DecimalFormat("#.00");
    }

    @NonNull
    @Override
    public TicketResultListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rv_search_result_ticket, parent, false);

        TicketResultListAdapter.ViewHolder holder = new TicketResultListAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketResultListAdapter.ViewHolder holder, int position) {
        String uri = list.get(position).getSmallPic();
        String title = list.get(position).getName();
        int level = list.get(position).getLevel();
        int collection = list.get(position).getCollectNum();
        int selled = list.get(position).getSaleNum();
        String distance = list.get(position).getDistance();

        GlideUtils.loadNewsPic(holder.ivIcon, uri);

        holder.tvTitle.setText(title);
        // Levels 1 to 5 map to that many A letters, so 3 gives AAA, and level 0 has its own label.
        // Any other value sets no text here.
        if (level == 0) {
            holder.tvLevel.setText("未评级");
        } else if (level == 1) {
            holder.tvLevel.setText("A");
        } else if (level == 2) {
            holder.tvLevel.setText("AA");
        }  else if (level == 3) {
            holder.tvLevel.setText("AAA");
        } else if (level == 4) {
            holder.tvLevel.setText("AAAA");
        } else if (level == 5) {
            holder.tvLevel.setText("AAAAA");
        } 

        holder.tvSelled.setText(selled + "已售");
        holder.tvCollect.setText(collection + "收藏");
        // The distance is shown only when the string is non-null and non-empty. Otherwise it is
        // set to GONE so it takes no space in the layout.
        if (distance != null && distance.length() > 0) {
            holder.tvDistance.setText(distance);
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }

        BigDecimal price = list.get(position).getMarketPrice();
        // The market price is divided by 100 before formatting, so 8800 shows as 88.00. Unlike the
        // SPU list, no currency sign is added.
        String priceStr = df.format((double)price.doubleValue()/(double)100);
        holder.tvPrice.setText(priceStr);

        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.ivNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are read from the list at click time, using the position
                // captured when this row was bound.
                String latStr = list.get(position).getLat();
                String lonStr = list.get(position).getLon();
                if (latStr != null && lonStr != null) {
                    // Both strings must parse as doubles. If either fails, the exception is caught
                    // and navigate is never called.
                    try {
                        double lat = Double.parseDouble(latStr);
                        double lon = Double.parseDouble(lonStr);
                        navigate(lat, lon, title);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Passes the adapter's Activity, the coordinates and the name to MapUtil.showMapNavChoose.
     */
    private void navigate(double latitude, double longitude, String endPointName) {
        MapUtil.showMapNavChoose(activity, latitude, longitude, endPointName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(TicketResultListAdapter.OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContainer;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvLevel;
        TextView tvSelled;
        TextView tvCollect;
        ImageView ivNavigate;
        TextView tvDistance;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContainer = itemView.findViewById(R.id.rl_container);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvSelled = itemView.findViewById(R.id.tv_selled);
            tvCollect = itemView.findViewById(R.id.tv_collect);
            ivNavigate = itemView.findViewById(R.id.iv_navigate);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
