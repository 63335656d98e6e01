/*
 * Wraps a scrollable view: get, set, top check and timed smooth scroll.
 */
package com.cynonex.gsc_assistant.View;

import android.view.View;

public interface IScrollable {
    View getScrollView();
    void setScrollView(View view);
    boolean isTop();
    void smoothScrollBy(int distanceX, int distanceY, int duration);
}
