/*
 * Shows a grid of items loaded for the "fc_id" passed in the starting intent, and opens a web view
 * with an item's video URL when a cell is tapped. getFindList sends request type 42 with the id in
 * str_param3 and shows a progress dialog. The handler hears back on the main thread, clears the
 * busy flag and progress, and reports errors by state. On success performFilter copies whatever
 * myglobal.arrayFind holds into the local list and refreshes the grid. The grid adapter and the
 * click listener both index that same arrayFind list.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.FindItem;
import com.privara.utils.MyHttpConnection;
import com.jalvania.exam.widget.ExpandableHeightGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class HeartFerActivity extends UIBaseAcivity implements View.OnClickListener {

	private ExpandableHeightGridView gvGrid;

	/**
	 * Overwritten from the "fc_id" extra in onCreate; getFindList sends a request only when it is
	 * not empty.
	 */
	private String fc_id = "";
	private String title = "";

	private GridAdapter adapter = null;
	/**
	 * Backing list shared by reference with the adapter and the click listener; it is refilled in
	 * place so both always see the current rows.
	 */
	ArrayList<FindItem> arrayFind = new ArrayList<FindItem>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");

			String content = msg.getData().getString("content");
			// Done before any branch, so every reply, success or error, ends the busy state and
			// the progress dialog.
			setThread_flag(false);
			hideProgress();
			// state: 1 网络错误, 3 服务器错误, 2 其他错误, 0 成功
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else if (state == 2) {
				Toast.makeText(HeartFerActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else {
				// Reached for state 0 and any other value besides 1, 2 and 3; type 42 matches the
				// request sent by getFindList.
				switch (type) {
				case 42:
					if (state == 0) {
						performFilter("");

					}
					break;
				default:
					break;
				}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_heart_fer);

		fc_id = getIntent().getStringExtra("fc_id");

		initView();

		// Must run before getFindList, since the reply calls adapter.notifyDataSetChanged through
		// performFilter.
		InitListView();

		getFindList();

	}

	// 初始化视图
	private void initView() {

		// The title changes only when the extra is present; otherwise it stays "".
		if (getIntent().getStringExtra("title") != null) {
			title = getIntent().getStringExtra("title");
		}
		((TextView) findViewById(R.id.heartFerTitleTv)).setText(title);

		((LinearLayout) findViewById(R.id.heartFerBackIcon))
				.setOnClickListener(this);

	}

	private void InitListView() {
		gvGrid = (ExpandableHeightGridView) findViewById(R.id.gvGrid);
		adapter = new GridAdapter(HeartFerActivity.this, arrayFind);
		gvGrid.setAdapter(adapter);

		gvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Intent it = new Intent(mContext, WebViewActivity.class);
				// The position indexes arrayFind directly, the same list the grid draws from.
				it.putExtra("urlStr", arrayFind.get(position).getVideoUrl());
				it.putExtra("call_type", 0);
				startActivity(it);

			}
		});

	}

	// 获取列表数据
	private void getFindList() {

		// With an empty id no request is sent and no progress is shown, so the grid stays empty.
		if (!fc_id.equals("")) {

			RequestParams params = new RequestParams();
			setThread_flag(true);
			MyHttpConnection con = new MyHttpConnection();
			con.str_param3 = fc_id;
			// 42 comes back as the message's "type" and selects the success branch in the handler.
			con.get(HeartFerActivity.this,
					42, params, handler);
			showProgress("\u8bf7\u7a0d\u7b49!");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heartFerBackIcon:
			finish();
			break;
		}
	}

	/**
	 * Clears and refills the existing list object rather than replacing it, so the adapter keeps a
	 * valid reference.
	 */
	private void performFilter(CharSequence s) {
		arrayFind.clear();

		arrayFind.addAll(myglobal.arrayFind);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 内置的gridview Adapter
	 */
	public class GridAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in, which is arrayFind as built in InitListView; it is used only
		 * for the count, while getView reads arrayFind directly.
		 */
		private ArrayList<?> arrListItem = null;

		public GridAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		public int getCount() {
			return arrListItem.size();
		}

		/**
		 * Returns the boxed position, not the FindItem; code that needs the item reads arrayFind
		 * at that index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater cinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ListItemHeartFerViewHolder holder = null;
			// 每次都重新填充视图，不复用 convertView
			View v = null;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.list_item_heart_fer,
						null);
				holder = new ListItemHeartFerViewHolder();

				holder.ivOption = (ImageView) v
						.findViewById(R.id.ivOption);
				holder.tvOption1 = (TextView) v
						.findViewById(R.id.tvOption1);
				holder.tvOption3 = (TextView) v
						.findViewById(R.id.tvOption3);

				v.setTag(holder);

			} else {
				holder = (ListItemHeartFerViewHolder) v.getTag();
			}

			FindItem item = arrayFind.get(position);
			if (item != null) {
				// The text is parsed twice: first from the wrapped HTML, then from the plain text
				// of that result. For example a name "A &amp;amp; B" becomes "A &amp; B" after the
				// first pass and "A & B" after the second.
				TextView tvTemp = new TextView(mContext);
				tvTemp.setText(Html.fromHtml(getHtmlCode(item.getName())));
				holder.tvOption1
						.setText(Html.fromHtml(tvTemp.getText().toString()));

				tvTemp.setText(Html.fromHtml(getHtmlCode(item.getNote())));
				// Concatenating with the label turns the parsed result into a plain String, so any
				// styling from the second parse is dropped.
				holder.tvOption3.setText("\u4ecb\u7ecd\uff1a "
						+ Html.fromHtml(tvTemp.getText().toString()));
				setFindImg(holder.ivOption, item.getPicUrl());
			}

			return v;
		}

	}

	public class ListItemHeartFerViewHolder {
		ImageView ivOption;
		TextView tvOption1;
		TextView tvOption2;
		TextView tvOption3;

	}

	private void setFindImg(ImageView findImg, String path) {

		// The path is appended as is to the base URL; a null path gives a URL ending in "null".
		String url = MyHttpConnection.secure1_url + path;

		imageLoader.displayImage(url, findImg, optionsFindImg);

	}

	/**
	 * Inserts src unescaped inside a full HTML document, so markup in it is interpreted by
	 * Html.fromHtml; a null src is appended as "null".
	 */
	private String getHtmlCode(String src) {
		StringBuffer textViewCss = new StringBuffer("<HTML>");
		textViewCss.append("<head>");
		textViewCss
				.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		textViewCss.append("</head>");
		textViewCss.append("<body>");
		textViewCss.append(src);
		textViewCss.append("</body>");
		textViewCss.append("</html>");
		return textViewCss.toString();
	}

}
