/*
 * Fills AreaActivity's list with province names, one per row in area_item. The list is held by
 * reference and read on every count and bind.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.model.ProvinceEntity;

import java.util.ArrayList;

/**
 * The province rows of AreaActivity, one name each. The list is kept, not copied, so rows added
 * to it show after notifyDataSetChanged.
 */
public class ProvinceAdapter extends BaseAdapter {
    /**
     * The caller's list, not copied; rows added to it show after notifyDataSetChanged.
     */
    private ArrayList<ProvinceEntity> datas;
    private Context mContext;

    public ProvinceAdapter(ArrayList<ProvinceEntity> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows only; a recycled row just gets the current province's name set on
            // area_item_name.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.area_item_name)).setText(datas.get(position).getCname());
        return convertView;
    }
}
