/*
 * Shows a static test introduction screen whose handlers open ObjectSelectActivity to start a test
 * or MyTestActivity to see tests, while back closes the screen.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

public class TestInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_info);
    }

    public void test(View view) {
        startActivity(new Intent(this, ObjectSelectActivity.class));

    }

    public void seeTest(View view) {
        startActivity(new Intent(this, MyTestActivity.class));
    }

    public void back(View view) {
        finish();
    }
}
