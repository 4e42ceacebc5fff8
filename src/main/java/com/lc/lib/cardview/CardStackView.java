/*
 * setAdapter attaches the adapter, and refreshView builds one holder and child view per item in
 * adapter order, so a card's child index equals its position. onMeasure stores each card's visible
 * band in its LayoutParams. onLayout stacks the cards from those bands and records the total
 * length that bounds scrolling, and the touch methods turn vertical drags into clamped scrolls.
 * Taps pass through performItemClick to the AnimatorAdapter, which calls back setSelectPosition
 * and setScrollEnable. The adapter must be set before any rebuild, since refreshView reads it.
 */
package com.lc.lib.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical stack of cards from a StackAdapter. Collapsed, each card is laid below the previous
 * card's header band, overlapping it by twice getOverlapGaps(), and the stack scrolls by dragging.
 * A tap expands the tapped card to the top with the others moved down (AllMoveDownAnimatorAdapter);
 * the next tap collapses it. Taps and long presses are also reported with the card's position.
 */
public class CardStackView extends ViewGroup implements ScrollDelegate {

    /**
     * Selection value meaning no card is expanded; any other value is an index into mViewHolders.
     */
    public static final int DEFAULT_SELECT_POSITION = -1;
    /**
     * Animation states passed to ViewHolder.onAnimationStateChange by AnimatorAdapter.
     */
    public static final int ANIMATION_STATE_START = 0;
    public static final int ANIMATION_STATE_END = 1;
    public static final int ANIMATION_STATE_CANCEL = 2;

    /**
     * Sizes in dp, turned into pixels once in the constructor; the header size is an upper bound
     * on each card's visible band.
     */
    private static final int HEADER_HEIGHT_DP = 70;
    private static final int OVERLAP_GAPS_DP = 5;
    private static final int OVERLAP_GAPS_COLLAPSE_DP = 20;
    /**
     * Number of cards kept in sight below an expanded card, as used by
     * AnimatorAdapter.getCollapseStartTop.
     */
    private static final int NUM_BOTTOM_SHOW = 3;
    /**
     * Animation length in milliseconds, handed to AnimatorSet.setDuration.
     */
    private static final int DURATION = 400;

    private final int mHeaderHeight;
    private final int mOverlapGaps;
    private final int mOverlapGapsCollapse;
    private final int mTouchSlop;
    /**
     * Holders in adapter order; refreshView adds views in the same order, so the index here equals
     * the child index used in onLayout.
     */
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Built in the field initializer with this view, so every instance always uses the
     * all-move-down animations.
     */
    private final AnimatorAdapter mAnimatorAdapter = new AllMoveDownAnimatorAdapter(this);
    private StackAdapter<?> mStackAdapter;
    private int mSelectPosition = DEFAULT_SELECT_POSITION;
    /**
     * Lower edge of the last card plus bottom padding, set in onLayout; scrollViewTo never scrolls
     * past it.
     */
    private int mTotalLength;
    /**
     * Switched off by AnimatorAdapter while an animation runs and while a card stays expanded;
     * refreshView turns it back on.
     */
    private boolean mScrollEnable = true;
    private boolean mDragging;
    private float mLastY;

    private ItemExpendListener mItemExpendListener;
    private TouchEventListener mTouchEventListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example at density 2.0: header 140 px, gap 10 px, collapse gap 40 px; the casts
        // truncate, so at density 1.5 the 5 dp gap becomes 7 px.
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * density);
        mOverlapGaps = (int) (OVERLAP_GAPS_DP * density);
        mOverlapGapsCollapse = (int) (OVERLAP_GAPS_COLLAPSE_DP * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(StackAdapter<?> stackAdapter) {
        mStackAdapter = stackAdapter;
        // attach comes first so that later updateData calls on the adapter reach refreshView on
        // this view.
        stackAdapter.attach(this);
        refreshView();
    }

    /**
     * Rebuilds every card from the adapter, all collapsed.
     */
    void refreshView() {
        // Old views go and the selection and scroll flag reset, so no card from a former data set
        // stays expanded or blocks scrolling.
        removeAllViews();
        mViewHolders.clear();
        mSelectPosition = DEFAULT_SELECT_POSITION;
        mScrollEnable = true;
        for (int i = 0; i < mStackAdapter.getItemCount(); i++) {
            final ViewHolder holder = mStackAdapter.onCreateView(this, mStackAdapter.getItemViewType(i));
            mStackAdapter.bindViewHolder(holder, i);
            // Every card starts in its collapsed look.
            holder.onItemExpand(false);
            // The position is looked up when the tap happens, by indexOf on the current list.
            holder.itemView.setOnClickListener(v -> performItemClick(holder));
            holder.itemView.setOnLongClickListener(v -> {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(mViewHolders.indexOf(holder));
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            mViewHolders.add(holder);
            addView(holder.itemView);
        }
    }

    private void performItemClick(ViewHolder holder) {
        int position = mViewHolders.indexOf(holder);
        // onItemClick still fires when itemClick ignores the tap because an animation is running.
        mAnimatorAdapter.itemClick(holder, position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cards get exactly this view's width and an unspecified height, so each takes its
            // natural height whatever space this view has.
            measureChildWithMargins(child, childWidthSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The band is the header size but never taller than the card; a 50 px card with a 140
            // px limit gets a 50 px band.
            lp.mHeaderHeight = Math.min(mHeaderHeight, child.getMeasuredHeight());
        }
        // Takes the height the parent offers; cards beyond it are reached by scrolling.
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Lays the cards out collapsed; an expanded stack keeps the moves of its animation on top.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Each card after the first is pulled up two gaps onto the previous card's band; with
            // no margins or padding, 140 px bands and 10 px gaps the tops are 0, 120, 240.
            int childTop = top + lp.topMargin - (i == 0 ? 0 : mOverlapGaps * 2);
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            top = childTop + lp.mHeaderHeight;
            // After the loop this holds the last card's lower edge plus its bottom margin.
            bottom = childTop + child.getMeasuredHeight() + lp.bottomMargin;
        }
        mTotalLength = bottom + getPaddingBottom();
        // Re-applying the current scroll clamps it to the new mTotalLength, for example after
        // cards were removed.
        setViewScrollY(getViewScrollY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts undragged from its down point.
            mLastY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mScrollEnable
                && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
            mDragging = true;
            mLastY = ev.getY();
        }
        // Returning true from here sends the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls the content up.
                float dy = mLastY - ev.getY();
                // Once dragging, every move scrolls; before that a move must pass the slop, which
                // covers gestures that reach here without the intercept having claimed them.
                if (mScrollEnable && (mDragging || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                    setViewScrollY(getViewScrollY() + (int) dy);
                    mLastY = ev.getY();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                mDragging = false;
        }
        // Always consuming keeps the later events of a gesture coming here after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTouchEventListener != null) {
            // Reports after every scroll change whether the stack sits at its very top.
            mTouchEventListener.onIsTop(t == 0);
        }
    }

    @Override
    public int getViewScrollY() {
        return getScrollY();
    }

    @Override
    public void setViewScrollY(int value) {
        // All four ScrollDelegate setters end in scrollViewTo, so every scroll is clamped the same
        // way.
        scrollViewTo(getViewScrollX(), value);
    }

    @Override
    public int getViewScrollX() {
        return getScrollX();
    }

    @Override
    public void setViewScrollX(int value) {
        scrollViewTo(value, getViewScrollY());
    }

    /**
     * Scrolls vertically within the cards' extent only; the stack never scrolls sideways.
     */
    @Override
    public void scrollViewTo(int x, int y) {
        // Example: 1000 px of cards in a 600 px view limits y to 0..400; when the cards are
        // shorter than the view the upper bound is negative and max keeps y at 0.
        scrollTo(0, Math.max(0, Math.min(y, mTotalLength - getShowHeight())));
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Package-private; AnimatorAdapter changes the selection through here, and each call tells the
     * listener true when a card is now expanded and false when none is.
     */
    void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        if (mItemExpendListener != null) {
            mItemExpendListener.onItemExpend(selectPosition != DEFAULT_SELECT_POSITION);
        }
    }

    public ViewHolder getViewHolder(int position) {
        // Throws IndexOutOfBoundsException for DEFAULT_SELECT_POSITION or any position outside the
        // current cards.
        return mViewHolders.get(position);
    }

    public int getNumBottomShow() {
        return NUM_BOTTOM_SHOW;
    }

    public int getShowHeight() {
        // The full view height, padding included, is what scrolling is clamped against.
        return getHeight();
    }

    public int getOverlapGaps() {
        return mOverlapGaps;
    }

    public int getOverlapGapsCollapse() {
        return mOverlapGapsCollapse;
    }

    public int getDuration() {
        return DURATION;
    }

    void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public void setItemExpendListener(ItemExpendListener itemExpendListener) {
        mItemExpendListener = itemExpendListener;
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        mTouchEventListener = touchEventListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children must carry this class because onMeasure and onLayout cast every child's params
        // to it to store and read mHeaderHeight.
        return p instanceof LayoutParams;
    }

    /**
     * Margins shift a card within the stack in onLayout; mHeaderHeight is written by onMeasure on
     * every pass.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /** Height of the card's band left in sight when the next card lies over it. */
        public int mHeaderHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Wraps one card's view; implementations draw the collapsed or expanded look and may react to
     * animation stages.
     */
    public abstract static class ViewHolder {

        public View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        /** Shows the card expanded (true) or collapsed in the stack (false). */
        public abstract void onItemExpand(boolean b);

        /**
         * @param state one of ANIMATION_STATE_START, ANIMATION_STATE_END, ANIMATION_STATE_CANCEL
         * @param willBeSelect true for an expand, false for a collapse
         */
        protected void onAnimationStateChange(int state, boolean willBeSelect) {
        }
    }

    /**
     * Told on every selection change whether a card is now expanded.
     */
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    /**
     * Told after each scroll whether the scroll offset is zero.
     */
    public interface TouchEventListener {
        void onIsTop(boolean isTop);
    }

    /**
     * Receives the card position on a tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the card position on a long press.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
