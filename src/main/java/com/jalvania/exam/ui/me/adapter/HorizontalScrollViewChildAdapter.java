package com.jalvania.exam.ui.me.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds rows of drawable resource ids for horizontally scrolling strips. HomepageFragment builds
 * one and shows it nowhere.
 */
public class HorizontalScrollViewChildAdapter {
    private Context mContext;
    private ArrayList<List<Integer>> mDataLists;

    public HorizontalScrollViewChildAdapter(Context context, ArrayList<List<Integer>> dataLists) {
        this.mContext = context;
        this.mDataLists = dataLists;
    }
}
