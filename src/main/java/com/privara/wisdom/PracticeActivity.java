/*
 * Shows one practice item fetched from the server by the p_id extra. onCreate reads the id, then
 * initView sizes the picture and calls getPractice, which sends request type 22 with the handler
 * attached. When the reply is handled with state 0, the title, note and picture are filled from
 * myglobal.itemPractice. The note is wrapped as HTML, decoded through an off-screen TextView and
 * loaded into the WebView, while other states show a toast.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;

public class PracticeActivity extends UIBaseAcivity implements View.OnClickListener {

	private TextView tvTitle;
	private WebView wvNote;
	private TextView tvTemp;
	private ImageView ivImg;
	
	private String p_id = "";
	
    /**
     * Receives each request result; the thread flag and progress dialog are reset first, so they
     * clear whatever the state.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg){  
            //此处可以更新UI   
            Bundle bundle = msg.getData();//通过Bundle来获取传递过来的数据 
            
            int type = bundle.getInt("type");
            int state = bundle.getInt("state");
            String content = bundle.getString("content");
            setThread_flag(false);
    		hideProgress();
    		
            // state: 0 成功, 1 网络错误, 2 返回错误, 3 服务器错误
            if(state == 1) {
        		displayToastShort(mContext.getResources().getString(R.string.alert_internet_error));
        	} else if(state == 3) {
        		displayToastShort(mContext.getResources().getString(R.string.alert_server_error));
        	} else if(state == 2) {
        		Toast.makeText(PracticeActivity.this, content, Toast.LENGTH_SHORT).show();
        	} else {
        		switch(type){
        		// Type 22 is the code passed to con.get in getPractice; this branch reads its data
        		// from myglobal.itemPractice, not from the message content.
        		case 22:
        			if(state == 0) {
        				tvTitle.setText(myglobal.itemPractice.getTitle());
        				String str = myglobal.itemPractice.getNote();
        				// The note is wrapped as a full HTML document, then fromHtml decodes and
        				// strips it, and the resulting text is what the WebView loads.
        				tvTemp.setText(Html.fromHtml(getHtmlCode(str)));
        				wvNote.loadDataWithBaseURL("", tvTemp.getText().toString(),
        						"text/html", "UTF-8", "");
        				setPracticeImg(ivImg, myglobal.itemPractice.getImg());
        	        }
        			break;
        		}
        	}
        }  
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题   
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_practice);
		
		p_id = getIntent().getStringExtra("p_id");
		
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.practiceTitleTv);
		wvNote = (WebView) findViewById(R.id.practiceNote);
		wvNote.setBackgroundColor(getResources()
				.getColor(R.color.color_back_login_bg2));
		
		ivImg = (ImageView) findViewById(R.id.practiceImg);
		//根据分辨率来设置图片尺寸
		int screenWidth = MyUtil.getDisPlayMetrics(this)[0];
		ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
		lp.width = screenWidth;
		// Height is three quarters of the width, e.g. 720 gives 540.
		lp.height = (int)(screenWidth*0.75);
		ivImg.setLayoutParams(lp);

		((LinearLayout) findViewById(R.id.practiceBackIcon))
				.setOnClickListener(this);
		
		getPractice();
		
		tvTemp = new TextView(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}
	
	private void getPractice() {
		RequestParams params = new RequestParams();

		// Raised here before the request and lowered by the handler when the reply arrives.
		setThread_flag(true);

		MyHttpConnection con = new MyHttpConnection();
		// The practice id travels in the connection's str_param3 field; params stays empty for
		// this call.
		con.str_param3 = p_id;
		con.get(this, 22, params,
				handler);
		// The progress dialog opened here is closed in handleMessage for every state.
		showProgress("请稍等!");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	private void setPracticeImg(ImageView practiceImg, String path) {
		// The path is appended to the base URL as stored; a null path puts the text "null" into
		// the URL.
		String imgUrl = MyHttpConnection.secure1_url + path;
		imageLoader.displayImage(imgUrl, practiceImg,
				optionsPracticeImg);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void showWebView(WebView webView, String strContent) {
		webView.getSettings().setSupportZoom(true);
    	webView.getSettings().setBuiltInZoomControls(true);
        // Before Honeycomb the zoom buttons controller is reached by reflection and its container
        // hidden, leaving pinch zoom without on-screen buttons; any exception is swallowed and the
        // buttons stay visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
              Method method = webView.getClass().getMethod("getZoomButtonsController"); 
              ZoomButtonsController zoom_controll; 
              zoom_controll = (ZoomButtonsController) method.invoke(webView, null); 
              zoom_controll.getContainer().setVisibility(View.GONE);
              } catch (Exception e) {
            	  
              }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.setWebViewClient(new WebViewClientClass());//防止加载网页时调起系统浏览器
        String data = getHtmlCode(strContent);//处理内容中的html标签
        
        webView.loadDataWithBaseURL(null, getHtmlCode(data), "text/html", "UTF-8", null);
	}

	/**
	 * Wraps src in an HTML document with a UTF-8 meta tag, e.g. "abc" gives
	 * <HTML><head>…</head><body>abc</body></html>.
	 */
	private String getHtmlCode(String src) {
		StringBuffer sb = new StringBuffer("<HTML>");
		sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		sb.append(src);
		sb.append("</body></html>");
		return sb.toString();
	}

	/** 
	 * 用来处理网页和其他ResponseReceived相关事项的类，比如用户跳转网页而不是调起外部浏览器 
	 */  
	private class WebViewClientClass  extends WebViewClient{  
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			view.loadUrl(url);  
			return true;  
		}  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon closes this screen, returning to whichever one launched it.
		case R.id.practiceBackIcon:
			finish();
			break;
		}
	}

}
