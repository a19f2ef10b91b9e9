/*
 * Hosts a WebView that loads the url extra under the title extra, and turns special links opened
 * by the page into native actions. A link whose URL-decoded form starts with "s" is not loaded.
 * Instead, doSomething matches it by substring, in a fixed order, to a payment, list, share, back,
 * expert, test or market action. The back key and the page's goback link both step back through
 * WebView history before closing the screen. A receiver registered for the com.buy.dingyue
 * broadcast closes the activity and is unregistered in onDestroy.
 */
package com.jalvania.exam.ui.topic;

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
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.FindBehaviorRecordActivity;
import com.jalvania.exam.ui.find.ReviewInfoActivity;
import com.jalvania.exam.ui.main.MainActivitiesActivity;
import com.jalvania.exam.ui.main.MainShipinActivity;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * H5页面
 */

public class H5Activity extends BaseActivity {

    /**
     * These fields are not private because H5Activity$$ViewBinder assigns them directly; they stay
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.action_topic_name)
    TextView actionTopicName;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    private String subtitle;
    private String titleimg;
    private String title = null;
    private String url = null;


    /**
     * Created with the activity so that onCreate registers, and onDestroy unregisters, the same
     * instance.
     */
    private MyReceiver myReceiver = new MyReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // This progress is hidden only by onPageFinished or onReceivedError.
        showProgress("加载中...");
        // Binding must come before initView and initEvent, which use webView, actionTopicName and
        // ivShare.
        ButterKnife.bind(this);
        registerReceiver(myReceiver,new IntentFilter("com.buy.dingyue"));
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        titleimg = intent.getStringExtra("titleimg");
        subtitle = intent.getStringExtra("subtitle");
        addQZoneQQPlatform();
        addWeiXinPlatform();

        initView();
        initEvent();
        WebSettings mWebSettings = webView.getSettings();
        //设置支持javascript脚本
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        // 启动插件支持，例如对flash的支持
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        //设置javascript脚本执行打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许对文件进行访问操作
        mWebSettings.setAllowFileAccess(true);
        //设置浏览器支持HTML5的DOM存储功能，其与HTML5离线存储的区别在于：
        //	离线存储主要是存储了包含网站的相应资源，包括html、css、js、图片等文件，在没有网络环境下也能加载并浏览该网站；
        //	而DOM存储这主要是存储一些数据，例如本地记录/偏好设置/游戏本地保存信息等。
        mWebSettings.setDomStorageEnabled(true);
        // Pages are always fetched from the network, so the reload in onRestart shows current
        // content.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置浏览器布局方式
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
                // Decoding comes before the prefix test so that query values reach doSomething
                // unescaped. If UnsupportedEncodingException is thrown, the test is skipped and
                // the WebView handles the link.
                String url1 = url;
                try {
                    url1 = URLDecoder.decode(url, "UTF-8");
                    LogUtils.e(url1);
                    // URLs starting with "s" are app commands handled natively
                    if (url1.startsWith("s")) {
                        doSomething(url1);
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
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

    private void initEvent() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title1 = title;
                // Shares the page shown now, taken from webView.getUrl() rather than the starting
                // url, with "..." as the text when no subtitle was passed.
                shareConten1(TextUtils.isEmpty(subtitle) ? "..." : subtitle, title1, webView.getUrl());
                initShareWindow();
            }
        });
    }

    /**
     * Branches are tested top to bottom and the first substring match wins, so a URL that contains
     * payment is handled as a payment even if a later branch also matches. Anything unmatched
     * falls through to goMarket.
     */
    private void doSomething(String url) {
        Uri uri = Uri.parse(url);
        LogUtils.e(url);
        // Both payment branches test SharpUtils.isNotUidAndKey. When it returns false, the login
        // dialog is shown; when it returns true, pid, btype, title and charge are passed to
        // NewMeMoneyPayActivity once the user confirms.
        if(url.contains("payment") && !SharpUtils.isNotUidAndKey(mContext)) {
            showLoginDialog();
        }else if (url.contains("payment") && SharpUtils.isNotUidAndKey(mContext)) {
            String pid = uri.getQueryParameter("pid");
            final String btype = uri.getQueryParameter("btype");
            final String title = uri.getQueryParameter("title");
            final String charge = uri.getQueryParameter("charge");
            // Cancel closes this page as well as the dialog.
            createnewDialog("该功能需要支付", "取消", "确定", v -> {
                dialog.dismiss();


                finish();
            }, v -> {
                dialog.dismiss();


                Intent intent = new Intent(H5Activity.this, NewMeMoneyPayActivity.class);

                intent.putExtra("btype", btype);
                intent.putExtra("charge", charge);
                intent.putExtra("producttitle", title);
                intent.putExtra("productId", pid);


                startActivity(intent);
            });

        } else if (url.contains("home_exerciselist")) {
            Intent s = new Intent(H5Activity.this,MainActivitiesActivity.class);
            startActivity(s);
        } else if (url.contains("home_articlelist")) {
            Intent s = new Intent(H5Activity.this,MainTopicActivity.class);
            startActivity(s);
        } else if(url.contains("sharecontent")){
            // An empty content becomes "..."; title, imageUrl and url are passed through as given,
            // and each may be null.
            String title = uri.getQueryParameter("title");
            String imgUrl = uri.getQueryParameter("imageUrl");
            String content = uri.getQueryParameter("content");
            String shareUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(content)){
                content = "...";
            }
            shareConten(content,title,shareUrl,imgUrl);
            initShareWindow();
        }
        else if(url.contains("goback")){
            back(null);
        }else if(url.contains("author") && url.contains("articlelist")){
            String eid = uri.getQueryParameter("author");
            if(!TextUtils.isEmpty(eid)){
                ExpertTopicActivity.actionStart(H5Activity.this, eid,"");
            }

        }else if(url.contains("author") && url.contains("videolist")){
            String eid = uri.getQueryParameter("author");

            if(!TextUtils.isEmpty(eid)){
                Intent intent = new Intent(H5Activity.this, MainShipinActivity.class);
                intent.putExtra("eid",eid );
                startActivity(intent);
            }

        }
        else if(url.contains("sh://test.uri.activity")){
            Intent mIntent  = new Intent();
            mIntent.setClass(H5Activity.this, ExpertActivity.class);
            String id = uri.getQueryParameter("id");
            if(!TextUtils.isEmpty(id)){
                Bundle mBundle  = new Bundle();
                mBundle.putString("id", id);
                mIntent.putExtras(mBundle);

                startActivity(mIntent);
            }

        }else if(url.contains("testhome") && url.contains("cid")){
            if (SharpUtils.isNotUidAndKey(mContext)) {
                String cid = uri.getQueryParameter("cid");
                if(!TextUtils.isEmpty(cid)){
                    // cid must be numeric. A value of 1 opens ReviewInfoActivity only when the
                    // stored age is 6 or more; for example, age "5" shows the dialog instead. A
                    // value of 2 opens the behaviour record screen, and any other value does
                    // nothing.
                    int cidInt = Integer.parseInt(cid);
                    switch (cidInt){
                        case 1:
                            int age = Integer.parseInt(SharpUtils.getUserAge(getApplicationContext()));
                            if(age < 6){
                                OnebuttonDialog("年龄过小，暂不能测评","我知道了",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }else{
                                Intent mIntent  = new Intent(H5Activity.this,ReviewInfoActivity.class);
                                mIntent.putExtra("cid",cid );
                                startActivity(mIntent);
                            }
                            break;
                        case 2:
                            FindBehaviorRecordActivity.goNextUI(H5Activity.this);
                            break;
                        default:
                            break;
                    }

                }
            }else{
                showLoginDialog();
            }
        }
        else {
            goMarket();
        }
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
     * An empty title leaves the header text as laid out. An empty url loads nothing, so the
     * progress shown in onCreate stays up.
     */
    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            actionTopicName.setText(title);
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Also handles the page's goback link; doSomething and onKeyDown call it with a null View.
     */
    public void back(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the user comes back to this screen, for example after returning from
        // the payment screen.
        showProgress("刷新中");
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it walks WebView history before closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own teardown, and the receiver is
        // unregistered last.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    /**
     * Any com.buy.dingyue broadcast closes this page, whatever its extras.
     */
    class  MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

}
