/*
 * Shows a subscription product's web page and turns special links clicked inside it into native
 * actions such as payment, sharing, expert pages or the app market. onCreate reads the product id,
 * price, title and urls from the launching intent, binds the views, configures the WebView and
 * loads the page, with a progress indicator shown until the page finishes or fails. A
 * WebViewClient catches links whose URL-decoded text starts with "s" and hands them to
 * doSomething, which picks the first matching keyword branch and reads parameters from the
 * undecoded link. The toolbar buttons share, open trial content or open payment, and a broadcast
 * receiver closes the screen.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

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

public class TuiJianDetailActivity extends UnTintBaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_shidu)
    ImageView shidu;
    @Bind(R.id.iv_buy)
    TextView buy;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.iv_share)
    ImageView share;
    @Bind(R.id.back)
    ImageView back;
    /**
     * Product id from the launching intent, passed on as productId when buying and as id when
     * opening trial content.
     */
    private String id;
    private String charge;
    private String title = null;
    private String url = null;
    /**
     * Undecoded form of the last intercepted link, set just before doSomething runs so that its
     * query parameters can be parsed.
     */
    private String rawUrl = null;
    private String shareurl;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each activity instance owns exactly
     * one registration.
     */
    private MyReceiver myReceiver = new MyReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijiandetail);
        // Stays visible until onPageFinished or onReceivedError calls hideProgress.
        showProgress("加载中...");
        ButterKnife.bind(this);
        // Any broadcast with this action finishes the screen through MyReceiver.
        registerReceiver(myReceiver, new IntentFilter("com.buy.dingyue"));

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        shareurl = intent.getStringExtra("shareurl");
        charge = intent.getStringExtra("charge");
        title = intent.getStringExtra("title");
        // Price label built from the intent's charge string; if the extra is missing, the text
        // contains "null".
        buy.setText("订阅：￥" + charge + "/年");

        addQZoneQQPlatform();
        addWeiXinPlatform();
        initView();

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true); //支持缩放
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON); //支持插件
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebSettings.setAllowFileAccess(true); //设置可以访问文件
        mWebSettings.setDomStorageEnabled(true); //DOM Storage

        // Every load fetches from the network and bypasses the WebView cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // TEXT_AUTOSIZING only exists from KitKat on, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Decoding lets percent-encoded links be matched by prefix and keyword. For
                    // example, a link that decodes to a string starting with "s" and containing
                    // "payment" goes to the payment branch.
                    String decodeUrl = URLDecoder.decode(url, "UTF-8");
                    LogUtils.e(decodeUrl);
                    if (decodeUrl.startsWith("s")) {
                        // doSomething matches keywords on the decoded text but reads query values
                        // from this raw link, so values are decoded once, by Uri.
                        rawUrl = url;
                        doSomething(decodeUrl);
                        return true;
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Links that do not decode to an "s" prefix, or that fail to decode, are left to
                // the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hiding here as well keeps a failed load from leaving the progress indicator on
                // screen.
                hideProgress();
            }
        });
        initEvent();
    }

    private void initEvent() {
        shidu.setOnClickListener(this);
        buy.setOnClickListener(this);
        share.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Branches are tested from top to bottom and the first match wins. A link containing both
     * "payment" and "goback" is therefore treated as payment, and anything matching no keyword
     * opens the app market.
     */
    private void doSomething(String url) {
        Uri uri = Uri.parse(rawUrl);
        if (url.contains("payment")) {
            // Only when this check returns true is the payment dialog shown; otherwise the login
            // dialog appears.
            if (!SharpUtils.isNotUidAndKey(mContext)) {
                showLoginDialog();
            } else if (SharpUtils.isNotUidAndKey(mContext)) {
                final String pid = uri.getQueryParameter("pid");
                final String btype = uri.getQueryParameter("btype");
                final String title1 = uri.getQueryParameter("title");
                final String charge = uri.getQueryParameter("charge");
                // Cancel dismisses the dialog and also closes this screen. Confirm opens payment
                // with the product's pid, btype, title and charge taken from the link rather than
                // from the intent.
                createnewDialog("该功能需要支付", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(TuiJianDetailActivity.this, NewMeMoneyPayActivity.class);
                        intent.putExtra("btype", btype);
                        intent.putExtra("charge", charge);
                        intent.putExtra("producttitle", title1);
                        intent.putExtra("productId", pid);
                        startActivity(intent);
                    }
                });
            }
        } else if (url.contains("home_exerciselist")) {
            startActivity(new Intent(TuiJianDetailActivity.this, MainActivitiesActivity.class));
        } else if (url.contains("home_articlelist")) {
            startActivity(new Intent(TuiJianDetailActivity.this, MainTopicActivity.class));
        } else if (url.contains("sharecontent")) {
            String title = uri.getQueryParameter("title");
            String imgUrl = uri.getQueryParameter("imageUrl");
            String content = uri.getQueryParameter("content");
            String shareUrl = uri.getQueryParameter("url");
            // An empty or missing content parameter is replaced by "..." before sharing.
            if (TextUtils.isEmpty(content)) {
                content = "...";
            }
            shareConten(content, title, shareUrl, imgUrl);
            initShareWindow();
        } else if (url.contains("goback")) {
            back();
        } else if (url.contains("author") && url.contains("articlelist")) {
            String eid = uri.getQueryParameter("author");
            if (!TextUtils.isEmpty(eid)) {
                String title = "";
                ExpertTopicActivity.actionStart(TuiJianDetailActivity.this, eid, title);
            }
        } else if (url.contains("author") && url.contains("videolist")) {
            String eid = uri.getQueryParameter("author");
            if (!TextUtils.isEmpty(eid)) {
                Intent intent = new Intent(TuiJianDetailActivity.this, MainShipinActivity.class);
                intent.putExtra("eid", eid);
                startActivity(intent);
            }
        } else if (url.contains("sh://test.uri.activity")) {
            Intent mIntent = new Intent();
            mIntent.setClass(TuiJianDetailActivity.this, MainExpertHomeActivity.class);
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", id);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        } else if (url.contains("testhome") && url.contains("cid")) {
            // This check gates the category jump, so the login dialog is shown instead when it
            // fails.
            if (!SharpUtils.isNotUidAndKey(mContext)) {
                showLoginDialog();
            } else {
                String cid = uri.getQueryParameter("cid");
                if (!TextUtils.isEmpty(cid)) {
                    // Only cid 2 navigates, to the behavior record screen; every other value is
                    // ignored.
                    switch (Integer.parseInt(cid)) {
                        case 2:
                            FindBehaviorRecordActivity.goNextUI(this);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            goMarket();
        }
    }

    private void goMarket() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);

        PackageManager pm = getApplicationContext().getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null && infos.size() > 0) {

            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            String url = "market://details?id=" + getPackageName();
            intent1.setData(Uri.parse(url));
            // Pinning the package sends the view intent to the first market found instead of
            // showing a chooser.
            intent1.setPackage(infos.get(0).activityInfo.packageName);
            startActivity(intent1);
        } else {
            ToastUtils.shortshow(getApplicationContext(), "您的手机未安装应用市场");
        }
    }

    private void initView() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The back key is always consumed here. It steps back through the WebView history first and
     * closes the screen only when there is none left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the receiver registered in onCreate
        // is released last.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.iv_share:
                // Content starts empty, so the toolbar share always uses "..." as its text, along
                // with the intent's title, shareurl and img values.
                String content = "";
                String shareUrl = shareurl;
                String img = getIntent().getStringExtra("img");
                if (TextUtils.isEmpty(content)) {
                    content = "...";
                }
                shareConten(content, title, shareUrl, img);
                initShareWindow();
                break;
            case R.id.iv_shidu:
                Intent intent = new Intent(this, ShiDuListActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("charge", charge);
                intent.putExtra("producttitle", title);
                startActivity(intent);
                break;
            case R.id.iv_buy:
                // An empty stored user id means the user is not logged in, so the login dialog is
                // shown instead of payment. Otherwise payment opens with btype "5" and this
                // product's id, charge and title.
                String userId = SharpUtils.getUserId(this);
                if (TextUtils.isEmpty(userId)) {
                    showLoginDialog();
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), NewMeMoneyPayActivity.class);
                    intent1.putExtra("btype", "5");
                    intent1.putExtra("productId", id);
                    intent1.putExtra("charge", charge);
                    intent1.putExtra("producttitle", title);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the back button, the back key and "goback" links, so all three behave the same
     * way.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            TuiJianDetailActivity.this.finish();
        }
    }

    /**
     * Closes the screen on any received broadcast. Only the "com.buy.dingyue" action is registered
     * for it.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
}
