/*
 * Shows one category fetched by its id: a home overview plus up to nine sub-items, each picked
 * from a ten-entry side menu. On create the activity reads the id and title from the launching
 * intent, binds the views, and asks MyHttpConnection for request type 41, showing a progress
 * dialog. The reply arrives as a Message on the handler, which fills the nine menu labels and
 * selects the home entry. Each menu tap, and that first reply, goes through selCareerPlanMenu. It
 * restyles the menu and loads the chosen picture and note from the shared myglobal.itemFindClass
 * into the image view and WebView.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.FindItem;
import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

/**
 * Implements its own OnClickListener so the back icon and all ten menu rows share one onClick
 * dispatcher keyed on view id.
 */
public class CareerPlanActivity extends UIBaseAcivity implements View.OnClickListener{
	/**
	 * Category id sent to the server; when it is empty no request is made and the screen keeps its
	 * layout defaults.
	 */
	private String fc_id="";
	private String title = "";
	
	private ScrollView careerPlanSv;
	private RelativeLayout careerPlanHomeLayout,careerPlanZhuyiLayout,careerPlanJiyiLayout,careerPlanSiweiLayout,careerPlanZizunLayout,careerPlanZerenLayout;
	private RelativeLayout careerPlanZhixingLayout,careerPlanJingzhengLayout,careerPlanHeartLayout,careerPlanZilvLayout;
	private ImageView careerPlanHomeIv,careerPlanZhuyiIv,careerPlanJiyiIv,careerPlanSiweiIv,careerPlanZizunIv,careerPlanZerenIv,careerPlanZhixingIv;
	private ImageView careerPlanJingzhengIv,careerPlanHeartIv,careerPlanZilvIv;
	private TextView careerPlanHomeTv,careerPlanZhuyiTv,careerPlanJiyiTv,careerPlanSiweiTv,careerPlanZizunTv,careerPlanZerenTv,careerPlanZhixingTv;
	private TextView careerPlanJingzhengTv,careerPlanHeartTv,careerPlanZilvTv;

	/**
	 * Never attached to the layout; it only holds the Spanned text built from a note so it can be
	 * turned back into a plain string.
	 */
	private TextView tvTemp = null;
	/**
	 * Despite the Tv suffix this is a WebView, which displays the selected note.
	 */
	private WebView careerPlanNoteTv = null;
	private ImageView careerPlanImg = null;

	/**
	 * Sets up the screen; the title-bar feature is requested before setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		setContentView(R.layout.activity_career_plan);
		// Read before initView so the id is available when deciding whether to fetch.
		fc_id = getIntent().getStringExtra("fc_id");
		initView();	
		// Only a non-empty id triggers the network call, so with an empty id the handler never
		// runs and no menu labels are filled.
		if(!fc_id.equals("")){
			getFindClass();
		}
	}
	
	/**
	 * Receives results posted by MyHttpConnection; the Bundle carries the request type, a state
	 * code and an optional server message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");	
			int state = msg.getData().getInt("state");
			String content = msg.getData().getString("content");
			
			// Done for every reply, success or failure, so the busy flag and progress dialog set
			// in getFindClass are always cleared.
			setThread_flag(false);
			hideProgress(); 
			// State 1 is an internet error, 3 a server error and 2 shows the server's own text;
			// only other states reach the type switch.
			if(state==1){
				displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
			}else if(state==3){
				displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
			}else if(state==2){
				Toast.makeText(CareerPlanActivity.this, content, Toast.LENGTH_SHORT).show();
			}else{
				// Case 41 matches the type passed to con.get in getFindClass.
				switch (type) {
				case 41:
					//根据父ID查询查询门类列表
					if(state == 0){
						// Labels are filled only when exactly nine options come back, one per
						// sub-item row; with any other count the rows keep their layout text.
						if(myglobal.itemFindClass.getOptions()!=null && myglobal.itemFindClass.getOptions().size()==9){
							careerPlanZhuyiTv.setText(myglobal.itemFindClass.getOptions().get(0).getName());
							careerPlanJiyiTv.setText(myglobal.itemFindClass.getOptions().get(1).getName());
							careerPlanSiweiTv.setText(myglobal.itemFindClass.getOptions().get(2).getName());
							careerPlanZizunTv.setText(myglobal.itemFindClass.getOptions().get(3).getName());
							careerPlanZerenTv.setText(myglobal.itemFindClass.getOptions().get(4).getName());
							careerPlanZhixingTv.setText(myglobal.itemFindClass.getOptions().get(5).getName());
							careerPlanJingzhengTv.setText(myglobal.itemFindClass.getOptions().get(6).getName());
							careerPlanHeartTv.setText(myglobal.itemFindClass.getOptions().get(7).getName());
							careerPlanZilvTv.setText(myglobal.itemFindClass.getOptions().get(8).getName());
						}
						// Selecting index 0 shows the category's own picture and note as soon as
						// the data arrives.
						selCareerPlanMenu(0);
					}
					break;
				}
			}
		}
	};
	
	/**
	 * Binds every menu row, icon and label and registers this activity as their click listener; it
	 * must run before any call to selCareerPlanMenu, which uses these fields.
	 */
	private void initView() {
		if(getIntent().getStringExtra("title")!=null){
			title = getIntent().getStringExtra("title");
		}
		TextView careerPlanTitle = (TextView)findViewById(R.id.careerPlanBackTitle);
		careerPlanTitle.setText(title);
		careerPlanSv = (ScrollView)findViewById(R.id.careerPlanSv);
		careerPlanHomeLayout = (RelativeLayout)findViewById(R.id.careerPlanHomeLayout);
		careerPlanZhuyiLayout = (RelativeLayout)findViewById(R.id.careerPlanZhuyiLayout);
		careerPlanJiyiLayout = (RelativeLayout)findViewById(R.id.careerPlanJiyiLayout);
		careerPlanSiweiLayout = (RelativeLayout)findViewById(R.id.careerPlanSiweiLayout);
		careerPlanZizunLayout = (RelativeLayout)findViewById(R.id.careerPlanZizunLayout);
		careerPlanZerenLayout = (RelativeLayout)findViewById(R.id.careerPlanZerenLayout);
		careerPlanZhixingLayout = (RelativeLayout)findViewById(R.id.careerPlanZhixingLayout);
		careerPlanJingzhengLayout = (RelativeLayout)findViewById(R.id.careerPlanJingzhengLayout);
		careerPlanHeartLayout = (RelativeLayout)findViewById(R.id.careerPlanHeartLayout);
		careerPlanZilvLayout = (RelativeLayout)findViewById(R.id.careerPlanZilvLayout);
		careerPlanHomeLayout.setOnClickListener(this);
		careerPlanZhuyiLayout.setOnClickListener(this);
		careerPlanJiyiLayout.setOnClickListener(this);
		careerPlanSiweiLayout.setOnClickListener(this);
		careerPlanZizunLayout.setOnClickListener(this);
		careerPlanZerenLayout.setOnClickListener(this);
		careerPlanZhixingLayout.setOnClickListener(this);
		careerPlanJingzhengLayout.setOnClickListener(this);
		careerPlanHeartLayout.setOnClickListener(this);
		careerPlanZilvLayout.setOnClickListener(this);
		
		careerPlanHomeIv = (ImageView)findViewById(R.id.careerPlanHomeIv);
		careerPlanZhuyiIv = (ImageView)findViewById(R.id.careerPlanZhuyiIv);
		careerPlanJiyiIv = (ImageView)findViewById(R.id.careerPlanJiyiIv);
		careerPlanSiweiIv = (ImageView)findViewById(R.id.careerPlanSiweiIv);
		careerPlanZizunIv = (ImageView)findViewById(R.id.careerPlanZizunIv);
		careerPlanZerenIv = (ImageView)findViewById(R.id.careerPlanZerenIv);
		careerPlanZhixingIv = (ImageView)findViewById(R.id.careerPlanZhixingIv);
		careerPlanJingzhengIv = (ImageView)findViewById(R.id.careerPlanJingzhengIv);
		careerPlanHeartIv = (ImageView)findViewById(R.id.careerPlanHeartIv);
		careerPlanZilvIv = (ImageView)findViewById(R.id.careerPlanZilvIv);
		
		careerPlanHomeTv = (TextView)findViewById(R.id.careerPlanHomeTv);
		careerPlanZhuyiTv = (TextView)findViewById(R.id.careerPlanZhuyiTv);
		careerPlanJiyiTv = (TextView)findViewById(R.id.careerPlanJiyiTv);
		careerPlanSiweiTv = (TextView)findViewById(R.id.careerPlanSiweiTv);
		careerPlanZizunTv = (TextView)findViewById(R.id.careerPlanZizunTv);
		careerPlanZerenTv = (TextView)findViewById(R.id.careerPlanZerenTv);
		careerPlanZhixingTv = (TextView)findViewById(R.id.careerPlanZhixingTv);
		careerPlanJingzhengTv = (TextView)findViewById(R.id.careerPlanJingzhengTv);
		careerPlanHeartTv = (TextView)findViewById(R.id.careerPlanHeartTv);
		careerPlanZilvTv = (TextView)findViewById(R.id.careerPlanZilvTv);	
		
		careerPlanNoteTv = (WebView)findViewById(R.id.careerPlanNoteTv);
		// The WebView's background is set to a resource colour so it matches the surrounding
		// screen.
		careerPlanNoteTv.setBackgroundColor(getResources().getColor(R.color.color_back_login_bg2));
		careerPlanImg = (ImageView)findViewById(R.id.careerPlanImg);
		
		LinearLayout find_back_icon = (LinearLayout)findViewById(R.id.careerPlanBackIcon);
		find_back_icon.setOnClickListener(this);
		
		// Created once here and reused for each note conversion.
		tvTemp = new TextView(this);
	}
	
	/**
	 * Starts the async fetch; the result comes back to handler as type 41.
	 */
	private void getFindClass() {
		RequestParams params = new RequestParams();
		setThread_flag(true);
		MyHttpConnection con = new MyHttpConnection();
		// The category id travels in str_param3 rather than in the RequestParams, which stay
		// empty.
		con.str_param3 = fc_id;
		con.get(this, 41, params, handler);
		// The dialog is shown after the request starts and is hidden by the handler when the reply
		// comes back.
		showProgress("请稍等!");
	}

	//选择菜单
	private void selCareerPlanMenu(int index) {
		// Resets all ten rows to the unselected background, icon and white text, then highlights
		// only the row for index; indexes outside 0 to 9 leave every row unselected.
		careerPlanHomeLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanZhuyiLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanJiyiLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanSiweiLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanZizunLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanZerenLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanZhixingLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanJingzhengLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanHeartLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		careerPlanZilvLayout.setBackgroundColor(getResources().getColor(R.color.color_career_menu_bg));
		
		careerPlanHomeIv.setImageResource(R.drawable.icon_home_1);
		careerPlanZhuyiIv.setImageResource(R.drawable.icon_zhuyi_1);
		careerPlanJiyiIv.setImageResource(R.drawable.icon_jiyi_1);
		careerPlanSiweiIv.setImageResource(R.drawable.icon_siwei_1);
		careerPlanZizunIv.setImageResource(R.drawable.icon_zizun_1);
		careerPlanZerenIv.setImageResource(R.drawable.icon_zeren_1);
		careerPlanZhixingIv.setImageResource(R.drawable.icon_zhixing_1);
		careerPlanJingzhengIv.setImageResource(R.drawable.icon_jingzheng_1);
		careerPlanHeartIv.setImageResource(R.drawable.icon_heart_1);
		careerPlanZilvIv.setImageResource(R.drawable.icon_zilv_1);
		
		careerPlanHomeTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanZhuyiTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanJiyiTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanSiweiTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanZizunTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanZerenTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanZhixingTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanJingzhengTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanHeartTv.setTextColor(getResources().getColor(R.color.white));
		careerPlanZilvTv.setTextColor(getResources().getColor(R.color.white));
		
		// Menu index 0 is the home row and 1 to 9 are the sub-item rows, matching the order
		// onClick passes in.
		switch (index) {
		case 0:
			careerPlanHomeLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanHomeTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanHomeIv.setImageResource(R.drawable.icon_home_sel_1);
			break;
		case 1:
			careerPlanZhuyiLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanZhuyiTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanZhuyiIv.setImageResource(R.drawable.icon_zhuyi_sel_1);
			break;
		case 2:
			careerPlanJiyiLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanJiyiTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanJiyiIv.setImageResource(R.drawable.icon_jiyi_sel_1);
			break;
		case 3:
			careerPlanSiweiLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanSiweiTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanSiweiIv.setImageResource(R.drawable.icon_siwei_sel_1);
			break;
		case 4:
			careerPlanZizunLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanZizunTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanZizunIv.setImageResource(R.drawable.icon_zizun_sel_1);
			break;
		case 5:
			careerPlanZerenLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanZerenTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanZerenIv.setImageResource(R.drawable.icon_zeren_sel_1);
			break;
		case 6:
			careerPlanZhixingLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanZhixingTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanZhixingIv.setImageResource(R.drawable.icon_zhixing_sel_1);
			break;
		case 7:
			careerPlanJingzhengLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanJingzhengTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanJingzhengIv.setImageResource(R.drawable.icon_jingzheng_sel_1);
			break;
		case 8:
			careerPlanHeartLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanHeartTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanHeartIv.setImageResource(R.drawable.icon_heart_sel_1);
			break;
		case 9:
			careerPlanZilvLayout.setBackgroundColor(getResources().getColor(R.color.white));
			careerPlanZilvTv.setTextColor(getResources().getColor(R.color.color_line_behaviour));
			careerPlanZilvIv.setImageResource(R.drawable.icon_zilv_sel_1);
			break;
		default:
			break;
		}
		
		// Content is loaded only after the shared item exists; the row highlight above changes
		// even when it is null.
		if(myglobal.itemFindClass!=null){
			if(index==0){		//显示基本信息
				setFindClassImg(careerPlanImg,myglobal.itemFindClass.getPicUrl());
				title = myglobal.itemFindClass.getNote();
				// The note is wrapped in an HTML page and parsed with Html.fromHtml; toString then
				// drops the markup, so the WebView gets the note's text with its tags already
				// removed.
				tvTemp.setText(Html.fromHtml(getHtmlCode(title)));
				careerPlanNoteTv.loadDataWithBaseURL("", tvTemp.getText().toString(), "text/html", "UTF-8",
						"");
			}else{
				// Shifts the menu index to an option index, so for example tapping the Siwei row
				// (index 3) shows options.get(2).
				index = index -1;
				if(myglobal.itemFindClass.getOptions()!=null && myglobal.itemFindClass.getOptions().size()>0){
					// If fewer options came back than the tapped row needs, nothing is loaded and
					// the previous picture and note stay on screen.
					if(index<myglobal.itemFindClass.getOptions().size()){
						setFindClassImg(careerPlanImg,myglobal.itemFindClass.getOptions().get(index).getPicUrl());
						title = myglobal.itemFindClass.getOptions().get(index).getNote();
						tvTemp.setText(Html.fromHtml(getHtmlCode(title)));
						careerPlanNoteTv.loadDataWithBaseURL("", tvTemp.getText().toString(), "text/html", "UTF-8",
								"");
					}
				}
			}
			// The scroll reset is posted 200 ms later rather than done at once, giving the new
			// picture and note time to lay out before the view returns to the top.
			new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						careerPlanSv.scrollTo(0, 0);
					}
				}, 200);
		}
	}
	
	/**
	 * Maps each row id to its fixed menu index; the back icon closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.careerPlanBackIcon:
			finish();
			break;
		case R.id.careerPlanHomeLayout:
			selCareerPlanMenu(0);
			break;
		case R.id.careerPlanZhuyiLayout:
			selCareerPlanMenu(1);
			break;
		case R.id.careerPlanJiyiLayout:
			selCareerPlanMenu(2);
			break;
		case R.id.careerPlanSiweiLayout:
			selCareerPlanMenu(3);
			break;
		case R.id.careerPlanZizunLayout:
			selCareerPlanMenu(4);
			break;
		case R.id.careerPlanZerenLayout:
			selCareerPlanMenu(5);
			break;
		case R.id.careerPlanZhixingLayout:
			selCareerPlanMenu(6);
			break;
		case R.id.careerPlanJingzhengLayout:
			selCareerPlanMenu(7);
			break;
		case R.id.careerPlanHeartLayout:
			selCareerPlanMenu(8);
			break;
		case R.id.careerPlanZilvLayout:
			selCareerPlanMenu(9);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The stored path is relative and is joined onto MyHttpConnection.secure1_url; loading and
	 * caching go through the imageLoader with the optionsFindClassImg display options, neither of
	 * which is declared in this class.
	 */
	private void setFindClassImg(ImageView findImg,String path) {
		String strImgUrl = MyHttpConnection.secure1_url+path;
		imageLoader.displayImage(strImgUrl, findImg, optionsFindClassImg);
	}

	/**
	 * Builds a minimal HTML page around src with a UTF-8 content-type meta tag.
	 */
	private String getHtmlCode(String src) {
		StringBuffer result = new StringBuffer("<HTML>");
		result.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		// StringBuffer.append writes the text null for a null src, so a missing note shows as that
		// word rather than throwing.
		result.append(src);
		result.append("</body></html>");
		return result.toString();
	}
}
