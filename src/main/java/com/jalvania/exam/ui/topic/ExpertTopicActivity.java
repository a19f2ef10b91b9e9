/*
 * Shows a paged list of articles for one expert, chosen by the euid extra, and opens a tapped
 * article in MainH5Activity. onCreate reads the stored user id and key, builds the list, and, if
 * the network is up, requests page 1. Pulling up from the end of the list sends the same shared
 * parameter Bundle again with only p changed to the next page. Each request runs on an AsyncTask
 * whose onPostExecute passes the JSON to pareseJSon, which appends the parsed entries to
 * mSearchModels (the list the adapter shows) and advances the page counter.
 */
package com.jalvania.exam.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ArticleListEntity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.adapter.MainTopicAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertTopicActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout image_back_re;
	private TextView login_text;
	private PullToRefreshListView mPullToRefresh;
	private ListView mListView;
	/**
	 * Next page number for a pull-up load. It starts at 1 and goes up after each code-0 response,
	 * so after page 1 loads it is 2.
	 */
	private int temp = 1;
	private MainTopicAdapter mMainTopicAdapter;
	private AsyTaskExpertTopicRequest asyTaskExpertTopicRequest;
	private List<ArticleListEntity> mSearchModels;
	private String id, key,euid;
	private String expertName;
	/**
	 * Built once by getData and reused by every load-more request, which only overwrites p; the
	 * other keys keep their first values.
	 */
	private Bundle getParams;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_export_ui);
		mSearchModels = new ArrayList<ArticleListEntity>();
		// An AsyncTask instance runs only once, so this one serves only the first load in getData;
		// each load-more creates a new task.
		asyTaskExpertTopicRequest = new AsyTaskExpertTopicRequest();
		getParams = new Bundle();
		id = SharpUtils.getUserId(this);
		key = SharpUtils.getUserKey(this);
		// actionStart puts both extras; if the activity is started with no extras at all,
		// getExtras() returns null here.
		euid = getIntent().getExtras().getString("euid");
		expertName = getIntent().getExtras().getString("expertName");
		
		
		initView();
		initEvent();
		// Without a connection no request is made, and the list stays empty with no progress
		// shown.
		if (NetConnection.isConnection(this)) {
			showProgress("加载中...");
			getData();
		} else {
			ToastUtils.shortshow(getApplicationContext(), "网络连接错误");
		}
	}
	
	
	private void getData(){
		getParams.putString("version",String.valueOf(101));
		getParams.putString("osversion",MyUtil.getAppVersionName(ExpertTopicActivity.this));
		getParams.putString("id", id);
		getParams.putString("key", key);
		getParams.putString("euid",euid);
		// The first request always asks for page 1 while temp is still 1; a successful reply makes
		// temp 2, so the first pull-up asks for page 2.
		getParams.putString("p",String.valueOf(1));
		asyTaskExpertTopicRequest.execute(getParams);
	}
	
	/**
	 * Packs euid and expertName into the extras that onCreate reads. H5Activity passes an empty
	 * name, which makes initEvent show the generic title.
	 */
	public static void actionStart(Context mcContext,String euid,String expertName){
		Bundle mBundle = new Bundle();
		mBundle.putString("euid", euid);
		mBundle.putString("expertName", expertName);
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		mIntent.setClass(mcContext, ExpertTopicActivity.class);
		mcContext.startActivity(mIntent);
	}
	
	private void initView() {
		image_back_re = (RelativeLayout) findViewById(R.id.image_back_re);
		login_text = (TextView) findViewById(R.id.login_text);
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.content_listview);
		// Only pull-from-end is enabled, so a refresh always loads the next page and never reloads
		// the first.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView = mPullToRefresh.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setSelector(android.R.color.transparent);
	}
	private void initEvent() {
		image_back_re.setOnClickListener(this);
		if(!TextUtils.isEmpty(expertName)){
			login_text.setText(expertName+"的知子话题");
		}else{
			login_text.setText("专家文章");
		}
		// The adapter gets mSearchModels itself, so entries that pareseJSon appends show up once
		// setRefresh is called.
		mMainTopicAdapter = new MainTopicAdapter(this, mSearchModels);
		mListView.setAdapter(mMainTopicAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// the list has a header view, so shift the position by one
				int tempPosition = position - 1;
				ArticleListEntity model = mSearchModels.get(tempPosition);
				Intent intent = new Intent(mContext, MainH5Activity.class);
				intent.putExtra("id", model.getAid());
				intent.putExtra("message_count", model.getReplynum());
				intent.putExtra("infourl", model.getInfoUrl());
				intent.putExtra("title", model.getTitle());
				intent.putExtra("titleImg", model.getTitleimg());
				intent.putExtra("type", model.getType());
				intent.putExtra("usertype", model.getUsertype());
				// Missing favor and collection flags are sent as "0", so MainH5Activity always
				// gets a value for both.
				if(!TextUtils.isEmpty(model.getIdfavor())){
					intent.putExtra("idfavor", model.getIdfavor());
				}else{
					intent.putExtra("idfavor", "0");
				}
				if(!TextUtils.isEmpty(model.getIdcollection())){
					intent.putExtra("idcollection", model.getIdcollection());
				}else{
					intent.putExtra("idcollection", "0");
				}
				startActivity(intent);
			}
		});
		
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getParams.putString("p", String.valueOf(temp));
					new AsyTaskExpertTopicRequest().execute(getParams);
					
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_re:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		default:
			break;
		}
	}
	
	
	class AsyTaskExpertTopicRequest extends AsyncTask<Bundle, Void, JSONObject>{

		@Override
		protected JSONObject doInBackground(Bundle... params) {
			JSONObject result = null;
			try {
				// Any exception is printed and swallowed, which leaves result null; pareseJSon
				// reports that as a server or network error.
				result = HttpUtil.getJSONByGet(NetConfig.EXPERTS_TOPIC, params[0], 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Progress and the pull indicator are stopped before parsing, so they end whether or
			// not the response is usable.
			hideProgress();
			mPullToRefresh.onRefreshComplete();
			pareseJSon(result);
		}
	}
	
	  private void pareseJSon(JSONObject mJsonObject){
		  if(mJsonObject == null){
			  Toast.makeText(this, "服务器或网络异常", Toast.LENGTH_SHORT).show();
		  }else{
			  try {
				// Code 0 carries data. Code 2 means no more pages and leaves temp unchanged, so
				// the next pull asks for the same page. Code 99 opens login and closes this
				// screen. Any other response with msg shows that message.
				if(mJsonObject.has("code") && mJsonObject.getInt("code") == 0){
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					List<ArticleListEntity> models = new ArrayList<ArticleListEntity>();
					for (int i = 0; i < mJsonArray.length(); i++) {
						ArticleListEntity model = new ArticleListEntity();
						model.parseJson(model, mJsonArray.getJSONObject(i));
						models.add(model);
					}
					if(models != null){
						temp++;
					}
					// Entries are appended rather than replaced, so pages build up in the order
					// they arrive.
					mSearchModels.addAll(models);
				    mMainTopicAdapter.setRefresh(mSearchModels);
				}
				else if(mJsonObject.has("code") && mJsonObject.getInt("code") == 2){
					Toast.makeText(this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
				}
				else if(mJsonObject.has("code") && mJsonObject.getInt("code") == 99){
					startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
					this.finish();
				}
				else if(mJsonObject.has("msg")){
					Toast.makeText(this, mJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply, such as code 0 with no data array, lands here. Entries
				// already parsed from that reply are dropped, because addAll runs only after the
				// loop ends.
				Toast.makeText(this, "服务器或网络异常", Toast.LENGTH_SHORT).show();
			}
		  }
	  }
	
	
}
