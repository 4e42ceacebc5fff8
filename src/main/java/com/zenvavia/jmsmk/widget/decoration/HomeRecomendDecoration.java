/*
 * Item offsets that put a gap after every item except the last, on the right for horizontal lists
 * and below for vertical ones.
 */
package com.zenvavia.jmsmk.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 首页推荐列表的条目间距（px）：横向列表留在条目右边，纵向留在下边，最后一项不留
 */
public class HomeRecomendDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;

    public HomeRecomendDecoration(Context context, int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION happens for views being removed; those views and the last item get no
        // offset.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
