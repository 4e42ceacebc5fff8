/*
 * Backs a RecyclerView of editable app entries: each PersonAppEditVo row is inflated from
 * item_rv_home_personal_app_edit and shows its icon and title. A marker image reflects the row's
 * isRmvFlag value, showing remove or add. A tap on a row's container goes to the single listener
 * set through setOnItemClickListener as a (view, position) pair, and that listener decides what
 * the tap does.
 */
package com.zenvavia.jmsmk.module.personapp.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.main.model.bean.PersonAppEditVo;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

public class AppListEditRvAdapter extends RecyclerView.Adapter<AppListEditRvAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list reference is kept as is, so later changes to it show only after the
     * adapter is notified; a null list counts as zero items.
     */
    private List<PersonAppEditVo> list;

    public AppListEditRvAdapter(Activity activity, List<PersonAppEditVo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_home_personal_app_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String iconUrl = list.get(position).getIconUrl();
        final String title = list.get(position).getTitle();
        boolean rmvFlag = list.get(position).isRmvFlag();

        GlideUtils.loadAppIcon(holder.ivIcon, iconUrl);
        holder.tvTitle.setText(title);
        // True shows icon_remove and false shows icon_add; both branches set the image, so a
        // recycled holder never keeps the previous row's marker.
        if (rmvFlag) {
            holder.ivOpera.setImageResource(R.drawable.icon_remove);
        } else {
            holder.ivOpera.setImageResource(R.drawable.icon_add);
        }
        // A new click listener is attached on every bind and looks up onItemClickListener at tap
        // time, so a listener set after binding still receives taps.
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
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContainer;
        ImageView ivIcon, ivOpera;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            rlContainer = view.findViewById(R.id.rl_container);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivOpera = view.findViewById(R.id.iv_opera);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private AppListEditRvAdapter.OnItemClickListener onItemClickListener = null;    //声明接口变量

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(AppListEditRvAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the item id, so ids follow position rather than content.
        return position;
    }
}
