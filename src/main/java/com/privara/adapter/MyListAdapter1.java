package com.privara.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privara.items.MsgItem;
import com.privara.utils.MyGlobal;
import com.privara.utils.MyHttpConnection;
import com.privara.wisdom.R;

import java.util.ArrayList;

/**
 * Chat rows: time, avatar and text (emoticon codes shown as images). Type "3" is the user's own
 * message, with the user's avatar on the right; any other type was received, with the other
 * side's avatar on the left: the first row's user picture if set, else the row's User.pic_url.
 */
public class MyListAdapter1 extends BaseAdapter {

	private final Context context;
	private final ArrayList<MsgItem> items;
	private final MyGlobal myglobal;

	/** kind names the list ("msg"); every kind shows the same rows. */
	public MyListAdapter1(Context context, String kind, ArrayList<MsgItem> items) {
		this.context = context;
		this.items = items;
		this.myglobal = (MyGlobal) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.list_item_chat, parent, false);
		MsgItem item = items.get(position);
		boolean own = "3".equals(item.getType());
		((TextView) v.findViewById(R.id.chatTime)).setText(item.getCreated());
		TextView note = (TextView) v.findViewById(R.id.chatNote);
		note.setText(myglobal.GetSendText(context, item.getNote()));
		note.setGravity(own ? Gravity.END : Gravity.START);
		ImageView left = (ImageView) v.findViewById(R.id.chatLeftHead);
		ImageView right = (ImageView) v.findViewById(R.id.chatRightHead);
		left.setVisibility(own ? View.GONE : View.VISIBLE);
		right.setVisibility(own ? View.VISIBLE : View.GONE);
		if (own) {
			boolean girl = "女".equals(myglobal.user.getSex());
			show(right, myglobal.user.getHead(), girl ? R.drawable.icon_default_girl_1 : R.drawable.icon_default_boy_1);
		} else {
			String pic = items.get(0).getUserPicUrl();
			if (pic == null || pic.isEmpty()) {
				pic = item.getUser().getPicUrl();
			}
			show(left, pic, R.drawable.icon_default_professor_1);
		}
		return v;
	}

	private static void show(ImageView iv, String path, int fallback) {
		if (path == null || path.isEmpty()) {
			iv.setImageResource(fallback);
		} else {
			ImageLoader.getInstance().displayImage(MyHttpConnection.secure1_url + path, iv);
		}
	}
}
