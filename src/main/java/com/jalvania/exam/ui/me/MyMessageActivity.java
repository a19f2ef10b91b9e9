package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;

/**
 * "我的消息", opened from the me page's message entry: a menu of the likes the user's posts got
 * (ZanActivity), the replies to the user's comments (PingLunActivity) and the system messages
 * (XiTongMessageActivity). Each opens on top of this one; back closes it.
 */
public class MyMessageActivity extends UnTintBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        findViewById(R.id.settingBackIcon).setOnClickListener(this);
        findViewById(R.id.ll_zan).setOnClickListener(this);
        findViewById(R.id.ll_pinglun).setOnClickListener(this);
        findViewById(R.id.ll_xitong).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBackIcon:
                finish();
                break;
            case R.id.ll_zan:
                startActivity(new Intent(this, ZanActivity.class));
                break;
            case R.id.ll_pinglun:
                startActivity(new Intent(this, PingLunActivity.class));
                break;
            case R.id.ll_xitong:
                startActivity(new Intent(this, XiTongMessageActivity.class));
                break;
        }
    }
}
