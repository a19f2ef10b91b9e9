/*
 * Search screen with two swipeable tabs, one per search fragment. onCreate binds views with
 * ButterKnife, puts both fragments in a list, hands it to SearchAdapter on the ViewPager and links
 * the ViewPager to the tab strip; the back area finishes the activity.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.me.SearchExpertFragment;
import com.jalvania.exam.ui.me.SearchWenzhangFragment;
import com.jalvania.exam.ui.me.adapter.SearchAdapter;
import com.zzh.lib.PagerSlidingTab;

import java.util.ArrayList;

public class MySearchHotActivity1 extends BaseActivity {
    @Bind(R.id.pagertab)
    PagerSlidingTab pagertab;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    private String searchcontent;
    private HttpUtils httpUtils=new HttpUtils();
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private SearchWenzhangFragment searchWenzhangFragment;
    private SearchExpertFragment searchExpertFragment;
    private   SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequ_searchhot_ui1);
        // Must come right after setContentView so the @Bind fields are set before any of them is
        // used below.
        ButterKnife.bind(this);
        // A limit of 2 is more than the one other page, so both fragments stay alive while swiping
        // between tabs.
        viewPager.setOffscreenPageLimit(2);
        pagertab.setShouldExpand(true);
        // Sets the HttpUtils cache expiry to 0 for this screen's client.
        httpUtils.configCurrentHttpCacheExpiry(0);
        searchWenzhangFragment=new SearchWenzhangFragment();
        // List order sets tab order: the article search fragment is page 0 and the expert search
        // fragment page 1.
        fragments.add(searchWenzhangFragment);
        searchExpertFragment=new SearchExpertFragment();
        fragments.add(searchExpertFragment);
        viewPager.setAdapter(new SearchAdapter(getSupportFragmentManager(), fragments));
        // Must follow setAdapter, because the tab strip takes its tabs from the ViewPager's
        // adapter.
        pagertab.setViewPager(viewPager);
        initListener();
    }

    @Bind(R.id.back_image_re)
    RelativeLayout  backImageRe;
    @Bind(R.id.search_edit_id)
    EditText editText;
    private void  initListener(){
        backImageRe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 保存搜索记录
     */
    private void  saveHistory(String field)
    {
        String history = sp.getString("history", null);
        if (history == null)// 首次存入
        {
            sp.edit().putString("history", field + "#").commit();

        } else if (!history.contains(field))// 不是首次存入，但不重复
        {
            StringBuilder sb = new StringBuilder(history);
            sb.insert(0, field + "#");
            sp.edit().putString("history", sb.toString()).commit();
        }
    }
}
