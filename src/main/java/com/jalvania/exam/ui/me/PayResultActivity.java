/*
 * Shows the outcome of a purchase. The title and charge passed as intent extras appear at once,
 * and when a productId extra is present a GET to the product-detail endpoint replaces them with
 * the server's values. Each of the three tappable views sends the "com.buy.dingyue" broadcast and
 * closes the screen, and one of them also opens the order list.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result screen after a purchase. Title and charge are read from the "title" and "charge" intent
 * extras, then from the backend's detail of the product in "productId".
 */
public class PayResultActivity extends BaseActivity{
	private TextView tv_activities;
	private TextView et_me_money;
	/**
	 * A cache expiry of zero keeps the detail response from being served from the HTTP client's
	 * cache.
	 */
	private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0L);
	private RelativeLayout settingBackIcon;
	private TextView iv_ok;
	private TextView iv_chakangoumai;
	private String productid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		initView();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			tv_activities.setText(bundle.getString("title"));
			et_me_money.setText(bundle.getString("charge"));
			productid = bundle.getString("productId");
		}
		// productid stays null when there are no extras or no productId, and then the texts from
		// the extras are final.
		if (productid != null) {
			getproductdetail();
		}
		initEvent();
	}
	private void initView(){
		tv_activities = (TextView) findViewById(R.id.tv_activities);
		et_me_money = (TextView) findViewById(R.id.et_me_money);
		iv_chakangoumai = (TextView) findViewById(R.id.iv_chakangoumai);
		iv_ok = (TextView) findViewById(R.id.iv_ok);
		settingBackIcon = (RelativeLayout) findViewById(R.id.settingBackIcon);
		
	}
	private void initEvent() {
		settingBackIcon.setOnClickListener(v -> {
			send();
		});
		iv_ok.setOnClickListener(v -> {
			send();
		});
		iv_chakangoumai.setOnClickListener(v -> {
			// send() calls finish() first, but the order screen is still started, because finish
			// only marks this activity to close.
			send();
			startActivity(new Intent(this,MyOrderActivity.class));
		});
	}
	/**
	 * Every exit goes through here, so receivers registered for this action are notified whichever
	 * view is tapped.
	 */
	private void send(){
		Intent intent = new Intent("com.buy.dingyue");
		sendBroadcast(intent);
		finish();
	}
	
	private void getproductdetail() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", SharpUtils.getUserId(mContext));
		params.addQueryStringParameter("key", SharpUtils.getUserKey(mContext));
		params.addQueryStringParameter("pid", productid);
		
		// uid and key come from saved preferences and pid from the intent extra.
		httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.PRODUCTDETAIL,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					// The response must hold a "data" object with string "title" and "charge"; if
					// parsing fails, the texts from the extras stay on screen.
					JSONObject object = new JSONObject(responseInfo.result);
					JSONObject data = object.getJSONObject("data");
					String title = data.getString("title");
					String charge = data.getString("charge");
					
					tv_activities.setText(title);
					et_me_money.setText(charge);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			// A failed request is ignored, which leaves the values from the extras shown.
			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}
}
