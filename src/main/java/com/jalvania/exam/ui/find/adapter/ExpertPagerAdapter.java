/*
 * Pages through a prepared list of expert views, one page per view. Each page added to the
 * container gets a click listener that opens ExpertActivity with the matching expert's id and
 * phone number in the extras. For that reason pullBeanArrayList must hold an entry for every page
 * index.
 */
package com.jalvania.exam.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalvania.exam.model.ExpertBean;
import com.jalvania.exam.ui.shequ.ExpertActivity;

import java.util.ArrayList;

/**
 * 专家列表PagerAdapter
 */

public class ExpertPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<View> viewArrayList;
    private ArrayList<ExpertBean> pullBeanArrayList;

    public ExpertPagerAdapter(Context context, ArrayList<View> viewArrayList, ArrayList<ExpertBean> pullBeanArrayList) {
        this.context = context;
        this.viewArrayList = viewArrayList;
        this.pullBeanArrayList = pullBeanArrayList;
    }

    @Override
    public int getCount() {
        return viewArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same view object is added, returned as the page key and later removed, which is why
        // isViewFromObject can compare by identity.
        container.addView(viewArrayList.get(position));

        // The listener is set again each time the page is created; position is captured so the
        // click reads the bean at the same index.
        viewArrayList.get(position).setOnClickListener(v -> {
            Intent intent = new Intent(context, ExpertActivity.class);
            Bundle bundle = new Bundle();
            bundle.putCharSequence("id", pullBeanArrayList.get(position).getId());
            bundle.putCharSequence("voipphone", pullBeanArrayList.get(position).getPhone());
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        return viewArrayList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewArrayList.get(position));
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
