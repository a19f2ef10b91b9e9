package com.jalvania.exam.ui.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Rows of the search history: one keyword per row, newest first. listView is the list that
 * shows them.
 */
public class HistoryAdapter extends BaseAdapter {

	private final Context mContext;
	private String[] datas;

	public HistoryAdapter(Context context, String[] datas, ListView listView) {
		this.mContext = context;
		this.datas = datas;
	}

	/** Shows the given keywords; null shows none. */
	public void refreshDatas(String[] datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(datas[position]);
		return convertView;
	}
}
