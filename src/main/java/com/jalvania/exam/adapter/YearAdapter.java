/*
 * Binds MyCenter rows to a ListView, one year_item layout per row with the entry's type above its
 * content; the list is held by reference and replaced whole through setRefreshData.
 */
package com.jalvania.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.exam.model.MyCenter;
import com.privara.wisdom.R;

import java.util.List;

/**
 * YearGeneralActivity's rows: each "common sense" entry's heading (type) and text.
 */
public class YearAdapter extends BaseAdapter {
    private Context context;
    private List<MyCenter> list;

    public YearAdapter(Context context, List<MyCenter> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows the given rows (the activity hands in its whole, grown list). */
    public void setRefreshData(List<MyCenter> list) {
        // Replaces rather than appends, so the caller must pass every row it wants shown;
        // notifyDataSetChanged makes the list redraw from the new count.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; reused rows are rebound below, so both
        // text views are always set.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.year_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(list.get(position).getType());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(list.get(position).getContent());
        return convertView;
    }
}
