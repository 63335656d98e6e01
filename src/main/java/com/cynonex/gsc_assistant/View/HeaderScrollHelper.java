package com.cynonex.gsc_assistant.View;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tracks the page whose content scrolls under a GSCStickyLayout and tells whether that content is
 * scrolled to its top.
 */
public class HeaderScrollHelper {

    /**
     * A page under the sticky header; getScrollableView returns the view holding its scrolling
     * content (the view itself may not scroll, e.g. a container around a list).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * True when nothing in the current page can scroll further up; also true when there is no
     * page or its view is not created yet.
     */
    public boolean isTop() {
        if (mCurrentScrollableContainer == null)
            return true;
        // getScrollableView may return null while the page's view is not created.
        return isTop(mCurrentScrollableContainer.getScrollableView());
    }

    private static boolean isTop(View view) {
        if (view == null)
            return true;
        // -1 asks whether the view can scroll toward its top.
        if (view.canScrollVertically(-1))
            return false;
        // The scrolling view may be nested inside the container. Any descendant not at its top
        // makes the whole page not at top.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!isTop(group.getChildAt(i)))
                    return false;
            }
        }
        return true;
    }
}
