/*
 * Shows apps grouped by type: each outer row, backed by a MyAppItem, displays the group's type
 * name above a nested four-column grid of its apps. On every bind the group's PersonalApp list is
 * copied into new PersonAppVo objects and handed to a fresh PersonalAppListRvAdapter. Taps in that
 * inner adapter are forwarded to this adapter's listener as a (group, position) pair. The grid
 * layout manager and its decoration are set once per holder, when the holder is created.
 */
package com.zenvavia.jmsmk.module.personapp.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.main.model.bean.PersonAppVo;
import com.zenvavia.jmsmk.module.main.view.adapter.PersonalAppListRvAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.MyAppItem;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalApp;
import com.zenvavia.jmsmk.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyAllAppListRvAdapter extends RecyclerView.Adapter<MyAllAppListRvAdapter.ViewHolder> {

    private Activity activity;
    private List<MyAppItem> list;

    public MyAllAppListRvAdapter(Activity activity, List<MyAppItem> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_my_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int grpPosi) {

        //分组名称
        final String groupName = list.get(grpPosi).getTypeName();
        //App列表
        List<PersonalApp> appList = list.get(grpPosi).getAppList();

        //转换一下数据格式
        List<PersonAppVo> newList = new ArrayList<>();
        // Copies type, icon, name, link and id field by field; appList must not be null, and an
        // empty list gives an empty grid.
        for (PersonalApp item : appList) {
            PersonAppVo itemPersonApp = new PersonAppVo();
            itemPersonApp.setItemType(item.getType());
            itemPersonApp.setIconUrl(item.getIcon());
            itemPersonApp.setTitle(item.getName());
            itemPersonApp.setLinkUrl(item.getLink());
            itemPersonApp.setId(item.getId());
            newList.add(itemPersonApp);
        }

        // A new inner adapter is built on every bind and replaces whatever the recycled holder
        // showed before.
        PersonalAppListRvAdapter adapter = new PersonalAppListRvAdapter(activity, newList);
        adapter.setOnItemClickListener(new PersonalAppListRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemClickListener != null) {
                    // grpPosi is the outer row and position the index inside that group's grid;
                    // for example, a tap on the third app of the second group reports (1, 2).
                    onItemClickListener.onItemClick(grpPosi, position);
                }
            }
        });

        holder.tvTitle.setText(groupName);
        holder.rvApps.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        RecyclerView rvApps;

        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tv_title);
            rvApps = view.findViewById(R.id.rv_app);
            // Done in the constructor, once per holder, so rebinding a recycled holder does not
            // stack another decoration; the grid is four columns wide.
            rvApps.setLayoutManager(new GridLayoutManager(activity, 4));
            rvApps.addItemDecoration(new GridSpacingItemDecoration(4, 6, false));
        }
    }

    /**
     * Null until set; with no listener, taps in the nested grids are dropped.
     */
    private OnItemClickListener onItemClickListener;    //声明接口变量

    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
