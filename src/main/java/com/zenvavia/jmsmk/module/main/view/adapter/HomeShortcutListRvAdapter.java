/*
 * Binds the top shortcut services as icon-and-name tiles. Icons load with Glide bound to the
 * owning fragment, so pending loads follow that fragment's lifecycle. Clicks report the view and
 * the current adapter position through HomeCardListRvAdapter.OnItemClickListener. The inflater
 * comes from the parent's context, so the fragment is used only for Glide.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.net.http.bean.resp.ShortcutApp;

import java.util.List;

/**
 * 首页顶部快捷服务：图标和名称
 */
public class HomeShortcutListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Fragment fragment;
    private final List<ShortcutApp> list;
    private HomeCardListRvAdapter.OnItemClickListener onItemClickListener;

    public HomeShortcutListRvAdapter(Fragment fragment, List<ShortcutApp> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_home_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Glide.with(fragment) expects the fragment to be attached, so binding must happen while
        // it is.
        Glide.with(fragment).load(list.get(position).getIcon()).into(holder.itemView.<ImageView>findViewById(R.id.iv_icon));
        holder.itemView.<TextView>findViewById(R.id.tv_title).setText(list.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because this count has no null guard.
        return list.size();
    }

    public void setOnItemClickListener(HomeCardListRvAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
