/*
 * Hosts two fragment pages, an UnTestFragment and an IsTestFragment, in a ViewPager with a
 * PagerSlidingTab strip above it. After ButterKnife fills pagerTab and pager, the fragments are
 * collected in order and handed to TestPagerAdapter. The tab strip is linked to the pager only
 * after the adapter is set, so it has pages to build tabs from.
 */
package com.jalvania.exam.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.find.adapter.TestPagerAdapter;
import com.zzh.lib.PagerSlidingTab;

import java.util.ArrayList;

public class MyTestActivity extends BaseActivity {

    @Bind(R.id.pager_tab)
    PagerSlidingTab pagerTab;
    @Bind(R.id.pager)
    ViewPager pager;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        ButterKnife.bind(this);

        // A limit of 3 is larger than the two pages, so both fragments stay alive while the user
        // swipes between them.
        pager.setOffscreenPageLimit(3);
        pagerTab.setShouldExpand(true);

        UnTestFragment unTestFragment = new UnTestFragment();
        fragments.add(unTestFragment);
        IsTestFragment isTestFragment = new IsTestFragment();
        fragments.add(isTestFragment);
        pager.setAdapter(new TestPagerAdapter(getSupportFragmentManager(), fragments));
        pagerTab.setViewPager(pager);
    }

    /**
     * A public method taking a View is the signature Android requires for an android:onClick
     * handler in a layout; it only closes the screen.
     */
    public void back(View view) {
        finish();
    }

}
