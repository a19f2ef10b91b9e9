/*
 * Shows each CategoryEntity's title in a R.layout.category_item row. Recycled rows are reused, but
 * no holder is kept, so tv_title is looked up on every bind.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.exam.model.CategoryEntity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * The test catalogue, one title a row. The caller refills the list in place and calls
 * notifyDataSetChanged.
 */
public class CategoryAdapter extends BaseAdapter {
    private ArrayList<CategoryEntity> data;
    private Context context;

    public CategoryAdapter(ArrayList<CategoryEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // data must not be null. It is held by reference, so in-place refills show after
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.get(position).getTitle());
        return convertView;
    }
}
