package com.jalvania.exam.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;

/**
 * "我的咨询", opened from the me page's consultation entry. Back closes it.
 */
public class NewMyConsultActivity extends UnTintBaseActivity {

    public static void actionStart(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, NewMyConsultActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_consult);
        findViewById(R.id.settingBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
