/*
 * Holds its own copy of the data and the one CardStackView it serves. During refreshView the view
 * reads the count, view types and bindings from it. notifyDataSetChanged rebuilds the view only
 * after setAdapter has attached it.
 */
package com.lc.lib.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the cards of a CardStackView from a list of data items: one ViewHolder per item, made
 * by onCreateView for the item's view type and filled by bindView. updateData replaces the items
 * and rebuilds the stack.
 */
public abstract class StackAdapter<T> {

    private final LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    private CardStackView mCardStackView;

    public StackAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * Copies the items, so later changes to the caller's list reach the stack only through
     * another call.
     */
    public void updateData(List<T> data) {
        mData.clear();
        // A null list leaves the data empty, so the stack shows no cards.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return mData.size();
    }

    public int getItemViewType(int position) {
        // The same type for every item by default; override to give onCreateView different
        // layouts.
        return 0;
    }

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    void bindViewHolder(CardStackView.ViewHolder holder, int position) {
        // position must be below getItemCount; refreshView only passes positions in that range.
        bindView(mData.get(position), position, holder);
    }

    void attach(CardStackView cardStackView) {
        mCardStackView = cardStackView;
    }

    public void notifyDataSetChanged() {
        // Before attachment changes are only stored, and setAdapter builds them later.
        if (mCardStackView != null) {
            mCardStackView.refreshView();
        }
    }
}
