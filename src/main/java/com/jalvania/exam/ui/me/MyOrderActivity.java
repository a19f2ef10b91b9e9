package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;

/**
 * "我的订单", opened from the me page's order entry and after a purchase: the user's orders
 * (AllOrderFragment) with an entry to the payment record (CheckDetailActivity). Back closes it.
 */
public class MyOrderActivity extends UnTintBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        findViewById(R.id.settingBackIcon).setOnClickListener(this);
        findViewById(R.id.tv_check_detail).setOnClickListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_orders, new AllOrderFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBackIcon:
                finish();
                break;
            case R.id.tv_check_detail:
                startActivity(new Intent(this, CheckDetailActivity.class));
                break;
        }
    }
}
