/*
 * Adds no behaviour to TabLayout; each constructor passes its arguments straight to the matching
 * TabLayout constructor, so the bar can be created in code or inflated from XML.
 */
package com.cynonex.gsc_assistant.View.Dachshundtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab bar; a Material TabLayout, styled from the layout.
 */
public class DachshundTabLayout extends TabLayout {

    public DachshundTabLayout(Context context) {
        super(context);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
