/*
 * Shows a titled dialog listing strings, and hands a tapped row to a caller-supplied listener
 * after closing the dialog. Title, items and listener are stored by chained setters and read once
 * in initView during onCreate, so they must be set before the first show.
 */
package com.zenvavia.jmsmk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;

import java.util.List;

public class CommonListDialog extends Dialog {
    private Context mContext;
    private String title;
    private List<String> itemNames;
    private TextView titleTxt;
    private ListView lvItems;

    private AdapterView.OnItemClickListener onItemClickListener;

    public CommonListDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public CommonListDialog(Context context, String title) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.title = title;
    }

    public CommonListDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.mContext = context;
        this.title = title;
    }

    public CommonListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonListDialog setItems(List<String> itemNames) {
        this.itemNames = itemNames;
        return this;
    }

    public CommonListDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_list_commom);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        lvItems = (ListView) findViewById(R.id.lv_items);

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }

        // A null or empty list leaves the list view without an adapter or click handler.
        if (null != itemNames && itemNames.size() > 0) {
            CommonListDlgAdapter adapter = new CommonListDlgAdapter(mContext, itemNames);
            lvItems.setAdapter(adapter);

            // Without a listener the rows still show, but taps neither dismiss the dialog nor
            // report anything.
            if (null != onItemClickListener) {
                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Dismissing first means the dialog is already closing when the listener
                        // runs, for example if it opens another dialog.
                        dismiss();
                        onItemClickListener.onItemClick(parent, view, position, id);
                    }
                });
            }
        }

        // Overrides the false set in onCreate, so a touch outside does cancel this dialog.
        setCanceledOnTouchOutside(true);
    }
}
