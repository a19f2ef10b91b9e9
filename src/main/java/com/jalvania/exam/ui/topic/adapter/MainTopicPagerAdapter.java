/*
 * Supplies one fragment per topic type entry to a ViewPager. FragmentFactory.create builds each
 * page from its position and the shared list, and each entry's name becomes its tab title.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvania.exam.model.ArticleTypeListEntity;

import java.util.List;

public class MainTopicPagerAdapter extends FragmentPagerAdapter {

    private List<ArticleTypeListEntity> models;
    private String[] tabArr;

    public MainTopicPagerAdapter(FragmentManager fm,
                                 List<ArticleTypeListEntity> topicTypeModels) {
        super(fm);
        this.models = topicTypeModels;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.create(position, models);
    }

    @Override
    public int getCount() {
        return models != null && !models.isEmpty() ? models.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the list get an empty title.
        return position < models.size() ? models.get(position).getName() : "";
    }

}
