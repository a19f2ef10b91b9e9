package com.jalvania.exam.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The two pages of the search screen: articles first, experts second; the tab titles follow that
 * order.
 */
public class SearchAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"文章", "专家"};
    private ArrayList<Fragment> fragments;

    public SearchAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
        return TITLES[position];
    }
}
