/*
 * Shows the current user's business reports as a list. Each row has the report note and a
 * month/day badge, and tapping a row opens BizReportActivity with that report's id. When the
 * screen resumes with an empty list, getBizReportList clears the list, shows a progress dialog and
 * sends request 52. The handler then clears the busy state and turns the reply state into a toast
 * or, on success, runs performFilter. performFilter copies myglobal.arrayBizReport into arrayList
 * and refreshes the adapter.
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
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.BizReportItem;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 经营报告列表
 * 
 */
public class BizReportListActivity extends UIBaseAcivity implements View.OnClickListener{

	// ============================界面控制变量定义开始===========================
	
	private ListView lvList;//列表控件
	/**
	 * Built in InitListView over the same arrayList object, so clear and addAll on arrayList
	 * change the rows once notifyDataSetChanged is called.
	 */
	private MyListAdapter adapter = null;
	
	// ============================界面控制变量定义结束===========================
	
	// ============================全局变量定义开始===========================	
	public ArrayList<BizReportItem> arrayList = new ArrayList<BizReportItem>();
	/**
	 * date, calendar, month and day are scratch fields that getView overwrites for every row it
	 * draws. calendar is created in initView, before any row can be drawn.
	 */
	private Date date;
	private Calendar calendar;
	private String month = "";// 月
	private String day = "";// 日
	// ============================全局变量定义结束===========================	
	
	// ============================网络handle定义开始===========================
	/**
	 * 用户获取数据handle
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// 处理接收到的消息
		@Override
		public void handleMessage(Message msg) {
			// The reply arrives in the message Bundle. A missing int key reads as 0, so a missing
			// state takes the success path.
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// The flag and the progress dialog are reset before the state is checked, so every
			// reply ends the busy state.
			setThread_flag(false);
			// 隐藏对话框
			hideProgress();
			// Only states other than 1, 2 and 3 reach the type switch. Inside it, only type 52
			// with state 0 refreshes the list.
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			} else if (state == 3){
				displayToastShort("没有报告记录");
			} else if (state == 2) {
				Toast.makeText(BizReportListActivity.this, content, Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 52:
					// 获取列表无错误
					if (state == 0) {
						performFilter();
					}
					break;
				}
			}

		}
	};
	/**
	 * 请求获取列表数据
	 */
	private void getBizReportList(){
		// Cleared before the request, so after a failed reply the list stays empty and the next
		// onResume asks again.
		arrayList.clear();
		RequestParams params = new RequestParams();
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		con.str_param = myglobal.user.getInvokerKey();
		con.str_param2 = myglobal.user.getAccessToken();
		con.str_param3 = myglobal.user.getBId();
		// The user key, token and id travel as fields on the connection, and params stays empty.
		// The number 52 here must match the case in the handler.
		con.get(BizReportListActivity.this, 52, params, handler);
		showProgress("请稍等!");
	}

	// ============================网络handle定义结束===========================	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_biz_report_list);
		// 初始化界面相关
		initView();
		// 初始化List
		InitListView();
	}

	/**
	 * 初始化界面
	 */
	private void initView(){
		calendar = Calendar.getInstance();
		((LinearLayout)this.findViewById(R.id.bizReportListBackIcon)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the detail screen with rows already loaded keeps them without a new
		// request.
		if(arrayList == null || arrayList.size() <1){
			getBizReportList();
		}
	}

	/**
	 * 初始化列表
	 */
	private void InitListView() {
		lvList = (ListView) findViewById(R.id.bizReportList);
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);
		
		// 添加Item 点击监听
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores a position outside the list, for example when a tap lands after
				// arrayList has been cleared.
				if (position >=0 && arrayList.size() > position) {
					Intent it = new Intent(mContext, BizReportActivity.class);
					it.putExtra("rep_id", arrayList.get(position).getRepId());
					startActivity(it);
				}
			}
		});
	}

	/**
	 * 定义列表适配器
	 */
	public class MyListAdapter extends BaseAdapter {
		/**
		 * Used only for the count and getItem. getView reads rows from the outer arrayList, which
		 * is the same object.
		 */
		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		public int getCount() {
			return arrListItem.size();
		}

		// 获取当前选项
		public Object getItem(int position) {
			return arrListItem.get(position);
		}

		// 获取当前选项Id
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 获得指定位置的视图
			View v = convertView;
			ViewHolder viewHolder;
			// 如果视图不存在，通过LayoutInflater加载指定视图，再得到ViewHolder才能更好的提升速度
			if (v == null) {
				v = ((LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_biz_report, null);
				viewHolder = new ViewHolder();
				viewHolder.listItemBlankLayout =(LinearLayout)v.findViewById(R.id.listItemBlankLayout);
				viewHolder.listItemBizReportNote = (TextView) v.findViewById(R.id.listItemBizReportNote);// 报告内容
				viewHolder.listItemBizReportImg = (ImageView) v.findViewById(R.id.listItemBizReportImg);// 日历背景图
				viewHolder.listItemDateTv = (TextView) v.findViewById(R.id.listItemDateTv);// 日期
				viewHolder.listItemMonthTv = (TextView) v.findViewById(R.id.listItemMonthTv);// 月份
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// 仅首行显示空行
			if(position != 0){
				viewHolder.listItemBlankLayout.setVisibility(View.GONE);
			}else{
				viewHolder.listItemBlankLayout.setVisibility(View.VISIBLE);
			}
			// 设置具体文字信息
			BizReportItem item = arrayList.get(position);
			// For a null item, the text and image keep whatever the recycled view last showed.
			if (item != null) {
				viewHolder.listItemBizReportNote.setText(item.getNote());
				date = MyUtil.getDateFromString1(item.getCreated());
				calendar.setTime(date);
				// Calendar.MONTH counts from 0, so a report created on March 7 gives month "3" and
				// day "7". Day 7 is odd, so the odd background is used.
				month = Integer.toString(calendar.get(Calendar.MONTH)+1);
				day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
				if(MyUtil.getIntFromString(day) % 2 == 0){// 判断奇偶 选择日期背景图	
					viewHolder.listItemBizReportImg.setImageResource(R.drawable.bg_even_color_1);
				}else{
					viewHolder.listItemBizReportImg.setImageResource(R.drawable.bg_odd_color);
				}
				viewHolder.listItemMonthTv.setText(month);
				// Padding comes after the parity test, so day "7" is shown as "07".
				if(day.length()==1) day = "0"+day;
				viewHolder.listItemDateTv.setText(day);
			}
			return v;
		}

		public class ViewHolder {
			LinearLayout listItemBlankLayout=null;//空行
			ImageView listItemBizReportImg=null;//日历图片
			TextView listItemBizReportNote = null;// 详细信息
			TextView listItemDateTv = null;// 日
			TextView listItemMonthTv = null;// 月
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 刷新报告列表
	 */
	private void performFilter(){
		//找到报告列表
		if(myglobal.arrayBizReport != null && myglobal.arrayBizReport.size() != 0){
			// Appends to the list emptied by getBizReportList. When the global list is null or
			// empty, nothing is added and the adapter is not notified.
			arrayList.addAll(myglobal.arrayBizReport);
			adapter.notifyDataSetChanged();
		}
	}

	// ========================处理点击事件===========================	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bizReportListBackIcon://返回
			// Closes the screen, returning to whatever screen started it.
			finish();
			break;
		}
	}
	
}
