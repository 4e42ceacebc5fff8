/*
 * RecyclerView adapter for convenience-service search results that binds each ConvenienceDto into
 * a row. A row shows a name, company and picture, plus an optional dial button, an optional
 * location line with navigation, a flow of tags and a card-support badge. Holders are recycled
 * across positions, so onBindViewHolder sets each optional part to shown or hidden from the
 * current item's data on every bind. Row taps go to an optional OnItemClickListener. The dial
 * button starts the dialer through the held Activity, and the navigate button hands coordinates to
 * MapUtil.
 */
package com.zenvavia.jmsmk.module.search.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.search.ConvenienceDto;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.util.MapUtil;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class ConvenienceResultListAdapter extends RecyclerView.Adapter<ConvenienceResultListAdapter.ViewHolder>{

    private Activity activity;
    /**
     * Read by reference on every bind; a null list gives zero rows, and binding checks contact,
     * location and tag text for null or empty before using it.
     */
    private List<ConvenienceDto> list;

    public ConvenienceResultListAdapter(Activity activity, List<ConvenienceDto> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ConvenienceResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_result_convenience, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ConvenienceResultListAdapter.ViewHolder holder, final int position) {
        final String name = list.get(position).getName();
        list.get(position).getLinkUrl();
        final String iconUrl = list.get(position).getListImgUrl();
        final String company = list.get(position).getCompanyName();
        final String contact = list.get(position).getContact();
        final int unionCardFlag = list.get(position).getUnionCardFlag();
        final int mealCardFlag = list.get(position).getMealCardFlag();

        holder.tvName.setText(name);
        holder.tvCompany.setText(company);
        GlideUtils.loadNewsPic(holder.ivIcon, iconUrl);

        //主体点击事件
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Optional listener read at tap time; the position is the one captured when this
                // row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });

        //热线拨电
        if (null != contact && contact.length() > 0) {
            // Only a non-empty contact shows the dial button; otherwise the button is hidden so a
            // recycled row does not keep the previous item's button.
            holder.ivCall.setVisibility(View.VISIBLE);
            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number, so a
                    // contact of 12345 becomes tel:12345, and the user still places the call.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL); //android.intent.action.DIAL
                    intent.setData(Uri.parse("tel:" + contact));
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.ivCall.setVisibility(View.GONE);
        }

        //位置
        String latLon = list.get(position).getLatAndLon();
        // The location line needs a non-empty string that splits on an ASCII comma into exactly
        // two parts. For example, "30.5,120.1" gives latitude 30.5 and longitude 120.1, while one
        // part or three parts hides the line.
        if (null != latLon && latLon.length() > 0) {
            String[] locationArr = latLon.split(",");
            if (null != locationArr && locationArr.length == 2) {
                // Double.parseDouble trims surrounding whitespace and throws NumberFormatException
                // on any other non-numeric part.
                final double dblLat = Double.parseDouble(locationArr[0]);
                final double dblLon = Double.parseDouble(locationArr[1]);
                String address = list.get(position).getCompanyAddress();
                String distance = list.get(position).getDistanceString();
                // Distance and address are joined by " | " when both are non-empty, so "1.2km" and
                // "A" give "1.2km | A". With no distance, the text is the address alone.
                if (null != distance && distance.length() > 0) {
                    if (null != address && address.length() > 0) {
                        distance = distance + " | " + address;
                    }
                } else {
                    distance = address;
                }
                // The line is shown only for a non-empty address, so a distance without an address
                // is computed but never displayed.
                if (null != address && address.length() > 0) {
                    holder.rlLocation.setVisibility(View.VISIBLE);
                    holder.tvLocationInfo.setText(distance);
                    holder.ivNavigate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The coordinates and name were captured in this bind, so the button
                            // navigates to the item the row currently shows.
                            navigate(dblLat, dblLon, name);
                        }
                    });
                } else {
                    holder.rlLocation.setVisibility(View.GONE);
                }
            } else {
                holder.rlLocation.setVisibility(View.GONE);
            }
        } else {
            holder.rlLocation.setVisibility(View.GONE);
        }

        //标签Tag
        String flowTag = list.get(position).getTag();
        // Clearing is needed because a recycled holder still carries the tag views of the item it
        // showed before.
        holder.flTag.removeAllViews();
        if ( null != flowTag && flowTag.length() > 0) {
            // Tags are separated by the full-width "；", so "A；B" gives two tags and an ASCII ";"
            // does not split. A string made only of "；" splits into an empty array and hides the
            // flow.
            String[] tagArr = flowTag.split("；");
            if (null != tagArr && tagArr.length > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each tag gets a right margin of 12 pixels, because setMargins takes pixels
                // rather than dp; one params object is shared by all tags of the row.
                layoutParams.setMargins(0, 0, 12, 0);
                // Tag views are added after flTag has been cleared above.
                for (String s : tagArr) {
                    View tagView = LayoutInflater.from(activity).inflate(R.layout.item_fl_tag, holder.flTag, false);
                    TextView tvTag = tagView.findViewById(R.id.tv_tag);
                    tvTag.setText(s);
                    holder.flTag.addView(tagView, layoutParams);
                }
                holder.flTag.setVisibility(View.VISIBLE);
            } else {
                holder.flTag.setVisibility(View.GONE);
            }
        } else {
            holder.flTag.setVisibility(View.GONE);
        }

        //是否支持
        if (0 == unionCardFlag && 0 == mealCardFlag) {
            // The badge depends on the two flags. Both zero gives img_ghk_cbk, only mealCardFlag
            // non-zero gives img_ghk, only unionCardFlag non-zero gives img_cbk, and both non-zero
            // clears the image; for example, union 0 with meal 1 selects img_ghk.
            holder.ivSupport.setImageResource(R.drawable.img_ghk_cbk);
        } else if (0 == unionCardFlag && 0 != mealCardFlag) {
            holder.ivSupport.setImageResource(R.drawable.img_ghk);
        } else if (0 != unionCardFlag && 0 == mealCardFlag) {
            holder.ivSupport.setImageResource(R.drawable.img_cbk);
        } else {
            holder.ivSupport.setImageDrawable(null);
        }

    }

    /**
     * 导航
     */
    private void navigate(double locationLat, double locationLon, String businessCoordinateName) {
        MapUtil.showMapNavChoose(activity, locationLat, locationLon, businessCoordinateName);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Stays null until setOnItemClickListener is called; row taps do nothing while it is null.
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
        RelativeLayout rlContainer;
        ImageView ivIcon;
        TextView tvName;
        TextView tvCompany;
        ImageView ivCall;

        FlowLayout flTag;

        View vLine;

        RelativeLayout rlLocation;
        ImageView ivNavigate;
        TextView tvLocationInfo;

        ImageView ivSupport;

        public ViewHolder(View view) {
            super(view);

            rlContainer = view.findViewById(R.id.rl_container);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvCompany = view.findViewById(R.id.tv_company);
            ivCall = view.findViewById(R.id.iv_call);

            flTag = view.findViewById(R.id.fl_tag);

            vLine = view.findViewById(R.id.v_line);


            rlLocation = view.findViewById(R.id.rl_location);
            ivNavigate = view.findViewById(R.id.iv_navigate);
            tvLocationInfo = view.findViewById(R.id.tv_location_info);

            ivSupport = view.findViewById(R.id.iv_support);
        }
    }
}
