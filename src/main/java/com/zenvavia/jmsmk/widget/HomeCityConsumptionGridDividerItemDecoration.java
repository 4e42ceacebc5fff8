/*
 * Item decoration that, only when exactly two items are shown, reserves a gap between them and
 * paints it with a solid fill in the given color. getItemOffsets widens the first item's right
 * edge and the second item's left edge by the divider size. onDrawOver then fills a rect of that
 * width beside each child, after the children are drawn. The context argument is not used.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HomeCityConsumptionGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mDividerSize;
    private final Paint mPaint = new Paint();

    public HomeCityConsumptionGridDividerItemDecoration(Context context, int color, int dividerSize) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mDividerSize = dividerSize;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 绘制两个 item 之间的分割线
        if(parent.getChildCount() == 2) {
            final View childStart = parent.getChildAt(0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childStart.getLayoutParams();
            // Despite their names, top and bottom are x positions. Example: a right edge of 500,
            // margin 0 and size 10 give a rect from 500 to 510.
            final float top = childStart.getRight() + params.rightMargin;
            final float bottom = top + mDividerSize;
            c.drawRect(top, childStart.getTop(), bottom, childStart.getBottom(), mPaint);

            final View childEnd = parent.getChildAt(1);
            params = (RecyclerView.LayoutParams) childEnd.getLayoutParams();
            final float left = childEnd.getLeft() - params.leftMargin;
            // The two offsets make the gap twice the size, and each rect fills one half. Example:
            // with size 10 and child 0 ending at 500, child 1 starts at 520 and this rect covers
            // 510 to 520.
            c.drawRect(left - mDividerSize, childEnd.getTop(), left, childEnd.getBottom(), mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // The adapter must be set. Any count other than 2 gives every item zero offsets.
        if (parent.getAdapter().getItemCount() == 2) {
            if (itemPosition == 0) {
                outRect.set(0, 0, mDividerSize, 0);
            } else if (itemPosition == 1) {
                outRect.set(mDividerSize, 0, 0, 0);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
