/*
 * Binds the list given at construction to R.layout.info_content_item rows. getView reuses recycled
 * rows through a ViewHolder stored as the row's tag, loads the avatar with Glide and formats the
 * time with StampToDate.getChatDate. The list is held by reference, so changes show after
 * notifyDataSetChanged.
 */
package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privara.wisdom.R;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The expert conversations of InfoListDao.queryAll, one row each: the other party's avatar and
 * name, the last message and its time. A null list shows no rows.
 */
public class InfoContentAdapter extends BaseAdapter {
	private Context context;
	private List<InfoList> list;

	public InfoContentAdapter(Context context, List<InfoList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Because of this null guard, getItem and getView are only called with positions inside a
		// non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four views are looked up once. A recycled row takes its
		// holder from the tag and skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_content_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_headlogo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoList info = list.get(position);
		// main_moren shows until the avatar loads, and dontAnimate drops Glide's fade-in.
		Glide.with(context).load(info.getAvatar()).placeholder(R.drawable.main_moren).dontAnimate().into(holder.avatar);
		holder.name.setText(info.getName());
		holder.content.setText(info.getContents());
		// time is the last message's time in milliseconds, as text.
		holder.time.setText(StampToDate.getChatDate(info.getTime()));
		return convertView;
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView name;
		TextView content;
		TextView time;
	}
}
