/*
 * Shows an article page in a WebView and lets a logged-in user post a reply to it. Callers start
 * it through gotoNextReplayArtic, which packs the link, URL suffix, article id and type into
 * extras; onCreate reads them back, and initEvent sets up the WebView, installs a URL interceptor
 * and loads infoUrl plus houzui. Links beginning with "s" are handled inside the app: they open
 * expert or list screens, step back, or open a share panel. Other links load normally. A
 * successful reply swaps houzui for a reply-id suffix and runs initEvent again to reload the page.
 */
package com.jalvania.exam.ui.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.MainExpertHomeActivity;
import com.jalvania.exam.ui.main.MainShipinActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.ZhiZiSerActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header buttons, the reply button and the share panel
 * buttons, all dispatched by view id in onClick.
 */
public class ShowDetailArticlebeHaviorActivity extends BaseActivity implements
		OnClickListener {

	private ImageView backImage;
	private ImageView shareImage;

	private WebView mWebView;
	private String topTitleName;
	private String infoUrl;

	private RelativeLayout backImage_re;
	private RelativeLayout shareImage_re;

	private Button replayButton;
	/**
	 * houzui is appended to infoUrl on every load; after a successful reply it becomes "/replyID/"
	 * plus the returned id.
	 */
	private String aid, typeArticle, houzui;
	private EditText etInput;
	/**
	 * One HttpUtils instance is shared by all reply posts from this screen.
	 */
	private HttpUtils httpUtils;
	private LinearLayout bootom_button_re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_article_behavior_ui);

		// Requires the launching intent to carry extras, as gotoNextReplayArtic does; the content,
		// shareurl and imageUrl extras are read but not kept.
		infoUrl = getIntent().getExtras().getString("infoUrl");
		topTitleName = getIntent().getExtras().getString("titleName");
		aid = getIntent().getExtras().getString("aid");
		typeArticle = getIntent().getExtras().getString("type");
		getIntent().getExtras().getString("content");
		houzui = getIntent().getExtras().getString("houzui");
		getIntent().getExtras().getString("shareurl");
		getIntent().getExtras().getString("imageUrl");

		httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps reply responses from being served from the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// Share platforms are registered before any share panel can be opened.
		addQZoneQQPlatform();
		addWeiXinPlatform();
		// initView must run first, because initEvent uses mWebView and the click targets it looks
		// up.
		initView();
		initEvent();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		shareImage = (ImageView) findViewById(R.id.share_image);
		mWebView = (WebView) findViewById(R.id.webViewContent);
		TextView actionTopName = (TextView) findViewById(R.id.action_topic_name);
		replayButton = (Button) findViewById(R.id.shuoshuo);
		etInput = (EditText) findViewById(R.id.et_input);
		bootom_button_re = (LinearLayout) findViewById(R.id.bootom_button_re);

		actionTopName.setText(topTitleName);

		backImage_re = (RelativeLayout) findViewById(R.id.back_image_re);
		shareImage_re = (RelativeLayout) findViewById(R.id.share_image_re);
	}

	/**
	 * Static launcher; the bundle keys here must match the ones onCreate reads.
	 */
	public static void gotoNextReplayArtic(Context context, String link,
										   String title, String aid, String typeArticle, String content,
										   String houzui, String shareurl, String imageUrl) {
		Intent addIntent = new Intent();
		addIntent.setClass(context, ShowDetailArticlebeHaviorActivity.class);
		Bundle addBundle = new Bundle();
		addBundle.putString("infoUrl", link);
		addBundle.putString("titleName", title);
		addBundle.putString("aid", aid);
		addBundle.putString("type", typeArticle);
		addBundle.putString("content", content);
		addBundle.putString("houzui", houzui);
		addBundle.putString("shareurl", shareurl);
		addBundle.putString("imageUrl", imageUrl);
		addIntent.putExtras(addBundle);
		context.startActivity(addIntent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initEvent() {
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(true);
		// 插件是否可用
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		// 是否允许脚本自动打开新窗口
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 是否可访问File
		mWebSettings.setAllowFileAccess(true);
		// 设置缓存模式
		mWebSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes the reload after a reply fetch the page fresh, so the new reply can
		// appear.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
			mWebSettings
					.setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mWebSettings
					.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		}

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Message 1 hides the progress indicator; it is sent on both finish and error so
				// the indicator never stays up after a failed load.
				mHander.sendEmptyMessage(1);
			}

			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mHander.sendEmptyMessage(1);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An empty URL is left to the WebView's default handling.
				if (TextUtils.isEmpty(url))
					return false;
				LogUtils.e(url);
				// Only URLs starting with "s" are intercepted, and returning true keeps the
				// WebView from loading them. The checks run in order, so a URL matching several
				// keywords takes the first matching branch.
				if (url.startsWith("s")) {
					if (url.contains("sh://test.uri.activity")
							&& url.contains("=")) {
						String expertId = "";
						Intent mIntent = new Intent();
						mIntent.setClass(ShowDetailArticlebeHaviorActivity.this,
								MainExpertHomeActivity.class);
						expertId = url.substring(url.indexOf("=") + 1, url.length());
						// An id of "166" opens ZhiZiSerActivity without passing the id; any other
						// id is handed to MainExpertHomeActivity.
						if (!"166".equals(expertId)) {
							Bundle mBundle = new Bundle();
							mBundle.putString("id", expertId);
							mIntent.putExtras(mBundle);
							startActivity(mIntent);
						} else {
							startActivity(new Intent(ShowDetailArticlebeHaviorActivity.this, ZhiZiSerActivity.class));
						}


					} else if (url.contains("author")
							&& url.contains("=")) {
						// The author id is taken after the first "="; "articlelist" and
						// "videolist" pick the target screen, and any other author link shows the
						// same dialog as unknown links.
						String eid = url.substring(url.indexOf("=") + 1, url.length());
						if (url.contains("articlelist")) {
							ExpertTopicActivity.actionStart(ShowDetailArticlebeHaviorActivity.this,
									eid, "");
						} else if (url.contains("videolist")) {
							Intent intent = new Intent(ShowDetailArticlebeHaviorActivity.this, MainShipinActivity.class);
							intent.putExtra("eid", eid);
							startActivity(intent);
						} else {
							OnebuttonDialog("该版本不是最新版", "我知道了",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											goMarket();
										}
									});
						}
					} else if (url.contains("goback")) {
						// The goback link behaves like the back key: history first, then close.
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						} else {
							finish();
						}
					} else if (url.contains("sharecontent")) {
						try {
							// The part after the first "=" is URL-encoded JSON carrying title,
							// imageUrl, content and url; optString yields an empty string for any
							// missing key.
							String shareContent = url
									.substring(url.indexOf("=") + 1, url.length());
							String subscrubeRe = URLDecoder.decode(shareContent,
									"UTF-8");
							JSONObject subscrubeError = new JSONObject(subscrubeRe);
							String titles = subscrubeError.optString("title");
							String imageUrl = subscrubeError
									.optString("imageUrl");
							String content = subscrubeError
									.optString("content");
							String shareUrl = subscrubeError
									.optString("url");
							// Share content is set before the panel opens, so a target picked from
							// it shares this payload. A decoding or JSON failure is only logged
							// and no panel appears.
							shareConten(content, titles, shareUrl, imageUrl);
							initUmentShare();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						// Unrecognised "s" links show a one-button dialog whose button opens the
						// app market through goMarket.
						OnebuttonDialog("该版本不是最新版", "我知道了",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										goMarket();
									}
								});
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// The indicator stays until mHander receives a message from onPageFinished or
		// onReceivedError.
		showProgress("加载中");
		mWebView.loadUrl(infoUrl + houzui);

		backImage_re.setOnClickListener(this);
		shareImage_re.setOnClickListener(this);
		replayButton.setOnClickListener(this);
	}

	private void goMarket() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.APP_MARKET");
		PackageManager pm = getApplicationContext().getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

		if (infos != null && infos.size() > 0) {
			Intent i = new Intent("android.intent.action.VIEW");
			i.setData(Uri.parse("market://details?id=" + getPackageName()));
			i.setPackage(infos.get(0).activityInfo.packageName);
			startActivity(i);
		} else {
			ToastUtils.shortshow(getApplicationContext(), "您的手机未安装应用市场");
		}
	}

	/**
	 * 设置获取KEYCODE_BACK键点击事件监听器
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it steps back through WebView history when possible and
		// otherwise finishes; other keys go to the superclass.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	// 友盟分享
	SnsPostListener mSnsPostListener = null;

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
		CommonValues.login_state = 0;
	}

	/**
	 * Each call builds a new listener, registers it with mController, and on completion dismisses
	 * the panel and unregisters that listener, so listeners do not pile up across shares.
	 */
	private void performShare(SHARE_MEDIA platform) {
		mSnsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
								   SocializeEntity entity) {
				mPopupWindow.dismiss();
				mController.unregisterListener(mSnsPostListener);
			}
		};
		mController.registerListener(mSnsPostListener);
		mController.postShare(this, platform, mSnsPostListener);
	}

	private void initUmentShare() {
		initPopupWindow();
	}

	private PopupWindow mPopupWindow;

	/**
	 * Builds a fresh bottom panel on every call; the three share buttons are routed to onClick,
	 * and the "view" area only dismisses the panel.
	 */
	private void initPopupWindow() {
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.share_custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.view).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable, together with the background drawable set below, lets a touch outside the
		// panel close it.
		mPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setTouchable(true);
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);

	}

	/**
	 * 页面加载结束后隐藏进度
	 */
	private Handler mHander = new Handler() {
		// Any message hides the progress; only what = 1 is ever sent.
		public void handleMessage(Message msg) {
			hideProgress();
		}
	};

	/**
	 * 暂停WebView
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// WebView.onPause is looked up and called by reflection, so a failure to find or
			// invoke it is caught and logged instead of ending the pause.
			mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {

		// Pending hide messages are dropped before the WebView is torn down.
		mHander.removeMessages(1);
		mWebView.removeAllViews();
		mWebView.clearCache(true);
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_image_re:
				// Applies the slide-out animation pair to this screen's exit.
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
				finish();
				break;
			case R.id.shuoshuo:
				// When SharpUtils.isNotUidAndKey returns true the reply is sent; otherwise a
				// dialog offers a button that opens MyLoginActivity and closes this screen.
				if (SharpUtils.isNotUidAndKey(this)) {
					sendMessage();
				} else {
					createDialog("您还没有登录", "再看看", "去登录",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(
											getApplicationContext(),
											MyLoginActivity.class));
									finish();
									dialog.dismiss();
								}
							});
				}

				break;
			case R.id.share_image_re:
				// MyUtil.isFastClick filters rapid repeat taps, so double taps do not open several
				// panels or start duplicate shares.
				if (!MyUtil.isFastClick()) {
					initUmentShare();
				}
				break;
			case R.id.wechat:
				if (!MyUtil.isFastClick()) {
					performShare(SHARE_MEDIA.WEIXIN);
				}
				break;
			case R.id.wechat_circle:
				if (!MyUtil.isFastClick()) {
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				break;
			case R.id.qq:
				if (!MyUtil.isFastClick()) {
					performShare(SHARE_MEDIA.QQ);
				}
				break;
			default:
				break;
		}
	}

	// 发送消息
	private void sendMessage() {
		// Posts only when a connection exists and the trimmed input is not empty; each failed
		// check shows its own toast.
		if (NetConnection.isConnection(ShowDetailArticlebeHaviorActivity.this)) {
			String content = etInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				String uid = SharpUtils.getUserId(ShowDetailArticlebeHaviorActivity.this);
				String key = SharpUtils.getUserKey(ShowDetailArticlebeHaviorActivity.this);
				String uname = SharpUtils.getUserName(ShowDetailArticlebeHaviorActivity.this);
				RequestParams params = new RequestParams();
				params.addBodyParameter("replytype", typeArticle);
				// utype is always sent as "1"; the uid, key and name come from SharpUtils storage.
				params.addBodyParameter("utype", String.valueOf(1));
				params.addBodyParameter("content", content);
				params.addBodyParameter("aid", aid);
				params.addBodyParameter("uname", uname);
				params.addBodyParameter("key", key);
				params.addBodyParameter("uid", uid);
				httpUtils.send(HttpMethod.POST,
						NetConfig.TOPIC_REPLAY_CONTENT_API, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException e, String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									JSONObject replayobj = new JSONObject(
											result);
									// A code of 0 means success, and "data" then holds the new
									// reply id; any other code shows the server's "msg" text as a
									// toast.
									int code = replayobj.getInt("code");
									if (code == 0) {
										String replayId = replayobj
												.getString("data");
										// For example, a "data" value of "57" makes houzui
										// "/replyID/57", and initEvent then reloads infoUrl +
										// "/replyID/57". The input is cleared first so the posted
										// text is not left in the box.
										houzui = "/replyID/" + replayId;
										etInput.setText("");
										initEvent();
									} else {
										Toast.makeText(
												ShowDetailArticlebeHaviorActivity.this,
												replayobj.getString("msg"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// A malformed response, or a missing code, data or msg field,
									// is only logged, and the input keeps its text.
									e.printStackTrace();
								}

							}
						});
			} else {
				Toast.makeText(ShowDetailArticlebeHaviorActivity.this,
						"发表的内容不能为空", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(ShowDetailArticlebeHaviorActivity.this,
					"当前没有可用网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
