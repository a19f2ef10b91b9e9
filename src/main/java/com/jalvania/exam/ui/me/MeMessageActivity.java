/*
 * Shows a three-tab message screen: a ViewPager holds three fragments in a fixed order (system
 * messages, expert messages, the report), and three buttons act as tabs over it. A button click
 * moves the pager to that fragment's index. The pager's selection callback then restyles all three
 * buttons: the selected one gets white text on a segment background, and the others get green text
 * with no background. The back area closes the screen with a slide animation, and other screens
 * open it through the static start helper.
 */
package com.jalvania.exam.ui.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.me.adapter.MeMessagePaperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */

@SuppressLint("NewApi")
public class MeMessageActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_image;
	private Button system_message;
	private Button expert_message;
	private Button zhizi_report;
	private ViewPager mViewPager;
	private MeMessagePaperAdapter meMessagePaperAdapter;
	private List<Fragment> mFragments;
	private TextView tv_unread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_message_ui);
		mFragments=new ArrayList<Fragment>();
		// initView must run first, because initEvent attaches listeners to the views it looks up,
		// and those would still be null otherwise.
		initView();
		initEvent();
	}

	private void initView() {
		back_image = (RelativeLayout) findViewById(R.id.back_image);
		system_message = (Button) findViewById(R.id.system_message);
		expert_message = (Button) findViewById(R.id.expert_message);
		zhizi_report = (Button) findViewById(R.id.zhizi_report);
		mViewPager=(ViewPager) findViewById(R.id.viewPager);
	}

	private void initEvent() {
		back_image.setOnClickListener(this);
		system_message.setOnClickListener(this);
		expert_message.setOnClickListener(this);
		zhizi_report.setOnClickListener(this);
		//设置Fragment数据
		SystemMessageFragment systemMessageFragment=new SystemMessageFragment(this);
		// Insertion order fixes each page index: system 0, expert 1, report 2. Both onClick and
		// onPageSelected rely on these exact indexes, so reordering here means changing both.
		mFragments.add(systemMessageFragment);
		ExpertMessageFragment expert=new ExpertMessageFragment();
		mFragments.add(expert);
		ZhiziReportFragment zhizi=new ZhiziReportFragment();
		mFragments.add(zhizi);
		// The adapter receives the same list the activity holds, so the three pages come from the
		// fragments built just above.
		meMessagePaperAdapter=new MeMessagePaperAdapter(getSupportFragmentManager(),mFragments);
		mViewPager.setAdapter(meMessagePaperAdapter);
		//设置ViewPager切换监听
		mViewPager.setOnPageChangeListener(mOnpageChangeListener);
	}
	/**
	 * 启动当前的activity
	 * @param mContext
	 */
	public static void actionStart(Context mContext) {
		Intent mIntent=new Intent();
		mIntent.setClass(mContext, MeMessageActivity.class);
		mContext.startActivity(mIntent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			// The transition is overridden right after finish so the screen leaves with the
			// left/right slide pair instead of the default exit animation.
			overridePendingTransition( R.anim.in_from_left ,  R.anim.out_from_right);
			break;
			//系统消息
		case R.id.system_message:
			// A click only moves the pager. Tab styling follows from the page-change callback, so
			// swiping and clicking restyle the buttons the same way.
			mViewPager.setCurrentItem(0);
			break;
			//专家消息
		case R.id.expert_message:
			mViewPager.setCurrentItem(1);

			break;
			//知子伴读报
		case R.id.zhizi_report:
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}


	}
	@SuppressLint("NewApi")
	private ViewPager.OnPageChangeListener mOnpageChangeListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the newly selected page index. Any value outside 0 to 2 leaves the buttons
			// as they were.
			switch (arg0) {
			case 0:
				// Each case sets all three buttons, so a highlight left over from the previous
				// page is always cleared.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						system_message.setTextColor(getResources().getColor(R.color.white));
						system_message.setBackgroundResource(R.drawable.icon_setting_tab_left);
						
						expert_message.setTextColor(getResources().getColor(R.color.common_green));
						expert_message.setBackground(null);
						
						zhizi_report.setTextColor(getResources().getColor(R.color.common_green));
						zhizi_report.setBackground(null);
						
					}
				});
				
				break;
			case 1:
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						system_message.setTextColor(getResources().getColor(R.color.common_green));
						system_message.setBackground(null);
						
						expert_message.setTextColor(getResources().getColor(R.color.white));
						expert_message.setBackgroundResource(R.drawable.icon_setting_tab_zhong);
						
						zhizi_report.setTextColor(getResources().getColor(R.color.common_green));
						zhizi_report.setBackground(null);
						
					}
				});
				
				break;
			case 2:
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						system_message.setTextColor(getResources().getColor(R.color.common_green));
						system_message.setBackground(null);
						
						expert_message.setTextColor(getResources().getColor(R.color.common_green));
						expert_message.setBackground(null);
						
						zhizi_report.setTextColor(getResources().getColor(R.color.white));
						zhizi_report.setBackgroundResource(R.drawable.icon_setting_tb_right);
						
					}
				});
				
				break;

			default:
				break;
			}

		}

		// Scroll progress and scroll state are not used; only the final selection drives the tab
		// styling.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

}
