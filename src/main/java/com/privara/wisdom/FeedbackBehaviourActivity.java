/*
 * Shows the signed-in user's behaviour feedback for the week. onCreate sets up the header and
 * list, then getFeedbackBehaviour sends request 33 with the user's BId and shows a progress
 * dialog. The reply arrives in handler, which turns error states into toasts. On success it fills
 * the header counters from myglobal.itemFeedbackBehaviour and copies its behaviour list into
 * arrayList through performFilter. MyListAdapter draws its rows from that same list, and tapping a
 * row opens BehaviourReasonActivity for that row's bh_id. Leaving by the home button or the Back
 * key returns the launching intent with code 100 as an OK result.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.TodayBehaviourItem;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 行为反馈界面类
 */
public class FeedbackBehaviourActivity extends UIBaseAcivity implements View.OnClickListener{
	
	private ListView lvList;      //用以显示行为列表
	
	private MyListAdapter adapter = null;
	/**
	 * Reused by every getView call to turn an item's time into month and day; initView creates it
	 * before the adapter can draw any row.
	 */
	private Calendar calendar;
	/**
	 * Shared by reference with MyListAdapter, so performFilter must change it in place and then
	 * notify the adapter for the rows to update.
	 */
	public ArrayList<TodayBehaviourItem> arrayList = new ArrayList<TodayBehaviourItem>();
	TextView feedbackBehaviourCount = null;
	TextView feedbackBehaviourNote = null;
	TextView feedbackBehaviourLeftDayNum = null;
	TextView feedbackBehaviourLeftHour = null;
	/**
	 * Scratch values overwritten for each row in getView; they carry nothing from one row to the
	 * next.
	 */
	private Date date;
	private String str = "";
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// The busy flag and progress dialog are cleared before any branch, so an error return
			// leaves no spinner on screen.
			setThread_flag(false);
			hideProgress();
			
			// 返回对应异常
			if (state == 1) // 网络异常
			{
				// 显示短时间提示消息
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
				return;
			} else if (state == 3) {
				// 显示短时间提示消息
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
				return;
			} else if (state == 2) {
				// 显示短时间提示消息
				Toast.makeText(FeedbackBehaviourActivity.this, content, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			switch(type) {
			case 33:
				if(state == 0){
					// Empty fields from the server are shown as zero.
					if(myglobal.itemFeedbackBehaviour.getLeftDayNum().equals("")){
						feedbackBehaviourNote.setText("0");
					}else{
						feedbackBehaviourNote.setText(myglobal.itemFeedbackBehaviour.getLeftDayNum());
					}
					if(myglobal.itemFeedbackBehaviour.getCount().equals("")){
						feedbackBehaviourCount.setText("本周共记录过的行为  (0次)");
					}else{
						feedbackBehaviourCount.setText("本周共记录过的行为  ( "+myglobal.itemFeedbackBehaviour.getCount()+"次 )");
					}
					// Single-digit day and hour counts are padded to two places, so "5" shows as
					// "05", "12" is left alone and an empty value shows as "00".
					if(myglobal.itemFeedbackBehaviour.getLeftDayNum().equals("")){
						feedbackBehaviourLeftDayNum.setText("00");
					}else if (myglobal.itemFeedbackBehaviour.getLeftDayNum().length() == 1){
						feedbackBehaviourLeftDayNum.setText("0"+myglobal.itemFeedbackBehaviour.getLeftDayNum());
					}else{
						feedbackBehaviourLeftDayNum.setText(myglobal.itemFeedbackBehaviour.getLeftDayNum());
					}
					if(myglobal.itemFeedbackBehaviour.getLeftHour().equals("")){
						feedbackBehaviourLeftHour.setText("00");
					}else if(myglobal.itemFeedbackBehaviour.getLeftHour().length() == 1){
						feedbackBehaviourLeftHour.setText("0"+myglobal.itemFeedbackBehaviour.getLeftHour());
					}else{
						feedbackBehaviourLeftHour.setText(myglobal.itemFeedbackBehaviour.getLeftHour());
					}
					// The list is refreshed only after the header is filled, and only on state 0.
					performFilter();
				}
				break;
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework rejects the
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_behaviour);
        initView();
        // The adapter is built before the request goes out, so the reply always finds adapter set
        // when performFilter runs.
        InitListView();
        getFeedbackBehaviour();
    }
    private void initView(){
    	calendar = Calendar.getInstance();
    	((LinearLayout)findViewById(R.id.feedbackBehaviourGoToHome)).setOnClickListener(this);
    }
    
    private void InitListView(){
    	/*
         * 获取到ListView对象。
         */
    	lvList = (ListView)findViewById(R.id.feedbackBehaviourList);
        
    	/*
         * 设置适配器，将列表中的所有项显示到ListView中。
         */
    	View v = getLayoutInflater().inflate(R.layout.list_item_feedback_behaviour_header, null);
    	feedbackBehaviourNote = (TextView) v.findViewById(R.id.feedbackBehaviourNote);
    	feedbackBehaviourCount = (TextView) v.findViewById(R.id.feedbackBehaviourCount);
    	feedbackBehaviourLeftDayNum = (TextView) v.findViewById(R.id.feedbackBehaviourLeftDayNum);
    	feedbackBehaviourLeftHour = (TextView) v.findViewById(R.id.feedbackBehaviourLeftHour);
    	((Button) v.findViewById(R.id.feedbackBehaviourSearchBtn)).setOnClickListener(this);
    	// The header takes list position 0, so data rows start at position 1.
    	lvList.addHeaderView(v);
    	adapter = new MyListAdapter(FeedbackBehaviourActivity.this, arrayList);
    	lvList.setAdapter(adapter);
        
    	/*
         * 为ListView注册一个监听器，当用户点击了ListView中的任何一项时，就会回调onItemClick()方法。
         */
    	lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// 获取到用户点击列表里的不同项的下标，从而找到具体的一项。
    			// 位置0为列表头，不对应任何行为
    			if(position>=1&&position<=arrayList.size()){
    				Intent it=new Intent(mContext, BehaviourReasonActivity.class);
        			it.putExtra("bh_id", arrayList.get(position - 1).getBhId());
        			startActivity(it);
    			}
    		}
        });
    }
    private void getFeedbackBehaviour(){
    	RequestParams params = new RequestParams(); // 初始化查询参数
		setThread_flag(true); // 启动线程
		MyHttpConnection con = new MyHttpConnection();
		// The BId travels in str_param; params stays empty.
		con.str_param = myglobal.user.getBId();
		con.get(this, 33, params, handler);
		showProgress("请稍等!");
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
    private void performFilter(){
    	// A null behaviour list leaves the previous rows on screen; otherwise the rows are
    	// replaced whole, not merged.
    	if(myglobal.itemFeedbackBehaviour.getBhs()!=null){
    		arrayList.clear();
        	arrayList.addAll(myglobal.itemFeedbackBehaviour.getBhs());
    		adapter.notifyDataSetChanged();
    	}
    }
    
	/* 点击事件处理 */
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.feedbackBehaviourGoToHome:
			// The intent that started this screen is handed back with code 100, the same result
			// the Back key gives.
			it = getIntent();
			it.putExtra("code", 100);
			FeedbackBehaviourActivity.this.setResult(RESULT_OK, it);
			FeedbackBehaviourActivity.this.finish();
			break;
		case R.id.feedbackBehaviourSearchBtn:
			it=new Intent(mContext, BizReportActivity.class);
			it.putExtra("rep_id", "");
			startActivity(it);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// BACK键事件处理
		case KeyEvent.KEYCODE_BACK:
			Intent it = getIntent();
			it.putExtra("code", 100);
			FeedbackBehaviourActivity.this.setResult(RESULT_OK, it);
			FeedbackBehaviourActivity.this.finish();
			// super is not called for Back, so the default Back handling does not run on top of
			// this finish.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Keeps the list it is given rather than a copy, so its count always matches the rows the
     * activity holds in arrayList.
     */
    public class MyListAdapter extends BaseAdapter{

		private ArrayList<?> arrListItem = null;
		
		public MyListAdapter(Context context,ArrayList<?> arrItem){
			arrListItem=arrItem;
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
			
			ViewHolder viewHolder = null;
			View v = convertView;
			
			// A new row view is inflated once and its child views are cached in a ViewHolder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.list_item_feedback_behaviour, null);
				
				// 把布局文件中的UI控件缓存到ViewHolder对象中
				viewHolder = new ViewHolder();
				viewHolder.listItemFeedbackBehaviourUpLine = (LinearLayout) v.findViewById(R.id.listItemFeedbackBehaviourUpLine);
				viewHolder.listItemFeedbackBehaviourUnderLine = (LinearLayout) v.findViewById(R.id.listItemFeedbackBehaviourUnderLine);
				viewHolder.listItemSubmitBehaviourTime = (TextView) v.findViewById(R.id.listItemSubmitBehaviourTime);
				viewHolder.listItemSubmitBehaviourCount = (TextView) v.findViewById(R.id.listItemSubmitBehaviourCount);
				viewHolder.listItemSubmitBehaviourName = (TextView) v.findViewById(R.id.listItemSubmitBehaviourName);
				
				v.setTag(viewHolder);
			}
			else {
				// 从ViewHolder对象中取出布局文件中的UI控件
				viewHolder = (ViewHolder)v.getTag();
			}
			
			// Only the last row gets a hint-coloured bottom line and only the first shows its top
			// line, giving the group one outer border; other rows must reset both because their
			// views are recycled.
			if(FeedbackBehaviourActivity.this.arrayList.size() - 1 == position){
				viewHolder.listItemFeedbackBehaviourUnderLine.setBackgroundColor(FeedbackBehaviourActivity.this.getResources().getColor(R.color.color_input_hint));
			}else{
				viewHolder.listItemFeedbackBehaviourUnderLine.setBackgroundColor(FeedbackBehaviourActivity.this.getResources().getColor(R.color.white));
			}
			
			if(position == 0){
				viewHolder.listItemFeedbackBehaviourUpLine.setVisibility(View.VISIBLE);
			}else {
				viewHolder.listItemFeedbackBehaviourUpLine.setVisibility(View.GONE);
			}
			
			TodayBehaviourItem item = arrayList.get(position);
			if(item != null){
				// Month and day come from the parsed time, and Calendar months start at 0, so 1 is
				// added: month index 0 shows as 1.
				date = MyUtil.getDateFromString1(item.getTime());
				calendar.setTime(date);
				String strTime[] = item.getTime().split(" ");
				str = Integer.toString(calendar.get(Calendar.MONTH) + 1);
				str = str + "月" +Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + "日 ";
		    	// The clock part is the text after a single space; a time with no space, or with
		    	// more than one, shows only month and day.
		    	if(strTime.length == 2){
		    		str += strTime[1];
		    	}
				viewHolder.listItemSubmitBehaviourTime.setText(str);
				viewHolder.listItemSubmitBehaviourCount.setText(Integer.toString(item.getCount()) + "次");
				viewHolder.listItemSubmitBehaviourName.setText(item.getName());
			}
			return v;
		}
		
		public class ViewHolder {
			LinearLayout listItemFeedbackBehaviourUpLine = null;
			LinearLayout listItemFeedbackBehaviourUnderLine = null;
			TextView listItemSubmitBehaviourTime = null;
			TextView listItemSubmitBehaviourCount = null;
			TextView listItemSubmitBehaviourName = null;
		}
    }
}
