package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;

/**
 * "我的订单", opened from the me page's order entry and after a purchase. Back closes it.
 */
public class MyOrderActivity extends UnTintBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        findViewById(R.id.settingBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
