/*
 * Shows one web page in a WebView under a title bar, with both the title and the URL taken from
 * the launching intent. goNextUI packs them into the extras under "titleName" and "infoUrl", and
 * onCreate reads them back. initView then looks up the views, and initEvent wires the back button,
 * sets the title, configures the WebView and loads the URL. The base activity's progress indicator
 * is shown when a page starts loading and hidden when it finishes or fails.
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
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class MindWebViewActivity extends BaseActivity {

    private ImageView back_image;
    private TextView main_find_top_title;
    private WebView mWebView;
    private String infoUrl;
    private String topTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mind_webview_ui);

        // getExtras() is null when the intent carries no extras, so this screen expects to be
        // opened through goNextUI or with both keys set. A missing key leaves the field null.
        infoUrl = getIntent().getExtras().getString("infoUrl");
        topTitleName = getIntent().getExtras().getString("titleName");

        // initEvent uses the views that initView assigns, so these two calls must stay in this
        // order.
        initView();
        initEvent();
    }

    private void initView(){

        back_image = (ImageView)this.findViewById(R.id.back_image);
        mWebView = (WebView)this.findViewById(R.id.web_content);
        main_find_top_title = (TextView)this.findViewById(R.id.main_find_top_title);
    }

    /**
     * The keys written here must match the ones read in onCreate. No transition is applied here;
     * PracticeListActivity applies its own right after calling this.
     */
    public static void goNextUI(Activity activty,String titleName, String url){
        Bundle mBundle = new Bundle();
        mBundle.putString("titleName",titleName);
        mBundle.putString("infoUrl",url);
        Intent mIntent = new Intent();
        mIntent.setClass(activty, MindWebViewActivity.class);
        mIntent.putExtras(mBundle);
        activty.startActivity(mIntent);
    }

    private void initEvent() {

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MindWebViewActivity.this.finish();
                // Called right after finish so the closing screen slides out to the right instead
                // of using the default animation.
                MindWebViewActivity.this.overridePendingTransition(
                        R.anim.in_from_left, R.anim.out_from_right);
            }
        });

        //设置标题
        main_find_top_title.setText(topTitleName);

        //网络跳转

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        // The TEXT_AUTOSIZING layout algorithm exists only from API 19 (KitKat), so older devices
        // fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app, and lets the overrides below track loading.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the indicator, and onPageFinished or onReceivedError hides
                // it again.
                showProgress("加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hiding on error keeps the indicator from staying up when a page cannot be
                // loaded.
                hideProgress();
            }
        });
        // Loading starts only after both clients are set, so the first page's onPageStarted
        // already reaches the progress logic.
        mWebView.loadUrl(infoUrl);
    }
}
