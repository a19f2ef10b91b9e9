/*
 * Backs a ListView with one row per AppInfo in the list it was given, each showing only that
 * entry's content text. Every call reads the list as it is at that moment, so the list must be
 * non-null.
 */
package com.jalvania.exam.ui.me.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.exam.model.AppInfo;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * SystemMessageFragment's rows: the text of each system message. Holds the fragment's own list,
 * so messages added to it show after notifyDataSetChanged.
 */
public class SystemMessageAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AppInfo> datas;

    public SystemMessageAdapter(Activity activity, ArrayList<AppInfo> datas) {
        this.activity = activity;
        this.datas = datas;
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
        // A recycled row keeps its inflated layout and only gets its text replaced. Inflating with
        // the parent but attachToRoot false gives the row the parent's layout params and leaves
        // attaching to the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.system_message_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(datas.get(position).getContent());
        return convertView;
    }
}
