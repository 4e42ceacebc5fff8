/*
 * ListView adapter over a list of strings, one text row each. It keeps the caller's list
 * reference, so edits to that list show after notifyDataSetChanged.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;

import java.util.List;

/**
 * CommonListDialog 的列表：每行一个文字
 */
public class CommonListDlgAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> itemNames;

    public CommonListDlgAdapter(Context context, List<String> itemNames) {
        this.context = context;
        this.itemNames = itemNames;
    }

    @Override
    public int getCount() {
        return itemNames.size();
    }

    @Override
    public Object getItem(int position) {
        return itemNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; a reused row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_dlg_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(itemNames.get(position));
        return convertView;
    }
}
