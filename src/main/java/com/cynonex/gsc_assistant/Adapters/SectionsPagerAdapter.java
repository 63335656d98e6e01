/*
 * Builds the tabs of a view pager. Titles come from the tab_text string array, whose length is
 * also the page count, and each page's fragment comes from PlaceholderFragment.newInstance with a
 * 1-based index and the flag given at construction. The two-argument constructor uses flag 0,
 * which selects the device search and zone pages; flag 1 selects the selection pages.
 */
package com.cynonex.gsc_assistant.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynonex.gsc_assistant.Fragments.PlaceholderFragment;
import com.cynonex.gsc_assistant.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private String[] TAB_TITLES = null;
    private final Context mContext;
    private int Flag = 0;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        TAB_TITLES = mContext.getResources().getStringArray(R.array.tab_text);
        Flag = 0;
    }
    public SectionsPagerAdapter(Context context, FragmentManager fm, int flag) {
        super(fm);
        mContext = context;
        TAB_TITLES = mContext.getResources().getStringArray(R.array.tab_text);
        Flag = flag;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
         return PlaceholderFragment.newInstance(position + 1,Flag);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page position indexes TAB_TITLES directly, so it must stay below getCount().
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
