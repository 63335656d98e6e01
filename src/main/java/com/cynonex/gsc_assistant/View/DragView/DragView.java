package com.cynonex.gsc_assistant.View.DragView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynonex.gsc_assistant.R;

/**
 * Overlay holding one floating panel the user can drag. Touches outside the panel pass through to
 * the views below; a tap on the panel still reaches its buttons, and only a move past the touch
 * slop drags it.
 */
public class DragView extends FrameLayout {

    private View mDragChild;
    private boolean mDragX, mDragY;
    private boolean mTouchInChild, mDragging;
    private float mDownX, mDownY, mLastX, mLastY;
    private final int mTouchSlop;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Inflates layout into drag_sub_view's add_your_view_here and places that panel at left / top
     * (pixels in this view), moved back so it ends by right / bottom when it is larger than the
     * bounds.
     *
     * @param dragX whether the panel can be moved sideways
     * @param dragY whether the panel can be moved up and down
     */
    public void addDragView(int layout, int left, int top, int right, int bottom, boolean dragX, boolean dragY) {
        // Only one panel is kept; a new one replaces the old one.
        if (mDragChild != null)
            removeView(mDragChild);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View subView = inflater.inflate(R.layout.drag_sub_view, this, false);
        ViewGroup content = subView.findViewById(R.id.add_your_view_here);
        inflater.inflate(layout, content, true);

        // UNSPECIFIED in both directions yields the panel's natural size, not limited by this
        // view.
        subView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The size it wraps to is fixed here: a wrap_content RelativeLayout with centred or
        // edge-aligned children would otherwise grow to all the room it is offered.
        LayoutParams lp = new LayoutParams(subView.getMeasuredWidth(), subView.getMeasuredHeight());
        // With left 500, right 600 and width 200, the margin is 400. A panel 700 wide gives -100,
        // which is held at 0.
        lp.leftMargin = Math.max(0, Math.min(left, right - subView.getMeasuredWidth()));
        lp.topMargin = Math.max(0, Math.min(top, bottom - subView.getMeasuredHeight()));
        addView(subView, lp);
        mDragChild = subView;
        mDragX = dragX;
        mDragY = dragY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // DOWN is never taken here, so the panel's buttons still get taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                // Once true, the child receives CANCEL and later moves go to onTouchEvent.
                return mDragging;
            default:
                // UP, CANCEL and other actions end any drag.
                mDragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep it only on the panel.
                startTouch(ev);
                return mTouchInChild;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    // Truncated to whole pixels. mLastX moves only by what was applied, so
                    // fractions carry over: two 0.6 moves give 0, then 1.
                    int dx = (int) (ev.getX() - mLastX);
                    int dy = (int) (ev.getY() - mLastY);
                    moveChildBy(dx, dy);
                    mLastX += dx;
                    mLastY += dy;
                }
                return mTouchInChild;
            default:
                mDragging = false;
                return mTouchInChild;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDragging = false;
        mDownX = mLastX = ev.getX();
        mDownY = mLastY = ev.getY();
        // Hit test in this view's coordinates against the panel's current bounds; right and bottom
        // edges are excluded.
        mTouchInChild = mDragChild != null
                && mDownX >= mDragChild.getLeft() && mDownX < mDragChild.getRight()
                && mDownY >= mDragChild.getTop() && mDownY < mDragChild.getBottom();
    }

    private void checkDragStart(MotionEvent ev) {
        if (mDragging || !mTouchInChild)
            return;
        // A locked axis counts as no motion, so moving along it alone never starts a drag.
        float dx = mDragX ? Math.abs(ev.getX() - mDownX) : 0;
        float dy = mDragY ? Math.abs(ev.getY() - mDownY) : 0;
        if (dx > mTouchSlop || dy > mTouchSlop) {
            mDragging = true;
            // Starting from here rather than the down point keeps the panel from jumping by the
            // slop.
            mLastX = ev.getX();
            mLastY = ev.getY();
        }
    }

    private void moveChildBy(int dx, int dy) {
        LayoutParams lp = (LayoutParams) mDragChild.getLayoutParams();
        if (mDragX) {
            // A panel larger than this view is pinned at 0.
            lp.leftMargin = clamp(lp.leftMargin + dx, getWidth() - mDragChild.getWidth());
        }
        if (mDragY) {
            lp.topMargin = clamp(lp.topMargin + dy, getHeight() - mDragChild.getHeight());
        }
        // Setting the params again requests the layout that actually moves the panel.
        mDragChild.setLayoutParams(lp);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
