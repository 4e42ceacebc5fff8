/*
 * Turns each card tap into one AnimatorSet. itemClick builds a fresh set with the view's duration
 * and easing, updates the selection in CardStackView, and lets the subclass add its animators to
 * mSet. It then attaches callbacks that notify the target card and switch scrolling, and starts
 * the set. All selection and scroll state lives in CardStackView; mSet is kept only to tell
 * whether an animation is still running.
 */
package com.lc.lib.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Runs a CardStackView's expand and collapse: a tap with no card expanded selects the tapped card
 * and plays the subclass's expand moves; a tap while one is expanded clears the selection and plays
 * the collapse moves back into the stack. Taps during a running animation are ignored, and the
 * stack does not scroll while a card is expanded.
 */
public abstract class AnimatorAdapter {

    protected CardStackView mCardStackView;
    /**
     * Subclasses add their animators to this set inside itemExpandAnimatorSet and
     * itemCollapseAnimatorSet, before itemClick starts it.
     */
    protected AnimatorSet mSet;

    public AnimatorAdapter(CardStackView cardStackView) {
        mCardStackView = cardStackView;
    }

    void itemClick(CardStackView.ViewHolder holder, int position) {
        if (mSet != null && mSet.isRunning()) {
            return;
        }
        mSet = new AnimatorSet();
        mSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mSet.setDuration(mCardStackView.getDuration());
        // Decided from the selection before it is changed below; while a card is expanded, any tap
        // collapses that card, whichever card was tapped.
        final boolean expand = mCardStackView.getSelectPosition() == CardStackView.DEFAULT_SELECT_POSITION;
        final CardStackView.ViewHolder target;
        if (expand) {
            target = holder;
            // The selection changes before the subclass builds its moves, so getCollapseStartTop
            // and the subclass already see the new position, and the view's ItemExpendListener
            // hears of it before the animation starts.
            mCardStackView.setSelectPosition(position);
            itemExpandAnimatorSet(holder, position);
        } else {
            // Collapse animates the card that is expanded now, not the tapped holder.
            target = mCardStackView.getViewHolder(mCardStackView.getSelectPosition());
            mCardStackView.setSelectPosition(CardStackView.DEFAULT_SELECT_POSITION);
            itemCollapseAnimatorSet(target);
        }
        mSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCardStackView.setScrollEnable(false);
                target.onItemExpand(expand);
                target.onAnimationStateChange(CardStackView.ANIMATION_STATE_START, expand);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scrolling returns only when a collapse ends; after an expand it stays off until
                // a later collapse finishes.
                mCardStackView.setScrollEnable(!expand);
                target.onAnimationStateChange(CardStackView.ANIMATION_STATE_END, expand);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.onAnimationStateChange(CardStackView.ANIMATION_STATE_CANCEL, expand);
            }
        });
        mSet.start();
    }

    /**
     * Distance above the view's bottom edge for the index-th card shown under an expanded one: the
     * last of them sits one collapse gap above the edge, each earlier one a gap higher.
     */
    protected int getCollapseStartTop(int index) {
        // Example with 10 cards: if card 8 is expanded, min(3, 10-8-1) = 1, so index 0 sits one
        // gap up; if card 2 is expanded, min(3, 7) = 3, so index 0 sits three gaps up and index 2
        // one gap up.
        int shown = Math.min(mCardStackView.getNumBottomShow(),
                mCardStackView.getChildCount() - mCardStackView.getSelectPosition() - 1);
        return mCardStackView.getOverlapGapsCollapse() * (shown - index);
    }

    protected abstract void itemExpandAnimatorSet(CardStackView.ViewHolder holder, int index);

    protected abstract void itemCollapseAnimatorSet(CardStackView.ViewHolder holder);
}
