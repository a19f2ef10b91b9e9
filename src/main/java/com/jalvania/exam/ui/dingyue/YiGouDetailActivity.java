/*
 * Shows a web page named by the launching intent in a WebView and turns links whose decoded form
 * starts with "s" into in-app actions. onCreate reads the extras, sets up the share platforms,
 * loads the page, then configures the WebView and its clients. shouldOverrideUrlLoading passes
 * matching links to doSomething, which tests the link for substrings and routes it to payment,
 * lists, sharing, back navigation, expert pages or the app market. back steps through WebView
 * history before finishing, for both the goback link and the hardware Back key.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.MainExpertHomeActivity;
import com.jalvania.exam.ui.find.FindBehaviorRecordActivity;
import com.jalvania.exam.ui.main.MainActivitiesActivity;
import com.jalvania.exam.ui.main.MainShipinActivity;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.jalvania.exam.ui.topic.ExpertTopicActivity;
import com.jalvania.exam.ui.topic.MainTopicActivity;
import com.jalvania.exam.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class YiGouDetailActivity extends UnTintBaseActivity implements
		View.OnClickListener {

	@Bind(R.id.iv_begin)
	ImageView begin;

	@Bind(R.id.webView)
	WebView webView;

	@Bind(R.id.iv_share)
	ImageView share;

	/**
	 * title, id, url and shareurl come from intent extras in onCreate. rawUrl holds the undecoded
	 * form of the last intercepted link and is written just before doSomething reads it.
	 */
	private String title = null;
	private String id;
	private String url = null;
	private String rawUrl = null;
	private String shareurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yigoudetail);
		// Only onPageFinished or onReceivedError hides this progress, so it stays up when the url
		// extra is empty and nothing loads.
		showProgress("加载中...");
		// Must run before initView and the settings below, because both use webView, which is null
		// until bound.
		ButterKnife.bind(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		shareurl = intent.getStringExtra("shareurl");
		// Registers the platforms that later shareConten and initShareWindow calls use, from the
		// share button or a sharecontent link.
		addQZoneQQPlatform();
		addWeiXinPlatform();

		initView();
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setDomStorageEnabled(true);
		// Every load goes to the network and ignores the cache.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// TEXT_AUTOSIZING exists from KitKat (API 19), so older releases fall back to NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

		} else {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		webView.setVerticalScrollBarEnabled(false);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				try {
					// Decoding lets percent-encoded links match the tests below. A malformed
					// escape throws IllegalArgumentException, which is caught, and default
					// handling follows.
					String newUrl = URLDecoder.decode(url, "UTF-8");
					LogUtils.e(newUrl);

					// Returning true keeps the WebView from loading the link. An http or https
					// link starts with "h" and loads as usual.
					if (newUrl.startsWith("s")) {
						// Set before doSomething, because that method reads its query parameters
						// from rawUrl.
						rawUrl = url;
						doSomething(newUrl);
						return true;
					}
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}

				// Reached for links not starting with "s" and whenever decoding or doSomething
				// throws one of the caught exceptions.
				return super.shouldOverrideUrlLoading(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgress();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				hideProgress();
			}

		});

		initEvent();
	}

	private void initEvent() {

		begin.setOnClickListener(this);
		share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			String content = "";
			String shareUrl = shareurl;
			// Sharing uses the shareurl and img extras from the launching intent together with the
			// title field.
			String img = getIntent().getStringExtra("img");
			if (TextUtils.isEmpty(content)) {
				content = "...";
			}
			shareConten(content, title, shareUrl, img);
			initShareWindow();
			break;
		case R.id.iv_begin:
			// Opens the list screen for the same id and title this screen was started with.
			Intent i = new Intent(new Intent(getApplicationContext(),
					YiGouListActivity.class));
			i.putExtra("id", id);
			i.putExtra("title", title);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	private void doSomething(String newUrl) {
		// getQueryParameter decodes values itself, so parameters come from the raw link while the
		// substring tests use the decoded one. The first matching branch wins: a link containing
		// both "payment" and "sharecontent" goes to payment.
		Uri mUri = Uri.parse(rawUrl);

		if (newUrl.contains("payment") && !SharpUtils.isNotUidAndKey(mContext)) {
			showLoginDialog();
		} else {

			if (newUrl.contains("payment") && SharpUtils.isNotUidAndKey(mContext)) {

				final String pid = mUri.getQueryParameter("pid");
				final String btype = mUri.getQueryParameter("btype");
				final String title = mUri.getQueryParameter("title");
				final String charge = mUri.getQueryParameter("charge");
				// Cancel dismisses the dialog and closes this screen. Confirm passes the link's
				// pid, btype, title and charge to NewMeMoneyPayActivity, and this local title
				// shadows the field.
				createnewDialog("该功能需要支付", "取消", "确定", v -> {
					dialog.dismiss();
					finish();
				}, v -> {
					dialog.dismiss();
					Intent intent = new Intent(this,
							NewMeMoneyPayActivity.class);
					intent.putExtra("btype", btype);
					intent.putExtra("charge", charge);
					intent.putExtra("producttitle", title);
					intent.putExtra("productId", pid);
					startActivity(intent);
				});

			} else if (newUrl.contains("home_exerciselist")) {

				Intent intent = new Intent(YiGouDetailActivity.this,
						MainActivitiesActivity.class);
				startActivity(intent);

			} else if (newUrl.contains("home_articlelist")) {

				Intent intent = new Intent(YiGouDetailActivity.this,
						MainTopicActivity.class);
				startActivity(intent);

			} else if (newUrl.contains("sharecontent")) {

				// These values come from the link's parameters, not from the intent extras used by
				// the share button.
				String title = mUri.getQueryParameter("title");
				String imgUrl = mUri.getQueryParameter("imageUrl");
				String content = mUri.getQueryParameter("content");
				String shareUrl = mUri.getQueryParameter("url");

				if (TextUtils.isEmpty(content)) {
					content = "...";
				}
				shareConten(content, title, shareUrl, imgUrl);
				initShareWindow();

			} else if (newUrl.contains("goback")) {

				back(null);
			} else if (newUrl.contains("author") && newUrl.contains("articlelist")) {
				String eid1 = mUri.getQueryParameter("author");
				if (!TextUtils.isEmpty(eid1)) {
					ExpertTopicActivity.actionStart(this,eid1,"");
				}
			} else if (newUrl.contains("author") && newUrl.contains("videolist")) {
				String eid2= mUri.getQueryParameter("author");
				if (!TextUtils.isEmpty(eid2)) {
					Intent intentt = new Intent(this,MainShipinActivity.class);
					intentt.putExtra("eid", eid2);
					startActivity(intentt);
				}
			}else if(newUrl.contains("sh://test.uri.activity")){
				Intent mIntent = new Intent();
				mIntent.setClass(this, MainExpertHomeActivity.class);
				String id = mUri.getQueryParameter("id");
				if (!TextUtils.isEmpty(id)) {
					Bundle mBundle = new Bundle();
					mBundle.putString("id", id);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);

				}
			}else if(newUrl.contains("testhome") && newUrl.contains("cid") ){
				// Same login check as the payment branch, done before any parameter is read.
				if (!SharpUtils.isNotUidAndKey(mContext)) {
					showLoginDialog();
					return;
				}
				String type = mUri.getQueryParameter("cid");
				if (!TextUtils.isEmpty(type)) {

					// Only cid=2 leads anywhere (FindBehaviorRecordActivity), and cid=5 does
					// nothing. A non-numeric cid throws NumberFormatException, which the catch in
					// shouldOverrideUrlLoading handles as an IllegalArgumentException.
					switch (Integer.parseInt(type)) {
						case 2:

						FindBehaviorRecordActivity.goNextUI(this);

						break;
					default:
					break;

				}
				}
			} else {
				// Any "s" link that matches none of the tests above opens the app market.
				goMarket();
			}
		}
	}

	private void goMarket() {

		Intent mIntent = new Intent();
		mIntent.setAction("android.intent.action.MAIN");
		mIntent.addCategory("android.intent.category.APP_MARKET");
		PackageManager pm = getApplicationContext().getPackageManager();
		// Finds installed store apps by resolving MAIN with the APP_MARKET category.
		List<ResolveInfo> infos = pm.queryIntentActivities(mIntent, 0);

		if (infos != null && infos.size() > 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + getPackageName()));
			// Targets the first resolved store and opens this app's own details page there. An
			// empty result shows a toast instead.
			i.setPackage(infos.get(0).activityInfo.packageName);
			startActivity(i);

		} else {
			ToastUtils.shortshow(getApplicationContext(), "您的手机未安装应用市场");
		}



	}

	/**
	 * Shared by the goback link and the Back key. It walks WebView history first and finishes only
	 * when no page is left.
	 */
	public void back(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	private void initView() {
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is always consumed here. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down before super.onDestroy and must not be used afterward.
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

}
