/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding and removing the same view
 * objects rather than creating new ones.
 */
package com.jalvania.exam.ui.me.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of prebuilt views (one chart page per report item in UserReportActivity).
 */
public class ZhiziDanquxianAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;

    public ZhiziDanquxianAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, which isViewFromObject then matches by identity. A view
        // must not already sit in another parent when it is added.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
