package com.jalvania.exam.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over one ArrayList, kept by reference: count, items and ids come from it, so a
 * change to the list shows after notifyDataSetChanged. Subclasses supply getView.
 */
public abstract class CustomAdapter extends BaseAdapter {
    private ArrayList<?> datas;

    public CustomAdapter(ArrayList<?> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
