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
 * "我的服务", opened from MePageActivity: the user's bought services in three pages — in use,
 * to be rated and finished — picked by the tabs above them or by swiping. Back closes it.
 */
public class MeServiceActivity extends UnTintBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_service);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_useing), (TextView) findViewById(R.id.tv_pingjia),
                (TextView) findViewById(R.id.tv_wancheng)};
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new UseingFragment());
        fragments.add(new PingjiaFragment());
        fragments.add(new WanchengFragment());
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
            case R.id.tv_useing:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_pingjia:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_wancheng:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
