/*
 * Gives one tab per topic name in models. The name is the page title, and FragmentFactory builds
 * each page from its position and the same list.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SettingTopicPagerAdapter extends FragmentPagerAdapter {
	private List<String> models;

	public SettingTopicPagerAdapter(FragmentManager fm, Context mContext, List<String> models) {
		super(fm);
		this.models = models;
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentFactory.createTopic(position, models);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		if (models != null && !models.isEmpty()) {
			return models.size();
		}
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position < models.size()) {
			return models.get(position);
		} else {
			// An out-of-range position gives an empty title.
			return "";
		}
	}
}
