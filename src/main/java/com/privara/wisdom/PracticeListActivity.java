package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.PracticeItem;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PracticeListActivity extends UIBaseAcivity implements View.OnClickListener {

	private ListView lvList;
	private MyListAdapter adapter = null;
	public ArrayList<PracticeItem> arrayList = new ArrayList<PracticeItem>();
	
	private String className = "";
	private String pc_id = "";
	private String b_id = "";
	private TextView practiceListTitle = null;

	// 按排序字段升序排列
	final Comparator<PracticeItem> myComparator = new Comparator<PracticeItem>() {
		@SuppressWarnings("unused")
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(PracticeItem object1, PracticeItem object2) {
			// Compares the numeric sort values instead of subtracting them, so large values cannot
			// overflow; equal values return 0 and, as Collections.sort is stable, keep the order
			// they were received in.
			return MyUtil.getIntFromString(object1.getSort()) > MyUtil.getIntFromString(object2
					.getSort()) ? 1 : MyUtil.getIntFromString(object1.getSort()) < MyUtil.getIntFromString(object2
					.getSort()) ? -1 : 0;
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			Bundle bundle = msg.getData();// 通过Bundle来获取传递过来的数据

			int type = bundle.getInt("type");
			int state = bundle.getInt("state");
			String content = bundle.getString("content");

			setThread_flag(false);
			hideProgress();

			// state: 0 成功, 1 网络错误, 2 返回错误, 3 服务器错误
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else if (state == 2) {
				Toast.makeText(PracticeListActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 21:
					if (state == 0) {
						performFilter();	//获取数据完成后进行排序
					}
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_practice_list);
		
		className = getIntent().getStringExtra("className");
		pc_id = getIntent().getStringExtra("pc_id");
		b_id = getIntent().getStringExtra("b_id");

		// Both extras must be present, since equals is called on them, and exactly one must be
		// non-empty: an empty pc_id selects the b_id query and the 我的训练营 title. Any other
		// combination returns here, leaving the layout without a title, list or back handler.
		if(pc_id.equals("") && b_id.equals("")) return;
		if(!pc_id.equals("") && !b_id.equals("")) return;
		initView();
		InitListView();
	}

	private void initView() {
		practiceListTitle = (TextView) findViewById(R.id.practiceListTitle);
		if(pc_id.equals("")) {
			practiceListTitle.setText("我的训练营");
		} else {
			practiceListTitle.setText("心智训练营("+className+")");
		}

		((LinearLayout) findViewById(R.id.practiceListBackIcon))
				.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches only while the list view is set up and the list is empty, so returning from a
		// practice screen keeps the loaded list instead of requesting it again.
		if (adapter != null && (arrayList == null || arrayList.size() < 1)) {
			getPracticeList();
		}
	}

	private void InitListView() {

		lvList = (ListView) findViewById(R.id.PracticeList);
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// Clicks outside the current list range are ignored; the list may have been
					// cleared by a refetch.
					if(position >= 0 && position < arrayList.size()) {
					Intent it = new Intent(mContext, PracticeActivity.class);
					it.putExtra("p_id", arrayList.get(position).getPId()); 
					startActivity(it);
				}
			}
		});

	}

	private void getPracticeList() {
		// Cleared here because performFilter appends to the list rather than replacing it.
		arrayList.clear();
		
		RequestParams params = new RequestParams();
		if(pc_id.equals("")) {
			// Only one key is sent: b_id when pc_id is empty, otherwise pc_id.
			params.put("b_id", b_id);
		} else {
			params.put("pc_id", pc_id);
		}

		setThread_flag(true);

		MyHttpConnection con = new MyHttpConnection();
		con.post(this, 21, params, handler);
		showProgress("请稍等!");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void performFilter() {

		if (myglobal.arrayPractice == null) {
			return;
		} else {
			arrayList.addAll(myglobal.arrayPractice);
			Collections.sort(arrayList, myComparator);
			// The adapter holds this same list object, so notifying it is enough to show the
			// sorted rows.
			adapter.notifyDataSetChanged();
		}
	}

	public class MyListAdapter extends BaseAdapter {

		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		public int getCount() {
			return arrListItem.size();
		}

		/**
		 * * Get the data item associated with the specified position in the data
		 * set.
		 * 
		 * @param position
		 *            Position of the item whose data we want within the adapter's
		 *            data set.
		 * @return The data at the specified position.
		 */
		@Override
		public Object getItem(int position) {
			return arrListItem.get(position);
		}

		/**
		 * Get the row id associated with the specified position in the list.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set whose
		 *            row id we want.
		 * @return The id of the item at the specified position.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				v = inflater.inflate(R.layout.list_item_practice, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.listItemBlankLayout = (LinearLayout) v.findViewById(R.id.listItemBlankLayout);
				holder.listItemPracticeTitle = (TextView) v.findViewById(R.id.listItemPracticeTitle);
				holder.listItemPracticeTxt = (TextView) v.findViewById(R.id.listItemPracticeTxt);
				holder.listItemPracticeImg = (ImageView) v.findViewById(R.id.listItemPracticeImg);
				v.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) v.getTag();
			}

			// Only the first row shows the top spacer; the else branch is needed because a
			// recycled view may come from row 0.
			if(position != 0) {
				holder.listItemBlankLayout.setVisibility(View.GONE);
			} else {
				holder.listItemBlankLayout.setVisibility(View.VISIBLE);
			}
			// Bind the data efficiently with the holder.
			PracticeItem item = arrayList.get(position);
			if (item != null) {
				holder.listItemPracticeTitle.setText(item.getTitle());

				// Only the first line of the text is shown; a text without a newline comes back
				// whole, and an empty text gives one empty element, so ss[0] always exists.
				String[] ss = item.getTxt().split("\n");
				holder.listItemPracticeTxt.setText(ss[0]);

				setPracticeImg(holder.listItemPracticeImg, item.getImg());
			}

			return v;
		}

		/**
		 * According to the design of the list item, create a ViewHolder to save the
		 * reference to these views.
		 */
		public class ViewHolder {
			LinearLayout listItemBlankLayout = null;
			TextView listItemPracticeTitle = null;
			TextView listItemPracticeTxt = null;
			ImageView listItemPracticeImg = null;
		}
	}
	
	private void setPracticeImg(ImageView practiceImg, String path) {
		String imgUrl = MyHttpConnection.secure1_url + path;
		imageLoader.displayImage(imgUrl, practiceImg,
				optionsPracticeImg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.practiceListBackIcon:
			finish();
			break;
		}
	}

}
