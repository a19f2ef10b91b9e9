/*
 * Builds the legend of the compare lines: each row pairs a colour swatch from
 * MindDataActivity.legends with one compare entry's title. The swatch is chosen by row position,
 * not by anything in the entry, so list order sets which colour each title gets.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvania.exam.model.CompareModel;
import com.jalvania.exam.ui.find.MindDataActivity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * Legend of the compare lines of line chart 2: the swatch MindDataActivity.legends[position] and
 * the norm group's title, one row per compare entry (at most as many as legends holds).
 */
public class LegendAdapter extends BaseAdapter {
    /**
     * The caller's list, read live; its size must not exceed MindDataActivity.legends.length, or
     * the swatch lookup for the extra rows goes out of range.
     */
    private ArrayList<CompareModel> data;
    private Context context;

    public LegendAdapter(ArrayList<CompareModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row i always takes legends[i], whatever entry sits there. If data is reordered, the
        // titles move but the swatches stay in place, so the order must match the order the lines
        // were given colours in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.legend_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_legend)).setImageResource(MindDataActivity.legends[position]);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.get(position).getTitle());
        return convertView;
    }
}
