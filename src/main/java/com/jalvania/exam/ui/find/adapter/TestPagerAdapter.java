/*
 * Supplies the two tabbed pages of the test list and their tab titles, from a fragment list the
 * caller builds in that order.
 */
package com.jalvania.exam.ui.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of "my tests": the untested list, then the tested list, titled for the tab strip.
 */
public class TestPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"未测评", "已测评"};
    /**
     * Position i of this list pairs with TITLES[i], so the untested page must come first.
     */
    private ArrayList<Fragment> fragments;

    public TestPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page beyond the two titles gets an empty title instead of an index error; with three
        // fragments, position 2 yields "".
        return position < TITLES.length ? TITLES[position] : "";
    }
}
