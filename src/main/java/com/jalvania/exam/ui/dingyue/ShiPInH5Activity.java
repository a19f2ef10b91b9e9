/*
 * Shows a web page named by the "title" and "url" intent extras in a WebView and turns some
 * in-page links into native screens. onCreate binds the views, reads the extras, starts loading
 * through initView, and then sets up the WebView and its client. The client intercepts links whose
 * decoded text starts with "s". It stores the raw link in rawUrl and hands the decoded text to
 * doSomething, which checks keywords in a fixed order to choose an action. The back key and the
 * goback keyword both call back, which walks WebView history before closing the screen.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.BaseActivity;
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

public class ShiPInH5Activity extends BaseActivity {

    /**
     * title and url hold the intent extras that initView reads.
     */
    private String title = null;
    private String url = null;
    /**
     * Holds the undecoded form of the link most recently intercepted; doSomething parses its query
     * parameters from this value.
     */
    private String rawUrl = null;

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.action_topic_name)
    TextView actionTopicName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // This progress indicator is hidden only by onPageFinished or onReceivedError in the
        // client below.
        showProgress("加载中...");
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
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
        // LOAD_NO_CACHE loads every page from the network instead of the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // TEXT_AUTOSIZING exists only from KitKat (API 19) on, so older releases use NORMAL.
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
                    // Decoding turns percent-escapes into characters, so the keyword checks still
                    // match when the page escapes them. A malformed escape throws
                    // IllegalArgumentException, which is caught below, and the link then loads
                    // normally.
                    String decode = URLDecoder.decode(url, "UTF-8");
                    LogUtils.e(decode);
                    if (decode.startsWith("s")) {
                        // rawUrl has to be set before doSomething runs, because doSomething parses
                        // it instead of the decoded text.
                        rawUrl = url;
                        doSomething(decode);
                        // Returning true stops the WebView from loading the intercepted link
                        // itself.
                        return true;
                    }

                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Falling through to the base client lets the WebView load the link as usual.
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
                hideProgress();
            }
        });
    }

    private void doSomething(String decode) {
        // Parsing the raw link keeps its escapes intact. That way, a value containing an encoded &
        // or = stays whole when getQueryParameter splits the query.
        Uri uri = Uri.parse(rawUrl);

        // The branches test keywords with contains in this order, and the first match wins. A link
        // containing both "payment" and "goback" takes the payment path. When
        // SharpUtils.isNotUidAndKey returns false, the payment and testhome branches show the
        // login dialog instead.
        if (decode.contains("payment") && !SharpUtils.isNotUidAndKey(mContext)) {
            showLoginDialog();
        } else if (decode.contains("payment") && SharpUtils.isNotUidAndKey(mContext)) {
            String pid = uri.getQueryParameter("pid");
            final String btype = uri.getQueryParameter("btype");
            // This title is a local taken from the link's query, and it shadows the title field.
            final String title = uri.getQueryParameter("title");
            final String charge = uri.getQueryParameter("charge");
            // Cancel dismisses the dialog and closes this screen. Confirm opens
            // NewMeMoneyPayActivity with the four query values as extras, and any missing
            // parameter is passed as null.
            createnewDialog("该功能需要支付", "取消", "确定",
                    v -> {
                        dialog.dismiss();
                        finish();
                    }, v -> {
                        dialog.dismiss();
                        Intent intent = new Intent(this, NewMeMoneyPayActivity.class);
                        intent.putExtra("btype", btype);
                        intent.putExtra("charge", charge);
                        intent.putExtra("producttitle", title);
                        intent.putExtra("productId", pid);
                        startActivity(intent);
                    });
        } else if (decode.contains("home_exerciselist")) {
            startActivity(new Intent(this, MainActivitiesActivity.class));
        } else if (decode.contains("home_articlelist")) {
            startActivity(new Intent(this, MainTopicActivity.class));
        } else if (decode.contains("sharecontent")) {
            final String title = uri.getQueryParameter("title");
            final String imgUrl = uri.getQueryParameter("imageUrl");
            String content = uri.getQueryParameter("content");
            final String shareUrl = uri.getQueryParameter("url");
            // A missing or empty content parameter is replaced with "..." before sharing.
            if (TextUtils.isEmpty(content)) {
                content = "...";
            }
            // The share values are handed to shareConten before initShareWindow is called.
            shareConten(content, title, shareUrl, imgUrl);
            initShareWindow();

        } else if (decode.contains("goback")) {
            back(null);
        } else if (decode.contains("author")&& decode.contains("articlelist")) {
            //通过author跳转体验文章
            String eid = uri.getQueryParameter("author");
            // Without an author parameter nothing opens, but the link is still consumed.
            if (!TextUtils.isEmpty(eid))
                ExpertTopicActivity.actionStart(this, eid, "");
        } else if (decode.contains("author") && decode.contains("videolist")) {
            //通过author跳转看视频
            String eid = uri.getQueryParameter("author");
            if (!TextUtils.isEmpty(eid)) {
                Intent intent = new Intent(this, MainShipinActivity.class);
                intent.putExtra("eid", eid);
                startActivity(intent);
            }
        } else if (decode.contains("sh://test.uri.activity")) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, MainExpertHomeActivity.class);
            //传递参数
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", id);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        } else if (decode.contains("testhome") && decode.contains("cid")) {
            if (!SharpUtils.isNotUidAndKey(mContext)) {
                showLoginDialog();
            } else {
                String cid = uri.getQueryParameter("cid");
                if (!TextUtils.isEmpty(cid)) {
                    switch (Integer.parseInt(cid)) {
                        case 2:
                            FindBehaviorRecordActivity.goNextUI(this);
                            break;
                    }
                }
            }
        } else {
            // Any intercepted link that matches no keyword ends up here.
            goMarket();
        }
    }

    /**
     * 去市场
     */
    private void goMarket() {
        // A MAIN intent with the APP_MARKET category finds the installed store apps. If two stores
        // are installed, the one at index 0 opens this package's details page. With none
        // installed, a toast is shown instead.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pm = getApplicationContext().getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null && infos.size() > 0) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            // setPackage restricts the view intent to that one store, so no other app handles it.
            i.setPackage(infos.get(0).activityInfo.packageName);
            startActivity(i);
        } else {
            ToastUtils.shortshow(getApplicationContext(), "您的手机未安装应用市场");
        }
    }


    /**
     * 初始化
     */
    private void initView() {
        // An empty extra leaves the layout's default title, or loads no page at all.
        if (!TextUtils.isEmpty(title)) {
            actionTopicName.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * back ignores its View argument, so code here passes null. It steps back through WebView
     * history and finishes the activity only when no history is left.
     */
    public void back(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system's default back handling never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView's child views are removed and the WebView is destroyed before
        // super.onDestroy runs.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

}
