/*
 * Fills a list with the tests already taken, one title per row in mytest_item. The fragment's own
 * list is kept and read live, so appended pages show after notifyDataSetChanged.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.exam.model.IsTestBean;
import com.privara.wisdom.R;

import java.util.List;

/**
 * The tests already taken, one title a row. The fragment adds pages to the list in place and calls
 * notifyDataSetChanged.
 */
public class IsTestAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and must not be null, because getCount returns its size.
     */
    private List<IsTestBean.DataBean> data;

    public IsTestAdapter(Context context, List<IsTestBean.DataBean> data) {
        this.context = context;
        this.data = data;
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
        // The position doubles as the id, so ids are not stable across refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; a recycled row keeps its view and gets just a new title.
            convertView = LayoutInflater.from(context).inflate(R.layout.mytest_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(data.get(position).getTitle());
        return convertView;
    }
}
