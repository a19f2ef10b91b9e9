package com.jalvania.exam.ui.viewpagerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privara.wisdom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a screen made of tabs over a ViewPager of fragments: the subclass names its tabs in
 * supplyTabs (title and fragment class each) and returns the tab shown first. A tap on a tab title
 * or a swipe switches the page; the current title is drawn in the app's green.
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity {

	protected ViewPager mPager;
	protected final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private LinearLayout mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator_fragment);
		int current = supplyTabs(mTabs);
		mIndicator = (LinearLayout) findViewById(R.id.indicator_tabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		for (int i = 0; i < mTabs.size(); i++) {
			final int index = i;
			TextView title = new TextView(this);
			title.setText(mTabs.get(i).name);
			title.setGravity(Gravity.CENTER);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mIndicator.addView(title, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position).createFragment();
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTabs.get(position).name;
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markTab(position);
			}
		});
		mPager.setCurrentItem(current);
		markTab(current);
	}

	private void markTab(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			((TextView) mIndicator.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.common_green : R.color.common_text_color_3));
		}
	}

	/**
	 * Adds the screen's tabs to tabs, in display order.
	 *
	 * @return the index of the tab shown first
	 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	/** One tab: its id, title and the fragment class shown under it. */
	public static class TabInfo {
		public final int id;
		public final String name;
		private final Class<? extends Fragment> fragmentClass;

		public TabInfo(int id, String name, Class<? extends Fragment> fragmentClass) {
			this.id = id;
			this.name = name;
			this.fragmentClass = fragmentClass;
		}

		Fragment createFragment() {
			try {
				return fragmentClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cannot create " + fragmentClass.getName(), e);
			}
		}
	}
}
