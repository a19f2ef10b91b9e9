/*
 * Shows an H5 video article in a WebView and turns special links inside the page into native
 * actions. onCreate sets up the WebView, builds the page URL from the intent extras and loads it.
 * The WebViewClient catches links whose decoded form starts with "s", keeps the raw link in rawUrl
 * and passes the decoded one to doSomething, which matches keywords to payment, sharing,
 * navigation or app-market actions. The share icon shares the loaded page, and the comment icon
 * posts a reply through Retrofit and reloads the page on success. Payment checks and comment
 * posting both use the stored user id and key.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.MainExpertHomeActivity;
import com.jalvania.exam.ui.find.FindBehaviorRecordActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.jalvania.exam.ui.topic.ExpertTopicActivity;
import com.jalvania.exam.ui.topic.MainTopicActivity;
import com.jalvania.exam.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainH5VideoActivity extends BaseActivity {

	@Bind(R.id.webView)
	WebView webView;

	/**
	 * URL that is actually loaded, and also the link the share icon sends.
	 */
	private String H5url;

	private String id;

	private String infourl;

	private String title;

	private String titleImg;

	@Bind(R.id.vote_num)
	TextView voteNum;
	@Bind(R.id.iv_share)
	ImageView ivShare;
	private String vote_count;
	private boolean isVote;
	private String usertype;
	/**
	 * Undecoded form of the last intercepted link; doSomething reads its query parameters from
	 * this instead of the decoded string.
	 */
	private String rawUrl;

	@Bind(R.id.iv_pinglun)
	ImageView ivPinglun;

	private String uid;

	private String key;

	private String type;

	private String message_num;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoh5);
		// Must run before the WebView settings below, since webView is null until ButterKnife
		// assigns it.
		ButterKnife.bind(this);
        addQZoneQQPlatform();
        addWeiXinPlatform();
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setAllowFileAccess(true);
		//开启本地DOM存储
		mWebSettings.setDomStorageEnabled(true);
		// Pages are always fetched from the network, so a reload after posting a comment shows
		// fresh content.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// TEXT_AUTOSIZING only exists from API 19 (KitKat), so older devices fall back to NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}else {
			mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		webView.setVerticalScrollBarEnabled(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				super.onPageStarted(webView, s, bitmap);
				// Runs for every navigation, so each page load shows the progress dialog until
				// onPageFinished hides it.
				showProgress("加载中...");
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				hideProgress();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				try {
					// Decoding first lets an escaped scheme still match the "s" prefix. A
					// malformed percent escape throws IllegalArgumentException, which is caught so
					// the link loads normally.
					String decode = URLDecoder.decode(url, "UTF-8");
					LogUtils.e(decode);
					if (decode.startsWith("s")) {
						// rawUrl has to be set before doSomething runs, because doSomething parses
						// rawUrl rather than its argument.
						rawUrl = url;
						doSomething(decode);
						return true;
					}
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});


		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		infourl = intent.getStringExtra("infourl");
		title = intent.getStringExtra("title");
		titleImg = intent.getStringExtra("titleImg");
		if (!TextUtils.isEmpty(infourl) && isWebUrl(infourl)){
			H5url = infourl;
		}else {
			// A relative infourl is appended to the API base. For example, infourl "a.html" with
			// id "7" gives BASE_API_URL + "a.html?aid=7&osversion=<app version>&type=5&utype=1".
			H5url = NetConfig.BASE_API_URL + infourl + "?aid=" + id + "&osversion=" + MyUtil.getAppVersionName(this) + "&type=5&utype=1";

		}

		webView.loadUrl(H5url);

		ivShare.setOnClickListener(v -> {
			String title1 = title;
			String imgUrl = titleImg;
			String content = "敬请点击";
			String url = H5url;
			// shareConten is called before initShareWindow, the same order the sharecontent link
			// uses.
			shareConten(TextUtils.isEmpty(content) ? "..." : content, title1, url, imgUrl);
			initShareWindow();
		});
		ivPinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pinglun();
			}
		});

	}


	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Keywords are tested in order against the decoded link and only the first match acts. A link
	 * that matches none of them opens the app market.
	 */
	private void doSomething(String url) {
		Uri content_url = Uri.parse(rawUrl);
		// A payment link while SharpUtils.isNotUidAndKey returns false shows the login prompt
		// instead of paying.
		if (url.contains("payment")&&!SharpUtils.isNotUidAndKey(mContext)){

			showLoginDialog();

		}else if (url.contains("payment")&&SharpUtils.isNotUidAndKey(mContext)) {
			// 【支付】
			String pid = content_url.getQueryParameter("pid");// 产品id
			String btype = content_url.getQueryParameter("btype");// 类型
			String title = content_url.getQueryParameter("title");// 标题
			String charge = content_url.getQueryParameter("charge");// 价钱

			// When pid is present but any of btype, title or charge is missing, the server decides
			// through checkAndPay. When all four are present, or pid is empty, the user confirms
			// in a dialog instead: cancel closes this screen, and confirm opens the pay screen
			// with all four values.
			if (!TextUtils.isEmpty(pid) && (TextUtils.isEmpty(btype) || TextUtils.isEmpty(title)
					|| TextUtils.isEmpty(charge))) {

				checkAndPay(pid);

			} else {

				createnewDialog("该功能需要支付", "取消", "确定", v -> {
					dialog.dismiss();
					finish();
				}, v -> {
					dialog.dismiss();
					Intent intent = new Intent(MainH5VideoActivity.this, NewMeMoneyPayActivity.class);
					intent.putExtra("btype", btype);
					intent.putExtra("charge", charge);
					intent.putExtra("producttitle", title);
					intent.putExtra("productId", pid);
					startActivity(intent);
				});
			}
		} else if (url.contains("home_exerciselist")) {
			startActivity(new Intent(this, MainActivitiesActivity.class));
		} else if (url.contains("home_articlelist")) {
			startActivity(new Intent(this, MainTopicActivity.class));
		} else if (url.contains("sharecontent")) {
			String title = content_url.getQueryParameter("title");
			String imgUrl = content_url.getQueryParameter("imageUrl");
			String content = content_url.getQueryParameter("content");
			String url_path = content_url.getQueryParameter("url");
            shareConten(TextUtils.isEmpty(content) ? "..." : content, title, url_path, imgUrl);
			initShareWindow();
		} else if (url.contains("goback")  ){
			back(null);
		} else if (url.contains("author") && url.contains("articlelist")) {// 专家文章列表
			String eid = content_url.getQueryParameter("author");// 专家id
			if (!TextUtils.isEmpty(eid)) {
				ExpertTopicActivity.actionStart(this, eid, "");

			}
		} else if (url.contains("author") && url.contains("videolist")) {// 专家视频列表
			String eid = content_url.getQueryParameter("author");// 专家id
			if (!TextUtils.isEmpty(eid)) {
				Intent intent2 = new Intent(this, MainShipinActivity.class);
				intent2.putExtra("eid", eid);
				startActivity(intent2);
			}
		} else if (url.contains("sh://test.uri.activity")){
			Intent mIntent = new Intent();
			mIntent.setClass(this,MainExpertHomeActivity.class);
			String id = content_url.getQueryParameter("id");
			if (!TextUtils.isEmpty(id)){
				Bundle mBundle = new Bundle();
				mBundle.putString("id", id);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		}else if (url.contains("testhome")&&url.contains("cid")){
			if (!SharpUtils.isNotUidAndKey(mContext)) {
				showLoginDialog();
			}else {
				String cid = content_url.getQueryParameter("cid");
				if (!TextUtils.isEmpty(cid)){
					// Only cid 2 opens a screen; any other numeric value does nothing.
					switch (Integer.parseInt(cid)){
						case 2://行为习惯训练首页;
							FindBehaviorRecordActivity.goNextUI(this);
							break;
					}
				}
			}
		}else {
			goMarket();
		}
	}
	/**
	 * Asks the server whether this user may buy product pid, using the stored uid and key. Code
	 * "0" opens the pay screen with just productId and closes this activity; any other code shows
	 * the server's msg, or a fixed failure text when msg is empty. A reply missing code or msg
	 * throws JSONException, which is only logged.
	 */
	private void checkAndPay(final  String pid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", SharpUtils.getUserId(mContext));// 用户id
		params.addQueryStringParameter("key", SharpUtils.getUserKey(mContext));// 用户密钥
		params.addQueryStringParameter("pid", pid);// 产品id
		// 发送消息
		HttpUtils httputils = new HttpUtils();
		// A cache expiry of 0 keeps xUtils from answering this check with an earlier cached reply.
		httputils.configCurrentHttpCacheExpiry(0);
		httputils.send(HttpRequest.HttpMethod.GET, NetConfig.CHECKUSEROPERATE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jo = new JSONObject(arg0.result);

							String code = jo.getString("code");
							if (!TextUtils.isEmpty(code)){

								if ("0".equals(code)){
									Intent intent = new Intent();
									intent.putExtra("productId", pid);
									intent.setClass(MainH5VideoActivity.this, NewMeMoneyPayActivity.class);
									startActivity(intent);
									finish();
								} else {
									if (!TextUtils.isEmpty(jo.getString("msg"))){
										OnebuttonDialog(jo.getString("msg"),"知道了",v -> {
											dialog.dismiss();
										});

									} else {
										OnebuttonDialog("很遗憾，购买失败！", "知道了", v -> {
											dialog.dismiss();
										});
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Looks for activities in the APP_MARKET category and opens this app's details page in the
	 * first one found. With none installed it only shows a toast.
	 */
	private void goMarket() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.APP_MARKET");
		PackageManager pm = getApplicationContext().getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		if (infos != null && infos.size() > 0) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + getPackageName()));
			String name = infos.get(0).activityInfo.packageName;
			i.setPackage(name);
			startActivity(i);
		} else {
			ToastUtils.shortshow(getApplicationContext(),
				"您的手机未安装应用市场");
		}
	}

	/**
	 * If SharpUtils.isNotUidAndKey returns true, the comment dialog opens and its text is posted
	 * as a reply to article id. Otherwise a dialog offers the login screen.
	 */
	public void pinglun(){
		if (SharpUtils.isNotUidAndKey(this)) {

			uid = SharpUtils.getUserId(getApplicationContext());
			key = SharpUtils.getUserKey(getApplicationContext());

			PinglunDialog(new CallBack() {
				@Override
				public void call(String content) {
					// uid and id are parsed as integers here, so both must hold numeric strings.
					Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().ReplyWenZhang(Integer.valueOf(uid), key,
							SharpUtils.getUserNiName(MainH5VideoActivity.this), Integer.valueOf(id), content, 1, 5);
					replyWenZhangCall.enqueue(new retrofit2.Callback<ReplyWenZhang>() {
						@Override
						public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
							if (response.isSuccessful()) {
								// On code 0 the page is reloaded so the new comment appears. The
								// server's message is shown either way, but an unsuccessful HTTP
								// status shows nothing.
								if(response.body().getCode()==0){
									webView.reload();
									ToastUtils.shortshow(MainH5VideoActivity.this, response.body().getMsg());

								} else {
									ToastUtils.shortshow(MainH5VideoActivity.this, response.body().getMsg());
								}

							}
						}

						@Override
						public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
							ToastUtils.shortshow(MainH5VideoActivity.this, "获取数据失败!");
						}
					});
				}
			});
		}else {
			createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainH5VideoActivity.this,MyLoginActivity.class));
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	}


	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Child views are removed before destroy, and webView must not be used after destroy.
		webView.removeAllViews();
		webView.destroy();
	}
}
