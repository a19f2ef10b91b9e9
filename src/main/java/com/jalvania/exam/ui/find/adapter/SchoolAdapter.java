package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.model.SchoolEntity;

import java.util.ArrayList;

/**
 * The school rows of SchoolActivity, one name each; the row picked with setSelect shows in green.
 * The list is kept, not copied, so SchoolActivity's filtering shows after notifyDataSetChanged.
 */
public class SchoolAdapter extends BaseAdapter {
    private ArrayList<SchoolEntity> datas;
    private Context mContext;
    private int select = -1;

    public SchoolAdapter(ArrayList<SchoolEntity> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    /** Marks the row at position as the chosen school and redraws. */
    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.area_item_name);
        name.setText(datas.get(position).getSchoolname());
        name.setTextColor(mContext.getResources().getColor(
                position == select ? R.color.common_green : R.color.common_color_343434));
        return convertView;
    }
}
