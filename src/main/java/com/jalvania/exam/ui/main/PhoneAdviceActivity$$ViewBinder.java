/*
 * Connects the seven view fields of PhoneAdviceActivity to views found by id in the source object,
 * and clears them again. bind looks up each view, casts it to the field's type and stores it on
 * the target. unbind sets the same seven fields back to null so the activity stops holding them.
 */
package com.jalvania.exam.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class PhoneAdviceActivity$$ViewBinder<T extends PhoneAdviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView with a field description, so a layout missing one of these
   * ids fails during binding instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_jian, "field 'ivJian'");
    target.ivJian = finder.castView(view, R.id.iv_jian, "field 'ivJian'");
    view = finder.findRequiredView(source, R.id.iv_jia, "field 'ivJia'");
    target.ivJia = finder.castView(view, R.id.iv_jia, "field 'ivJia'");
    view = finder.findRequiredView(source, R.id.tv_buyconntnum, "field 'tvBuyconntnum'");
    target.tvBuyconntnum = finder.castView(view, R.id.tv_buyconntnum, "field 'tvBuyconntnum'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.iv_quzhifu, "field 'ivQuzhifu'");
    target.ivQuzhifu = finder.castView(view, R.id.iv_quzhifu, "field 'ivQuzhifu'");
    view = finder.findRequiredView(source, R.id.tv_jiage, "field 'tvJiage'");
    target.tvJiage = finder.castView(view, R.id.tv_jiage, "field 'tvJiage'");
    view = finder.findRequiredView(source, R.id.tv_zongjia, "field 'tvZongjia'");
    target.tvZongjia = finder.castView(view, R.id.tv_zongjia, "field 'tvZongjia'");
  }

  /**
   * Must mirror bind: a field added there needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.ivJian = null;
    target.ivJia = null;
    target.tvBuyconntnum = null;
    target.llBack = null;
    target.ivQuzhifu = null;
    target.tvJiage = null;
    target.tvZongjia = null;
  }
}
