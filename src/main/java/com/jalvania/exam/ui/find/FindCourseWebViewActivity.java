/*
 * Hosts a course web page in a WebView under a header title, with a bottom button that places a
 * phone call. goNextUI packs the title and URL into extras. onCreate unpacks them, then runs
 * initView to bind the views and the call button, and initEvent to set the title, configure the
 * WebView and load the URL. The WebViewClient shows a progress indicator when each page starts and
 * hides it when the page finishes.
 */
package com.jalvania.exam.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

/**
 * 课程webview 通用
 * @PackgeName: com.jalvania.exam.ui.find
 */
@SuppressLint("SetJavaScriptEnabled")
public class FindCourseWebViewActivity extends BaseActivity {

	/**
	 * Both values are filled once in onCreate from the extras that goNextUI writes, and are read
	 * later by initEvent.
	 */
	private String infoUrl, topTitleName; // 链接地址
	private RelativeLayout back_image; // 返回上一页按钮
	private WebView mWebView; // 链接展示内容
	private TextView main_find_top_title; // 标题

	private RelativeLayout bootom_button_re;

	/**
	 * This is the number dialed by the bottom button, prefixed with "tel:" when the button is
	 * clicked.
	 */
	private String phone="01000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_course_webview_ui);
		// The screen expects the extras bundle from goNextUI. If it is started without extras,
		// getExtras() returns null and this line throws.
		infoUrl = getIntent().getExtras().getString("infoUrl");
		topTitleName = getIntent().getExtras().getString("titleName");
		// initView must run before initEvent, because initEvent uses the views that initView looks
		// up.
		initView();
		initEvent();
	}

	private void initView() {
		back_image = (RelativeLayout) findViewById(R.id.back_relayout);
		mWebView = (WebView) findViewById(R.id.web_content);

		main_find_top_title = (TextView) findViewById(R.id.top_title);

		bootom_button_re=(RelativeLayout)findViewById(R.id.bootom_button_re);

		bootom_button_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri telUri = Uri.parse("tel:"+phone);
				// ACTION_CALL dials immediately, with no confirmation step.
				Intent intent4 = new Intent(Intent.ACTION_CALL, telUri);
				try {
					startActivity(intent4);
				} catch (SecurityException e) {
					// Without the permission, open the dialer with the number filled in instead.
					startActivity(new Intent(Intent.ACTION_DIAL, telUri));
				}

			}
		});
	}

	/**
	 *
	 * @param activity 上下文
	 * @param titleName 标题
	 * @param infoUrl  链接地址
	 */
	public static  void goNextUI(Activity activity,String titleName,String infoUrl) {
		// The keys "titleName" and "infoUrl" must match the ones onCreate reads, or the screen
		// gets null values.
		Bundle mBundle = new Bundle() ;
		mBundle.putString("titleName", titleName);
		mBundle.putString("infoUrl", infoUrl);

		Intent mIntent = new Intent();
		mIntent.setClass(activity, FindCourseWebViewActivity.class);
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
		// The title comes from the caller rather than from the loaded page.
		main_find_top_title.setText(topTitleName);

		WebSettings mWebSettings = mWebView.getSettings();
		// JavaScript, zoom, wide viewport, plugins, script-opened windows and file access are all
		// switched on for every page loaded here.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);

		// TEXT_AUTOSIZING exists only from KitKat on, so older devices fall back to NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		mWebView.setWebChromeClient(new WebChromeClient());

		// Setting a WebViewClient keeps link navigation inside this WebView and gives the hooks
		// that drive the progress indicator.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The indicator is shown again on every page start, including redirects and link
				// clicks, and not only on the first load.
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
				// Errors are only passed on to the default handling.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// The URL is loaded last, after the client is installed, so that onPageStarted fires for
		// the first load.
		mWebView.loadUrl(infoUrl);

	}

}
