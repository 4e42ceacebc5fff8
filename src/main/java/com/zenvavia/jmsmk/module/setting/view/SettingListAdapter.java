/*
 * Android list adapter that draws each settings row in one of four layouts, chosen from the row
 * item's settingItemType. getItemViewType maps that item type to a layout type, and getView
 * inflates a fresh row for it, then fills in the icon, title and optional subtitle from the item.
 * The switch row takes its checked state from the cached new-message-notify flag, not from the
 * item. It reports toggles, with the row position, to a listener that can be set at any time.
 */
package com.zenvavia.jmsmk.module.setting.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.setting.model.bean.ArrItem;
import com.zenvavia.jmsmk.module.setting.model.bean.ArrTxtItem;
import com.zenvavia.jmsmk.module.setting.model.bean.SettingItem;
import com.zenvavia.jmsmk.module.setting.model.bean.SwitchButtonItem;
import com.zenvavia.jmsmk.module.setting.model.bean.TxtItem;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class SettingListAdapter extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType returns for valid items; the list
     * uses it to size its recycling pools, and the view types run from 0 to 3.
     */
    private final int ITEM_TYPE_COUNT = 4;

    /**
     * These are adapter view types, not item types: item type 1 maps to ITEM_TYPE_ARR (0) and item
     * type 0 maps to ITEM_TYPE_ARR_TXT (1), while 2 and 3 match.
     */
    private final int ITEM_TYPE_ARR = 0;
    private final int ITEM_TYPE_ARR_TXT = 1;
    private final int ITEM_TYPE_TXT = 2;
    private final int ITEM_TYPE_SWITCH_BUTTON = 3;

    private LayoutInflater inflater;
    /**
     * Optional; while it is null, switch toggles are ignored.
     */
    private SwitchButtonOnCheckedChangeListener onCheckedChangeListener;

    private List<SettingItem> items;

    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public SettingListAdapter(Activity context, List<SettingItem> items) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item of type 1 gives view type 0 (arrow row), and type 0 gives 1
        // (arrow-with-text row); any other type gives -1, which makes getView throw.
        int type = items.get(position).getSettingItemType();
        if (type == 1) {
            return ITEM_TYPE_ARR;
        } else if (type == 0) {
            return ITEM_TYPE_ARR_TXT;
        } else if (type == 2) {
            return ITEM_TYPE_TXT;
        } else if (type == 3) {
            return ITEM_TYPE_SWITCH_BUTTON;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call inflates a new row and its holder is only a local
        // helper.
        int type = getItemViewType(position);

        View view = null;

        switch (type) {

            case ITEM_TYPE_ARR:

                // Inflating with a null root means the layout's root layout params are not
                // resolved against the list.
                view = inflater.inflate(R.layout.item_lv_setting_info_arr, null);

                ArrViewHolder arrViewHolder = new ArrViewHolder();
                arrViewHolder.ivIc = view.findViewById(R.id.iv_txt_ic);
                arrViewHolder.tvTitle = view.findViewById(R.id.tv_txt_title);

                // The cast depends on every item of type 1 being an ArrItem; any other class here
                // throws ClassCastException.
                ArrItem arrItem = (ArrItem) items.get(position);

                // A resource id of 0 means no icon; GONE removes the icon from the layout instead
                // of leaving an empty slot.
                if (arrItem.getIcResId() == 0) {
                    arrViewHolder.ivIc.setVisibility(View.GONE);
                } else {
                    arrViewHolder.ivIc.setImageResource(arrItem.getIcResId());
                }

                arrViewHolder.tvTitle.setText(arrItem.getTitle());

                break;
            case ITEM_TYPE_ARR_TXT:

                view = inflater.inflate(R.layout.item_lv_setting_info_arr_txt, null);

                TxtArrViewHolder txtArrViewHolder = new TxtArrViewHolder();
                // This layout uses its own iv_txt_arr_* ids, unlike the arrow and text rows, which
                // share the iv_txt_* ids.
                txtArrViewHolder.ivIc = view.findViewById(R.id.iv_txt_arr_ic);
                txtArrViewHolder.tvTitle = view.findViewById(R.id.tv_txt_arr_title);
                txtArrViewHolder.tvSub = view.findViewById(R.id.tv_txt_arr_sub);

                ArrTxtItem arrTxtItem = (ArrTxtItem) items.get(position);

                if (arrTxtItem.getIcResId() == 0) {
                    txtArrViewHolder.ivIc.setVisibility(View.GONE);
                } else {
                    txtArrViewHolder.ivIc.setImageResource(arrTxtItem.getIcResId());
                }

                txtArrViewHolder.tvTitle.setText(arrTxtItem.getTitle());
                txtArrViewHolder.tvSub.setText(arrTxtItem.getSub());

                break;
            case ITEM_TYPE_TXT:

                view = inflater.inflate(R.layout.item_lv_setting_info_txt, null);

                TxtViewHolder txtViewHolder = new TxtViewHolder();
                txtViewHolder.ivIc = view.findViewById(R.id.iv_txt_ic);
                txtViewHolder.tvTitle = view.findViewById(R.id.tv_txt_title);
                txtViewHolder.tvSub = view.findViewById(R.id.tv_txt_sub);

                // Cast requires item type 2 to hold a TxtItem.
                TxtItem txtItem = (TxtItem) items.get(position);

                if (txtItem.getIcResId() == 0) {
                    txtViewHolder.ivIc.setVisibility(View.GONE);
                } else {
                    txtViewHolder.ivIc.setImageResource(txtItem.getIcResId());
                }

                txtViewHolder.tvTitle.setText(txtItem.getTitle());
                txtViewHolder.tvSub.setText(txtItem.getSub());

                break;
            case ITEM_TYPE_SWITCH_BUTTON:

                view = inflater.inflate(R.layout.item_lv_setting_switch_button, null);

                SwitchButtonViewHolder switchButtonViewHolder = new SwitchButtonViewHolder();
                switchButtonViewHolder.ivIc = view.findViewById(R.id.iv_sbtn_ic);
                switchButtonViewHolder.tvTitle = view.findViewById(R.id.tv_sbtn_title);
                switchButtonViewHolder.slideSwitch = view.findViewById(R.id.switch_show);

                SwitchButtonItem sbItem = (SwitchButtonItem) items.get(position);

                // Every switch row shows this one cached flag, whatever the item itself holds.
                boolean isOpen = CacheInfoTool.pickIsOpenNewMsgNotify();

                int icResId = sbItem.getIcResId();
                String title = sbItem.getTitle();
                // The image is set even when the id is 0; the visibility check below hides it in
                // that case.
                switchButtonViewHolder.ivIc.setImageResource(icResId);
                switchButtonViewHolder.tvTitle.setText(title);

                if (sbItem.getIcResId() == 0) {
                    switchButtonViewHolder.ivIc.setVisibility(View.GONE);
                } else {
                    switchButtonViewHolder.ivIc.setVisibility(View.VISIBLE);
                }

                // The state is set before the listener is attached, so this initial setChecked
                // does not fire the callback on the newly inflated switch.
                if (isOpen) {
                    switchButtonViewHolder.slideSwitch.setChecked(true);
                } else {
                    switchButtonViewHolder.slideSwitch.setChecked(false);
                }

                // position is captured per row, so the listener learns which item was toggled.
                switchButtonViewHolder.slideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The field is read at toggle time, so a listener set after the rows were
                        // drawn still receives their toggles.
                        if (onCheckedChangeListener == null) {
                            return;
                        }

                        onCheckedChangeListener.onCheckedChanged(position, buttonView, isChecked);
                    }
                });

                break;
            default:
                // Reached for the -1 that getItemViewType returns for an unknown item type.
                throw new IllegalArgumentException();
        }

        return view;
    }

    private class ArrViewHolder {
        ImageView ivIc;
        TextView tvTitle;
    }

    private class TxtViewHolder {
        ImageView ivIc;
        TextView tvTitle;
        TextView tvSub;
    }

    private class TxtArrViewHolder {
        ImageView ivIc;
        TextView tvTitle;
        TextView tvSub;
    }

    private class SwitchButtonViewHolder {
        ImageView ivIc;
        TextView tvTitle;
        SwitchButton slideSwitch;
    }

    /**
     * position is the adapter position of the toggled switch row; isChecked is the new state.
     */
    public interface SwitchButtonOnCheckedChangeListener {
        void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked);
    }

    public void setOnCheckedChangeListener(SwitchButtonOnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
