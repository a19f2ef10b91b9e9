/*
 * Hands the base IndicatorFragmentActivity three tabs through supplyTabs, each a TabInfo with an
 * id, a title and the fragment class for its page. It also makes the back button finish the
 * screen.
 */
package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.ui.viewpagerfragment.IndicatorFragmentActivity;

import java.util.List;

/**
 * "我的服务", opened from MePageActivity: three pages picked by the tabs above them or by swiping.
 * Back closes it.
 */
public class MeServiceActivity extends IndicatorFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class never calls setContentView, so back_image_re must come from the layout set up
        // in super.onCreate; looking it up before that call would find nothing.
        findViewById(R.id.back_image_re).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // The ids 0, 1 and 2 match the order in which the tabs are added.
        tabs.add(new TabInfo(0, "使用中", UseingFragment.class));
        tabs.add(new TabInfo(1, "待评价", PingjiaFragment.class));
        tabs.add(new TabInfo(2, "已完成", WanchengFragment.class));
        return 0;
    }
}
