package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.jalvania.exam.model.SchoolSelectEntity;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * The schools to compare with, each a name with a check mark. The check mark only shows the
 * entity's state: the grid's item click toggles it and calls notifyDataSetChanged.
 */
public class SchoolSelectAdapter extends BaseAdapter {
    private ArrayList<SchoolSelectEntity> data;
    private Context context;

    public SchoolSelectAdapter(ArrayList<SchoolSelectEntity> data, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.schoolselect_item, parent, false);
        }
        CheckedTextView checkBox = (CheckedTextView) convertView.findViewById(R.id.school_cb);
        checkBox.setText(data.get(position).getName());
        checkBox.setChecked(data.get(position).isChecked());
        return convertView;
    }
}
