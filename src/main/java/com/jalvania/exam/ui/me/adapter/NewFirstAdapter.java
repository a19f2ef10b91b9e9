/*
 * Serves prebuilt fragments by position and takes each tab title from the type at the same index.
 * The two lists have to stay in step: the fragment at index i is labelled with the name of type i.
 */
package com.jalvania.exam.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvania.exam.model.TitleTypeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs: one page per article type, built by MainNewActivity; the tab title is the type's
 * name.
 */
public class NewFirstAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private List<TitleTypeListEntity> types;

    public NewFirstAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<TitleTypeListEntity> types) {
        super(fm);
        this.fragments = fragments;
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the given instance, so the list has to keep it for as long as the pager may ask.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from types at the same index, so types needs at least as many entries as
        // fragments.
        return types.get(position).getName();
    }
}
