/*
 * Builds the Y-position animations a CardStackView plays on expand and collapse, queuing each
 * ObjectAnimator on the shared mSet. On expand, the selected card moves to the top of the scrolled
 * area and up to getNumBottomShow following cards stack near the bottom. Cards before the
 * selection slide up out of sight, and the remaining later cards slide down below the shown
 * height. On collapse, every child returns to an overlapping stack that starts at paddingTop.
 */
package com.lc.lib.cardview;

import android.animation.ObjectAnimator;
import android.view.View;

public class UpDownAnimatorAdapter extends AnimatorAdapter {
    
    public UpDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    protected void itemExpandAnimatorSet(CardStackView.ViewHolder holder, int index) {
        View selectedChild = holder.itemView;
        selectedChild.clearAnimation();
        // scrollY is added so the card lands at the visible top even when the stack is scrolled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedChild, View.Y, selectedChild.getY(), mCardStackView.getScrollY() + mCardStackView.getPaddingTop());
        mSet.play(animator);

        // handle others view
        /// 已显示在底部的数量
        int bt = 0;
        for(int i = 0; i < mCardStackView.getChildCount(); i++) {
            if(i == mCardStackView.getSelectPosition()) {
                continue;    //当前选中项已单独处理
            }

            View child = mCardStackView.getChildAt(i);
            child.clearAnimation();
            if (i > mCardStackView.getSelectPosition() && bt < mCardStackView.getNumBottomShow()) {      //选中项之后的前几项显示在底部
                int top = mCardStackView.getShowHeight() - getCollapseStartTop(bt) + mCardStackView.getScrollY();
                ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), top);
                mSet.play(itemAnimator);
                ++bt;
            } else if(i < mCardStackView.getSelectPosition()) {   //选中项之前的全部隐藏在顶部
                // A target of scrollY minus the card's own height puts its bottom edge exactly at
                // the top of the visible area, so the whole card is hidden.
                ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), mCardStackView.getScrollY() - child.getHeight());
                mSet.play(itemAnimator);
            } else {
                // Reached only for cards after the selection once bt has hit getNumBottomShow;
                // they move just under the shown height.
                ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), mCardStackView.getShowHeight() + mCardStackView.getScrollY());
                mSet.play(itemAnimator);
            }
        }
    }

    @Override
    protected void itemCollapseAnimatorSet(CardStackView.ViewHolder holder) {
        int top = 0 + mCardStackView.getPaddingTop();      //顶层位置
        for(int i = 0; i < mCardStackView.getChildCount(); i++) {
            View child = mCardStackView.getChildAt(i);
            child.clearAnimation();
            CardStackView.LayoutParams lp = (CardStackView.LayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;
            if(i == 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), childTop);
                mSet.play(animator);
            } else {
                // Cards after the first overlap the one above by twice getOverlapGaps; e.g.
                // paddingTop 0, header 80 and gaps 10 give tops of 0, 60 and 120.
                childTop -= mCardStackView.getOverlapGaps() * 2;
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), childTop);
                mSet.play(animator);
            }
            // The next card's base is this card's top plus its header height, so each header stays
            // exposed above the card below it.
            top = childTop + lp.mHeaderHeight;
        }
    }
}
