/*
 * Focusable popup with an icon and title per row, shown below an anchor. The constructor inflates
 * the content and binds the items list through an inline adapter. setOnItemClickListener forwards
 * clicks to the ListView. The popup closes on outside taps; item clicks do not close it by
 * themselves.
 */
package com.zenvavia.jmsmk.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;

import java.util.List;

/**
 * 锚点下方弹出的图标菜单，点外部关闭
 */
public class MenuPop extends PopupWindow {
    private final ListView lvMenu;

    public MenuPop(Activity activity, final List<MenuPopItem> items) {
        // Width comes from a dimension resource and height wraps the rows; the final true makes
        // the popup focusable, so it takes key and back events.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_menu, null),
                activity.getResources().getDimensionPixelSize(R.dimen.menu_pop_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with setOutsideTouchable lets a tap outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        lvMenu = getContentView().findViewById(R.id.lv_menu);
        // The adapter reads the items list directly, so the list must not change while the popup
        // is in use.
        lvMenu.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_menu, parent, false);
                }
                MenuPopItem item = items.get(position);
                ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.getIconResId());
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
                return convertView;
            }
        });
    }

    public void showMenu(View anchor) {
        // Drops the popup below the anchor, aligned to its left edge.
        showAsDropDown(anchor);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The listener gets the row index into items; closing the popup after a click is left to
        // the listener.
        lvMenu.setOnItemClickListener(listener);
    }
}
