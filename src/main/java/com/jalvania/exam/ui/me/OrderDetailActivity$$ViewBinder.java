/*
 * Copies views from an inflated layout into the fields of an OrderDetailActivity. bind looks up
 * each resource id on the source through the ButterKnife finder, casts the result to the field's
 * widget type and stores it on the target; unbind clears the same fields. bind must run after the
 * layout is set, because every lookup is a required one. The quoted field names are passed along
 * as labels for the finder's error messages.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generic over T so the same binder serves any subclass of OrderDetailActivity, whose
 * package-level fields it assigns directly from the same package.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.jalvania.exam.ui.me.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // One scratch variable is reused for every lookup, and each found view is handed straight
        // to castView for that field's type.
        View view;
        view = (View) finder.findRequiredView(source, R.id.back_image_re, "field 'backImageRe'");
        target.backImageRe = (RelativeLayout) finder.castView(view, R.id.back_image_re, "field 'backImageRe'");

        view = (View) finder.findRequiredView(source, R.id.tv_dingdannum, "field 'tvDingdannum'");
        target.tvDingdannum = (TextView) finder.castView(view, R.id.tv_dingdannum, "field 'tvDingdannum'");

        view = (View) finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
        target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");

        view = (View) finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
        target.tvCharge = (TextView) finder.castView(view, R.id.tv_charge, "field 'tvCharge'");

        view = (View) finder.findRequiredView(source, R.id.tv_createtime, "field 'tvCreatetime'");
        target.tvCreatetime = (TextView) finder.castView(view, R.id.tv_createtime, "field 'tvCreatetime'");

        view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");

        view = (View) finder.findRequiredView(source, R.id.tv_charge2, "field 'tvCharge2'");
        target.tvCharge2 = (TextView) finder.castView(view, R.id.tv_charge2, "field 'tvCharge2'");

        view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");

        view = (View) finder.findRequiredView(source, R.id.iv_topimage, "field 'ivTopimage'");
        target.ivTopimage = (RoundedImageView) finder.castView(view, R.id.iv_topimage, "field 'ivTopimage'");

        view = (View) finder.findRequiredView(source, R.id.tv_youhuicharge, "field 'tvYouhuicharge'");
        target.tvYouhuicharge = (TextView) finder.castView(view, R.id.tv_youhuicharge, "field 'tvYouhuicharge'");
    }

    /**
     * Sets all ten bound fields back to null, so the activity no longer holds the views after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.backImageRe = null;
        target.tvDingdannum = null;
        target.tvTotal = null;
        target.tvCharge = null;
        target.tvCreatetime = null;
        target.tvType = null;
        target.tvCharge2 = null;
        target.tvMoney = null;
        target.ivTopimage = null;
        target.tvYouhuicharge = null;
    }
}
