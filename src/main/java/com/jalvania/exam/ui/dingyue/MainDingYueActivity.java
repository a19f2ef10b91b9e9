/*
 * Builds a two-page screen: a ViewPager holds a TuiJianFragment and a YiGouFragment through
 * DingYueAdapter, and a TabLayout is linked to it. A receiver is registered in onCreate and
 * unregistered in onDestroy. It listens for the "com.buy.dingyue" broadcast and jumps straight to
 * the second page.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;

import java.util.ArrayList;

/**
 * 订阅
 */
public class MainDingYueActivity extends UnTintBaseActivity {
	@Bind(R.id.dy_viewpager)
	ViewPager viewPager;
	@Bind(R.id.dy_pagertab)
	TabLayout pagerTab;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Created with the activity; its onReceive touches viewPager, which only exists after binding
	 * in onCreate.
	 */
	private MyReceiver myReceiver = new MyReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingyue);
		ButterKnife.bind(this);
		registerReceiver(myReceiver, new IntentFilter("com.buy.dingyue"));

		// With two pages, a limit of 2 keeps both fragments alive whichever one is shown.
		viewPager.setOffscreenPageLimit(2);
		pagerTab.setTabMode(TabLayout.MODE_FIXED);
		TuiJianFragment tuijianFragment = new TuiJianFragment();
		fragments.add(tuijianFragment);
		YiGouFragment yigouWenFragment = new YiGouFragment();
		fragments.add(yigouWenFragment);
		pagerTab.addTab(pagerTab.newTab());
		pagerTab.addTab(pagerTab.newTab());
		// The order of the fragments list sets the page indexes: 0 is TuiJianFragment and 1 is
		// YiGouFragment.
		viewPager.setAdapter(new DingYueAdapter(getSupportFragmentManager(), fragments));
		pagerTab.setupWithViewPager(viewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(myReceiver);
	}

	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Index 1 is the YiGouFragment page; false switches pages without the scroll
			// animation.
			viewPager.setCurrentItem(1,false);
		}
	}
}
