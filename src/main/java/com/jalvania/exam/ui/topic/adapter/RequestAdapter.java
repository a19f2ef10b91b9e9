/*
 * Lists TopicTypeModel names in the platform's one-line text row, one row per model.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvania.exam.model.TopicTypeModel;

import java.util.List;

/**
 * Rows of the publish screen's topic-type drop-down: one type name per row.
 */
public class RequestAdapter extends BaseAdapter {

	private final List<TopicTypeModel> models;
	private final Context mContext;

	public RequestAdapter(List<TopicTypeModel> models, Context context) {
		this.models = models;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached for it.
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it does not follow a model if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused; only the text1 label is set to the model's name.
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(models.get(position).getName());
		return convertView;
	}
}
