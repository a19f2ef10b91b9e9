/*
 * Lists three parent-child course rows. Each row opens FindCourseWebViewActivity with its own
 * title and a lesson URL. onCreate first builds the shared URL prefix and reads the header title
 * from the intent, and only then runs initView and initEvent, because both of these depend on
 * those values. Leaving by the header button or the back key uses the reverse slide animation.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

/**
 * 发现课程中三款关于亲子的课程
 * @PackgeName: com.jalvania.exam.ui.find
 *
 */
public class FindCourseYangActivity extends BaseActivity {

	private RelativeLayout backRelative;
	private TextView topTitle;
	private String topTitleStr;

	private String infoUrl;

	private RelativeLayout zixinjingzheng_re, zhuanzhuzilv_re, xiadongxunlianying_re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_courseyang_ui);

		// The prefix ends in "fcid=", and each row appends its own lesson id. For example,
		// appending "12" gives ".../app/find/Lesson?fcid=12".
		infoUrl = System.getProperty("app.server", "http://203.0.113.1:8089") + "/app/find/Lesson?fcid=";
		// The "topTitle" key must match the one actionStart writes. The screen expects the extras
		// to be present.
		topTitleStr = getIntent().getExtras().getString("topTitle");

		initView();
		initEvent();
	}

	/**
	 * This is the only builder of this screen's intent in this file. The title passed here becomes
	 * the header text.
	 */
	public static void actionStart(Context context, String topTitle) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FindCourseYangActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("topTitle", topTitle);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}



	private void initView() {
		backRelative = (RelativeLayout) findViewById(R.id.back_relayout);
		topTitle = (TextView) findViewById(R.id.top_title);
		// topTitleStr has to be read in onCreate before initView runs, or the header would show
		// null.
		topTitle.setText(topTitleStr);


		zixinjingzheng_re = (RelativeLayout) findViewById(R.id.zixinjingzheng_re);
		zhuanzhuzilv_re = (RelativeLayout) findViewById(R.id.zhuanzhuzilv_re);
		xiadongxunlianying_re = (RelativeLayout) findViewById(R.id.xiadongxunlianying_re);
	}

	private void initEvent() {
		backRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});

		// The three row listeners differ only in the title string and the lesson id they send: 12,
		// 13 or 14.
		zixinjingzheng_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindCourseWebViewActivity.goNextUI(FindCourseYangActivity.this,
						getResources().getString(R.string.find_course_zixinjingzheng), infoUrl + "12");
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});

		zhuanzhuzilv_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindCourseWebViewActivity.goNextUI(FindCourseYangActivity.this,
						getResources().getString(R.string.find_course_zhuanzhuzilv), infoUrl + "13");
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});

		xiadongxunlianying_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindCourseWebViewActivity.goNextUI(FindCourseYangActivity.this,
						getResources().getString(R.string.find_course_xiadongxunlianying), infoUrl + "14");
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() follows super.onBackPressed(), so the activity closes here before the exit
		// animation is applied.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
