/*
 * Shows one report screen. onCreate reads a rep_id extra, and initView either asks for the latest
 * report (request 58) or for that report (request 53) through MyHttpConnection, with a progress
 * dialog shown meanwhile. The handler receives the reply and, on success, fills the text views and
 * builds a stick chart, a line chart and one area-chart page for each item with a non-null has
 * list, all read from myglobal.itemBizReport2. Fields maxF and minF are scratch axis bounds shared
 * by the three chart builders. The pages vector backs the ViewPager adapter, and curPage, kept by
 * the pager listener, drives the previous and next buttons.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.MyAreaChart;
import com.jalvania.exam.widget.MyLineChart;
import com.jalvania.exam.widget.MyStickChart;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.Vector;

public class BizReportActivity extends UIBaseAcivity implements View.OnClickListener{

	MyStickChart chartStick;
	MyLineChart chartLine;
	MyAreaChart chartArea;
	ViewPager mPager;
	
	View viewArea;

	/**
	 * Scratch axis bounds shared by the chart builders; each builder resets both to 0 before
	 * scanning its values, so no bound carries over from one chart to the next.
	 */
	float maxF = 0;
	float minF = 0;
	
	/**
	 * True while the note text is shown; it starts false, so the first tap on the detail row shows
	 * the note.
	 */
	boolean isTrgFlag = false;
	/**
	 * Index of the selected pager page, written by the page-change listener and read by the
	 * previous and next buttons.
	 */
	private int curPage = 0;
	
	private TextView bizReportNameTv,bizReportAgeTv,bizReportTodayTv,bizReportCountTv,bizReportNoteTv,bizReportSuggestTv,bizReportTiXingTv;
	
	private Calendar calendar;
	
	private String rep_id = "";
	
	
	/**
	 * Filled only by initMyAreaChart, in item order; the adapter hands out these same view objects
	 * instead of inflating new ones.
	 */
	Vector<View> pages = new Vector<View>();//ViewPaper容器-页面组件容器
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_biz_report);
		
		rep_id = getIntent().getStringExtra("rep_id");
		initView();
	}
	
	float initHeight = 0;
	private void initView(){
		curPage = 0;
		bizReportNameTv = (TextView)findViewById(R.id.bizReportNameTv);
		bizReportAgeTv = (TextView)findViewById(R.id.bizReportAgeTv);
		bizReportTodayTv  = (TextView)findViewById(R.id.bizReportTodayTv);
		bizReportCountTv = (TextView)findViewById(R.id.bizReportCountTv);
		bizReportNoteTv = (TextView)findViewById(R.id.bizReportNoteTv);
		bizReportSuggestTv = (TextView)findViewById(R.id.bizReportSuggestTv);
		bizReportTiXingTv = (TextView)findViewById(R.id.bizReportTiXingTv);

		(findViewById(R.id.prePageIv)).setOnClickListener(this);
		(findViewById(R.id.nextPageIv)).setOnClickListener(this);
		(findViewById(R.id.bizReportBackIcon)).setOnClickListener(this);
		(findViewById(R.id.bizReportDetailLv)).setOnClickListener(this);
	
		// An empty id asks for the latest report, and any other id asks for that report; both
		// replies reach the same branch of handler.
		if(rep_id.equals("")){
			getLastBizReport();
		}else{
			getBizReport();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Sends request type 58 with the user's three credential values and no report id; the reply
	 * comes back to handler carrying type 58.
	 */
	private void getLastBizReport(){
		  	RequestParams params = new RequestParams();
		  	// Marks a request as running; handler clears the flag on every reply, whatever its
		  	// state.
		  	setThread_flag(true);
		  	MyHttpConnection con = new MyHttpConnection();
		  	con.str_param = myglobal.user.getInvokerKey();
		  	con.str_param2 = myglobal.user.getAccessToken();
		  	con.str_param3 = myglobal.user.getBId(); 
		  	con.get(BizReportActivity.this, 58, params, handler);
				showProgress("请稍等!");
	}
	
	/**
	 * Same as getLastBizReport, but with type 53 and rep_id as a fourth parameter.
	 */
	private void getBizReport(){
		  	RequestParams params = new RequestParams();
		  	setThread_flag(true);
		  	MyHttpConnection con = new MyHttpConnection();
		  	con.str_param = myglobal.user.getInvokerKey();
		  	con.str_param2 = myglobal.user.getAccessToken();
		  	con.str_param3 = myglobal.user.getBId(); 
		  	con.str_param4 = rep_id; 
		  	con.get(BizReportActivity.this, 53, params, handler);
		  	showProgress("请稍等!");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			// The busy flag and the progress dialog are cleared before the state is checked, so an
			// error reply never leaves the dialog on screen.
			setThread_flag(false);
			hideProgress();
			// state 1: network error, 3: server error, 2: failure message from the server, 0: success
			if(state==1)
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			else if(state==3)
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			else if(state==2)
				Toast.makeText(BizReportActivity.this, content, Toast.LENGTH_SHORT).show();
			else{
				switch(type){
				 
				// Both request types render the same way: the report is read from
				// myglobal.itemBizReport2, not from content, and drawing happens only when state
				// is 0.
				case 53:
				case 58:
					if(state==0){
						calendar= Calendar.getInstance();
						bizReportNameTv.setText("姓名:"+ myglobal.user.getName());
						// With no stored age, the age is the current year minus the first four
						// characters of the birthday read as a number, so the birthday must be at
						// least four characters long.
						if(myglobal.user.getAge().equals("")){
							String str = Integer.toString(calendar.get(Calendar.YEAR) - MyUtil.getIntFromString(myglobal.user.getBirthday().substring(0, 4))); 
							bizReportAgeTv.setText("年龄:" + str + "岁");
						}else{
							bizReportAgeTv.setText("年龄:" + myglobal.user.getAge()+ "岁");
						}
						// Keeps the part of created before the first space and turns dashes into
						// slashes, so a value like a-b-c x shows as a/b/c.
						String[] day = myglobal.itemBizReport2.getCreated().split(" ");
						bizReportTodayTv.setText("时间:" + day[0].replace("-", "/"));
						
						((TextView)findViewById(R.id.bizReportNote2Tv)).setText(myglobal.itemBizReport2.getNote());
						bizReportCountTv.setText("本周共记录行为 ："+ myglobal.itemBizReport2.getBhCount() +"次");
						
						// Builds one HTML line per item, bold name then note, ending in a br tag;
						// an empty item list gives empty text.
						String str = "";
						for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
							str += ("<b>" + myglobal.itemBizReport2.getMsc().get(i).getName()+" :</b>&nbsp; " +myglobal.itemBizReport2.getMsc().get(i).getNote() +"<br />");
						}
						bizReportNoteTv.setText(Html.fromHtml(str)) ;
						
						bizReportSuggestTv.setText(myglobal.itemBizReport2.getSuggest());
						bizReportTiXingTv.setText(Html.fromHtml("<b>专家提醒:</b>&nbsp; 孩子是动态发展的，持续纪录才可及时把握孩子的状态。"));
						
						// Each builder resets maxF and minF itself, so their order does not change
						// any axis; initMyAreaChart also sets up the pager and its adapter.
						initMyStickChart();
						initMyLineChart();
						initMyAreaChart();
					}
					break;
				 
				}
				
			}
		}
	};
	

	
	/**
	 * Builds a two-series bar chart with one group per item, previous value then current value,
	 * both parsed by MyUtil.getFloatFromString; init gets the bounds, labels and count before
	 * setData gets the values.
	 */
	private void initMyStickChart(){		
		if(myglobal.itemBizReport2.getMsc() != null){
			chartStick = (MyStickChart) findViewById(R.id.mystickchart);
			
			String[] realX = new String[myglobal.itemBizReport2.getMsc().size()];
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				realX[i] = myglobal.itemBizReport2.getMsc().get(i).getName();
			}		
			
			// The scan covers both series, so one axis fits every bar.
			maxF = 0; minF = 0;
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				if(maxF < MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI()) ) maxF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI());
				if(maxF < MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()) ) maxF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
				if(minF > MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI()) ) minF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI());
				if(minF > MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()) ) minF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
			}
			// The axis always includes 0, because maxF and minF start at 0. A positive max gets
			// 20% headroom; all zero gives a range of -1 to 1. Example: values 5 and -2 give maxF
			// 6 and minF -2.4. When every value is negative, maxF stays 0 and minF is scaled by
			// 1.2 below, so -5 becomes -6.
			if(maxF>0) maxF *= 1.2f;
			else if(minF<0) maxF = 0f;
			else maxF = 1.0f;
			if(minF>0) minF *= 0.8f;
			else if(minF<0) minF *= 1.2f;
			else minF = -1.0f;			
			
			chartStick.init(this, (LinearLayout)findViewById(R.id.myStickchartLayout), minF, maxF, realX, myglobal.itemBizReport2.getMsc().size());
			
			float[] realHeight1 = new float[myglobal.itemBizReport2.getMsc().size()]; 
			float[] realHeight2 = new float[myglobal.itemBizReport2.getMsc().size()]; 
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				realHeight1[i] =MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI()) ;
				realHeight2[i] =MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()) ;
			}			
			chartStick.setData(realHeight1, realHeight2);
		}
		
	}
	
	
	/**
	 * Builds a three-series line chart per item (initial, average and current values) with the
	 * same axis rule as the stick chart, scanned over all three series.
	 */
	private void initMyLineChart(){		
		
		if(myglobal.itemBizReport2.getMsc() != null){
			chartLine = (MyLineChart) findViewById(R.id.mylinechart);
			
			String[] realX = new String[myglobal.itemBizReport2.getMsc().size()];
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				realX[i] = myglobal.itemBizReport2.getMsc().get(i).getName();
			}		
			
			maxF = 0; minF = 0;
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				if(maxF < MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI()) ) maxF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI());
				if(maxF < MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI()) ) maxF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI());
				if(maxF < MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()) ) maxF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
				if(minF > MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI()) ) minF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI());
				if(minF > MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI()) ) minF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI());
				if(minF > MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()) ) minF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
			}
			// Example: values 0.5, 2 and 3 give maxF 3.6; minF never drops below its start of 0,
			// so it becomes -1.
			if(maxF>0) maxF *= 1.2f;
			else if(minF<0) maxF = 0f;
			else maxF = 1.0f;
			if(minF>0) minF *= 0.8f;
			else if(minF<0) minF *= 1.2f;
			else minF = -1.0f;			
			
			chartLine.init(this, (LinearLayout)findViewById(R.id.myLinechartLayout), minF, maxF, realX,myglobal.itemBizReport2.getMsc().size() );
			
			float[] realHeight1 = new float[myglobal.itemBizReport2.getMsc().size()]; 
			float[] realHeight2 = new float[myglobal.itemBizReport2.getMsc().size()]; 
			float[] realHeight3 = new float[myglobal.itemBizReport2.getMsc().size()]; 
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				realHeight1[i] =MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI()) ;
				realHeight2[i] =MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI()) ;
				realHeight3[i] =MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()) ;
			}			
			chartLine.setData(realHeight1, realHeight2, realHeight3);
		}
		
	}

	
	/**
	 * Inflates a new page with its own area chart for each item and appends it to pages, then
	 * wires the pager to those pages.
	 */
	private void initMyAreaChart(){
		
		if(myglobal.itemBizReport2.getMsc() != null){
			for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++){
				
				viewArea = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.page_item_chart_area, null);
				chartArea = (MyAreaChart) viewArea.findViewById(R.id.myareachart);
				((TextView)viewArea.findViewById(R.id.pageItemChartAreaTv)).setText(myglobal.itemBizReport2.getMsc().get(i).getName() );
				
				
				// Items with a null has list get no page, so a page index can differ from its item
				// index.
				if(myglobal.itemBizReport2.getMsc().get(i).getHas() != null){
					String[] realX = new String[myglobal.itemBizReport2.getMsc().get(i).getHas().size()];
					for(int j=0; j<myglobal.itemBizReport2.getMsc().get(i).getHas().size(); j++){
						realX[j] = myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getHaTitle();
					}		
					
					// Each page gets its own bounds from its has values alone; example: values 4
					// and 1 give maxF 4.8 and minF -1.
					maxF = 0; minF = 0;
					if(myglobal.itemBizReport2.getMsc().get(i).getHas() != null){
					for(int j=0; j<myglobal.itemBizReport2.getMsc().get(i).getHas().size(); j++){
						if(maxF < MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI()) ) maxF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI());
						if(minF > MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI()) ) minF = MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI());
					}}
					if(maxF>0) maxF *= 1.2f;
					else if(minF<0) maxF = 0f;
					else maxF = 1.0f;
					if(minF>0) minF *= 0.8f;
					else if(minF<0) minF *= 1.2f;
					else minF = -1.0f;			
					
					// Along with bounds, labels and count, the chart is given the activity's
					// pagerLayout and the report's created value.
					chartArea.init(this, (LinearLayout)findViewById(R.id.pagerLayout), minF, maxF, realX, myglobal.itemBizReport2.getMsc().get(i).getHas().size(),myglobal.itemBizReport2.getCreated()  );
					
					float[] realHeight = new float[myglobal.itemBizReport2.getMsc().get(i).getHas().size()]; 
					for(int j=0; j<myglobal.itemBizReport2.getMsc().get(i).getHas().size(); j++){
						realHeight[j] =MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI()) ;
					}			
					chartArea.setData(realHeight);
					
					
					pages.add(viewArea);
				}
			
				
			}
			
		}
		
		// The listener keeps curPage in step with swipes as well as with the arrow buttons.
		mPager = (ViewPager) findViewById(R.id.pager);// 页卡内容
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				curPage = pos;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
        // The adapter is set after pages is filled; getCount reads pages.size(), so with no pages
        // the pager shows nothing.
        mPager.setAdapter(new PagerAdapterClass(getApplicationContext()));

	}
	
	/**
	 * Serves the prebuilt views in pages; it creates no views of its own and keeps no saved state.
	 */
	private class PagerAdapterClass extends PagerAdapter {

		public PagerAdapterClass(Context c) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the stored view to the pager and returns it as the page key, which
			// isViewFromObject matches by identity.
			View v = pages.get(position);

			((ViewGroup) container).addView(v);

			return v;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			// Removes the view from the pager but leaves it in pages, so scrolling back reuses the
			// same chart view.
			if (view != null) {
				((ViewGroup) container).removeView((View) view);
			}
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Null means there is no pager state to save.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bizReportBackIcon:
			finish();
			break;
		case R.id.prePageIv:
			// The arrow buttons do nothing until at least one page exists.
			if(pages.size()>0){
				// The target index is kept at 0 or above on the first page.
				mPager.setCurrentItem(Math.max(curPage - 1, 0), true);
			}
			break;
		case R.id.nextPageIv:
			if(pages.size()>0){
				// With one page the target is 0. With more, the target never passes the last
				// index.
				mPager.setCurrentItem(Math.min(curPage + 1, pages.size() - 1), true);
			}
			break;
			case R.id.bizReportDetailLv:		
				initHeight = bizReportNoteTv.getHeight();
				// Toggles the note between shown and gone, and swaps the triangle icon to match
				// the new state.
				if(isTrgFlag){
					isTrgFlag = false;
					bizReportNoteTv.setVisibility(View.GONE);
					((ImageView)findViewById(R.id.bizReportTrgImg)).setImageResource(R.drawable.icon_triangle_down);
				}else{
					isTrgFlag = true;
					bizReportNoteTv.setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.bizReportTrgImg)).setImageResource(R.drawable.icon_triangle_up);
				}
				break;
			
		default:
			break;
		}
		
	}
		
	
}
