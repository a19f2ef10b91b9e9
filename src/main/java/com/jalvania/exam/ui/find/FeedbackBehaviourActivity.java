/*
 * Shows one week of behaviour feedback. On create it sets up a list with a header, then fetches
 * the week's report on a pool thread. The runnable sends the stored user id and key, and
 * parseJsonObject turns the reply into BehaviorRecord objects plus the count and week-bound
 * fields, then posts a Message to mHandler. The handler appends the records to arrayList, works
 * out the days and hours left from endtime, and fills the header; error replies become toasts.
 * Tapping a row opens BehaviorInfoActivity for that record.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.BehaviorRecord;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为反馈页面
 * */
public class FeedbackBehaviourActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvList = null;
	private MyListAdapter adapter = null;
	/**
	 * Backs the adapter: MyListAdapter is built on this same list and getView reads from it
	 * directly, so appending here and then calling refreshData is what makes new rows appear.
	 */
	public ArrayList<BehaviorRecord> arrayList = new ArrayList<BehaviorRecord>();
	TextView feedbackBehaviourCount = null;//本周共记录过的行为标题
	TextView feedbackBehaviourNote = null;//顶部的说明文字
	TextView feedbackBehaviourLeftDayNum = null;
	TextView feedbackBehaviourLeftHour = null;
	private String behaviourCount;
	private Calendar calendar;
	private Date date;
	private String starttime;//本周开始时间戳
	private String endtime;//本周结束时间戳
	private String str = "";
	/**
	 * Set by timeToChange and read by showHeadView, so timeToChange must run first each time the
	 * header is drawn.
	 */
	private int day;
	private int hour;
	private int temp = 1;
	
	/**
	 * Reused across requests; putString overwrites uid and key on each run instead of adding
	 * duplicates.
	 */
	Bundle getParams = new Bundle();//传递参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_feedback_behaviour);
		initView();
		initListView();
		firstGetData();
	}
	
	
	
	/**
	 * 进入行为反馈页面
	 * */
	public static void actionStart(Context mContext){
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, FeedbackBehaviourActivity.class);
		mContext.startActivity(mIntent);
	}

	
	/**
	 * 在线程池中执行第一次请求
	 * */
	private void firstGetData(){
		ThreadPoolWrap.getThreadPool().executeTask(mFirstRunable);
	}
	
	
	
	/**
	 * 第一次请求接口
	 * */
	private Runnable mFirstRunable = new Runnable() {
		@Override
		public void run() {
			
			JSONObject mJsonObject;
			// Runs on a pool thread, so the shared getParams bundle is filled there just before
			// the request.
			getParams.putString("uid", SharpUtils.getUserId(FeedbackBehaviourActivity.this));
			getParams.putString("key", SharpUtils.getUserKey(FeedbackBehaviourActivity.this));
			try {
				// Any exception from the request reaches the catch below and becomes message 4.
				// JSON errors inside parseJsonObject are caught there instead.
				mJsonObject = HttpUtil.getJSONByGet(NetConfig.WEEK_REPORT_LIST, getParams, 0);			
				parseJsonObject(mJsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = 4;
				message.obj = "网络异常,请稍后重试";
				mHandler.sendMessage(message);
			}
		}
	};
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same Runnable instance that firstGetData submitted, so the pool wrapper gets
		// the object it was given.
		ThreadPoolWrap.getThreadPool().removeTask(mFirstRunable);
	}



	/**
	 * 处理时间
	 * */
	private void timeToChange(){
		
		// endtime holds seconds, which is why the current time is divided by 1000 before
		// subtracting. The cast in the next line applies to clong before the division. Example:
		// 200000 seconds left gives day 2 (172800) and a remainder of 27200, so hour 7.
		long end = Long.parseLong(endtime);
		long clong = end-System.currentTimeMillis() / 1000;
		day = (int) clong / (24 * 60 * 60);
		hour = (int) (clong % ( 24* 60 *60)) / (60*60);
		
	}


	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			// Codes come from parseJsonObject and mFirstRunable: 1 means records arrived, 2 means
			// the list is empty but the header data is set, and 4 or 5 carry a message string to
			// toast.
			switch (msg.what) {
			case 1:
				// Counts successful loads. The local list declared just below shadows this field
				// inside this case.
				temp++;
				@SuppressWarnings("unchecked")
				List<BehaviorRecord> temp = (List<BehaviorRecord>) msg.obj;
					// Appends rather than replaces, so every successful load adds its records
					// after any already shown.
					arrayList.addAll(temp);
					adapter.refreshData(arrayList);
					timeToChange();
					showHeadView();
				break;
				
			case 4:
			case 5:
				Toast.makeText(FeedbackBehaviourActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			// Only redraws the header from the fields parseJsonObject set. It then falls into
			// default, which just breaks.
			case 2:
				timeToChange();
				showHeadView();
			
			default:
				break;
			}
		};
	};

	/**
	 * 拼接头部headview
	 * */
	private void showHeadView() {
		
		// Pads the day to two digits: 0 gives "00" and 3 gives "03".
		if(day == 0){
			feedbackBehaviourLeftDayNum.setText("00");
		}else{
			feedbackBehaviourLeftDayNum.setText("0"+day);
		}
		
		// Pads the hour the same way: 7 gives "07" and 15 stays "15".
		if(hour < 10){
			feedbackBehaviourLeftHour.setText("0"+hour);
		}else{
			feedbackBehaviourLeftHour.setText(""+hour);	
		}
		
		feedbackBehaviourCount.setText("本周共记录过的行为  ( "+behaviourCount+"次 )");
		
	}

	/**
	 * 解析数据
	 * */
	private void parseJsonObject(JSONObject mJsonObject) {
		// A null response, such as the one AsyTaskRefresh returns after a failed request, sends no
		// message, so the user sees nothing.
		if(mJsonObject != null){
			try {
				if(mJsonObject.has("code") && mJsonObject.getInt("code") == 0){
					
					JSONObject dataJsonObject = mJsonObject.getJSONObject("data");
					JSONArray listJSONArray = dataJsonObject.getJSONArray("list");
					
					List<BehaviorRecord> mBehaviorRecords = new ArrayList<BehaviorRecord>();
					// An empty array is detected by its text form "[]". It takes the branch that
					// sends code 2 with no records.
					if(listJSONArray != null && !listJSONArray.toString().equals("[]")){
							
						for (int i = 0; i < listJSONArray.length(); i++) {
							
							JSONObject mjJsonObject = listJSONArray.getJSONObject(i);
							BehaviorRecord behaviorRecord = new BehaviorRecord();
							behaviorRecord.parseBehaviorRecord(mjJsonObject,behaviorRecord);
							mBehaviorRecords.add(behaviorRecord);
							
						}
						
						// These fields are written on the worker thread before sendMessage, so the
						// handler reads the values for this response when it calls timeToChange
						// and showHeadView.
						behaviourCount = dataJsonObject.getString("bh_count");
						starttime = dataJsonObject.getString("starttime");
						endtime = dataJsonObject.getString("endtime");
						
						Message message = Message.obtain();
						message.what = 1 ;
						message.obj = mBehaviorRecords;
						mHandler.sendMessage(message);
					}else{
						//数组是空
						
						behaviourCount = dataJsonObject.getString("bh_count");
						starttime = dataJsonObject.getString("starttime");
						endtime = dataJsonObject.getString("endtime");
						Message message = Message.obtain();
						message.what = 2;
						message.obj = null;
						mHandler.sendMessage(message);
					}
				}else if(mJsonObject.has("code") && mJsonObject.getInt("code") == 99){
					Message message = Message.obtain();
					message.what = 5;
					message.obj = "用户异常登录,请重新登录";	
					mHandler.sendMessage(message);
				}else{
					Message message = Message.obtain();
					message.what = 5;
					// For any other code the server's msg is shown. If msg is missing, getString
					// throws and the catch sends code 4 instead.
					message.obj = mJsonObject.getString("msg");	
					mHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				// Covers missing data, list, bh_count, starttime or endtime keys. The exception's
				// own message is toasted.
				Message message = Message.obtain();
				message.what = 4;
				message.obj = e.getMessage();
				mHandler.sendMessage(message);
			}
		}
		
	}

	private void initView() {
		calendar = Calendar.getInstance();
		((RelativeLayout)findViewById(R.id.feedbackBehaviourGoToHome)).setOnClickListener(this);
	}
	
	private void initListView(){
		lvList = (ListView) findViewById(R.id.feedbackBehaviourList);
		View v = getLayoutInflater().inflate(R.layout.list_item_feedback_behaviour_header, null);
		feedbackBehaviourNote =  (TextView) v.findViewById(R.id.feedbackBehaviourNote);
		feedbackBehaviourCount =  (TextView) v.findViewById(R.id.feedbackBehaviourCount);
		feedbackBehaviourLeftDayNum =  (TextView) v.findViewById(R.id.feedbackBehaviourLeftDayNum);
		feedbackBehaviourLeftHour =  (TextView) v.findViewById(R.id.feedbackBehaviourLeftHour);
		((Button)v.findViewById(R.id.feedbackBehaviourSearchBtn)).setOnClickListener(this);
		// Passing false makes the header unselectable. Record rows therefore start at list
		// position 1.
		lvList.addHeaderView(v, null, false);
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// Position 0 is the header, so position 1 maps to arrayList index 0 and position
				// size maps to the last record.
				if(position >= 0 && position <= arrayList.size()){
					// 减去头部视图所占的位置
					int temp = position - 1;
					BehaviorInfoActivity.actionStart(FeedbackBehaviourActivity.this,arrayList.get(temp).getBhid());
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackBehaviourGoToHome:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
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
		
		/**
		 * 刷新列表UI
		 * */
		public void refreshData(List<BehaviorRecord> behaviorRecords){
			// The list passed in is the activity's arrayList, which already backs this adapter, so
			// this mainly triggers notifyDataSetChanged to redraw.
			this.arrListItem = (ArrayList<?>) behaviorRecords;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder viewHolder;
			if (v==null) {
				v = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.list_item_feedback_behaviour, null);

				viewHolder = new ViewHolder();
				viewHolder.listItemFeedbackBehaviourUpLine = (LinearLayout) v.findViewById(R.id.listItemFeedbackBehaviourUpLine);
				viewHolder.listItemFeedbackBehaviourUnderLine = (LinearLayout) v.findViewById(R.id.listItemFeedbackBehaviourUnderLine);
				viewHolder.listItemSubmitBehaviourTime = (TextView) v.findViewById(R.id.listItemSubmitBehaviourTime);
				viewHolder.listItemSubmitBehaviourCount = (TextView) v.findViewById(R.id.listItemSubmitBehaviourCount);
				viewHolder.listItemSubmitBehaviourName = (TextView) v.findViewById(R.id.listItemSubmitBehaviourName);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
				
			// Only the last row gets the hint-coloured bottom line; every other row's line is set
			// to white. It is set on every call because recycled views keep the colour from their
			// earlier row.
			if(arrListItem.size() - 1== position){
				viewHolder.listItemFeedbackBehaviourUnderLine.setBackgroundColor(
						getResources().getColor(R.color.color_input_hint));
			}else{
				viewHolder.listItemFeedbackBehaviourUnderLine.setBackgroundColor(
						getResources().getColor(R.color.white));
			}
			
			// Only the first record row shows the top line. Every other row hides it with GONE so
			// it takes no space.
			if(position == 0){
				viewHolder.listItemFeedbackBehaviourUpLine.setVisibility(View.VISIBLE);
			}else{
				viewHolder.listItemFeedbackBehaviourUpLine.setVisibility(View.GONE);
			}
			
			// Reads arrayList rather than arrListItem; both refer to the same list after
			// refreshData. A null entry leaves the recycled view's old texts in place.
			BehaviorRecord item = arrayList.get(position);
			if(item != null){
				viewHolder.listItemSubmitBehaviourTime.setText(item.getDateline());
				viewHolder.listItemSubmitBehaviourCount.setText(item.getCount()+"次");
				viewHolder.listItemSubmitBehaviourName.setText(item.getTitle());
			}
			
			return v;
		}

		public class ViewHolder {
			LinearLayout listItemFeedbackBehaviourUpLine = null;
			LinearLayout listItemFeedbackBehaviourUnderLine = null;
			TextView listItemSubmitBehaviourTime = null;// 记录时间
			TextView listItemSubmitBehaviourCount = null;// 记录总次数
			TextView listItemSubmitBehaviourName = null;// 行为分类名称
		}

	}
	
	/**
	 * Fetches the same weekly report through AsyncTask. params[0] must be a bundle holding uid and
	 * key. A failed request returns null, and onPostExecute hands the result to parseJsonObject on
	 * the UI thread, so any results still reach the screen through mHandler.
	 */
	class AsyTaskRefresh extends AsyncTask<Bundle, Void, JSONObject>{

		@Override
		protected JSONObject doInBackground(Bundle... params) {
			
			JSONObject mjJsonObject = null;
			
			try {
				mjJsonObject = HttpUtil.getJSONByGet(NetConfig.WEEK_REPORT_LIST, params[0], 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mjJsonObject;
		}
		
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			
			parseJsonObject(result);
		}
		
	}
	

}
