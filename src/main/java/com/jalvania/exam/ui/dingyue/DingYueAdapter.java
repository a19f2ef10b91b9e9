package com.jalvania.exam.ui.dingyue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The subscription tab's two pages, in MainDingYueActivity's order: recommended (TuiJianFragment)
 * and bought (YiGouFragment). TabLayout.setupWithViewPager takes the tab texts from the page
 * titles.
 */
public class DingYueAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"推荐", "已购"};

    private ArrayList<Fragment> fragments;

    public DingYueAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
