/*
 * Scrolls the whole layout by up to the header's height, mMaxY, before the page below scrolls.
 * onMeasure finds mMaxY and stretches the last child over the room under the stuck children. The
 * touch methods turn vertical drags into scrollBy calls, and scrollTo clamps each offset to
 * 0..mMaxY and reports changes. The current scrollable container must follow the visible page,
 * since downward drags are taken only when that page is at its top.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the page content scrolls:
 * the children in between stay stuck at the top and the last child (the pages) gets the height
 * left below them, so it fills the screen once the header is gone. A vertical drag first moves the
 * header out (drag up) or back in (drag down, once the current page is at its top); other touches
 * go to the children.
 */
public class GSCStickyLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private OnScrollListener onScrollListener;
    private final int mTouchSlop;
    /**
     * Largest scroll offset: the header's height with margins. It is 0 when the header is gone or
     * there is no content child, which locks the scroll at 0.
     */
    private int mMaxY = 0;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public GSCStickyLayout(Context context) {
        this(context, null);
    }

    public GSCStickyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSCStickyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mScrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children there is no separate content child to stretch.
        if (count < 2) {
            mMaxY = 0;
            return;
        }
        View header = getChildAt(0);
        mMaxY = header.getVisibility() == GONE ? 0 : heightWithMargins(header);
        int stuck = 0;
        for (int i = 1; i < count - 1; i++) {
            if (getChildAt(i).getVisibility() != GONE)
                stuck += heightWithMargins(getChildAt(i));
        }
        View content = getChildAt(count - 1);
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // The header is not subtracted, so the content is taller than the room the header leaves
        // and fills the view once scrolled by mMaxY. Example: height 1000, header 200 and one
        // stuck tab bar 100 give mMaxY 200 and content 900.
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - stuck
                - lp.topMargin - lp.bottomMargin;
        content.measure(getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                MeasureSpec.makeMeasureSpec(Math.max(0, contentHeight), MeasureSpec.EXACTLY));
    }

    private static int heightWithMargins(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Takes the gesture only for a mostly vertical move past the slop that can scroll:
                // up while the header still shows, or down while it is partly hidden and the page
                // is at its top. Otherwise the child keeps the touch.
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if ((dy < 0 && getScrollY() < mMaxY)
                            || (dy > 0 && getScrollY() > 0 && mScrollHelper.isTop())) {
                        mDragging = true;
                        // Restarting from here avoids a jump by the slop distance on the first
                        // scroll.
                        mLastY = ev.getY();
                    }
                }
                return mDragging;
            default:
                mDragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // Reached when no child took the down; keeping it lets a drag that starts on
                // non-clickable parts scroll the layout.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here any vertical move past the slop starts a drag; the clamp in scrollTo keeps
                // it in range.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    int dy = (int) (mLastY - ev.getY());
                    scrollBy(0, dy);
                    // Only the whole pixels used are subtracted, so fractions carry over: last 500
                    // and finger at 489.6 give dy 10 and last 490.
                    mLastY -= dy;
                }
                return true;
            default:
                mDragging = false;
                return true;
        }
    }

    /**
     * Keeps the scroll between 0 (header shown) and the header's height (header gone).
     */
    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, mMaxY));
        // Skips the listener when clamping leaves the position unchanged, e.g. when dragging
        // further up after the header is gone.
        if (y == getScrollY() && x == getScrollX())
            return;
        super.scrollTo(x, y);
        if (onScrollListener != null)
            onScrollListener.onScroll(x, y);
    }
}
