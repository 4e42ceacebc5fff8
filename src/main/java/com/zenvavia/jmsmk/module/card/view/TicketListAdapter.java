/*
 * Binds a list of CouponBean records to ticket cards in a RecyclerView, choosing the background,
 * icon and caption texts by each coupon's type, and greying out cards that are used or expired.
 * The host passes in the list and a tab status at construction. onCreateViewHolder inflates
 * item_rv_ticket, the ViewHolder caches its child views once, and onBindViewHolder fills them for
 * each position. Taps on a card's container go to the listener registered through
 * setOnItemClickListener, together with the bound position; types 6, 7 and 8 get no click handler.
 * Money fields arrive in hundredths and are divided by 100 for display.
 */
package com.zenvavia.jmsmk.module.card.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.CouponBean;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.ViewHolder> {
    /**
     * Used only to resolve the blue_press colour for the use button.
     */
    private Activity activity;
    /**
     * Held by reference, not copied; it may be null, in which case getItemCount reports zero and
     * no row is ever bound.
     */
    private List<CouponBean> list;
    /**
     * Tab status from the fragment: 0 or 2 forces every card into the greyed, unusable look
     * regardless of the coupon's own status, and other values leave the per-coupon status in
     * charge.
     */
    private int useStatus;

    public TicketListAdapter(Activity activity, List<CouponBean> list, int useStatus) {
        this.activity = activity;
        this.list = list;
        this.useStatus = useStatus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        list.get(position).getCouponId();
        String couponName = list.get(position).getCouponName();
        int denomination = list.get(position).getDenomination();
        list.get(position).getCreateTime();
        String expiryDate = list.get(position).getExpiryDate();
        String status = list.get(position).getStatus();
        String carNo = list.get(position).getCarNo();
        list.get(position).getParks();
        int amount = list.get(position).getAmount();
        String merchantName = list.get(position).getMerchantName();
        int type = list.get(position).getType();
        // The threshold is in hundredths: an amount of 5000 becomes 50.0 and is shown as 满50.0元可用
        // in most branches.
        double amount_y = amount/100.0;
        // Holders are recycled and the type 5 branch can hide tvAmount, so every other type shows
        // it again here; type 5 sets its own visibility below.
        if (type != 5) {
            holder.tvAmount.setVisibility(View.VISIBLE);
        }
        // Type 1 shows a plate-number limit and, like types 6 and 9, styles the use button with
        // blue_press text and the blue frame.
        if (type == 1) {
            holder.ivBg.setImageResource(R.drawable.img_ticket_lsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_tcq);
            // Plates longer than four characters keep the first two and last two characters and
            // star the middle: a 7-character plate ABCDEFG gives AB***FG. A null plate or one of
            // four or fewer characters shows the input prompt instead.
            if (carNo != null && carNo.length() > 4) {
                int carNoLen = carNo.length();
                String head = carNo.substring(0, 2);
                String behind = carNo.substring(carNo.length() - 2, carNo.length());
                for (int i = 0; i < carNoLen - 4; i++) {
                    head += "*";
                }
                String vacancy = head + behind;
                holder.tvLimit.setText("限" + vacancy + "使用");
            } else {
                holder.tvLimit.setText("请输入车牌号码使用");
            }
            // A null name hides the view rather than showing empty text; INVISIBLE keeps its
            // space, so the card layout does not shift.
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            holder.tvAmount.setText("满" + amount_y + "元可用");
            // The face value is also in hundredths: 1000 is shown as 10.0.
            holder.tvDenomination.setText(denomination/100.0 + "");
            holder.tvUse.setTextColor(activity.getResources().getColor(R.color.blue_press));
            holder.tvUse.setBackgroundResource(R.drawable.shape_frame_blue_bg);
        } else if (type == 2) {
            holder.ivBg.setImageResource(R.drawable.img_ticket_hsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_djq);
            holder.tvLimit.setText("限荆门小店使用");
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            holder.tvAmount.setText("满" + amount_y + "元可用，可叠加使用");
            holder.tvDenomination.setText(denomination/100.0 + "");
        }else if(type ==3){
            holder.ivBg.setImageResource(R.drawable.img_ticket_hsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_jyq);
            holder.tvName.setText(couponName);
            holder.tvLimit.setText("中石油加油券");
            holder.tvAmount.setText("满" + amount_y + "元可用");
            holder.tvDenomination.setText(denomination/100.0 + "");
        }else if(type ==4){
            holder.ivBg.setImageResource(R.drawable.img_ticket_huangsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_fyq);
            holder.tvName.setText(couponName);
            String limit = "";
            // With no merchant name, the limit falls back to a fixed exclusion text; otherwise the
            // merchant name itself is the limit.
            if(merchantName==null){
                limit = "香烟及特价商品除外";
            }else{
                limit = merchantName;
            }
            holder.tvLimit.setText(limit);
            holder.tvAmount.setText("满" + amount_y + "元可用");
            holder.tvDenomination.setText(denomination/100.0 + "");

        }else if(type == 5){
            holder.ivBg.setImageResource(R.drawable.img_ticket_hsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_scq);
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            // couponType splits type 5 into the two kinds marked below; any other value leaves the
            // face value and tvAmount as the recycled holder had them.
            int couponType = list.get(position).getCouponType();
            if(couponType ==1){ //代金券
                holder.tvDenomination.setText(denomination/100.0 + "");
                holder.tvAmount.setVisibility(View.INVISIBLE);

            }else if(couponType ==2){     //折扣券
                // The discount is scaled by ten and suffixed with 折, so 0.85 is shown as 8.5折. The
                // currency sign is hidden because this value is not a sum of money.
                double discount = list.get(position).getDiscount();
                holder.tvRmbFlag.setVisibility(View.GONE);
                holder.tvDenomination.setText((discount*10) +"折");
                double max = list.get(position).getMaxSubMoney();
                // maxSubMoney caps the saving and is in hundredths: 2000 is shown as 最高折扣20.0元,
                // while zero or less hides the line.
                if(max>0){
                    holder.tvAmount.setText("最高折扣"+ max/100.0+"元");
                    holder.tvAmount.setVisibility(View.VISIBLE);
                }else{
                    holder.tvAmount.setVisibility(View.INVISIBLE);
                }
            }
            // For type 5 the threshold goes into tvLimit, not tvAmount; a zero threshold shows the
            // no-threshold text.
            if(amount_y ==0){
                holder.tvLimit.setText("无使用门槛");
            }else{
                holder.tvLimit.setText("满" + amount_y + "元可用");
            }

        }else if(type ==6){
            holder.ivBg.setImageResource(R.drawable.img_ticket_lsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_schangq);
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            // Types 6 to 9 put the threshold in tvAmount, with a zero threshold giving the
            // no-threshold text, and a fixed venue text in tvLimit.
            if(amount_y==0){
                holder.tvAmount.setText("无使用门槛");
            }else{
                holder.tvAmount.setText("满" + amount_y + "元可用");
            }
            holder.tvLimit.setText("限特定商场使用");
            holder.tvDenomination.setText(denomination/100.0 + "");
            holder.tvUse.setTextColor(activity.getResources().getColor(R.color.blue_press));
            holder.tvUse.setBackgroundResource(R.drawable.shape_frame_blue_bg);
        }else if(type ==7){
            holder.ivBg.setImageResource(R.drawable.img_ticket_huangsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_csq);
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            if(amount_y==0){
                holder.tvAmount.setText("无使用门槛");
            }else{
                holder.tvAmount.setText("满" + amount_y + "元可用");
            }
            holder.tvLimit.setText("限特定超市使用");
            holder.tvDenomination.setText(denomination/100.0 + "");
        }else if(type ==8){
            holder.ivBg.setImageResource(R.drawable.img_ticket_hsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_cyq);
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            if(amount_y==0){
                holder.tvAmount.setText("无使用门槛");
            }else{
                holder.tvAmount.setText("满" + amount_y + "元可用");
            }
            holder.tvLimit.setText("限特定餐饮店使用");
            holder.tvDenomination.setText(denomination/100.0 + "");
        }else if(type ==9){
            holder.ivBg.setImageResource(R.drawable.img_ticket_lsbg);
            holder.ivType.setImageResource(R.drawable.img_ticket_schaoq);
            if (couponName != null) {
                holder.tvName.setText(couponName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            if(amount_y==0){
                holder.tvAmount.setText("无使用门槛");
            }else{
                holder.tvAmount.setText("满" + amount_y + "元可用");
            }
            holder.tvLimit.setText("满减券");
            holder.tvDenomination.setText(denomination/100.0 + "");
            holder.tvUse.setTextColor(activity.getResources().getColor(R.color.blue_press));
            holder.tvUse.setBackgroundResource(R.drawable.shape_frame_blue_bg);
        }
        // The expiry date is appended exactly as received, without parsing or formatting.
        holder.tvExpiryDate.setText("有效期至" + expiryDate);
        // The handler is set on every bind because holders are recycled; types 6, 7 and 8 clear it
        // explicitly, so a handler left from an earlier row cannot fire on them.
        if(type!=6&&type!=7&&type!=8) {
            holder.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener registered after
                    // binding still receives the taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.rlContainer.setOnClickListener(null);
        }
        // A per-coupon status of 0 or 2 replaces the type background with the unable image and
        // hides the use button. Other statuses show the button, except for types 6, 7 and 8, where
        // it is removed from the layout.
        if ("0".equals(status) || "2".equals(status)) {     //已使用或已过期
            holder.tvUse.setVisibility(View.INVISIBLE);
            holder.ivBg.setImageResource(R.drawable.img_ticket_unable);
        }else{
            if(type ==6||type==7||type==8){
                holder.tvUse.setVisibility(View.GONE);
            }else{
                holder.tvUse.setVisibility(View.VISIBLE);
            }
        }
        // This runs last, so the tab status overrides everything above: on the used and expired
        // tabs every card is greyed and the use button ends up GONE.
        if (useStatus == 0 || useStatus == 2) {                             //已使用或已过期
            holder.tvUse.setVisibility(View.INVISIBLE);
            holder.ivBg.setImageResource(R.drawable.img_ticket_unable);
            holder.tvUse.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each card's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContainer;
        ImageView ivBg;
        ImageView ivType;
        TextView tvName;
        TextView tvRmbFlag;
        TextView tvDenomination;
        TextView tvLimit;
        TextView tvAmount;
        TextView tvExpiryDate;
        TextView tvUse;

        public ViewHolder(View itemView) {
            super(itemView);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvRmbFlag = (TextView) itemView.findViewById(R.id.tv_rmb_flag);
            tvDenomination = (TextView) itemView.findViewById(R.id.tv_denomination);
            tvLimit = (TextView) itemView.findViewById(R.id.tv_limit);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvExpiryDate = (TextView) itemView.findViewById(R.id.tv_expiry_date);
            tvUse = (TextView) itemView.findViewById(R.id.tv_use);
        }
    }

    /**
     * Null until the host registers one; until then, taps are ignored.
     */
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the position as the id. This only matters when stable ids are enabled, and nothing
     * here enables them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
