/*
 * Shows a web page in a WebView, using the URL and title passed by goNextUI. onCreate reads both
 * extras, binds the back button and the WebView in initView, and then initEvent configures the
 * WebView and loads the URL. The WebViewClient shows a progress indicator when a page starts, and
 * hides it when the page finishes or fails.
 */
package com.jalvania.exam.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

/**
 * 求知中去访问的网页的展示页面
 * 
 * @PackgeName: com.jalvania.exam.ui.find
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class FindWebViewActivity extends BaseActivity {

	/**
	 * topTitleName is read from the extras, but no header view in this class uses it.
	 */
	private String infoUrl, topTitleName; // 链接地址
	private ImageView back_image; // 返回上一页按钮
	private WebView mWebView; // 链接展示内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_webview_ui);
		// The screen expects the extras bundle from goNextUI, under the keys "infoUrl" and
		// "titleName".
		infoUrl = getIntent().getExtras().getString("infoUrl");
		topTitleName = getIntent().getExtras().getString("titleName");
		
		initView();
		initEvent();
	}
	
	

	private void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		mWebView = (WebView) findViewById(R.id.web_content);
	}

	/**
	 * The keys written here must match the ones read in onCreate.
	 */
	public static  void goNextUI(Activity activity,String titleName, String infoUrl) {
		
		Bundle mBundle = new Bundle() ;
		mBundle.putString("titleName", titleName);
		mBundle.putString("infoUrl", infoUrl);
		
		Intent mIntent = new Intent();
		mIntent.setClass(activity, FindWebViewActivity.class);
		mIntent.putExtras(mBundle);
		activity.startActivity(mIntent);
	}

	/**
	 * 事件处理
	 */
	private void initEvent() {
		back_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});

		// These settings are the same as those in FindCourseWebViewActivity: JavaScript, zoom,
		// wide viewport, plugins, script-opened windows and file access are all enabled.
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		
		// KitKat and later use TEXT_AUTOSIZING. Older versions, which lack that mode, use NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		mWebView.setWebChromeClient(new WebChromeClient());
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress("加载中");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgress();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hiding the indicator on error keeps it from staying on screen when a load fails
				// before onPageFinished is called.
				hideProgress();
			}
		});

		// The URL is loaded after the client is set, so the first load also shows the progress
		// indicator.
		mWebView.loadUrl(infoUrl);

	}
}
