/*
 * Shows an article page in a WebView, with the title and a yearly price label taken from the
 * launching intent. The buy button sends a logged-in user to NewMeMoneyPayActivity with the
 * product id, price and title; a user without a stored id gets the login dialog instead. A
 * broadcast with action com.buy.dingyue closes the screen. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;

/**
 * 未购文章详情
 *
 */
public class WeiGouWenzhangH5Activity extends BaseActivity {

	@Bind(R.id.webView)
	WebView webView;
	@Bind(R.id.iv_buy)
	TextView buy;
	@Bind(R.id.action_topic_name)
	TextView actionTopicName;
	private MyReceiver myReceiver = new MyReceiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weigouzhuanlanh5);
		ButterKnife.bind(this);

		// Paired with unregisterReceiver in onDestroy; a matching broadcast finishes this
		// activity.
		registerReceiver(myReceiver, new IntentFilter("com.buy.dingyue"));

		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// pid, charge and producttitle are final because the click listener below reads them.
		final String pid = intent.getStringExtra("pid");
		final String charge = intent.getStringExtra("charge");
		String title = intent.getStringExtra("title");
		final String producttitle = intent.getStringExtra("producttitle");

		actionTopicName.setText(title);
		buy.setText("订阅：￥" + charge+"/年");

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// TEXT_AUTOSIZING exists from KitKat (API 19) on; older versions use NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}else {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// 滚动条无滚动样式
		webView.setVerticalScrollBarEnabled(false);

		webView.setWebChromeClient(new WebChromeClient() );
		// 加载路径
		webView.loadUrl(NetConfig.ARTICLE_DETAIL+"?id="+id);

		buy.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or empty stored user id counts as logged out.
						if (TextUtils.isEmpty(SharpUtils.getUserId(getApplicationContext()))) {
							showLoginDialog();
							return;
						}
						Intent intent = new Intent(getApplicationContext(), NewMeMoneyPayActivity.class);
						intent.putExtra("btype", "5");
						intent.putExtra("productId", pid);
						intent.putExtra("charge",charge );
						intent.putExtra("producttitle", producttitle);
						startActivity(intent);
					}
				});
	}

	public void back(View view) {
		// Tears the WebView down before finish; onDestroy then calls removeAllViews and destroy
		// again on the same view.
		webView.removeAllViews();
		webView.destroy();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
		unregisterReceiver(myReceiver);
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that matches the registered filter closes this screen, whatever its
			// extras.
			finish();
		}

	}
}
