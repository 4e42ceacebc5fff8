/*
 * Shows recommended products as tiles with a picture, a name, a price and a struck-through
 * original price. The strike-through is set once per created view, and binding only refills text
 * and images, so recycled views keep it. A click hands the product's link type and app URL to the
 * listener. The list is held by reference and not copied.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.HomeRecommendationResp;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

/**
 * 首页商品推荐：图片、名称、价格和划线价
 */
public class HomeRecommendtListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<HomeRecommendationResp> list;
    private OnItemClickListener onItemClickListener;

    public HomeRecommendtListRvAdapter(List<HomeRecommendationResp> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_home_recommend, parent, false);
        TextView tvUnderlinePrice = view.findViewById(R.id.tv_underline_price);
        // OR-ing keeps the existing paint flags, such as anti-aliasing, and adds the
        // strike-through, which then applies to any text set later.
        tvUnderlinePrice.setPaintFlags(tvUnderlinePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeRecommendationResp item = list.get(position);
        GlideUtils.loadNewsPic(holder.itemView.<ImageView>findViewById(R.id.iv_pic), item.getPicUrl());
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(item.getProductName());
        // The value is concatenated as returned, so a price of "12.5" shows as "¥12.5"; no
        // formatting or rounding happens here.
        holder.itemView.<TextView>findViewById(R.id.tv_price).setText("¥" + item.getPrice());
        holder.itemView.<TextView>findViewById(R.id.tv_underline_price).setText("¥" + item.getUnderlinePrice());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item.getLinkType(), item.getAppUrl());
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
        void onItemClick(String linkType, String linkUrl);
    }
}
