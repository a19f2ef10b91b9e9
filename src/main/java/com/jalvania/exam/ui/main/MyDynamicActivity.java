/*
 * Shows a menu screen whose four clickable layouts either close it or open the comments, posts or
 * collection screens. onCreate sets the layout, binds the fields through ButterKnife and only then
 * attaches the click listeners, because the fields stay null until binding fills them.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.me.MyCollectionActivity;
import com.jalvania.exam.ui.me.WodetieziActivity;
import com.jalvania.exam.ui.shequ.MyCommentsActivity;

public class MyDynamicActivity extends BaseActivity {
    /**
     * Back control: its listener only finishes this activity, which returns to whatever started
     * it.
     */
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_wodepinglun)
    LinearLayout llWodepinglun;
    @Bind(R.id.ll_wodetiezi)
    LinearLayout llWodetiezi;
    @Bind(R.id.ll_wodeshoucang)
    LinearLayout llWodeshoucang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydynamic);
        ButterKnife.bind(this);
        initEvent();
    }
    private void initEvent(){
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each remaining row starts a new screen without finishing this one, so pressing back
        // there returns here.
        llWodepinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this,MyCommentsActivity.class));
            }
        });
        llWodetiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this, WodetieziActivity.class));
            }
        });
        llWodeshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDynamicActivity.this, MyCollectionActivity.class));
            }
        });
    }
}
