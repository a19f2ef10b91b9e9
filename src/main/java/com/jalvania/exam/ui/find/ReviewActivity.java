/*
 * Runs one assessment session. It fetches the questions with a GET request, shuffles them and
 * shows them one at a time, taking answers either from five radio rows or from a list adapter.
 * Each answer records the chosen index and the seconds spent on the question, then moves on after
 * a short delay. When the user confirms, all answers are sent in one POST, and a success code
 * opens the report screen. The index, the current question and the isChangeing flag are shared by
 * the click handlers, next, change and last, and change must run before any answer is taken
 * because it sets questionEntity.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ChoiceModel;
import com.jalvania.exam.model.QuestionModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.AnswerAdapter;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.ScrollListview;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**总结确定测评答案的界面
 * 
 */
public class ReviewActivity extends BaseActivity {
	@Bind(R.id.last_btn)//上一题
	Button lastBtn;
	@Bind(R.id.index_tv)//题目序号
	TextView indexTv;
	@Bind(R.id.total_tv)//题目总数
	TextView totalTv;
	@Bind(R.id.title_tv)//题目
	TextView titleTv;
	@Bind(R.id.title_iv)//题目图片
	ImageView titleIv;
	@Bind(R.id.r1)//按钮组
	RadioButton r1;
	@Bind(R.id.r2)
	RadioButton r2;
	@Bind(R.id.r3)
	RadioButton r3;
	@Bind(R.id.r4)
	RadioButton r4;
	@Bind(R.id.r5)
	RadioButton r5;
	@Bind(R.id.icon_lin)
	LinearLayout iconLin; //单选按钮所在的容器
	@Bind(R.id.re1)
	RelativeLayout re1;
	@Bind(R.id.re2)
	RelativeLayout re2;
	@Bind(R.id.re3)
	RelativeLayout re3;
	@Bind(R.id.re4)
	RelativeLayout re4;
	@Bind(R.id.re5)
	RelativeLayout re5;
	@Bind(R.id.commit_btn)
	Button commitBtn;//提交按钮
	@Bind(R.id.scroll)
	ScrollView scroll; //滚动容器
	
	private int index = 0; //题目序号
	private QuestionModel questionEntity;//题目
	private BitmapUtils bitmapUtils;//处理图片
	private HttpUtils httpUtils; //网络请求工具
	private long beginTime;//进入题目的时间戳
	private long endTime; //提交答案的时间戳
	private ArrayList<QuestionModel> questionEntities = new ArrayList<>(); //题目合集
	private ScrollListview review_lv; //列表list
	private String uid; //用户信息中存的uid
	private String sid;	//用户信息中存的sid
	private String age; //用户信息中存的用户的年龄
	private String level;//用户信息中存的等级
	private RadioButton[] radioButtons; //单选按钮组
	private int stage; //服务器返回的测评阶段，提交时带回
	/**
	 * Holds the stored selection of the question being shown. change reads it from the model, and
	 * a negative value leaves no option marked.
	 */
	private int select; //已经被选择的答案
	private long reviewBeginTime; //评价的开始时间戳
	private boolean isChangeing; //正在切换题目，防止重复点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		ButterKnife.bind(this);
		//bmpUtils
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The image memory cache gets one eighth of the maximum heap. For example, a 256 MB heap
		// gives a 32 MB cache.
		int cacheSize = maxMemory / 8;
		bitmapUtils = new BitmapUtils(getApplicationContext(), Environment.getExternalStorageDirectory() + "/zhizihua/review", cacheSize);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.paic);
		//httpUtils
		httpUtils = new HttpUtils();
		// GET responses may be served from the HTTP cache for 60 000 ms, so a reload within a
		// minute can repeat the same question set. commit sets the expiry to 0 before it posts.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 60);
		//review_lv
		review_lv = (ScrollListview) findViewById(R.id.review_lv);
		//radioButtons
		radioButtons = new RadioButton[]{r1,r2,r3,r4,r5};
		//takeuid and sid
		uid = (String) SPutils.get(getApplicationContext(), "user_info","id", "");
		sid = (String) SPutils.get(getApplicationContext(), "user_info","sid", "");
		//age
		age = (String) SPutils.get(getApplicationContext(), "user_info","user_age", "");
		// An empty age or "0" is sent as "1", so the request always carries a nonzero age.
		if (TextUtils.isEmpty(age)|| age.equals("0")) {
			age = "1";
		}
		//grade
		level = (String) SPutils.get(getApplicationContext(), "user_info","level", "");
		getQuestions();
	}

	//以用户的uid,sid,age,level来获取questions
	public void getQuestions() {
		showProgress(getString(R.string.loading));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("sid", sid);
		params.addQueryStringParameter("age", age);
		params.addQueryStringParameter("grade", level);
		httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_QUESTION, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							// A nonzero code is ignored without any message. Only a JSON parse
							// failure shows the data-error toast.
							if (jsonObject.getInt("code")==0) {

								JSONObject dataObject = jsonObject.getJSONObject("data");
								JSONArray questionsArray = dataObject.getJSONArray("questions");
								questionEntities = (ArrayList<QuestionModel>) JSON.parseArray(questionsArray.toString(), QuestionModel.class);
								// With an empty question list initEvent never runs, so no question
								// is displayed and the answer handlers are never attached. stage
								// and type are still read.
								if (questionEntities != null && questionEntities.size()>0) {
									initEvent();
								}
								stage = dataObject.getInt("stage");
								reviewBeginTime = System.currentTimeMillis();
								int type = dataObject.getInt("type");
								// The type sets the wording of the five-point scale. Type 1 uses
								// the labels about another person and type 2 the labels about
								// oneself, each applied to radio button i in order.
								switch (type) {
								case 1:
									for(int i=0;i<radioButtons.length;i++){
										radioButtons[i].setText(otherChoices[i]);
									}
									break;
								case 2:
									for(int i=0;i<radioButtons.length;i++){
										radioButtons[i].setText(selfChoices[i]);
									}
									break;
								default:
									break;
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.shortshow(getApplicationContext(), "服务器返回数据异常");
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						hideProgress();
						ToastUtils.shortshow(getApplicationContext(), "网络连接失败，请稍后重试");
						
					}
				});
		
	}
	
	private AnswerAdapter answerAdapter;
	/**
	 * 初始化题目列表
	 */
	private void initEvent() {
		// The order is randomized on every load, and index 0 then points at whichever question
		// lands first.
		Collections.shuffle(questionEntities);
		totalTv.setText("/ " + questionEntities.size());
		change();
		review_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// isChangeing is set here and cleared only at the end of change. Taps made during
				// next's 200 ms delay are therefore dropped, so one tap cannot record two answers
				// or skip a question.
				if(!isChangeing){
					isChangeing = true;
					answerAdapter.setSelect(position);
					answerAdapter.notifyDataSetChanged();
					next(position);
				}
			}
		});
		
		
		RelativeLayout[] relativeLayouts = new RelativeLayout[]{re1,re2,re3,re4,re5};
		for (int i = 0; i < relativeLayouts.length; i++) {
			// The tag stores the row's position from 0 to 4, which is both the radio button to
			// check and the selection value passed to next.
			relativeLayouts[i].setTag(i);
			relativeLayouts[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!isChangeing){
					isChangeing=true;
						for(int i=0;i<radioButtons.length;i++){
							if(i==(Integer)v.getTag()){
								radioButtons[i].setChecked(true);
							}else{
								radioButtons[i].setChecked(false);
							}
						}
						next((Integer)v.getTag());	
					}
				}
			});
		}
		
	}
	
	/**每次点击答案后处理方法
	 * @param select
	 */
	private void next(int select){
		// The time is stored in whole seconds rounded down plus one. For example, 2500 ms gives 2
		// + 1 = 3, and any answer under a second counts as 1.
		endTime = System.currentTimeMillis();
		questionEntity.setUsetime((int)((endTime-beginTime)/1000+1));
		questionEntity.setSelect(select);
		// The 200 ms delay keeps the chosen option visible before the view changes. On the last
		// question the index does not advance, so change redraws that question and can now show
		// the commit button. onDestroy nulls the list, which makes a runnable that is still
		// pending do nothing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (questionEntities == null) {
					return;
				}
				if (index<questionEntities.size()-1) {
					index++;
				}
				if (index<questionEntities.size()) {
					change();
				}
			}
		}, 200);
	}
	
	public void change(){
		beginTime = System.currentTimeMillis();
		// An index outside the list leaves questionEntity pointing at the previous question
		// instead of clearing it.
		if (index>=0&&index<questionEntities.size()) {
			questionEntity = questionEntities.get(index);	
		}
		String titleUrl = questionEntity.getImage();
		if(!TextUtils.isEmpty(titleUrl)){
			bitmapUtils.display(titleIv, titleUrl);
		}else{
			titleIv.setImageDrawable(null);
		}
		select = questionEntity.getSelect();
		titleTv.setText(questionEntity.getContent());
		// The type string must parse as an integer, or the parse throws. Types other than 1 and 2
		// change neither answer area.
		switch (Integer.parseInt(questionEntity.getType())) {
		case 1://单选按钮
			review_lv.setVisibility(View.GONE);
			iconLin.setVisibility(View.VISIBLE);
			for(int i=0;i<radioButtons.length;i++){
				if(i==select){
					radioButtons[i].setChecked(true);
				}else{
					radioButtons[i].setChecked(false);
				}
			}
			break;
		case 2://列表选项
			iconLin.setVisibility(View.GONE);
			review_lv.setVisibility(View.VISIBLE);
			ChoiceModel choiceEntity = questionEntities.get(index).getChoice();
			// One adapter is created for the first list question and reused by swapping its
			// ChoiceModel afterwards.
			if(answerAdapter==null){
				answerAdapter = new AnswerAdapter(choiceEntity, this,select);
				review_lv.setAdapter(answerAdapter);
			}else{
				answerAdapter.setChoiceModel(choiceEntity);
				answerAdapter.setSelect(select);
				answerAdapter.notifyDataSetChanged();
			}
			// The scroll resets to the top so each list question starts at its beginning.
			scroll.smoothScrollTo(0, 0);
			break;

		default:
			break;
		}
		
		// On the last question the commit button appears only once that question has an answer. If
		// it has none, neither branch runs and the button keeps its current visibility.
		if (index==questionEntities.size()-1&&questionEntity.getSelect()>=0) {
			commitBtn.setVisibility(View.VISIBLE);
		}else if(index!=questionEntities.size()-1){
			commitBtn.setVisibility(View.GONE);
		}
		// The stored index starts at 0, and the label is 1-based, so index 0 is shown as "1".
		indexTv.setText(String.valueOf(index + 1));
		if (index>0) {
			 lastBtn.setEnabled(true);
			 lastBtn.setText(getString(R.string.last));
		} else {
			// Disabling the button at the first question is what stops last from moving the index
			// below 0.
			lastBtn.setEnabled(false);
			lastBtn.setText(R.string.simpleselect);
		}
		isChangeing =false;
	}

	/**
	 * Moves back one question and redraws it with the answer stored earlier. It relies on the
	 * button being disabled at index 0.
	 */
	public void last(View v) {
		index = index - 1;
		change();
	}
	
	/**
	 * The first dialog button only closes the dialog. The second one builds and sends the result.
	 */
	public void commit(View view) {
		createnewDialog("您确认提交本次测评吗？","再看看", "提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				}
			}, new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The time covers the whole session in seconds, measured from when the
						// question list arrived.
						int totalTime = (int)((System.currentTimeMillis()-reviewBeginTime)/1000);
						//提交答案
						JSONObject resultObject = new JSONObject();
						try {
							resultObject.put("stage", stage);
							resultObject.put("time", totalTime);
							JSONArray jsonArray = new JSONArray();
							for (QuestionModel questionEntity : questionEntities) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("qid", questionEntity.getId());
								jsonObject.put("area", questionEntity.getArea());
								int select = questionEntity.getSelect();
								// A negative selection is sent as 0 before the shift to 1-based
								// numbering, so an unanswered question is reported as option 1.
								// For example, select 2 is sent as 3, and -1 is sent as 1.
								if(select<0){
									select = 0;
								}
								jsonObject.put("selection", select+1);
								jsonObject.put("aim", questionEntity.getAim());
								jsonObject.put("time_using", questionEntity.getUsetime());
								jsonArray.put(jsonObject);
							}
							resultObject.put("result", jsonArray);
							
							RequestParams requestParams = new RequestParams();
							requestParams.addBodyParameter("uid", uid);
							requestParams.addBodyParameter("sid", sid);
							requestParams.addBodyParameter("result", resultObject.toString());
				            // Turning off cache expiry means the POST is not answered from the
				            // one-minute cache set in onCreate.
				            httpUtils.configCurrentHttpCacheExpiry(0);
							showProgress("提交中");
							httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.COMMIT_ANSWER, requestParams, new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									hideProgress();
									String json = responseInfo.result;
									try {
										JSONObject jsonObject = new JSONObject(json);
										if (jsonObject.getInt("code")==0) {
											// Only code 0 opens the report screen and closes this
											// one. The server's msg is shown whether the code is 0
											// or not.
											startActivity(new Intent(ReviewActivity.this,ReviewreportActivity.class));
											finish();
										} 
										ToastUtils.shortshow(getApplicationContext(), jsonObject.getString("msg"));
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.shortshow(getApplicationContext(), "服务器返回数据异常");
									}
								}

								@Override
								public void onFailure(HttpException e,
										String s) {
									hideProgress();
									ToastUtils.shortshow(getApplicationContext(), "网络连接失败，请稍后重试");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			});
	}
	
	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * Clearing the list is what the null check inside next's delayed runnable looks for, so a
	 * delay that is still pending does nothing after destruction.
	 */
	@Override
	protected void onDestroy() {
		questionEntities = null;
		super.onDestroy();
	}
	
	/**
	 * Labels for type 2, from "very unlike me" to "very like me", assigned to r1 to r5 in order.
	 */
	private String[] selfChoices = new String[]{
			"非常不像我",
			"有点不像我",
			"中立",
			"有点像我",
			"非常像我"
	};
	/**
	 * Labels for type 1, with the same five-step order as selfChoices but about another person.
	 */
	private String[] otherChoices = new String[]{
			"非常不像他",
			"有点不像他",
			"中立",
			"有点像他",
			"非常像他"
	};
	

}
