/*
 * Shows a web page in a full-screen WebView: the caller passes the address in urlStr and a
 * call_type that picks the title and what the back icon does. JavaScript, DOM storage and zoom are
 * enabled, and link navigation is routed through WebViewClientClass.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public class WebViewActivity extends UIBaseAcivity implements View.OnClickListener{
	public static final int TYPE_PRACTICE= 0;
	public static final int TYPE_Advertise = 1; 
	
	private WebView mWebView = null;
	private String urlStr = "";
	
	private int call_type;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.webview_activity);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Android强制应用显示横屏或竖屏的方法
	    
	    Intent it = getIntent();
		urlStr = it.getStringExtra("urlStr");
		// call_type defaults to TYPE_PRACTICE when the extra is absent, and InitView must run
		// after this read because the title depends on it; any value other than the two constants
		// leaves the title as laid out.
		call_type = it.getIntExtra("call_type", TYPE_PRACTICE);

	    this.InitView();
	    
	    mWebView    = (WebView) findViewById( R.id.wvStory);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条在WebView中overlay
	    mWebView.setFocusable(true);
	    mWebView.setFocusableInTouchMode(true);
	    mWebView.requestFocus(View.FOCUS_DOWN);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	   // 设置可以支持缩放
	   mWebView.getSettings().setBuiltInZoomControls(true);
	  
	   mWebView.setWebViewClient(new WebViewClientClass());//捕获跳转网页事件  
	   mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
	   
	  //设置自适应屏幕，两者合用  
	  mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小  
	    
	  // This later call replaces the scroll bar style set a few lines above.
	  mWebView.setScrollBarStyle(0x02000000);
	  mWebView.setScrollbarFadingEnabled(true);
	  mWebView.setVerticalScrollbarOverlay(true);
	  mWebView.setHorizontalScrollbarOverlay(true);
	  mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
	    
	    mWebView.loadUrl(urlStr);
	 }
	private void InitView() {
	
		TextView tvTitle = (TextView) findViewById(R.id.webviewTitle);
		if (call_type == TYPE_PRACTICE)
			tvTitle.setText("随心而育系统视频");
		if (call_type == TYPE_Advertise)
			tvTitle.setText("广告详情");
		
		ImageView btnBack = (ImageView) findViewById(R.id.webviewBackIcon);
		btnBack.setOnClickListener(this);
	}
   	@Override
	public void onClick(View v) {
		Intent it;
		int id = v.getId();
		switch (id) {
		case R.id.webviewBackIcon:
			// An advert page is opened by WelcomeActivity, which finishes itself at the same time,
			// so going back starts MainActivity rather than returning to the welcome screen.
			if (call_type == TYPE_Advertise) {
				it = new Intent(this,MainActivity.class);//如果是退回，就跳转到主界面
	        	 startActivity(it);
			}
			finish();
			break;
		default:
			break;
		}
	}
	private class WebViewClientClass extends WebViewClient {    
         
        
        // 拦截网页跳转  
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果是跳转的http请求，则用当前的webView打开  
            if (url.startsWith("http")) {  
                mWebView.loadUrl(url);  
            }  
            return false;  
        }  
        // 网页加载结束  
        @Override
		public void onPageFinished(WebView view, String url) {  
        	setProgressBarIndeterminateVisibility(true);       	
            super.onPageFinished(view, url);  
        } 
        @Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {  
            super.onPageStarted(view, url, favicon); 
        }  
    } 
    
}
