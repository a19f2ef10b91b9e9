/*
 * Hands the base IndicatorFragmentActivity three tabs through supplyTabs: articles, videos and
 * posts, each a TabInfo with an id, a title and a fragment class. It also makes the back button
 * finish the screen.
 */
package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.ui.viewpagerfragment.IndicatorFragmentActivity;

import java.util.List;

/**
 * "我的收藏", opened from MyDynamicActivity: three pages picked by the tabs above them or by swiping.
 * Back closes it.
 */
public class MyCollectionActivity extends IndicatorFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class sets no layout itself, so back_image_re must come from the layout set up in
        // super.onCreate; the lookup has to come after that call.
        findViewById(R.id.back_image_re).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // The ids 0, 1 and 2 follow the order in which the tabs are added.
        tabs.add(new TabInfo(0, "文章", CollectArticlesFragment.class));
        tabs.add(new TabInfo(1, "视频", CollectVideoFragment.class));
        tabs.add(new TabInfo(2, "帖子", CollectPostFragment.class));
        return 0;
    }
}
