/*
 * RecyclerView adapter for PlayConvenienceDto search results, binding each item into a row with
 * name, company, picture, optional dial button, optional location line with navigation, tags and a
 * card-support badge. Every bind sets each optional part to shown or hidden from the current item,
 * because holders are reused across positions. Unlike a plain comma split, coordinates here may
 * use either an ASCII or a full-width comma. Row taps go to an optional OnItemClickListener,
 * dialing goes through the held Activity, and navigation goes through MapUtil.showMapNavChoose.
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
import com.zenvavia.jmsmk.net.http.bean.resp.search.PlayConvenienceDto;
import com.zenvavia.jmsmk.util.GlideUtils;
import com.zenvavia.jmsmk.util.MapUtil;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class PlayConvenienceResultListAdapter extends RecyclerView.Adapter<PlayConvenienceResultListAdapter.ViewHolder>{

    private Activity activity;
    /**
     * Read by reference on every bind and count; a null list yields zero rows.
     */
    private List<PlayConvenienceDto> list;

    public PlayConvenienceResultListAdapter(Activity activity, List<PlayConvenienceDto> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public PlayConvenienceResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_result_play_convenience, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayConvenienceResultListAdapter.ViewHolder holder, final int position) {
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
                // Optional listener read at tap time; it receives the position captured when this
                // row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, position);
            }
        });

        //热线拨电
        if (null != contact && contact.length() > 0) {
            // The dial button is shown only for a non-empty contact and is hidden otherwise, so a
            // reused row does not show the previous item's button.
            holder.ivCall.setVisibility(View.VISIBLE);
            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in (contact 12345
                    // becomes tel:12345) without placing the call.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL); //android.intent.action.DIAL
                    intent.setData(Uri.parse("tel:" + contact));
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.ivCall.setVisibility(View.GONE);
        }

        //位置，半角逗号分隔失败时按全角逗号分隔
        String latLon = list.get(position).getLatAndLon();
        if (null != latLon && latLon.length() > 0) {
            String[] locationArr = latLon.split(",");
            // A string with no ASCII comma splits into one element, which triggers the full-width
            // retry; for example, "30.5，120.1" then yields two parts. An input such as "30.5,"
            // also ends with one part, because split drops trailing empty strings, and the line is
            // then hidden.
            if (locationArr.length == 1) {
                locationArr = latLon.split("，");
            }
            if (null != locationArr && locationArr.length == 2) {
                // Double.parseDouble trims surrounding whitespace and throws NumberFormatException
                // if either part is not a number.
                final double dblLat = Double.parseDouble(locationArr[0]);
                final double dblLon = Double.parseDouble(locationArr[1]);
                String address = list.get(position).getCompanyAddress();
                String distance = list.get(position).getDistanceString();
                // When both are non-empty the text is distance, " | ", then address, so "800m" and
                // "A" give "800m | A". With no distance the text is just the address.
                if (null != distance && distance.length() > 0) {
                    if (null != address && address.length() > 0) {
                        distance = distance + " | " + address;
                    }
                } else {
                    distance = address;
                }
                // A non-empty address is required to show the line, so a distance alone is never
                // displayed.
                if (null != address && address.length() > 0) {
                    holder.rlLocation.setVisibility(View.VISIBLE);
                    holder.tvLocationInfo.setText(distance);
                    holder.ivNavigate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Latitude, longitude and name were captured in this bind, so the
                            // button targets the item the row now shows.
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
        // Tags split on the full-width "；" and replace any tags left in flTag from an earlier
        // binding of this row.
        holder.flTag.removeAllViews();
        if ( null != flowTag && flowTag.length() > 0) {
            String[] tagArr = flowTag.split("；");
            // A tag string made only of "；" splits into an empty array, which takes the else
            // branch and hides the flow; "A；B" gives two tag views.
            if (null != tagArr && tagArr.length > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A right margin of 12 pixels, since setMargins works in pixels; the same params
                // object is reused for every tag in the row.
                layoutParams.setMargins(0, 0, 12, 0);
                for (String s : tagArr) {
                    // The tag is inflated with flTag as parent but not attached; addView then
                    // attaches it with the margin params.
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
            // The badge is chosen from the two flags. Both zero gives img_ghk_cbk, meal only
            // non-zero gives img_ghk, union only non-zero gives img_cbk, and both non-zero removes
            // the image; for example, union 2 with meal 0 picks img_cbk.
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
     * Stays null until setOnItemClickListener is called; while it is null, row taps are ignored.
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
