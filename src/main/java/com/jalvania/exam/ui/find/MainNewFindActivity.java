/*
 * Builds a hub screen of four tappable sections and a horizontal image scroller. onCreate sets the
 * layout and binds the views before initView and initListener run, because both use the bound
 * fields. initView fills the scroller through a HorizontalScrollViewAdapter with nine copies of
 * one drawable. initListener makes a scroller tap show its position in a toast and makes three of
 * the sections start TestListActivity, FmListActivity and ZzFmMoreListActivity.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.ui.main.FmListActivity;
import com.jalvania.exam.ui.me.MyHorizontalScrollView;
import com.jalvania.exam.ui.me.ZzFmMoreListActivity;
import com.jalvania.exam.ui.me.adapter.HorizontalScrollViewAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainNewFindActivity extends UnTintBaseActivity {

    @Bind(R.id.ll_zxcp)
    LinearLayout llZxcp;
    @Bind(R.id.ll_xzfd)
    LinearLayout llXzfd;
    @Bind(R.id.hs_horizontalScrollView)
    MyHorizontalScrollView myHorizontalScrollView;
    @Bind(R.id.ll_zzzsfm)
    LinearLayout llZzzsfm;
    @Bind(R.id.ll_zzjmlist)
    LinearLayout llZzjmlist;
    private List<Integer> mDatas;
    private HorizontalScrollViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfind);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        // The list holds drawable resource ids rather than bitmaps: nine entries, all the same
        // image.
        mDatas = new ArrayList<Integer>(Arrays.asList(R.drawable.paic, R.drawable.paic, R.drawable.paic,
                R.drawable.paic, R.drawable.paic, R.drawable.paic, R.drawable.paic, R.drawable.paic, R.drawable.paic));
        mAdapter = new HorizontalScrollViewAdapter(MainNewFindActivity.this, mDatas);
        // The scroller takes its items from the adapter, so the adapter must be built over mDatas
        // before this call.
        myHorizontalScrollView.initDatas(mAdapter);
    }

    private void initListener() {
        myHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

            @Override
            public void onClick(View view, int pos) {
                // The tapped index is shown as plain text, for example "3" for the fourth image.
                ToastUtils.shortshow(MainNewFindActivity.this, pos + "");
            }

        });
        llZxcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainNewFindActivity.this, TestListActivity.class));
            }
        });
        llXzfd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llZzzsfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainNewFindActivity.this, FmListActivity.class));
            }
        });
        llZzjmlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainNewFindActivity.this, ZzFmMoreListActivity.class));
            }
        });
    }


}
