/*
 * Shows the detail of one report. onCreate takes the report id from the launch intent, and a pool
 * thread fetches the report using the stored user key and user id. The thread parses the JSON into
 * a ReportDetailModel and posts a Message to mHandler, which runs on the main thread. A what code
 * of 1 fills the text views, builds the line chart and the stick chart, and adds one ViewPager
 * page per report. Codes 2 to 4 show a toast and code 5 opens the login screen. The arrow buttons
 * step through the pages using curPage, which the page listener keeps up to date.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.chart.AverageTemperatureChart;
import com.jalvania.exam.chart.GraphicalView;
import com.jalvania.exam.model.Report;
import com.jalvania.exam.model.ReportDetailModel;
import com.jalvania.exam.model.ReportHas;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.adapter.ZhiziDanquxianAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.widget.MyAreaChart;
import com.jalvania.exam.widget.MyLineChart;
import com.jalvania.exam.widget.MyStickChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReportActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView top_title;
	
	//页面输出控件 
	private TextView bizReportNameTv;
	private TextView bizReportAgeTv;
	private TextView bizReportTodayTv;
	private TextView bizReportCountTv;
	private TextView bizReportNoteTv;
	private TextView bizReportSuggestTv;
	private TextView bizReportTiXingTv;
	
	//behavior for init
	private String rid;
	/**
	 * Query parameters for the report request: rid plus the user key and user id read through
	 * SharpUtils.
	 */
	private Bundle mBundle;
	//模型数据
 	private ReportDetailModel detailModel;
	
	private  String userIsInit ;
	
	boolean isPressedBack =false;
	
	
	//behavior for ui updating
	boolean isTrgFlag=false;
  
	private Calendar calendar;
	private Date date;
    private int pos=0;
    
    MyAreaChart chartArea;
    MyLineChart chartLine;
    MyStickChart chartStick;
    
    
    FrameLayout secCloud;
    private TextView tabHomeCloudNote=null;
    View viewArea ;
    
    private ImageView tabHomeBoyImg;
    private LinearLayout tabHomeCloudBtnLv;
    private ImageView tabHomeCloudImg;
    private ImageView tabHomeCloudOperImg;
    private TextView tabHomeCloudOperTv;
    private TextView tabHomeDetailTitle;
    private LinearLayout tabHomeFirstLayout;
    private LinearLayout tabHomeGraphLayout;
    private TextView tabHomeGreetingTitle;
    private LinearLayout tabHomeOperLayOut;
    private TextView tabHomeOperTitle;
    private TextView tabHomePersonAgeTitle;
    private TextView tabHomePersonNote;
    private LinearLayout tabHomeProfessorBtnLayout;
    private LinearLayout tabHomeUserInfoLv;
    private TextView tabPersonNameTitle;
    
    boolean isAnimStarted = false;
		
    private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_report_ui);
		mBundle =  new Bundle();
		// onCreate expects extras carrying "rid", which actionStart supplies. Without any extras,
		// getExtras() returns null and this line fails.
		rid = getIntent().getExtras().getString("rid"); 
		mBundle.putString("rid", rid);
		mBundle.putString("key", SharpUtils.getUserKey(UserReportActivity.this));
		mBundle.putString("uid", SharpUtils.getUserId(UserReportActivity.this)); 
		detailModel = new ReportDetailModel ();
		// 控件初始化
		initView();
		// The request runs off the main thread. All results come back only through mHandler
		// messages.
		ThreadPoolWrap.getThreadPool().executeTask(mRunable);//执行
	}
	/**
	 * 处理网络请求结果
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created during construction on the main thread, so handleMessage runs
		// there and may touch views.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: 	
				detailModel = (ReportDetailModel)msg.obj;
				// With no reports, nothing is shown and no chart is built. Each chart and the
				// pager are indexed per report, so they need at least one.
				if(detailModel.getmReports()!=null && detailModel.getmReports().size()>0){ 
					setUITextView();//udpate UI text
				     
					// initMyLineChart and initMyStickChart share the maxF and minF fields. Each
					// resets them before scanning, so running one after the other is fine.
					initMyLineChart(); 
					initMyStickChart(); 
					initViewPager();
				}
				break;
			case 2://other code
				Toast.makeText(UserReportActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
			// Codes 3 and 4 share one toast of msg.obj. Code 3 comes from a JSON parse failure;
			// code 4 comes from no connection or a null response.
			case 4://连接不上  或其他因素 失败
				String result = (String) msg.obj;
				Toast.makeText(UserReportActivity.this, result, Toast.LENGTH_SHORT).show();
				break;
			case 5://登录异常
				// The login screen is started on top of this activity; this activity is not
				// finished here.
				Intent mIntent=new Intent(UserReportActivity.this,         
						          						MyLoginActivity.class);
				startActivity(mIntent);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 网络请求线程
	 */
	private Runnable mRunable = new Runnable() {
		// Runs on a ThreadPoolWrap thread. Any exception that escapes parseJson is only printed,
		// so the handler gets no message and the screen stays empty.
		public void run() {
			try { 
				if (NetConnection.isConnection(UserReportActivity.this)) {
					// Sends rid, key and uid from mBundle as GET parameters to
					// NetConfig.GET_USER_REPORT.
					JSONObject mJsonObject = HttpUtil.getJSONByGet(NetConfig.GET_USER_REPORT, mBundle , 0);
					parseJson(mJsonObject);//解析数据
				} else { 
					Message message = Message.obtain();
					message.what = 4;
					message.obj = "网络异常";
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	 

	/**
	 * 解析
	 */
	private void parseJson(JSONObject mJsonObject) {
		// A null response is reported as code 4, the same path as no connection.
		if (mJsonObject == null) {
			Message message = Message.obtain();
			message.what = 4;
			mHandler.sendMessage(message); 
		} else {
			try {
				// Dispatch on "code": 0 means success, 99 leads to login, and anything else,
				// including a missing code, shows the server's "msg". If "msg" is absent,
				// getString throws and the catch posts code 3.
				if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {

					JSONObject dataJsonobject = mJsonObject.getJSONObject("data");
					
					// getJSONObject and getJSONArray throw rather than return null. A missing
					// "data" or "report" key ends in the catch below, which posts an error message.
					if (dataJsonobject != null) {  
					    
						// Every one of these keys is required. getString throws on a missing key,
						// so one absent field turns the whole reply into the parse-error toast.
						detailModel.setUname(dataJsonobject.getString("uname"));
						detailModel.setAge(dataJsonobject.getString("age"));
						detailModel.setAppraise(dataJsonobject.getString("appraise"));
						detailModel.setBh_count(dataJsonobject.getString("bh_count"));
						detailModel.setCreatetime(dataJsonobject.getString("createtime"));
						detailModel.setZj_remind(dataJsonobject.getString("zj_remind"));
						detailModel.setZj_suggest(dataJsonobject.getString("zj_suggest")); 

						//report json
						JSONArray reportsJson = dataJsonobject.getJSONArray("report");
						List<Report> mReports = new ArrayList<Report>();
						
						// Each element of "report" becomes one Report, in server order. That order
						// fixes the chart x labels, the line chart points and the pager pages.
						for(int i=0;i<reportsJson.length();i++){ 
							
							JSONObject reportJson = reportsJson.getJSONObject(i);
							Report  mReport = new Report();
							mReport.setAvg_i(reportJson.getString("avg_i"));
							mReport.setBrid(reportJson.getString("brid"));
							// current_i and pre_i are read with getInt, so they must be numeric.
							// The other report fields are read as strings.
							mReport.setCurrent_i(reportJson.getInt("current_i"));
							mReport.setLastweek_score(reportJson.getString("lastweek_score"));
							mReport.setMid(reportJson.getString("mid"));
							mReport.setName(reportJson.getString("name"));
							mReport.setNote(reportJson.getString("note"));
							mReport.setPre_i(reportJson.getInt("pre_i"));
							mReport.setSuggest(reportJson.getString("suggest"));
							
							//has json
							JSONArray hasArray = reportJson.getJSONArray("has");
							List<ReportHas> reportHas= new ArrayList<ReportHas>();
							// The "has" entries keep their order. Only the first one feeds the
							// line chart, while the whole list feeds the pager chart for this
							// report.
							for(int j=0;j<hasArray.length();j++){
								
								ReportHas mReportHas= new ReportHas();
								JSONObject hasJson = hasArray.getJSONObject(j);
								mReportHas.setiValue(hasJson.getString("i"));
								mReportHas.setTitle(hasJson.getString("title"));
								reportHas.add(mReportHas); 
							}
							mReport.setmReportHas(reportHas);
							mReports.add(mReport);
							
						}
						// The list is replaced on each parse rather than appended, so the model
						// holds only this response's reports.
						detailModel.setmReports(mReports);
					}
					Message message = Message.obtain();
					message.what = 1;
					message.obj =  detailModel;
					mHandler.sendMessage(message);
					
				} else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 99) {
					Message message = Message.obtain();
					message.what = 5;
					message.obj = "用户登录异常";
					mHandler.sendMessage(message);
					 
				}else
				{
					Message message = Message.obtain();
					message.what = 2;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
					 
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = 3;
				message.obj = "数据解析异常";
				mHandler.sendMessage(message);
			}

		}
	}
	/**
	 * 点、线、面报告初始化
	 */
	private void initViewPager(){
 		
		// Called once per successful load. mListView is never cleared here, so each call adds
		// pages to any already present.
		mLayoutInflater=LayoutInflater.from(this);
		mAverageTemperatureChart=new AverageTemperatureChart();
		 if(detailModel.getmReports()!=null){
			 // One page per report, at the same index as in detailModel.getmReports().
			 for (int i = 0; i < detailModel.getmReports().size(); i++) {
				 View mview=createPagerView(i);
				 mListView.add(mview);
			} 
		 }
		
		mZhiziDanquxianAdapter=new ZhiziDanquxianAdapter(this, mListView); 
		mPager=(ViewPager)findViewById(R.id.pager); 
		mPager.setAdapter(mZhiziDanquxianAdapter);
		// The listener keeps curPage equal to the shown page, which the arrow buttons rely on.
		mPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	private AverageTemperatureChart mAverageTemperatureChart;
	/**
	 * Builds one pager page for report paramInt. The page title is the report name, and an
	 * AverageTemperatureChart built from that report's "has" list fills the content area.
	 */
	public View createPagerView(int paramInt)
	{
		//转换的第二步，获取view
		View mView=mLayoutInflater.inflate(R.layout.pager_adapter_chat, null);
		// Looked up in the freshly inflated page, not the activity, so it sets this page's own
		// title rather than the screen title.
		TextView mTextView=(TextView)mView.findViewById(R.id.top_title);
		mTextView.setText(detailModel.getmReports().get(paramInt).getName());
		//图表的第四步： 创建 图表
		//转换第三步 获取图表的控件
		RelativeLayout mRelativeLayout=(RelativeLayout)mView.findViewById(R.id.content);
		// The chart fills the whole content RelativeLayout.
		android.view.ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		 GraphicalView graView=mAverageTemperatureChart.createPagerChatView(UserReportActivity.this,
				 detailModel.getmReports().get(paramInt).getmReportHas());
		 
		mRelativeLayout.addView(graView, layoutParams);
		return mView;
		 
	}
	//转换的第一步，创建viewPager 以及相关的信息
	private ViewPager mPager;
	private LayoutInflater mLayoutInflater;
	private ZhiziDanquxianAdapter mZhiziDanquxianAdapter;
	/**
	 * Holds the pager pages. Its size doubles as the 'data loaded' check in the arrow handlers.
	 */
	private List<View> mListView=new ArrayList<View>(); 
	//转换的第三步：设置pager的监听器
	private ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int paramInt) 
		{
			//记录当前页
			curPage=paramInt;
		}
	};
	//转换的第四步，处理默认值
	private int curPage=0;
	
	/**
	 * Set from the notes view height on each header tap; not read anywhere else in the shown code.
	 */
	float initHeight=0f;
	
	/**
	 * 切换当前项-1
	 */
	private void left_remove() { 
		
		// Moves one page back and may change curPage. A curPage of 0 is first raised to 1, so the
		// target is never below page 0.
		if(mListView.size()>0){
			 
			if(curPage<1)
				curPage=1; 
			mPager.setCurrentItem(curPage-1);
		}
	}
	/**
	 * 切换当前项+1
	 */
	private void right_remove() {
		if(mListView.size()>0){  
			
			// On the last page, curPage is pulled back one so that the +1 lands on the last page
			// again. With 3 pages and curPage 2, curPage becomes 1 and the target is page 2. With
			// 1 page, curPage becomes -1 and the target is page 0.
			if(curPage==( mListView.size()-1))
				curPage=mListView.size()-2; 
			mPager.setCurrentItem(curPage+1); 
		} 
	}
	
	 /**
	  * Axis bounds shared by both chart builders. Each one resets them before its scan.
	  */
	 float maxF = 0 , minF = 0;
	/**
	 * Builds the two-series stick chart, with previous (pre_i) and current (current_i) values per
	 * report and report names as x labels.
	 */
	private void initMyStickChart() {
		if(detailModel.getmReports()!=null){
			//初始化mychart
			chartStick = (MyStickChart)findViewById(R.id.mystickchart);
			String [] realX= new String[detailModel.getmReports().size()];
			for(int j=0;j<detailModel.getmReports().size();j++){
				realX[j]=detailModel.getmReports().get(j).getName();
			}  
			
			// Both bounds start at 0 and are only widened, so the axis always includes 0.
			maxF = 0 ; minF = 0;

			//求最大 最小值
			for (int i = 0; i < detailModel.getmReports().size(); i++) { 
				if(maxF < MyUtil.getFloatFromString(detailModel.getmReports().get(i).getPre_i()+"")){maxF = MyUtil.getFloatFromString(detailModel.getmReports().get(i).getPre_i()+"");}
				if(maxF < MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+"")){maxF = MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+"");}
				
				if(minF > MyUtil.getFloatFromString(detailModel.getmReports().get(i).getPre_i()+"")){minF = MyUtil.getFloatFromString(detailModel.getmReports().get(i).getPre_i()+"");}
				if(minF > MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+"")){minF = MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+"");}
			} 
			// Adds 20% headroom. Example: pre_i 10 and -5 with current_i 40 gives maxF 40 then 48,
			// and minF -5 then -6. A bound left at 0 becomes 1 for max or -1 for min, so the range
			// is never zero-width.
			if(maxF>0) {maxF *=1.2f; }
			else if(maxF<0){maxF *=0.8f;}
			else{maxF = 1;}
			
			if(minF>0) {minF *=0.8f; }
			else if(minF<0){minF *=1.2f;}
			else{minF = -1;}

			// init gets the bounds, labels and bar count before setData receives the values.
			chartStick.init(UserReportActivity.this, (LinearLayout)findViewById(R.id.myStickchartLayout), minF, maxF,realX,detailModel.getmReports().size());
			float [] realHeight1= new float[detailModel.getmReports().size()];
			float [] realHeight2= new float[detailModel.getmReports().size()];
			for(int j=0;j<detailModel.getmReports().size();j++){
				realHeight1[j]=MyUtil.getFloatFromString(detailModel.getmReports().get(j).getPre_i()+"");
				realHeight2[j]=MyUtil.getFloatFromString(detailModel.getmReports().get(j).getCurrent_i()+"");
			}   
			
			chartStick.setData(realHeight1,realHeight2);	
		}
		 
	} 
	
	/**
	 * 初始化 线图
	 */
	private void initMyLineChart() {
		if(detailModel.getmReports()!=null){
		 
		//初始化mylinechart
		chartLine = (MyLineChart)findViewById(R.id.mylinechart);
		String [] realX= new String[detailModel.getmReports().size()];
		for(int j=0;j<detailModel.getmReports().size();j++){
			realX[j]=detailModel.getmReports().get(j).getName();
		} 
		 maxF = 0 ; minF = 0 ;
		// Bounds are taken over all three series, starting from 0, like the stick chart.
		for (int i = 0; i < detailModel.getmReports().size(); i++) { 
			// get(0) is only read when a report has at least one "has" entry; an empty "has"
			// array is skipped here.
			if(!detailModel.getmReports().get(i).getmReportHas().isEmpty() && maxF < MyUtil.getFloatFromString(detailModel.getmReports().get(i).getmReportHas().get(0).getiValue())){maxF=(MyUtil.getFloatFromString(detailModel.getmReports().get(i).getmReportHas().get(0).getiValue()));}
 
			if(maxF < MyUtil.getFloatFromString(detailModel.getmReports().get(i).getAvg_i())){maxF=(MyUtil.getFloatFromString(detailModel.getmReports().get(i).getAvg_i()));}
 
			if(maxF < MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+"")){maxF=(MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+""));}

			
			if(!detailModel.getmReports().get(i).getmReportHas().isEmpty() && minF > MyUtil.getFloatFromString(detailModel.getmReports().get(i).getmReportHas().get(0).getiValue())){minF=(MyUtil.getFloatFromString(detailModel.getmReports().get(i).getmReportHas().get(0).getiValue()));}
 
			if(minF > MyUtil.getFloatFromString(detailModel.getmReports().get(i).getAvg_i())){minF=(MyUtil.getFloatFromString(detailModel.getmReports().get(i).getAvg_i()));}
 
			if(minF > MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+"")){minF=(MyUtil.getFloatFromString(detailModel.getmReports().get(i).getCurrent_i()+""));}
		}
		
		// Same 20% padding as the stick chart. Example: values 2.5 and 30 give maxF 36 and minF
		// -1.
		if(maxF>0) {maxF *=1.2f; }
		else if(maxF<0){maxF *=0.8f;}
		else{maxF = 1;}
		
		if(minF>0) {minF *=0.8f; }
		else if(minF<0){minF *=1.2f;}
		else{minF = -1;}
		
		chartLine.init(UserReportActivity.this, (LinearLayout)findViewById(R.id.myLinechartLayout), minF, maxF,realX,detailModel.getmReports().size());
		float [] realHeight1= new float[detailModel.getmReports().size()];
		float [] realHeight2= new float[detailModel.getmReports().size()];
		float [] realHeight3= new float[detailModel.getmReports().size()];
		for(int j=0;j<detailModel.getmReports().size();j++){
			// A report with an empty "has" list leaves realHeight1[j] at the array default of 0,
			// so its point is drawn at 0.
			if(!detailModel.getmReports().get(j).getmReportHas().isEmpty())
				realHeight1[j]=MyUtil.getFloatFromString(detailModel.getmReports().get(j).getmReportHas().get(0).getiValue());
			realHeight2[j]=MyUtil.getFloatFromString(detailModel.getmReports().get(j).getAvg_i());
			realHeight3[j]=MyUtil.getFloatFromString(detailModel.getmReports().get(j).getCurrent_i()+"");
		} 
		
		chartLine.setData(realHeight1,realHeight2,realHeight3);
		}
	}
	
	/**
	 * behavior : Jump->报告详情
	 * @param mContext
	 * @param rid
	 */
	public static void actionStart(Context mContext ,String rid) { 
		Intent mIntent = new Intent();
		Bundle mBundle;
		mBundle = new Bundle();
		mBundle.putString("rid", rid);  
		mIntent.putExtras(mBundle);  
		mIntent.setClass(mContext, UserReportActivity.class); 
		mContext.startActivity(mIntent); 
	}
	 
	/**
	 *@category 初始化
	 */
	private void initView() { 
		((RelativeLayout)findViewById(R.id.back_relayout)).setOnClickListener(this);
		top_title = (TextView)findViewById(R.id.top_title);
		top_title.setText("报告详情");
		
		scrollView = (ScrollView)findViewById(R.id.svMain);
		bizReportNameTv = (TextView)findViewById(R.id.bizReportNameTv);
		bizReportAgeTv = (TextView)findViewById(R.id.bizReportAgeTv);
		bizReportTodayTv = (TextView)findViewById(R.id.bizReportTodayTv);
		bizReportCountTv = (TextView)findViewById(R.id.bizReportCountTv);
		bizReportNoteTv = (TextView)findViewById(R.id.bizReportNoteTv);
		bizReportSuggestTv = (TextView)findViewById(R.id.bizReportSuggestTv);
		bizReportTiXingTv =  (TextView)findViewById(R.id.bizReportTiXingTv);
		((ImageView)findViewById(R.id.prePageIv)).setOnClickListener(this);
		((ImageView)findViewById(R.id.nextPageIv)).setOnClickListener(this); 
		((LinearLayout)findViewById(R.id.bizReportDetailLv)).setOnClickListener(this);
	}
	
	
	/**
	 *@category Set text for ui show
	 */
	private void setUITextView(){
		//old ui update
		bizReportNameTv.setText("姓名:"+detailModel.getUname());
		bizReportAgeTv.setText("年龄:"+detailModel.getAge()+"岁");
		bizReportTodayTv.setText("时间:"+detailModel.getCreatetime());
		bizReportCountTv.setText("本周共记录行为 ："+detailModel.getBh_count()+"次");
		
		((TextView)findViewById(R.id.bizReportNote2Tv)).setText(detailModel.getAppraise());

		//item 
		String str = "" ;
		// Builds one bold "name :" line per report followed by its note. For example, reports A
		// (note x) and B (note y) give "<b>A :</b>&nbsp; x<br /><b>B :</b>&nbsp; y<br />". Names
		// and notes are inserted as they are, so any markup in them is rendered by Html.fromHtml.
		for (int i = 0; i < detailModel.getmReports().size(); i++) {
			
			str += ("<b>"+detailModel.getmReports().get(i).getName()+" :</b>&nbsp; "+
					detailModel.getmReports().get(i).getNote() + "<br />");
			 
		}
		
		bizReportNoteTv.setText(Html.fromHtml(str));
		bizReportSuggestTv.setText(detailModel.getZj_suggest());
		bizReportTiXingTv.setText(Html.fromHtml("<b>专家提醒:</b>&nbsp; "+detailModel.getZj_remind()));
	}
	

	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_relayout:
			// The back button closes the screen with the same slide animation as onBackPressed.
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);
			break;
		
		case R.id.prePageIv:

			// This keeps the target at page 0 or above. The empty check prevents touching mPager
			// before the data has loaded.
			if(mListView.size()>0){
				 
				mPager.setCurrentItem(Math.max(curPage-1, 0), true);
			}
			
			break;
		case R.id.nextPageIv:

			// This keeps the target at the last page or below. For example, with 3 pages, a tap on
			// page 2 leaves the pager on 2.
			if(mListView.size()>0){
				 
				mPager.setCurrentItem(Math.min(curPage+1, mListView.size()-1), true);
			} 
			
			
			
			break;
		case R.id.bizReportDetailLv:

			 // Each tap flips isTrgFlag, toggles the notes view between GONE and VISIBLE, and
			 // switches the arrow icon to match.
			 initHeight = bizReportNoteTv.getHeight();
			if(isTrgFlag)
			{ 
				isTrgFlag=false;  
				bizReportNoteTv.setVisibility(View.GONE); 

				((ImageView)findViewById(R.id.bizReportTrgImg)).setImageResource(R.drawable.icon_triangle_down);
				
			} 
			else
			{ 
				isTrgFlag=true;  
				bizReportNoteTv.setVisibility(View.VISIBLE); 
				((ImageView)findViewById(R.id.bizReportTrgImg)).setImageResource(R.drawable.icon_triangle_up);
				 
			}
			
			break;
			
		}
	}
	@Override
	public void onBackPressed() { 
		super.onBackPressed();
		// Applies the same left-to-right exit animation as the back button in onClick.
		overridePendingTransition(R.anim.in_from_left,
				R.anim.out_from_right);
	}
	
	

}
