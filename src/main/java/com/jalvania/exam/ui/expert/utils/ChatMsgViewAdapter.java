/*
 * Turns the list it was given into chat rows, keeping the list itself. Changes to that list show
 * after notifyDataSetChanged. getItemViewType splits rows by side so that ListView recycles rows
 * only within one layout. getView inflates a layout once per recycled row and keeps its views in a
 * ViewHolder tag.
 */
package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privara.wisdom.R;

import java.util.List;

/**
 * Rows of the expert chat: incoming messages (msgType true) as left bubbles, the user's own as
 * right bubbles, each with time, name, avatar and text.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	private static final int IMVT_COM_MSG = 0;
	private static final int IMVT_TO_MSG = 1;

	private final List<ChatMsgEntity> coll;
	private final Context ctx;
	private final LayoutInflater mInflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		this.ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// true gives 0 (left layout) and false gives 1 (right layout). Every type must stay below
		// getViewTypeCount's 2.
		return coll.get(position).getMsgType() ? IMVT_COM_MSG : IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = coll.get(position);
		ViewHolder viewHolder;
		// Because types are split by side, a recycled convertView already has the layout for this
		// entity's side. Only the texts and the avatar are bound again.
		if (convertView == null) {
			convertView = mInflater.inflate(entity.getMsgType()
					? R.layout.chatting_item_msg_text_left
					: R.layout.chatting_item_msg_text_right, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvSendTime.setText(entity.getDate());
		viewHolder.tvUserName.setText(entity.getName());
		viewHolder.tvContent.setText(entity.getText());
		// touxiang shows while loading and when loading fails. Loading into a recycled ImageView
		// replaces Glide's earlier request for that view.
		Glide.with(ctx).load(entity.getAvatar()).placeholder(R.drawable.touxiang)
				.error(R.drawable.touxiang).dontAnimate().into(viewHolder.ivHead);
		return convertView;
	}

	static class ViewHolder {
		TextView tvSendTime;
		TextView tvUserName;
		TextView tvContent;
		ImageView ivHead;
	}
}
