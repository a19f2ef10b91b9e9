/*
 * Drives the home tab. It sizes a first section to fill the screen and, on every resume, switches
 * the page between a logged-out state, a logged-in state with no initial test, and a logged-in
 * state with a report. In the report state it sends request type 58 through MyHttpConnection. The
 * handler then fills the report text from myglobal.itemBizReport2 and builds stick, line and area
 * charts, whose value ranges are padded around the data. Area charts are paged through a ViewPager
 * whose adapter reads the shared pages vector, and the prev/next buttons step through it using
 * curPage. onClick routes taps to login, the basic test, sharing, the practice list, or broadcasts
 * for other tabs.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.jalvania.exam.widget.MyAreaChart;
import com.jalvania.exam.widget.MyLineChart;
import com.jalvania.exam.widget.MyStickChart;
import com.jalvania.exam.widget.RoundedImageView;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class TabHomeActivity extends UIBaseAcivity implements View.OnClickListener{
	
	LinearLayout tabHomeUserInfoLv;
	ScrollView scrollView;
	LinearLayout tabHomeFirstLayout;
	LinearLayout tabHomeGraphLayout;
	LinearLayout tabHomeProfessorBtnLayout;
	LinearLayout tabHomeCloudBtnLv;
	ImageView tabHomeBoyImg;
	ImageView tabHomeCloudImg;
	ScrollView svCloudInfo;
	MyStickChart chartStick;
	MyLineChart chartLine;
	TextView tabHomeCloudOperTv;
	TextView tabHomePersonNote;
	RoundedImageView tabHomePersonImg;
	TextView tabPersonNameTitle,tabHomePersonAgeTitle;
	ImageView tabHomeCloudOperImg;	
	TextView tabHomeGreetingTitle;
	TextView tabHomeOperTitle;
	TextView tabHomeDetailTitle;
	LinearLayout tabHomeOperLayOut;
	
	private Calendar calendar;  
	private Date date;  
	
	private TextView bizReportNameTv,bizReportAgeTv,bizReportTodayTv,bizReportCountTv,bizReportNoteTv;
	private TextView bizReportSuggestTv,bizReportTiXingTv;
	private MyBaseDialog dlgBox;
	/**
	 * Set only in the logged-in branch of initView, then compared with "1" both there and in
	 * onClick for the cloud image; "1" is the only value that shows graphs and loads the report.
	 */
	private String userIsInit;
	private TextView tabHomeCloudNote=null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_home);

		tabHomeUserInfoLv=(LinearLayout)findViewById(R.id.tabHomeUserInfoLv);
		scrollView=(ScrollView)findViewById(R.id.svMain);
		tabHomeFirstLayout=(LinearLayout)findViewById(R.id.tabHomeFirstLayout);
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)tabHomeFirstLayout.getLayoutParams();
		// Uses the longer screen side, so the height is the same in either orientation, minus what
		// MyUtil.convertDipToPixels returns for 65, so the first section fills the screen below
		// that margin.
		layoutParams.height=setDisPlayMetrics(this)[1]-MyUtil.convertDipToPixels(this, 65);
		tabHomeFirstLayout.setLayoutParams(layoutParams);
		tabHomeGraphLayout=(LinearLayout)findViewById(R.id.tabHomeGraphLayout);
		tabHomeProfessorBtnLayout=(LinearLayout)findViewById(R.id.tabHomeProfessorBtnLayout);
		tabHomeBoyImg=(ImageView)findViewById(R.id.tabHomeBoyImg);
		tabHomeCloudImg=(ImageView)findViewById(R.id.tabHomeCloudImg);
		svCloudInfo=(ScrollView)findViewById(R.id.svCloudInfo);
		tabHomeCloudOperTv=(TextView)findViewById(R.id.tabHomeCloudOperTv);
		tabHomePersonNote=(TextView)findViewById(R.id.tabHomePersonNote);
		tabHomePersonImg=(RoundedImageView)findViewById(R.id.tabHomePersonImg);
		tabHomePersonImg.setOnClickListener(this);
		tabPersonNameTitle=(TextView)findViewById(R.id.tabPersonNameTitle);
		tabHomePersonAgeTitle=(TextView)findViewById(R.id.tabHomePersonAgeTitle);
		tabHomeCloudOperImg=(ImageView)findViewById(R.id.tabHomeCloudOperImg);

        tabHomeCloudNote=(TextView)findViewById(R.id.tabHomeCloudNote);
        tabHomeCloudBtnLv=(LinearLayout)findViewById(R.id.tabHomeCloudBtnLv);

        ImageView iv=(ImageView)findViewById(R.id.tabHomeFenxiangIcon);
		iv.setOnClickListener(this);
		tabHomeCloudImg.setOnClickListener(this);

		bizReportNameTv=(TextView)findViewById(R.id.bizReportNameTv);
		bizReportAgeTv=(TextView)findViewById(R.id.bizReportAgeTv);
		bizReportTodayTv=(TextView)findViewById(R.id.bizReportTodayTv);
		bizReportCountTv=(TextView)findViewById(R.id.bizReportCountTv);
		bizReportNoteTv=(TextView)findViewById(R.id.bizReportNoteTv);
		bizReportSuggestTv=(TextView)findViewById(R.id.bizReportSuggestTv);
		bizReportTiXingTv=(TextView)findViewById(R.id.bizReportTiXingTv);

        ImageView iv1=(ImageView)findViewById(R.id.prePageIv);
        ImageView iv2=(ImageView)findViewById(R.id.nextPageIv);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);

        Button b1=(Button)findViewById(R.id.professorChatBtn);
		Button b2=(Button)findViewById(R.id.professorPhoneBtn);
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		
		LinearLayout bizReportDetailLv=(LinearLayout)findViewById(R.id.bizReportDetailLv);
		bizReportDetailLv.setOnClickListener(this);
		
		svCloudInfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				//让外层ScrollView不拦截触摸事件，内部区域可单独滚动
				scrollView.requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event unconsumed, so svCloudInfo still receives it
				// and scrolls its own content.
				return false;
			}
		});

		secCloud=(FrameLayout) findViewById(R.id.secCloud);
		// The cloud section cannot be sized here because its parent has no height before layout;
		// layoutRunnable polls until it does.
		layouthandler.post( layoutRunnable);

	}

	/**
	 * Returns {shorter side, longer side} in pixels whatever the rotation; for example a 1920x1080
	 * landscape display gives {1080, 1920}. The context is cast to Activity, so any other Context
	 * type throws ClassCastException.
	 */
	public int[]	setDisPlayMetrics(Context context){

		DisplayMetrics dMetrics =new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		int SCR_WIDTH = Math.min( dMetrics.widthPixels,dMetrics.heightPixels );
		int SCR_HEIGHT = Math.max( dMetrics.widthPixels,dMetrics.heightPixels );
		return new int[]{SCR_WIDTH,SCR_HEIGHT};
	}
	
		@Override
	protected void onResume() {
		super.onResume();
		
		//每次进入主页时，位置设为顶部
		scrollView.scrollTo(0, 0);
		
		// Runs on every resume, not just in onCreate, so a login, logout or finished test done in
		// another screen shows up on return, and the report is requested again.
		initView();

	}
		
	private void initView()
	{
	        //云朵区
			tabHomeCloudImg.setImageResource(R.drawable.img_cloud_12_5);
	        if(!MyUtil.isAlreadyLogin(this))      //没有用户信息的时候
	        {
	        	tabHomeCloudImg.setImageResource(R.drawable.img_cloud_12_8);
	        	svCloudInfo.setVisibility(View.GONE);
     			tabHomeCloudOperTv.setVisibility(View.GONE);
     			tabHomeCloudOperTv.setText("");
     			tabHomeCloudOperImg.setVisibility(View.GONE);
	        	
	        	tabHomeUserInfoLv.setVisibility(View.GONE);
	        	tabHomePersonNote.setVisibility(View.VISIBLE);
	        	tabHomePersonNote.setText("帮我取个名字吧");
	        	tabHomePersonAgeTitle.setVisibility(View.GONE);
	        	
	        	tabHomeGraphLayout.setVisibility(View.GONE);
				tabHomeProfessorBtnLayout.setVisibility(View.GONE);
	        	
	        }else{        //有用户信息的时候
	        	tabHomeUserInfoLv.setVisibility(View.VISIBLE);
	        	tabHomePersonNote.setVisibility(View.GONE);
	        	
	        	String	ls_user_name=myglobal.user.getName();
	        	String	ls_user_age=myglobal.user.getAge();
	        	String	ls_user_birth=myglobal.user.getBirthday();
				userIsInit=myglobal.user.getIsInit();
				
				if(ls_user_name.equals(""))
					tabPersonNameTitle.setText("没有名字");
				else
					tabPersonNameTitle.setText(ls_user_name);
				
	        	if(ls_user_name.equals(""))
	        		tabHomePersonAgeTitle.setText("0岁");
	        	else 
				{
	        		// With no stored age, the age is the current year minus the number parsed from
	        		// the first four birthday characters; a birthday that is null, empty or
	        		// shorter than four characters gives "0".
	        		if(ls_user_age.equals("")){	/*如年龄为空*/
	        			calendar   =   Calendar.getInstance();
	        			String nianling="0";
	        			if(ls_user_birth==null || ls_user_birth.equals("") || ls_user_birth.length()<=3)
	        				nianling="0";
	        			else
	        				nianling = Integer.toString(calendar.get(Calendar.YEAR)-MyUtil.getIntFromString(ls_user_birth.substring(0,4)));
	        			tabHomePersonAgeTitle.setText(nianling+"岁");
	        		}
	        		else 
	        			tabHomePersonAgeTitle.setText(ls_user_age+"岁");
				}
		
				// The head value must not be null, because setUserImg calls equals on it.
				setUserImg(tabHomePersonImg,myglobal.user.getHead());   
				
				// Only this branch fetches the report; the graph and professor layouts are made
				// visible here and may be hidden again by the handler once the data arrives.
				if(userIsInit.equals("1"))
				{
					tabHomeGraphLayout.setVisibility(View.VISIBLE);
					tabHomeProfessorBtnLayout.setVisibility(View.VISIBLE);
					
					getLastBizReport();
				}else{
					tabHomeGraphLayout.setVisibility(View.GONE);
					tabHomeProfessorBtnLayout.setVisibility(View.GONE);
					
					tabHomeCloudImg.setImageResource(R.drawable.img_cloud_12_7);
					svCloudInfo.setVisibility(View.GONE);
				}
			}
	}
	
	/**
	 * A non-empty path is appended to MyHttpConnection.secure1_url and loaded through imageLoader,
	 * with girl or boy display options chosen by whether the user's sex equals "女". An empty path
	 * uses the matching local default drawable.
	 */
	private void setUserImg(RoundedImageView userImg, String imgUrl) {
		if(!imgUrl.equals("")){
			String s=MyHttpConnection.secure1_url+imgUrl;
			if(myglobal.user.getSex().equals("女"))
				imageLoader.displayImage(s, userImg,optionsUserGirlIcon);
			else
				imageLoader.displayImage(s, userImg,optionsUserIcon);

		}else{
			if(myglobal.user.getSex().equals("女"))
				userImg.setImageResource(R.drawable.icon_default_girl_1);
			else
				userImg.setImageResource(R.drawable.icon_default_boy_1);
		}
}

	//请求最近一次报告
	private void	getLastBizReport(){
		// The params carry nothing; credentials travel in the str_param fields. Type 58 is the
		// value the handler's switch matches, and setThread_flag(true) and the progress dialog are
		// undone at the start of handleMessage for every outcome.
		RequestParams params=new RequestParams();
		setThread_flag(true);
		MyHttpConnection con=new MyHttpConnection();
		con.str_param=myglobal.user.getInvokerKey();
		con.str_param2=myglobal.user.getAccessToken();
		con.str_param3=myglobal.user.getBId();
		con.get(this, 58, params, handler);
		showProgress("请稍等!");
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
			@Override
	        public void handleMessage(Message msg) {
		            int type = msg.getData().getInt("type");
		            int state = msg.getData().getInt("state");
		            String content=msg.getData().getString("content");
		            setThread_flag(false);
		            hideProgress();
		            if (state == 1) {          //网络错误
		                displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
		            } else if (state == 3) {   //服务器错误
		                displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
		            }else if (state == 2 ) {   //服务器返回错误信息
		                Toast.makeText(TabHomeActivity.this, content, Toast.LENGTH_SHORT).show();
		            } else {
		                switch (type) {
		                case 58:               //最近一次报告
		            		if(state==0 )
		            		{
		            			// Cleared first so that a report with no items does not leave the
		            			// previous note in the cloud.
		            			tabHomeCloudNote.setText("");
		            			
		            			 calendar   =   Calendar.getInstance();  
		            			// Age is derived as in initView: the stored age if present,
		            			// otherwise the birth year subtracted from the current year.
		            			bizReportNameTv.setText("姓名:"+myglobal.user.getName());
		            			if(myglobal.user.getAge().equals(""))
		            			{
		            				String nianling="0";
		            				if(myglobal.user.getBirthday()==null || myglobal.user.getBirthday().equals("") || myglobal.user.getBirthday().length()<=3)
		            					nianling="0";
		            				else
		            					nianling = Integer.toString((calendar.get(Calendar.YEAR)-MyUtil.getIntFromString(myglobal.user.getBirthday().substring(0,4))));
		                			bizReportAgeTv.setText("年龄:"+nianling+"岁");
		            			}else{
		            				bizReportAgeTv.setText("年龄:"+myglobal.user.getAge()+"岁");
		            			}
		            			
		            			// Only a report with at least one item fills the text and charts;
		            			// otherwise the report views are hidden and the cloud shows image
		            			// 12_6.
		            			if(myglobal.itemBizReport2!=null && myglobal.itemBizReport2.getMsc()!=null && myglobal.itemBizReport2.getMsc().size()>0)
		            			{
	            					tabHomeCloudNote.setText(myglobal.itemBizReport2.getHomeNote());
		            		        TextView t=(TextView)findViewById(R.id.bizReportNote2Tv);
		            		        t.setText(myglobal.itemBizReport2.getNote());
		            		        svCloudInfo.setVisibility(View.VISIBLE);
		            				
		            				tabHomeCloudOperTv.setVisibility(View.VISIBLE);
			            			tabHomeCloudOperTv.setText("详细报告");
			            			tabHomeCloudOperImg.setVisibility(View.VISIBLE);
			            			tabHomeGraphLayout.setVisibility(View.VISIBLE);
									tabHomeProfessorBtnLayout.setVisibility(View.VISIBLE);
			            			
			            			// Keeps the part before the first space and turns dashes into
			            			// slashes, so a value shaped like Y-M-D hh:mm is shown as
			            			// Y/M/D.
			            			String[]	times=myglobal.itemBizReport2.getCreated().split(" ");
			            			bizReportTodayTv.setText("时间:"+times[0].replace("-","/"));
			            			
			                		bizReportCountTv.setText("本周共记录行为 ："+myglobal.itemBizReport2.getBhCount()+"次");
			                			
			                		String jilu="";    		                		
			                		// Builds one HTML line per item, a bold name followed by its
			                		// note, joined with <br />, so that Html.fromHtml renders them
			                		// as separate lines in one TextView.
			                		for(int i=0; i<myglobal.itemBizReport2.getMsc().size(); i++)
			                		{
			                			jilu+="<b>"+myglobal.itemBizReport2.getMsc().get(i).getName()+" :</b>&nbsp; "+myglobal.itemBizReport2.getMsc().get(i).getNote()+"<br />";
			                		}
			                		bizReportNoteTv.setText(Html.fromHtml(jilu));
			                		
			                		bizReportSuggestTv.setText(myglobal.itemBizReport2.getSuggest());
			                		bizReportTiXingTv.setText(Html.fromHtml("<b>专家提醒:</b>&nbsp; 孩子是动态发展的，持续纪录才可及时把握孩子的状态。"));
			                		
			                		if(myglobal.itemBizReport2.getMsc().size()>0)
			                		{
			                    		// The charts are built only after the text fields, and
			                    		// each one reads myglobal.itemBizReport2 again rather than
			                    		// taking arguments.
			                    		initMyStickChart();//柱状图
			                			initMyLineChart();//折线图
			                    		
			                    		initMyAreaChart();//面积图
			                		}
		            			}else{
		            				tabHomeGraphLayout.setVisibility(View.GONE);
									tabHomeProfessorBtnLayout.setVisibility(View.GONE);
		            				tabHomeCloudImg.setImageResource(R.drawable.img_cloud_12_6);
		            				svCloudInfo.setVisibility(View.GONE);
									
		            				tabHomeCloudOperTv.setVisibility(View.GONE);
		            				tabHomeCloudOperTv.setText("");
		            				tabHomeCloudOperImg.setVisibility(View.GONE);
		            			}

								// Runs after both branches above and decides the final visibility
								// of the graph, professor and cloud-button layouts: they show only
								// when the note equals the home note, which overrides what either
								// branch set.
								if(myglobal.itemBizReport2.getNote().equals(myglobal.itemBizReport2.getHomeNote())){
									tabHomeGraphLayout.setVisibility(View.VISIBLE);
									tabHomeProfessorBtnLayout.setVisibility(View.VISIBLE);
									tabHomeCloudBtnLv.setVisibility(View.VISIBLE);
								}else{
									tabHomeGraphLayout.setVisibility(View.GONE);
									tabHomeProfessorBtnLayout.setVisibility(View.GONE);
									tabHomeCloudBtnLv.setVisibility(View.GONE);
								}
		            			
		            		}
		            		break;
		                    default:
		                    	break;	
		                }
		            }
	        }
	    };
	    
	    /**
	     * Request code 100 is the one onActivityResult handles.
	     */
	    private void	GotoLoginActivity(){
			Intent	it=new Intent(this,LoginActivity.class);
			startActivityForResult(it, 100);
	}

    /**
     * Labels come from item names, and the range spans every PreI and CurrentI value. Because maxF
     * and minF both start at 0, the range always includes zero. For values from 5 to 50, max 50
     * becomes 60 and the zero minimum becomes -1. maxF and minF are fields shared by all three
     * chart builders, so each builder resets them before scanning.
     */
    private void initMyStickChart(){
	    	if(myglobal.itemBizReport2.getMsc()==null)
	    		return;
	    	
	    		chartStick = (MyStickChart) this.findViewById(R.id.mystickchart);
	    		
			 	String[]	str =new String[myglobal.itemBizReport2.getMsc().size()];
			 	for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
			 		str[i]=myglobal.itemBizReport2.getMsc().get(i).getName();
		
			 	//获取显示数字的 最大，最小数
		 		maxF=minF=0;
		 		for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
		 		{
		 				if(maxF<MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI()))
		 					maxF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI());
		 				
		 				if(maxF<MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()))
		 					maxF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
	
			 			if(minF>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI()))
			 				minF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI());
			 			
			 			if(minF>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()))
			 				minF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
		  		}
		 	if(maxF>0.0f)
		 		maxF*=1.2f;
		 	else if(minF<0.0f)
		 		minF*=0.8f;
		 	else
		 		maxF=1.0f;
		 	
		 	if(minF>0.0f)
		 		minF*=0.8f;
		 	else if(minF<0.0f)
		 		minF*=1.2f;
		 	else
		 		minF=-1.0f;
    		
	    	// The chart is initialised with the bounds and labels before setData, and the two
	    	// series below are indexed in the same order as the labels.
	    	chartStick.init(this, (LinearLayout) this.findViewById(R.id.myStickchartLayout), minF,maxF,str,myglobal.itemBizReport2.getMsc().size());
	    	
		 	float[] realHeight1 = new float[myglobal.itemBizReport2.getMsc().size()]; 
	 		float[] realHeight2= new float[myglobal.itemBizReport2.getMsc().size()]; 
	 			for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
	 			{   
	 				realHeight1[i]=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getPreI());   
	 				realHeight2[i]=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()); 
	 			}

	        chartStick.setData(realHeight1,realHeight2);
    }

	/**
	 * Same range padding as the stick chart, but taken over three series (InitI, AvgI, CurrentI),
	 * which are passed to setData in that order.
	 */
	private void	initMyLineChart(){
    	if(myglobal.itemBizReport2.getMsc()==null)
    		return;
    	
    	
    	chartLine = (MyLineChart) this.findViewById(R.id.mylinechart);
		 	String[]	str =new String[myglobal.itemBizReport2.getMsc().size()];
		 	for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
		 		str[i]=myglobal.itemBizReport2.getMsc().get(i).getName();
	        
	 	//获取显示数字的 最大，最小数
 		maxF=minF=0;
 		for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
 		{
 				if(maxF<MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI()))
 					maxF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI());
 				if(maxF<MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI()))
 					maxF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI());
 				if(maxF<MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()))
 					maxF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());

	 			if(minF>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI()))
	 				minF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI());
	 			if(minF>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI()))
	 				minF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI());
	 			if(minF>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()))
	 				minF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
  		}
 	if(maxF>0.0f)
 		maxF*=1.2f;
 	else if(minF<0.0f)
 		minF*=0.8f;
 	else
 		maxF=1.0f;
 	
 	if(minF>0.0f)
 		minF*=0.8f;
 	else if(minF<0.0f)
 		minF*=1.2f;
 	else
 		minF=-1.0f;

        chartLine.init(this, (LinearLayout) this.findViewById(R.id.myLinechartLayout), minF,maxF,str,myglobal.itemBizReport2.getMsc().size());

 		float[] realHeight1 = new float[myglobal.itemBizReport2.getMsc().size()]; 
 		float[] realHeight2= new float[myglobal.itemBizReport2.getMsc().size()]; 
 		float[] realHeight3= new float[myglobal.itemBizReport2.getMsc().size()]; 
 			for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
 			{   
 				realHeight1[i]=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getInitI());
 				realHeight2[i]=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getAvgI());
 				realHeight3[i]=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
 			}

        chartLine.setData(realHeight1,realHeight2,realHeight3);	        
        
    }

	MyAreaChart chartArea;
	Vector<View>	pages=new Vector<View>();
	/**
	 * Builds one pager page per item in the shared pages list, emptied first because each resume
	 * loads the report again. Items whose getHas() is null are inflated but skipped, so there can
	 * be fewer pages than items.
	 */
	private void	initMyAreaChart(){
			pages.clear();
    		if(myglobal.itemBizReport2.getMsc()!=null)
    			for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
    		{
				// Each item gets its own freshly inflated view with no parent, because ViewPager
				// later adds these views itself through the adapter.
				viewArea = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_item_chart_area, null);
			    chartArea = (MyAreaChart) viewArea.findViewById(R.id.myareachart);
			    TextView	tv=(TextView)viewArea.findViewById(R.id.pageItemChartAreaTv);
			    tv.setText(myglobal.itemBizReport2.getMsc().get(i).getName());
			    
			    if(myglobal.itemBizReport2.getMsc().get(i).getHas()==null)
	    			continue;
			    
			 	// Labels and values for one page come from that item's getHas() entries, so the
			 	// page count can differ from the label counts of the other charts.
			 	String[]	str =new String[myglobal.itemBizReport2.getMsc().get(i).getHas().size()];
			 	for(int j=0;j<myglobal.itemBizReport2.getMsc().get(i).getHas().size();j++)
			 		str[j]=myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getHaTitle();
					        
			 	//获取显示数字的 最大，最小数
		 		maxF=minF=0;
		 		if(myglobal.itemBizReport2.getMsc().get(i).getHas()!=null)
		 		for(int j=0;j<myglobal.itemBizReport2.getMsc().get(i).getHas().size();j++)
		 		{
		 				if(maxF<MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI()))
		 					maxF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI());
		
			 			if(minF>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI()))
			 				minF=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI());
		  		}
		 	// Same padding rule as the other charts, applied per page from that item's values
		 	// alone.
		 	if(maxF>0.0f)
		 		maxF*=1.2f;
		 	else if(minF<0.0f)
		 		minF*=0.8f;
		 	else
		 		maxF=1.0f;
		 	
		 	if(minF>0.0f)
		 		minF*=0.8f;
		 	else if(minF<0.0f)
		 		minF*=1.2f;
		 	else
		 		minF=-1.0f;
			        
			    // Each page's chart is given the activity's pagerLayout and the report's creation
			    // time along with its own bounds and labels.
			    chartArea.init(this, (LinearLayout) this.findViewById(R.id.pagerLayout), minF,maxF,str,myglobal.itemBizReport2.getMsc().get(i).getHas().size(),myglobal.itemBizReport2.getCreated());
			 	float[] realHeightP = new float[myglobal.itemBizReport2.getMsc().get(i).getHas().size()]; 
		 			for(int j=0;j<myglobal.itemBizReport2.getMsc().get(i).getHas().size();j++)
		 				realHeightP[j]=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getHas().get(j).getI());
			 			
		        chartArea.setData(realHeightP);
		        
		        // A page is added only after its data is set, so every entry in pages is a
		        // complete chart.
		        pages.add(viewArea);
    		}
			 
			mPager = (ViewPager) findViewById(R.id.pager);
			// Only onPageSelected does any work: it keeps curPage in step with swipes so the
			// prev/next buttons move from the visible page.
			mPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener(){
				public void onPageScrollStateChanged(int state) {
						
				}
					public void onPageScrolled(int postion, float arg1, int arg2) {

				}
				public void onPageSelected(int pos) {
					curPage=pos;
				}
			} );
			// A new adapter is set each time, so the pager picks up the rebuilt pages vector
			// instead of the views from the previous load.
			mPager.setAdapter(new PagerAdapterClass(getApplicationContext()));
	}	

	ViewPager mPager;

	/**
	 * Serves the prebuilt views in pages rather than creating views. instantiateItem attaches the
	 * stored view and returns it as the key, which is why isViewFromObject compares identity.
	 * destroyItem only detaches the view, which stays in pages for reuse. saveState returns null,
	 * so no pager state is kept.
	 */
	private class PagerAdapterClass extends PagerAdapter {
		public PagerAdapterClass(Context c) {
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}
		@Override
		public Object instantiateItem(View pager, int position) {
			View v = pages.get(position);
	        ((ViewGroup) pager).addView(v);  
			return v;
		}
		
		@Override
		public void destroyItem(View pager, int position, Object view) {
			if(view!=null){
				((ViewGroup) pager).removeView((View) view); }
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
		
		@Override
		public void finishUpdate(View view) {}
		
		@Override
		public void restoreState(Parcelable p, ClassLoader c) {}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void startUpdate(View view) {}
	}
	
	
	
	private int	pos=0;
	/**
	 * Index of the visible page, updated by onPageSelected and adjusted by the prev/next clicks.
	 */
	private int curPage=0;
	float maxF=0.0f;
	float minF=0.0f;
	boolean isAnimStarted=false;
	float initHeight=0.0f;
	
	/**
	 * Armed by the first back press and cleared 2000 ms later, so only a second press within that
	 * window finishes the activity.
	 */
	boolean	isPressedBack=false;
	/**
	 * True while the report note is expanded; each tap on bizReportDetailLv flips it along with
	 * the note's visibility and the arrow icon.
	 */
	boolean isTrgFlag=false;
	View viewArea;
	
	
	

	@Override
	public void onClick(View v) {
		Intent it;
		
		switch (v.getId()) {
		case R.id.prePageIv:
			if(pages.size()<=0)
				break;
        	// Clamps curPage to at least 1 so the target index is never negative; at curPage 0 the
        	// target becomes 0 and the pager stays put.
        	if(curPage<1)
        		curPage=1;
			mPager.setCurrentItem(curPage-1, true);
			break;
		case R.id.nextPageIv:
			if(pages.size()<=0)
				break;
        	// On the last page curPage is pulled back one, so the target stays at the last index.
        	// With 3 pages and curPage 2 it becomes 1, and the target is 2. With 1 page it becomes
        	// -1, and the target is 0.
        	if(curPage==pages.size()-1)
        		curPage=pages.size()-2;
			mPager.setCurrentItem(curPage+1, true);
			break;
        case R.id.bizReportDetailLv:
        	initHeight=bizReportNoteTv.getHeight();

            if(isTrgFlag)
            {
            	isTrgFlag=false;
            	bizReportNoteTv.setVisibility(View.GONE);
            	ImageView im=(ImageView) findViewById(R.id.bizReportTrgImg);
    			im.setImageResource(R.drawable.icon_triangle_down);
            }else{
            	isTrgFlag=true;
            	bizReportNoteTv.setVisibility(View.VISIBLE);
            	ImageView im=(ImageView) findViewById(R.id.bizReportTrgImg);
    			im.setImageResource(R.drawable.icon_triangle_up);
            }
			break;
		case R.id.professorChatBtn:
			// Tab switching is signalled by a broadcast carrying this action string rather than by
			// starting an activity.
			it=new Intent("main_tab_one");
			sendBroadcast(it);
			break;
			
		case R.id.professorPhoneBtn:

			if(myglobal.itemBizReport2==null || myglobal.itemBizReport2.getMsc()==null || myglobal.itemBizReport2.getMsc().size()<=0)
				break;
				
				// Picks the item with the lowest CurrentI, but only below zero, since minPhone
				// starts at 0. CurrentI values {3, -2, -5} choose the third item, while {3, 4}
				// keep the first item. Its name and mc id open the practice list with an empty
				// b_id.
				float	minPhone=0;
				String className=myglobal.itemBizReport2.getMsc().get(0).getName();
				String pc_id = myglobal.itemBizReport2.getMsc().get(0).getMcId();
     			for(int i=0;i<myglobal.itemBizReport2.getMsc().size();i++)
     			{
     				if(minPhone>MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI()))
     				{
     					minPhone=MyUtil.getFloatFromString(myglobal.itemBizReport2.getMsc().get(i).getCurrentI());
     					className=myglobal.itemBizReport2.getMsc().get(i).getName();
     					pc_id = myglobal.itemBizReport2.getMsc().get(i).getMcId();
     				}
     			}
     			it = new Intent(mContext,PracticeListActivity.class);
     			it.putExtra("className", className);
     			it.putExtra("pc_id", pc_id);
     			it.putExtra("b_id", "");
     			startActivity(it);
			break;
		//用戶頭像
		case R.id.tabHomePersonImg:
			it=new Intent("main_tab_four");
			sendBroadcast(it);
			break;
		//分享
		case R.id.tabHomeFenxiangIcon:
			// Sharing needs a login; logged-out users are sent to login with request code 100
			// instead.
			if(!MyUtil.isAlreadyLogin(this))  //没有用户信息的时候
				GotoLoginActivity();
			else{	
				it=new Intent(this,FenxiangActivity.class);
				startActivity(it);			
			}
			break;
			
		case R.id.tabHomeCloudImg:
			if(!MyUtil.isAlreadyLogin(this))  //没有用户信息的时候
			{
				GotoLoginActivity();
			}else{
				// Without an initial test the tap opens the basic test; with one it scrolls the
				// outer view down by the first section's height, to the report below it.
				if(!userIsInit.equals("1"))//沒有初始測試
				{
					it = new Intent(this,BasicTestActivity.class);
					startActivity(it);
					break;

				}else{
					scrollView.scrollTo(0, tabHomeFirstLayout.getHeight()); 
				}
			}
			break;
		case R.id.btn_confirm_ok:
			// Dismisses the dialog before starting the call. Without the CALL_PHONE permission
			// ACTION_CALL throws a SecurityException, so the dialer opens instead.
			dlgBox.dismiss();
		    //用intent启动拨打电话
	          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:555010000000"));
	          try {
	              startActivity(intent);
	          } catch (SecurityException e) {
	              startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
	          }
			break;
		case R.id.btn_confirm_no:
			// Closes the confirm dialog without placing a call.
			dlgBox.dismiss();
			break;
	    default:
	        break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press shows a hint and arms isPressedBack, and a new Handler disarms
			// it after 2000 ms. A second press inside that window calls finish.
			if(isPressedBack)
				finish();
			else
			{
				displayToastShort("再按一次退出！");
		        isPressedBack = true;
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isPressedBack = false;
					}
				}, 2000);
			}
				return false;
			default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so data is expected to be non-null here; with
		// RESULT_OK and a null Intent, getIntExtra would throw.
		if(resultCode==RESULT_OK)
		{
			switch (requestCode) {
			case 100://登录返回
				// A missing "code" extra defaults to 100, so a plain OK from login is treated as a
				// user login. The activity then finishes with its own OK result carrying code 100
				// to its caller.
				int	selected=data.getIntExtra("code", 100);
				if(selected==100)//用户登录
				{
					Intent it =getIntent();
					it.putExtra("code", 100);
					setResult(RESULT_OK,it);
					finish();
				}
				break;
	
				default:
				break;
			}
		}
	}

    FrameLayout	secCloud;
	/**
	 * Runs on the main thread's Looper, so layoutRunnable can change layout params directly.
	 */
	Handler	layouthandler =new Handler();
	//等父布局有高度后，按421:370的比例设置云朵区大小
	Runnable	layoutRunnable=new Runnable() {

		@Override
		public void run() {
			// Until the parent has been laid out its height is 0, so the runnable re-posts itself
			// every 10 ms and changes nothing.
			if(((View) secCloud.getParent()).getHeight()==0){
				layouthandler.postDelayed(this,10);
				return;
			}

			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) secCloud.getLayoutParams();
			params.height=((View) secCloud.getParent()).getHeight();
			// Width follows from height in integer arithmetic at 421:370; a parent height of 740
			// gives a width of 740*421/370 = 842.
			params.width=params.height*421/370;
			secCloud.setLayoutParams(params);
		}
	};

}
