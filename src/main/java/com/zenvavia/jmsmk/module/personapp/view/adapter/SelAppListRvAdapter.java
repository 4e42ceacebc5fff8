/*
 * Shows a list of PersonalApp items as icons only. Each row is inflated from
 * item_rv_sel_personal_app, and the item's icon URL is passed to GlideUtils.loadAppIcon. The
 * adapter has no click handling.
 */
package com.zenvavia.jmsmk.module.personapp.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalApp;
import com.zenvavia.jmsmk.util.GlideUtils;

import java.util.List;

public class SelAppListRvAdapter extends RecyclerView.Adapter<SelAppListRvAdapter.ViewHolder> {

    private Activity activity;
    private List<PersonalApp> list;

    public SelAppListRvAdapter(Activity activity, List<PersonalApp> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sel_personal_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String iconUrl = list.get(position).getIcon();
        // Items whose icon URL is null skip the load call entirely.
        if (iconUrl != null)
            GlideUtils.loadAppIcon(holder.ivIcon, iconUrl);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }
}
