/*
 * Builds the Y-position animations a CardStackView plays when a card expands or the stack
 * collapses, adding each ObjectAnimator to the shared mSet. On expand, the selected card rises to
 * the top of the visible area, up to getNumBottomShow cards after it pile up near the bottom, and
 * every other card, including those before the selection, drops below the shown height.
 */
package com.lc.lib.cardview;

import android.animation.ObjectAnimator;
import android.view.View;

public class AllMoveDownAnimatorAdapter extends AnimatorAdapter  {
    
    public AllMoveDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    protected void itemExpandAnimatorSet(CardStackView.ViewHolder holder, int index) {
        View selectedChild = holder.itemView;
        selectedChild.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedChild, View.Y, selectedChild.getY(), mCardStackView.getScrollY() + mCardStackView.getPaddingTop());
        mSet.play(animator);

        // handle others view
        int bt = 0;
        // bt counts the cards already placed at the bottom, so the first card after the selection
        // uses getCollapseStartTop(0), the next uses getCollapseStartTop(1), and so on until
        // getNumBottomShow is reached.
        for(int i = 0; i < mCardStackView.getChildCount(); i++) {
            if(i == mCardStackView.getSelectPosition()) {
                continue;
            }

            View child = mCardStackView.getChildAt(i);
            child.clearAnimation();
            if (i > mCardStackView.getSelectPosition() && bt < mCardStackView.getNumBottomShow()) {
                int top = mCardStackView.getShowHeight() - getCollapseStartTop(bt) + mCardStackView.getScrollY();
                ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), top);
                mSet.play(itemAnimator);
                ++bt;
            } else {
                // Cards before the selection, and later cards beyond the bottom quota, all target
                // showHeight + scrollY, just under the shown area.
                ObjectAnimator itemAnimator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), mCardStackView.getShowHeight() + mCardStackView.getScrollY());
                mSet.play(itemAnimator);
            }
        }
    }

    @Override
    protected void itemCollapseAnimatorSet(CardStackView.ViewHolder holder) {
        int top = 0 + mCardStackView.getPaddingTop();
        for(int i = 0; i < mCardStackView.getChildCount(); i++) {
            View child = mCardStackView.getChildAt(i);
            child.clearAnimation();
            CardStackView.LayoutParams lp = (CardStackView.LayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;

            if(i == 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), childTop);
                mSet.play(animator);
            } else {
                // Every card after the first is pulled up by twice getOverlapGaps so the cards
                // overlap; e.g. paddingTop 10, topMargin 0, header 100 and gaps 5 give tops of 10,
                // 100 and 190.
                childTop -= mCardStackView.getOverlapGaps() * 2;
                ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.Y, child.getY(), childTop);
                mSet.play(animator);
            }
            top = childTop + lp.mHeaderHeight;
        }
    }
}
