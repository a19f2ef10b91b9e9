/*
 * Shows one topic question page in a WebView and lets the user post a reply and share it.
 * goToNextUI packs the page data into the Intent; onCreate reads it back, then initView binds the
 * widgets and initEvent sets up the WebView and loads infoUrl plus the houzhui suffix. Links in
 * the page whose URL starts with "s" are handled as in-app commands that open other screens, go
 * back, or open the share board. A successful reply sets houzhui to the new reply id and calls
 * initEvent again, so the page reloads with that suffix.
 */
package com.jalvania.exam.ui.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.jalvania.exam.BaseActivity;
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

public class ShowDetailTopicActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Configured and loaded by initEvent, which may run more than once, and destroyed in
     * onDestroy.
     */
    private WebView mWebView;
    private String infoUrl;
    private RelativeLayout backImage_re, shareImage_re;
    private TextView actionTopName;
    private String titleName;
    private String content;
    private String topicTypeName;
    private PopupWindow mPopupWindow;
    private String aid;
    private HttpUtils httpUtils;
    private String uid;
    private String key;
    private Button shuoshuo;
    private String uname;
    private EditText etInput;
    /**
     * Static, so it is shared by every instance: goToNextUI stores it here instead of in the
     * Bundle, and the latest call overwrites it.
     */
    private static String topicTypeId;
    /**
     * URL suffix appended to infoUrl when loading. It starts as the "houzhui" extra and becomes
     * "/replyID/<id>" after a reply is posted.
     */
    private String houzhui = "";
    private LinearLayout bootom_button_re;
    private String shareUrl;
    private String imageUrl;
    private String topTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_showdetailtopic_ui);
        httpUtils = new HttpUtils();
        // A cache expiry of zero keeps xUtils from serving a stored response, so each reply POST
        // reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // getExtras() is read without a null check, so the activity must be started with a Bundle,
        // as goToNextUI does.
        infoUrl = getIntent().getExtras().getString("infoUrl");
        titleName = getIntent().getExtras().getString("titleName");
        content = getIntent().getExtras().getString("content");
        topicTypeName = getIntent().getExtras().getString("topicTypeName");
        aid = getIntent().getExtras().getString("aid");
        houzhui = getIntent().getExtras().getString("houzhui");
        shareUrl = getIntent().getExtras().getString("shareUrl");
        imageUrl = getIntent().getExtras().getString("imageUrl");
        //标题
        topTitleName = getIntent().getExtras().getString("titleName");

        // The share platforms are added before initView and initEvent, so they are in place before
        // any share action can run.
        addQZoneQQPlatform();
        addWeiXinPlatform();
        initView();
        initEvent();
    }

    /**
     * Static entry point that puts the eight string arguments into a Bundle under the keys
     * onCreate reads. topicTypeId goes into the static field instead of the Intent.
     */
    public static void goToNextUI(Activity activity, String infoUrl,
                                  String titleName, String content, String topicTypeId,
                                  String topicTypeName, String aid, String houzhui, String shareUrl, String imageUrl) {
        ShowDetailTopicActivity.topicTypeId = topicTypeId;
        Intent intent = new Intent();
        intent.setClass(activity, ShowDetailTopicActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("infoUrl", infoUrl);
        mBundle.putString("titleName", titleName);
        mBundle.putString("content", content);
        mBundle.putString("topicTypeName", topicTypeName);
        mBundle.putString("aid", aid);
        mBundle.putString("houzhui", houzhui);
        mBundle.putString("shareUrl", shareUrl);
        mBundle.putString("imageUrl", imageUrl);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    private void initView() {
        etInput = (EditText) findViewById(R.id.et_input);
        mWebView = (WebView) findViewById(R.id.webViewContent);
        actionTopName = (TextView) findViewById(R.id.action_topic_name);
        shuoshuo = (Button) findViewById(R.id.shuoshuo);
        bootom_button_re = (LinearLayout) findViewById(R.id.bootom_button_re);
        // A non-empty titleName becomes the header text with the question suffix appended; a null
        // or empty one shows the bare label.
        if (!TextUtils.isEmpty(titleName)) {
            actionTopName.setText(titleName + "的提问");
        } else {
            actionTopName.setText("提问");
        }
        backImage_re = (RelativeLayout) findViewById(R.id.back_image_re);
        shareImage_re = (RelativeLayout) findViewById(R.id.share_image_re);
    }

    /**
     * Builds the whole WebView setup and loads the page. sendMessage calls it again after a reply,
     * so it re-applies the settings, installs a new client, reloads with the current houzhui and
     * re-attaches the click listeners.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initEvent() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each load, including the reload after a reply, fetch fresh content,
        // so the new reply shows up.
        mWebSettings.setCacheMode(mWebSettings.LOAD_NO_CACHE);
        mWebView.setVerticalScrollBarEnabled(false);
        // TEXT_AUTOSIZING is only available from KitKat on; older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings
                    .setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every navigation start and hidden in onPageFinished, so each page load
                // in the WebView gets one progress cycle.
                showProgress(getString(R.string.loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
                // Posts message 1 to mHander after each finished load; onDestroy removes any that
                // are still pending.
                mHander.sendEmptyMessage(1);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = true;
                if (url.startsWith("s")) {
                    if (url.contains("sh://test.uri.activity") && url.contains("=")) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(ShowDetailTopicActivity.this, MainExpertHomeActivity.class);
                        String id = url.substring(url.indexOf("=") + 1, url.length());
                        // Any id except the literal "166" opens MainExpertHomeActivity with that
                        // id; "166" opens ZhiZiSerActivity without extras.
                        if (!"166".equals(id)) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", id);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);

                        } else {
                            Intent intent = new Intent(ShowDetailTopicActivity.this, ZhiZiSerActivity.class);
                            startActivity(intent);
                        }

                    } else if (url.contains("author") && url.contains("=")) {
                        String eid = url.substring(url.indexOf("=") + 1, url.length());
                        // "articlelist" and "videolist" pick the target screen for the author id
                        // eid. Any other author link falls to the outdated-version dialog, whose
                        // button sends the user to an app market.
                        if (url.contains("articlelist")) {//文章列表
                            ExpertTopicActivity.actionStart(ShowDetailTopicActivity.this, eid, "");

                        } else if (url.contains("videolist")) {//视频列表

                            Intent intent = new Intent(ShowDetailTopicActivity.this, MainShipinActivity.class);
                            intent.putExtra("eid", eid);
                            startActivity(intent);

                        } else {//不是最新版
                            OnebuttonDialog("该版本不是最新版", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    goMarket();
                                }
                            });
                        }

                    } else if (url.contains("goback")) {
                        // A "goback" command moves back through the WebView history, and finishes
                        // the activity once no history is left.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    } else if (url.contains("sharecontent")) {
                        try {
                            // The text after the first '=' is URL-decoded as UTF-8 and parsed as a
                            // JSON object. optString returns "" for any of the four keys that is
                            // missing.
                            String shareusl = URLDecoder.decode(url.substring(url.indexOf("=") + 1, url.length()), "UTF-8");
                            JSONObject jsonObject = new JSONObject(shareusl);
                            String title = jsonObject.optString("title");
                            String imgUrl = jsonObject.optString("imageUrl");
                            String content = jsonObject.optString("content");
                            String url1 = jsonObject.optString("url");
                            shareConten(content, title, url1, imgUrl);
                            // The share board only opens when decoding and parsing succeed; a bad
                            // payload is just printed, and nothing is shown.
                            initUmentShare();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other "s..." URL is treated as a command this build does not know,
                        // so it gets the same outdated-version dialog.
                        OnebuttonDialog("该版本不是最新版", "我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                goMarket();
                            }
                        });
                    }
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }
        });
        String urlResuly = infoUrl + houzhui;
        mWebView.loadUrl(urlResuly);
        backImage_re.setOnClickListener(this);
        shareImage_re.setOnClickListener(this);
        shuoshuo.setOnClickListener(this);
    }

    private void goMarket() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pm = getApplicationContext().getPackageManager();
        // 通过queryIntentActivities方法返回的是一个list，取第一个应用市场
        List<ResolveInfo> infos = pm.queryIntentActivities(
                intent,
                0);
        if (infos != null && infos.size() > 0) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            // Setting the package sends the market URI to that one market app instead of opening a
            // chooser.
            i.setPackage(infos.get(0).activityInfo.packageName);
            startActivity(i);
        } else {
            ToastUtils.shortshow(
                    getApplicationContext(),
                    "您的手机未安装应用市场");
        }
    }


    /**
     * Creates a new listener on each call and registers it before posting. When the post
     * completes, the listener closes the share board and unregisters itself, so listeners do not
     * pile up over repeated shares.
     */
    private void performShare(SHARE_MEDIA platform) {

        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // mPopupWindow is always set here, because the share buttons that lead to this
                // method only exist inside the board that initPopupWindow built.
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

    /**
     * Inflates a new share board and a new PopupWindow on every call, then shows it across the
     * bottom of the screen. The three share buttons route to this activity's onClick.
     */
    private void initPopupWindow() {
        View rootView = LayoutInflater.from(ShowDetailTopicActivity.this)
                .inflate(R.layout.share_custom_board, null);

        rootView.findViewById(R.id.wechat).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        rootView.findViewById(R.id.qq).setOnClickListener(this);
        // Tapping the R.id.view area closes the board without sharing.
        rootView.findViewById(R.id.view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
        mPopupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A focusable popup with a background drawable closes when the user touches outside it or
        // presses back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_re:
                // The slide-out animation is set here for the exit that finish() starts.
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_from_right);
                finish();
                break;
            case R.id.shuoshuo:
                // Posting needs a stored uid and key. Without them a dialog offers the login
                // screen, and going there also finishes this page.
                if (SharpUtils.isNotUidAndKey(this)) {
                    sendMessage();

                } else {
                    createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                            finish();
                        }
                    });
                }
                break;
            case R.id.share_image_re:
                // Each share action is guarded by MyUtil.isFastClick, so rapid repeated taps do
                // not open several boards or fire several posts.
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
        }
    }

    /**
     * Checks connectivity, then checks the trimmed input text, and shows a toast if either is
     * missing. Only then does it POST the reply with the stored user credentials.
     */
    private void sendMessage() {
        if (NetConnection.isConnection(this)) {
            String content = etInput.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // The credentials are read again on each send, so a login made after this screen
                // opened is picked up.
                uid = SharpUtils.getUserId(this);
                key = SharpUtils.getUserKey(this);
                uname = SharpUtils.getUserName(this);
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("uname", uname);
                params.addBodyParameter("key", key);
                params.addBodyParameter("utype", String.valueOf(1));
                params.addBodyParameter("typeid", "topic");
                params.addBodyParameter("replytype", String.valueOf(3));
                params.addBodyParameter("aid", aid);
                params.addBodyParameter("content", content);
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        NetConfig.TOPIC_REPLAY_CONTENT_API, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                String json = responseInfo.result;
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");
                                    // A code of 0 means success, and "data" holds the new reply
                                    // id. It becomes the URL suffix, the input is cleared, and
                                    // initEvent reloads the page at that reply. Any other code
                                    // shows the server's "msg" in a toast.
                                    if (code == 0) {
                                        String data = jsonObject.getString("data");
                                        houzhui = "/replyID/" + data;
                                        etInput.setText("");
                                        initEvent();
                                    } else {
                                        Toast.makeText(ShowDetailTopicActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {

                            }
                        });
            } else {
                Toast.makeText(this, "发表的内容不能为空", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    SocializeListeners.SnsPostListener mSnsPostListener = null;

    @Override
    public void onBackPressed() {
        // The back key steps through the WebView history first; it leaves the activity only when
        // there is nothing left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any message 1 still queued from onPageFinished, so the handler gets nothing after
        // the activity is gone.
        mHander.removeMessages(1);
        // Child views are removed before destroy() releases the WebView.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView.clearCache(true);
        super.onDestroy();
    }
}
