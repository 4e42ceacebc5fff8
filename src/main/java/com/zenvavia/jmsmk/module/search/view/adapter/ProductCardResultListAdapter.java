/*
 * RecyclerView adapter for product search results, binding each ProductInfoDto into a row with
 * picture, name, sold count, summary and a yearly price. The constructor keeps the Activity and
 * the list and builds one DecimalFormat that every bind reuses. Row taps on the container go to an
 * optional OnItemClickListener with the bound position.
 */
package com.zenvavia.jmsmk.module.search.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ProductInfoDto;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ProductCardResultListAdapter extends RecyclerView.Adapter<ProductCardResultListAdapter.ViewHolder>{

    private Activity activity;
    private List<ProductInfoDto> list;

    /**
     * Created once and reused on every bind; the "#.00" pattern always prints exactly two fraction
     * digits and rounds half-even by default.
     */
    private DecimalFormat df;

    public ProductCardResultListAdapter(Activity activity, List<ProductInfoDto> list) {
        this.activity = activity;
        this.list = list;

        df = new DecimalFormat("#.00");
    }

    @Override
    public ProductCardResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_result_product_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductCardResultListAdapter.ViewHolder holder, final int position) {
        String iconUrl = list.get(position).getSmallPic();
        final String appName = list.get(position).getName();
        int purchased = list.get(position).getSaleNum();
        String summary = list.get(position).getSummary();

        GlideUtils.loadNewsPic(holder.ivIcon, iconUrl);
        holder.tvTitle.setText(appName);
        // The sold count is shown as the integer followed by a fixed suffix, so 35 gives "35人已购".
        holder.tvSelled.setText( purchased + "人已购");

        // 价格以分为单位，换算为元
        BigDecimal priceDb = list.get(position).getPriceMin();
        // Dividing by 100 turns 1990 into 19.90, which is shown as "¥19.90/年". getPriceMin must
        // return non-null, because doubleValue is called on it directly.
        String price = df.format(priceDb.doubleValue() / 100d);
        holder.tvPrice.setText("¥" + price + "/年");

        //主体点击事件
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Optional listener read at tap time; it receives the position captured when this
                // row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });

        holder.tvSummary.setText(summary);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int posiotion);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llContainer;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSelled;
        TextView tvSummary;
        TextView tvPrice;

        public ViewHolder(View view) {
            super(view);
            llContainer = view.findViewById(R.id.ll_container);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSelled = view.findViewById(R.id.tv_selled);
            tvSummary = view.findViewById(R.id.tv_summary);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
