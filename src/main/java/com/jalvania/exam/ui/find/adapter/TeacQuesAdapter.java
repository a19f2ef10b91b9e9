/*
 * Shows a grid of string labels where at most one cell is marked. setSelect stores the chosen
 * index and redraws the grid, and getView paints the cell at that index green with white text and
 * every other cell white.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;

/**
 * A single-choice grid of labels for the profile forms. setSelect marks one cell (green, white
 * text) and redraws the grid; select starts at -1, none marked.
 */
public class TeacQuesAdapter extends BaseAdapter {
    private String[] items;
    private Context context;
    /**
     * -1 means no cell is marked, since no position equals it.
     */
    private int select = -1;

    public TeacQuesAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Any int is accepted; a value outside 0..items.length-1 leaves no cell marked. The redraw
     * also resets the previously marked cell.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacques_item, parent, false);
        }
        TextView itemTv = (TextView) convertView.findViewById(R.id.item_tv);
        itemTv.setText(items[position]);
        boolean selected = position == select;
        // Colours are set on every bind, so a recycled cell that was marked is repainted white
        // with common_text_color_3 when it shows another label.
        itemTv.setSelected(selected);
        itemTv.setBackgroundColor(context.getResources().getColor(selected ? R.color.common_green : R.color.white));
        itemTv.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.common_text_color_3));
        return convertView;
    }
}
