/*
 * A two-tab screen built on IndicatorFragmentActivity: supplyTabs gives the tabs FragmentOne and
 * FragmentTwo with their titles and selects the first. The back area closes the screen with a
 * slide-out animation, and each resume resets CommonValues.login_state to 0.
 */
package com.jalvania.exam.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privara.wisdom.R;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.ui.main.fragment.FragmentOne;
import com.jalvania.exam.ui.main.fragment.FragmentTwo;
import com.jalvania.exam.ui.viewpagerfragment.IndicatorFragmentActivity;

import java.util.List;

/**
 * 选项卡切换Activity
 * 
 */
public class MainActivitiesActivity extends IndicatorFragmentActivity {

	/**
	 * These constants serve as both the tab ids passed to TabInfo and the default index that
	 * supplyTabs returns.
	 */
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	private RelativeLayout backImagere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class sets no layout itself, so back_image_re must come from the content view
		// installed by the base onCreate.
		backImagere = (RelativeLayout) this.findViewById(R.id.back_image_re);
		backImagere.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
			}
		});
	}

	/**
	 * 填充切换项
	 * 
	 * @param tabs
	 * @return 默认索引
	 */
	@Override
	protected int supplyTabs(List<IndicatorFragmentActivity.TabInfo> tabs) {
		tabs.add(new IndicatorFragmentActivity.TabInfo(FRAGMENT_ONE,
				getString(R.string.fragment_one), FragmentOne.class));
		tabs.add(new IndicatorFragmentActivity.TabInfo(FRAGMENT_TWO,
				getString(R.string.fragment_two), FragmentTwo.class));

		// Returning FRAGMENT_ONE (0) makes the first tab the selected one.
		return FRAGMENT_ONE;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen resets login_state to 0.
		CommonValues.login_state = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);

	}
}
