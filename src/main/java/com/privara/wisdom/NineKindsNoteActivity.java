/*
 * Shows a note whose data comes entirely from the launching Intent: the name becomes the title,
 * the note is rendered as HTML in a WebView, and picUrl supplies a picture. The picture is fetched
 * through the shared image loader into a 4:3 box as wide as the screen. onCreate reads the three
 * extras before initView, which depends on them.
 */
package com.privara.wisdom;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privara.utils.MyHttpConnection;
import com.privara.utils.MyUtil;

public class NineKindsNoteActivity extends UIBaseAcivity implements View.OnClickListener {

	private TextView tvTitle;
	private WebView tvNote;
	private TextView tvTemp;
	private ImageView ivImg;
	private String name = "";
	private String note = "";
	private String picUrl = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 无标题   
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_nine_kinds_note);
		
		// getStringExtra returns null for a missing extra; a null note reaches getHtmlCode, where
		// StringBuffer.append writes the text "null" into the body.
		name = getIntent().getStringExtra("name");
		note = getIntent().getStringExtra("note");
		picUrl = getIntent().getStringExtra("picUrl");
		
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.nineKindsNoteTitleTv);
		tvNote = (WebView) findViewById(R.id.nineKindsNote);
		tvNote.setBackgroundColor(getResources()
				.getColor(R.color.color_back_login_bg2));
		
		ivImg = (ImageView) findViewById(R.id.nineKindsNoteImg);
		//根据分辨率来设置图片尺寸
		int screenWidth = MyUtil.getDisPlayMetrics(this)[0];
		ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
		lp.width = screenWidth;
		// Gives a 4:3 box: a 1080-pixel-wide screen yields 810, and the cast truncates, so 1081
		// (810.75) also yields 810.
		lp.height = (int)(screenWidth*0.75);
		ivImg.setLayoutParams(lp);

		((LinearLayout) findViewById(R.id.nineKindsNoteBackIcon))
				.setOnClickListener(this);
		
		// This TextView is never added to the layout; it only holds the Html.fromHtml result so
		// its plain text can be passed to the WebView.
		tvTemp = new TextView(this);
		
		tvTitle.setText(name);
		//先将课程文字解析，然后显示在WebView上
		tvTemp.setText(Html.fromHtml(getHtmlCode(note)));
		tvTemp.getText().toString();
		// fromHtml decodes entities and drops tags, so a note sent escaped, such as
		// &lt;b&gt;x&lt;/b&gt;, becomes the markup <b>x</b> that the WebView then renders.
		tvNote.loadDataWithBaseURL("", tvTemp.getText().toString(),
				"text/html", "UTF-8", "");
		
		setNineKindsNoteImg(ivImg, picUrl);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	private void setNineKindsNoteImg(ImageView nineKindsNoteImg, String path) {
		// The path is joined to the base URL exactly as stored, with nothing inserted between
		// them.
		String imgUrl = MyHttpConnection.secure1_url + path;
		imageLoader.displayImage(imgUrl, nineKindsNoteImg,
				optionsPracticeImg);
	}

	/**
	 * Wraps src in a minimal HTML document declaring UTF-8, e.g. "abc" becomes
	 * <HTML><head>…</head><body>abc</body></html>.
	 */
	private String getHtmlCode(String src) {
		StringBuffer sb = new StringBuffer("<HTML>");
		sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		sb.append(src);
		sb.append("</body></html>");
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nineKindsNoteBackIcon:
			finish();
			break;
		}
	}

}
