/*
 * Serves pages and titles straight from two parallel arrays. The page count is passed in
 * separately rather than taken from the arrays.
 */
package br.com.dalvelio.realdrumfree.slidingtab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages the given tab fragments, titled for the SlidingTabLayout above them.
 */
public class SlidingTabAdapter extends FragmentPagerAdapter {
    private CharSequence[] titles;
    private Fragment[] tabs;
    private int count;

    public SlidingTabAdapter(FragmentManager fm, CharSequence[] titles, Fragment[] tabs, int count) {
        super(fm);
        this.titles = titles;
        this.tabs = tabs;
        // count must not exceed the length of either array, because getItem and getPageTitle index
        // them without a check. A smaller count leaves the trailing entries unused.
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return count;
    }
}
