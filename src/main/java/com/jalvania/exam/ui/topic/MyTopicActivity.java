/*
 * Shows three fixed pages (collect, reply, post) in a ViewPager, with three radio buttons kept in
 * step with it. Clicking a button jumps to its page, and selecting a page checks the matching
 * button and colours it green while the others turn white. The page-tracking listener uses the
 * same previous-page logic as MainTopicActivity.
 */
package com.jalvania.exam.ui.topic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.topic.adapter.SettingTopicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 *
 */
public class MyTopicActivity extends BaseActivity {
	private ViewPager viewPager;
	private RadioButton collect_topic;
	private RadioButton replay_topic;
	private RadioButton fabiao_topic;
	private RelativeLayout back_image;
	private TextView login_text;
	/**
	 * Keys handed to SettingTopicPagerAdapter; their order gives page indices 0, 1 and 2, which
	 * match the buttons' setCurrentItem targets.
	 */
	private List<String> typeModels;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_mytopic_ui1);
		// Must be filled before initEvent, which builds the adapter from it.
		typeModels = new ArrayList<String>();
		typeModels.add("collect");
		typeModels.add("reply");
		typeModels.add("post");
		initView();
		initEvent();
		// Tracking state is reset before the listener can fire.
		m_nPrevPage = 0;
		m_nLastSlide = 0;
		m_bSetInStateChange = false;
		m_bRollBack = false;
		m_bLastPage = false;
	}

	/**
	 * Expects an Activity context, since no new-task flag is set on the intent.
	 */
	public static void actionStart(Context mContext) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, MyTopicActivity.class);
		mContext.startActivity(mIntent);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		collect_topic = (RadioButton) findViewById(R.id.collect_topic);
		replay_topic = (RadioButton) findViewById(R.id.replay_topic);
		fabiao_topic = (RadioButton) findViewById(R.id.fabiao_topic);
		back_image = (RelativeLayout) findViewById(R.id.image_back_re);
		login_text = (TextView) findViewById(R.id.login_text);

	}

	private void initEvent() {
		login_text.setText("我的动态");
		viewPager.setAdapter(new SettingTopicPagerAdapter(
				getSupportFragmentManager(), MyTopicActivity.this, typeModels));
		// A limit of 2 keeps all three pages alive at once.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(mOnPageChangeListener);
		collect_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		replay_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These indices must stay in step with the order of typeModels.
				viewPager.setCurrentItem(1);
			}
		});
		fabiao_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		back_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Same slide-out as the system back key in onBackPressed.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			}
		});

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must run after super.onBackPressed() so it replaces the default exit animation.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// runOnUiThread runs at once when already on the main thread; otherwise it posts the
			// update.
			switch (arg0) {
				case 0:
					runOnUiThread(new Runnable() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void run() {
							// Each case sets all three buttons, so exactly one is checked and
							// green after any page change.
							collect_topic.setChecked(true);
							replay_topic.setChecked(false);
							fabiao_topic.setChecked(false);
							collect_topic.setTextColor(getResources().getColor(R.color.common_green));
							replay_topic.setTextColor(getResources().getColor(R.color.white));
							fabiao_topic.setTextColor(getResources().getColor(R.color.white));
						}
					});

					break;

				case 1:
					runOnUiThread(new Runnable() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void run() {
							collect_topic.setChecked(false);
							replay_topic.setChecked(true);
							fabiao_topic.setChecked(false);
							collect_topic.setTextColor(getResources().getColor(R.color.white));
							replay_topic.setTextColor(getResources().getColor(R.color.common_green));
							fabiao_topic.setTextColor(getResources().getColor(R.color.white));

						}
					});

					break;
				case 2:
					runOnUiThread(new Runnable() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void run() {
							collect_topic.setChecked(false);
							replay_topic.setChecked(false);
							fabiao_topic.setChecked(true);
							collect_topic.setTextColor(getResources().getColor(R.color.white));
							replay_topic.setTextColor(getResources().getColor(R.color.white));
							fabiao_topic.setTextColor(getResources().getColor(R.color.common_green));

						}
					});

					break;

				default:
					break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Sets m_bRollBack when a drag that started on the last page moves back toward the
			// page before it.
			if (m_bLastPage && arg0 == viewPager.getAdapter().getCount() - 2
					&& Math.abs(1 - arg1) > 0.00001) {
				// do your logic here, like roll back when last scroll
				// inner has existed the threshold
				m_bRollBack = true;
			}

			// Estimates the previous page only for scrolls that did not start with a drag.
			if (m_bSetInStateChange == false) {
				if (Math.abs(arg1 - 0) > 0.00001 && arg2 > 0) {
					// first scroll callback since the pager went idle
					if (m_nLastSlide == 0)
					{
						if (Math.abs(1 - arg1) < 0.00001) {
							m_nPrevPage = arg0 + 1;
						} else {
							m_nPrevPage = arg0;
						}
						Log.v("slide", "Scroll pre:" + m_nPrevPage);
					}
					// offset shrinking since the last callback
					else if (m_nLastSlide > arg2) {
						if (Math.abs(1 - arg1) < 0.00001) {
							// When the offset shrinks and is near 1, the scroll is counted from
							// two pages ahead of arg0.
							m_nPrevPage = arg0 + 2;
						} else {
							m_nPrevPage = arg0 + 1;
						}
					}
					// offset growing since the last callback
					else {
						if (Math.abs(1 - arg1) < 0.00001) {
							m_nPrevPage = arg0 + 1;
						} else {
							m_nPrevPage = arg0;
						}
					}
				}
				// Kept for comparison with the next callback's offset.
				m_nLastSlide = arg2;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
				m_bSetInStateChange = true;
				// The current item at drag start is taken as the previous page.
				m_nPrevPage = viewPager.getCurrentItem();
				if (m_nPrevPage == viewPager.getAdapter().getCount() - 1)
					m_bLastPage = true;
			}
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				// Idle clears all tracking, so the next scroll is judged from scratch.
				m_nLastSlide = 0;
				m_bSetInStateChange = false;
				m_bRollBack = false;
				m_bLastPage = false;
			}
		}

	};
	/**
	 * Declared after the listener, but read only inside its callbacks, which run after
	 * construction.
	 */
	private int m_nPrevPage;
	private int m_nLastSlide;
	private boolean m_bSetInStateChange = false;
	private boolean m_bRollBack = false;
	private boolean m_bLastPage = false;
}
