/*
 * Error tip view that inflates view_wv_err_tip into itself from every constructor. It forwards
 * clicks on its btn_refresh button to an optional listener, which can be set or replaced at any
 * time.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvavia.jmsmk.R;

public class NetErrLayout extends RelativeLayout {
    private OnRefreshButtonClickListener onRefreshButtonClickListener;

    public NetErrLayout(Context context) {
        super(context);
        initView(context);
    }

    public NetErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetErrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NetErrLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as root attaches the inflated views as children of this layout.
        View netErrLayout = LayoutInflater.from(context).inflate(R.layout.view_wv_err_tip,this);
        Button btn = netErrLayout.findViewById(R.id.btn_refresh);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if(onRefreshButtonClickListener != null){
                    onRefreshButtonClickListener.onClick(v);
                }
            }
        });
    }
    public void setOnRefreshButtonClickListener(OnRefreshButtonClickListener l){
        this.onRefreshButtonClickListener = l;
    }

    public interface OnRefreshButtonClickListener{
        void onClick(View v);
    }
}
