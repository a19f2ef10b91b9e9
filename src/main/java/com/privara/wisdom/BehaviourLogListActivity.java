/*
 * Fetches the user's behaviour log from the server and shows one list row per logged day, labelled
 * with its Chinese month name, day of month and first entry name. onResume sends request type 54
 * only while the list is empty. The handler then flattens myglobal.arrayBehaviorLogMonth, a list
 * of months that each hold day items, into arrayList and refreshes the adapter built on that same
 * list. Tapping a row copies that day's detail entries into myglobal.arrayBehaviorLogDetail and
 * opens BehaviourReasonListActivity, which reads them from there.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.BehaviorLogDayItem;
import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BehaviourLogListActivity extends UIBaseAcivity implements View.OnClickListener {
	private ListView lvList;
	private Calendar calendar;
	
	private MyListAdapter adapter = null;
	/**
	 * The adapter holds this list by reference, so filling it and calling notifyDataSetChanged is
	 * enough to redraw. It is cleared before each fetch.
	 */
	public ArrayList<BehaviorLogDayItem> arrayList = new ArrayList<BehaviorLogDayItem>();// 用来存放数据源
	/**
	 * Scratch values that every getView call overwrites; they carry nothing from one row to the
	 * next.
	 */
	private String monthText = "";
	private String dayText = "";
	@SuppressWarnings("deprecation")
	private Date date;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_behaviour_log_list);

		initView();
		// The adapter must exist before onResume runs, because the response handler calls
		// notifyDataSetChanged on it.
		InitListView();
	}

	private void initView() {
		calendar = Calendar.getInstance();

		((LinearLayout) findViewById(R.id.behaviourLogListBackIcon)).setOnClickListener(this);
		((ImageView) findViewById(R.id.behaviourLogListAddIcon)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches only when nothing is loaded yet, so coming back from the detail screens keeps
		// the current list instead of requesting it again.
		if ((arrayList == null) || (arrayList.size() < 1)) {
			getBehaviourLogList();
		}
	}

	private void InitListView() {
		lvList = (ListView) findViewById(R.id.behaviourLogList);
		// 生成适配器的Item和动态数组对应的元素
		adapter = new MyListAdapter(this, arrayList);
		// 添加并且显示
		lvList.setAdapter(adapter);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions outside the list, such as header or footer rows.
				if ((position >= 0) && (position < arrayList.size())) {
					// The next screen reads its rows from this shared list in onCreate, so the
					// list must be filled before startActivity.
					myglobal.arrayBehaviorLogDetail.clear();
					myglobal.arrayBehaviorLogDetail.addAll(arrayList.get(position).getData());
					Intent it = new Intent(mContext, BehaviourReasonListActivity.class);
					startActivity(it);
				}
			}
		});
	}
	
	//get behaviour log list
	private void getBehaviourLogList() {
		// Clearing first means a refetch never appends days after the ones already loaded.
		arrayList.clear();
		RequestParams params = new RequestParams();
		// The flag is set before the request and cleared in the handler on every reply, whatever
		// its state.
		setThread_flag(true);
		// Initialize connect server
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.str_param3 = myglobal.user.getBId();
		// The handler matches the type code 54 to send the reply to performFilter. The three
		// parameters carry the user's invoker key, access token and getBId value.
		con.get(BehaviourLogListActivity.this, 54, params, handler);
		showProgress("请稍等!");
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Replies are sorted by state: 1 reports a network error, 3 means there are no records,
		// and 2 shows the server's own message. Any other state is matched on the request type,
		// and only state 0 fills the list.
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");

			setThread_flag(false);
			hideProgress();
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort("没有报告记录");
			} else if (state == 2) {
				Toast.makeText(BehaviourLogListActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 54:
					if (state == 0) {
						performFilter();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Flattens months into days. A month holding days A and B followed by a month holding day C
	 * yields the list A, B, C, each stamped with its month string. Returns without redrawing when
	 * no months arrived.
	 */
	private void performFilter() {
		if ((myglobal.arrayBehaviorLogMonth == null)||(myglobal.arrayBehaviorLogMonth.size() == 0)) {
			return;
		}
		
		for(int i = 0; i<myglobal.arrayBehaviorLogMonth.size(); i++){
			final ArrayList<BehaviorLogDayItem> jsMyItemArray=myglobal.arrayBehaviorLogMonth.get(i).getData();
			for(int j=0;j<jsMyItemArray.size();j++){
				BehaviorLogDayItem newItem = new BehaviorLogDayItem();
				newItem= jsMyItemArray.get(j);
				// The adapter takes the month label from this value, so each day is stamped before
				// it is added.
				newItem.setMonth(myglobal.arrayBehaviorLogMonth.get(i).getMonth());
				arrayList.add(newItem);
			}
		}
		
		adapter.notifyDataSetChanged();
	}

	public class MyListAdapter extends BaseAdapter {
		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		@Override
		public int getCount() {
			return arrListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return arrListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder viewHolder;

			if (v == null) {
				v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_behaviour_log, null);
				viewHolder = new ViewHolder();

				viewHolder.listItemBehaviourTopBlankLayout = (LinearLayout) v.findViewById(R.id.listItemBehaviourTopBlankLayout);
				viewHolder.listItemBehaviourBottomBlankLayout = (LinearLayout) v.findViewById(R.id.listItemBehaviourBottomBlankLayout);
				viewHolder.listItemBehaviourTopLineLayout = (LinearLayout) v.findViewById(R.id.listItemBehaviourTopLineLayout);
				viewHolder.listItemBehaviourBottomLineLayout = (LinearLayout) v.findViewById(R.id.listItemBehaviourBottomLineLayout);
				viewHolder.listItemBehaviourMoreLayout = (RelativeLayout) v.findViewById(R.id.listItemBehaviourMoreLayout);
				viewHolder.listItemBehaviourMonthTv = (TextView) v.findViewById(R.id.listItemBehaviourMonthTv);
				viewHolder.listItemBehaviourDayTv = (TextView) v.findViewById(R.id.listItemBehaviourDayTv);
				viewHolder.listItemBehaviourNoteTv = (TextView) v.findViewById(R.id.listItemBehaviourNoteTv);
				
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Rows are read from the activity's arrayList, the same list this adapter was built
			// on.
			final BehaviorLogDayItem item = arrayList.get(position);
			if (item != null) {
				// Keeps everything from index 5 of the month string; for a value like "2015-07"
				// that is "07", which maps to 七月. Any value not matched below falls through to
				// 十二月.
				monthText = item.getMonth().substring(5);
				if((monthText.equals("01"))||(monthText.equals("1"))){
					monthText = "一月";
				}else if((monthText.equals("02"))||(monthText.equals("2"))){
					monthText = "二月";
				}else if((monthText.equals("03"))||(monthText.equals("3"))){
					monthText = "三月";
				}else if((monthText.equals("04"))||(monthText.equals("4"))){
					monthText = "四月";
				}else if((monthText.equals("05"))||(monthText.equals("5"))){
					monthText = "五月";
				}else if((monthText.equals("06"))||(monthText.equals("6"))){
					monthText = "六月";
				}else if((monthText.equals("07"))||(monthText.equals("7"))){
					monthText = "七月";
				}else if((monthText.equals("08"))||(monthText.equals("8"))){
					monthText = "八月";
				}else if((monthText.equals("09"))||(monthText.equals("9"))){
					monthText = "九月";
				}else if(monthText.equals("10")){
					monthText = "十月";
				}else if(monthText.equals("11")){
					monthText = "十一月";
				}else{
					monthText = "十二月";
				}
				
				// Keeps everything from index 8, so a day value like "2015-07-14" shows as "14".
				dayText = item.getDay().substring(8);
				viewHolder.listItemBehaviourMonthTv.setText(monthText);
				viewHolder.listItemBehaviourDayTv.setText(dayText);
				
				// Shows the name of the day's first detail entry, so each day item needs at least
				// one entry.
				viewHolder.listItemBehaviourNoteTv.setText(item.getData().get(0).getName());
				
				// The first row shows a blank spacer instead of the connecting line above it, and
				// the last row does the same below. Both branches set visibility because recycled
				// rows keep their old state.
				if (position == 0) {
					viewHolder.listItemBehaviourTopBlankLayout.setVisibility(View.VISIBLE);
					viewHolder.listItemBehaviourTopLineLayout.setVisibility(View.GONE);
				} else {
					viewHolder.listItemBehaviourTopBlankLayout.setVisibility(View.GONE);
					viewHolder.listItemBehaviourTopLineLayout.setVisibility(View.VISIBLE);
				}

				if (position == (arrayList.size() - 1)) {
					viewHolder.listItemBehaviourBottomBlankLayout.setVisibility(View.VISIBLE);
					viewHolder.listItemBehaviourBottomLineLayout.setVisibility(View.GONE);
				} else {
					viewHolder.listItemBehaviourBottomBlankLayout.setVisibility(View.GONE);
					viewHolder.listItemBehaviourBottomLineLayout.setVisibility(View.VISIBLE);
				}

			}

			return v;
		}

		/**
		 * Kept on the row through setTag, so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			LinearLayout listItemBehaviourTopBlankLayout;
			LinearLayout listItemBehaviourBottomBlankLayout;
			LinearLayout listItemBehaviourTopLineLayout = null;
			LinearLayout listItemBehaviourBottomLineLayout = null;
			
			RelativeLayout listItemBehaviourMoreLayout=null;
			
			TextView listItemBehaviourMonthTv=null;
			TextView listItemBehaviourDayTv=null;
			TextView listItemBehaviourNoteTv=null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.behaviourLogListBackIcon:
			finish();
			break;
		case R.id.behaviourLogListAddIcon:
			Intent it=new Intent(BehaviourLogListActivity.this, TabBehaviorActivity.class);
			startActivity(it);
			// Because this screen finishes, the list is rebuilt with a fresh request the next time
			// it is opened.
			finish();
			break;
		default:
			break;
		}
	}
}
