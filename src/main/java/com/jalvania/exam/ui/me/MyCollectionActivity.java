package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.ui.me.adapter.MeMessagePaperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的收藏", opened from MyDynamicActivity: three pages of the user's collections — articles,
 * videos and posts — picked by the tabs above them or by swiping. Back closes it.
 */
public class MyCollectionActivity extends UnTintBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_article), (TextView) findViewById(R.id.tv_video),
                (TextView) findViewById(R.id.tv_post)};
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new CollectArticlesFragment());
        fragments.add(new CollectVideoFragment());
        fragments.add(new CollectPostFragment());
        // All three pages stay alive, so each list loads once and keeps its rows while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MeMessagePaperAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.settingBackIcon).setOnClickListener(this);
        showTab(0);
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.common_green : R.color.common_black_text));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBackIcon:
                finish();
                break;
            case R.id.tv_article:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_video:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_post:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
