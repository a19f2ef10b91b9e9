/*
 * Shows one expert's detail page from text passed in the launching Intent. onCreate inflates the
 * layout, binds the views, then fills three heading/body pairs. Each heading is the name extra
 * plus a fixed suffix, and each body is one of the jieshao, who and zibaishu extras. Tapping the
 * back row closes the screen with a slide-out animation.
 */
package com.jalvania.exam.ui.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;

public class ExepterXiangQingActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.ll_back)
    LinearLayout back;

    @Bind(R.id.tv_name1)
    TextView tvName1;

    @Bind(R.id.tv_jianjie)
    TextView tvJianjie;

    @Bind(R.id.tv_name2)
    TextView tvName2;
    @Bind(R.id.tv_jianjie1)
    TextView tvJianjie1;

    @Bind(R.id.tv_name3)
    TextView tvName3;
    @Bind(R.id.tv_jianjie2)
    TextView tvJianjie2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanjiaxiangqing);
        ButterKnife.bind(this);

        // Missing extras come back as null. A null name makes each heading start with the text
        // "null", while null bodies leave their TextViews empty.
        Intent intent = getIntent();
        String jieshao = intent.getStringExtra("jieshao");
        String who = intent.getStringExtra("who");
        String zibaishu = intent.getStringExtra("zibaishu");
        String name = intent.getStringExtra("name");


        tvName1.setText(name+"简介");
        tvName2.setText(name+"是谁");
        tvName3.setText(name+"自白书");


        tvJianjie.setText(jieshao);
        tvJianjie1.setText(who);
        tvJianjie2.setText(zibaishu);

        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                break;
        }
    }
}
