/*
 * ButterKnife binder for MySearchHotActivity1: bind finds the four views by id, casts them and
 * stores them in the target's fields, reporting the field name when a view is required but
 * missing; unbind sets the same fields back to null.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.zzh.lib.PagerSlidingTab;

public class MySearchHotActivity1$$ViewBinder<T extends MySearchHotActivity1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pagertab, "field 'pagertab'");
        target.pagertab = finder.castView(view, R.id.pagertab, "field 'pagertab'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
        target.backImageRe = finder.castView(view, R.id.back_image_re, "field 'backImageRe'");
        view = finder.findRequiredView(source, R.id.search_edit_id, "field 'editText'");
        target.editText = finder.castView(view, R.id.search_edit_id, "field 'editText'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets.
        target.pagertab = null;
        target.viewPager = null;
        target.backImageRe = null;
        target.editText = null;
    }
}
