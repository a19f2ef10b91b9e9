/*
 * Shows the course sub-menu with two rows that lead to deeper screens. The parent-school row opens
 * FindCourseWebViewActivity on a fixed lesson URL. The child-growth row opens
 * FindCourseYangActivity with a localized title. Back, whether from the header button or the
 * system key, closes the screen with the reverse slide animation. Other screens enter through
 * actionStart.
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
 * 发现课程二级页面
 */
public class FindCourseSecondActivity extends BaseActivity {

	private RelativeLayout fumuxueyuan;
	private RelativeLayout shaonianchengzhang;
	private TextView topTitle;
	private RelativeLayout back_relayout;// 返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_course_second_ui);

		fumuxueyuan = (RelativeLayout) findViewById(R.id.fumuxuyuan_re);
		shaonianchengzhang = (RelativeLayout) findViewById(R.id.shaonian_re);
		topTitle = (TextView) findViewById(R.id.top_title);
		back_relayout = (RelativeLayout)findViewById(R.id.back_relayout) ;

		// 父母学院
		fumuxueyuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The server base comes from the "app.server" system property, with a built-in
				// fallback. fcid=10 is appended here, so this row always loads lesson 10.
				String infoUrl = System.getProperty("app.server", "http://203.0.113.1:8089") + "/app/find/Lesson?fcid=10";
				FindCourseWebViewActivity.goNextUI(FindCourseSecondActivity.this,
						getResources().getString(R.string.find_course_fumuxueyuan), infoUrl);
				// This is called right after the new activity is started, so the new screen slides
				// in from the right while this one slides out to the left.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});

		// 孩子成长
		shaonianchengzhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FindCourseYangActivity reads this string from its "topTitle" extra and shows it
				// as its own header.
				FindCourseYangActivity.actionStart(FindCourseSecondActivity.this,
						getResources().getString(R.string.find_course_haizichengzhang)) ;
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});

		// The header text is set here in code rather than read from the intent.
		topTitle.setText("课程");
		back_relayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// These are the reverse animations of the forward navigation, so leaving mirrors
				// entering.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The system back key uses the same exit animation as the header back button.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	/**
	 * @param mContext 上下文
	 */
	public static void actionStart(Context mContext){
		// The intent carries no extras, because this screen needs no input.
		Intent mIntent = new Intent() ;
		mIntent.setClass(mContext, FindCourseSecondActivity.class) ;
		mContext.startActivity(mIntent);
	}
}
