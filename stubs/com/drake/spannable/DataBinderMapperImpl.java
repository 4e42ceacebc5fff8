/*
 * Stand-in for the data-binding mapper of the Spannable library (com.drake.spannable), which the
 * registry doesn't serve and the app's DataBinderMapperImpl lists as a dependency: the library
 * has no binding layouts, so it maps no layout and no binding id.
 */
package com.drake.spannable;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
