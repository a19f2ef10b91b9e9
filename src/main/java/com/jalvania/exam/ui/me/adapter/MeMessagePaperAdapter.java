package com.jalvania.exam.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a screen whose own buttons pick the page (MeMessageActivity's message pages, and the
 * tabs of MyCollectionActivity and MeServiceActivity), in the order of the list handed in.
 */
public class MeMessagePaperAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MeMessagePaperAdapter(FragmentManager fm, List<Fragment> fragments) {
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
}
