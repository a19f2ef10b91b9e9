package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.model.ShipinEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.adpter.ShipinAdapter;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainShipinActivity extends BaseActivity{
	private TextView titleTv;
	private PullToRefreshListView listview;
	private RelativeLayout back_image_re;
	/**
	 * Page number, starting at 1. It is lowered again when a page comes back empty or with a
	 * non-zero code, so the next pull-up asks for that page again.
	 */
	private int p = 1;
	private ShipinAdapter rcommendAdapter;
	private String area;
	private  ArrayList<ShipinEntity>datas;
	private HttpUtils httpUtils;

	private int position;
	private String eid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipinmain);
		httpUtils = new HttpUtils();
		// Expiry 0 keeps GET responses uncached, so a pull-down with p=1 fetches fresh data
		// instead of a stored copy.
		httpUtils.configCurrentHttpCacheExpiry(0);
		datas = new ArrayList<ShipinEntity>();
		rcommendAdapter = new ShipinAdapter(datas, this);
		rcommendAdapter.setShowtop(true);
		Intent intent = getIntent();
		area = intent.getStringExtra("area");
		eid = intent.getStringExtra("eid");
		// This runs before initView. The callback uses listview and relies on the response
		// arriving asynchronously, after initView has assigned it.
		requestData();
		initView();
		listview.setAdapter(rcommendAdapter);
		if (!TextUtils.isEmpty(area)) {
			titleTv.setText(area+"相关视频");
		}else {
			titleTv.setText("专家视频");
		}
	}


	private void requestData() {
		showProgress(getString(R.string.loading));
		RequestParams params = new RequestParams();
		// Used as the version parameter only if the package lookup fails.
		String versionCode = "101";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		params.addQueryStringParameter("p", String.valueOf(p));
		params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
		params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
		params.addQueryStringParameter("utype", String.valueOf(1));
		params.addQueryStringParameter("version", versionCode);
		params.addQueryStringParameter("osversion",
				MyUtil.getAppVersionName(this));
		if (!TextUtils.isEmpty(area)) {
			params.addQueryStringParameter("area", area);
		}
		if (!TextUtils.isEmpty(eid)) {
			params.addQueryStringParameter("eid", eid);
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_SHIPINLIST,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						String json = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getInt("code") == 0) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								if (jsonArray.length() == 0) {
									p--;
									listview.onRefreshComplete();
									// A duration of 0 is Toast.LENGTH_SHORT.
									Toast.makeText(getApplicationContext(),
											"已经没有数据了!", Toast.LENGTH_SHORT).show();
								} else {

									// Pages are appended. Only a pull-down clears datas and resets
									// p to 1.
									ArrayList<ShipinEntity> list = (ArrayList<ShipinEntity>) JSON
											.parseArray(jsonArray.toString(),
													ShipinEntity.class);
									datas.addAll(list);
									rcommendAdapter.notifyDataSetChanged();
									listview.onRefreshComplete();
								}
							} else {
								p--;
								listview.onRefreshComplete();
								Toast.makeText(getApplicationContext(),
										"已经没有数据了!", Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
							p--;
							listview.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						hideProgress();
						p--;
						listview.onRefreshComplete();
					}
				});
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.action_topic_name);
		listview = (PullToRefreshListView) findViewById(R.id.mylistview);
		back_image_re = (RelativeLayout) findViewById(R.id.back_image_re);
		// BOTH allows pull-down to reload page 1 and pull-up to load the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		back_image_re.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request means the list restarts from page 1 rather than
				// appending a duplicate first page.
				p = 1;
				datas.clear();
				rcommendAdapter.notifyDataSetChanged();
				requestData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				p++;
				requestData();
			}
		});
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// the pull-to-refresh header occupies the first row
				position = position - 1;
				Intent intent=new Intent(MainShipinActivity.this.mContext,MainH5VideoActivity.class);
				intent.putExtra("id", datas.get(position).getAid());
				intent.putExtra("infourl", datas.get(position).getInfoUrl());
				intent.putExtra("title", datas.get(position).getTitle());
				intent.putExtra("titleImg", datas.get(position).getTitleimg());
				MainShipinActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared login state to 0 every time this screen is shown.
		CommonValues.login_state = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
