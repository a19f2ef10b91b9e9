/*
 * Screen that only shows the activity_my_ui layout. Its static actionStart builds an explicit
 * Intent for this class and starts it from whatever Context the caller passes.
 */
package com.jalvania.exam.ui.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

public class MyAppUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ui);
    }
    public static void actionStart(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, MyAppUI.class);
        mContext.startActivity(mIntent);
    }
}
