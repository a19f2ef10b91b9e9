/*
 * Screen that only runs the base class's onCreate; it sets no layout and adds no behaviour.
 */
package com.jalvania.exam.ui.me;

import android.os.Bundle;

import com.jalvania.exam.BaseActivity;

public class MainMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
