/*
 * Connects each view field of ExpertActivity to its view in the inflated layout through
 * ButterKnife's Finder, and releases them again. ExpertActivity calls ButterKnife.bind(this) right
 * after setContentView, which runs bind with the activity as both target and source, so every
 * lookup searches the activity's content view for a fixed resource id. unbind sets back to null
 * the same sixteen fields that bind assigns.
 */
package com.jalvania.exam.ui.shequ;

import android.view.View;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ExpertActivity$$ViewBinder<T extends ExpertActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, quoting the field description in
   * its message, so a layout lacking any of these ids fails here rather than leaving a null field.
   * castView then casts to the field's declared type; for example, R.id.ring is cast to the
   * CircleImageView declared for ring.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rl_gerenjieshao, "field 'gerenjieshao'");
    target.gerenjieshao = finder.castView(view, R.id.rl_gerenjieshao, "field 'gerenjieshao'");
    view = finder.findRequiredView(source, R.id.lv_wenzhang, "field 'listview1'");
    target.listview1 = finder.castView(view, R.id.lv_wenzhang, "field 'listview1'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.phoneadvice, "field 'phoneconsult'");
    target.phoneconsult = finder.castView(view, R.id.phoneadvice, "field 'phoneconsult'");
    view = finder.findRequiredView(source, R.id.iv_send, "field 'send'");
    target.send = finder.castView(view, R.id.iv_send, "field 'send'");
    view = finder.findRequiredView(source, R.id.ring, "field 'ring'");
    target.ring = finder.castView(view, R.id.ring, "field 'ring'");
    view = finder.findRequiredView(source, R.id.tv_jiaoshou, "field 'tvJiaoshou'");
    target.tvJiaoshou = finder.castView(view, R.id.tv_jiaoshou, "field 'tvJiaoshou'");
    view = finder.findRequiredView(source, R.id.tv_jiage1, "field 'jiage'");
    target.jiage = finder.castView(view, R.id.tv_jiage1, "field 'jiage'");
    view = finder.findRequiredView(source, R.id.tv_touxian, "field 'tvTouxian'");
    target.tvTouxian = finder.castView(view, R.id.tv_touxian, "field 'tvTouxian'");
    view = finder.findRequiredView(source, R.id.tv_touxian1, "field 'tvTouxian1'");
    target.tvTouxian1 = finder.castView(view, R.id.tv_touxian1, "field 'tvTouxian1'");
    view = finder.findRequiredView(source, R.id.tv_zixunnum, "field 'tvZixunnum'");
    target.tvZixunnum = finder.castView(view, R.id.tv_zixunnum, "field 'tvZixunnum'");
    view = finder.findRequiredView(source, R.id.tv_fangxiang1, "field 'tvFangxiang1'");
    target.tvFangxiang1 = finder.castView(view, R.id.tv_fangxiang1, "field 'tvFangxiang1'");
    view = finder.findRequiredView(source, R.id.tv_gerenjieshao, "field 'gerenjieshao1'");
    target.gerenjieshao1 = finder.castView(view, R.id.tv_gerenjieshao, "field 'gerenjieshao1'");
    view = finder.findRequiredView(source, R.id.tv_zhuanjia, "field 'zhuanjia'");
    target.zhuanjia = finder.castView(view, R.id.tv_zhuanjia, "field 'zhuanjia'");
    view = finder.findRequiredView(source, R.id.rl_jianjie, "field 'jianjie1'");
    target.jianjie1 = finder.castView(view, R.id.rl_jianjie, "field 'jianjie1'");
  }

  /**
   * Clears the sixteen references assigned in bind, so the activity stops pointing at these views;
   * any code that reads these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.gerenjieshao = null;
    target.listview1 = null;
    target.back = null;
    target.phoneconsult = null;
    target.send = null;
    target.ring = null;
    target.tvJiaoshou = null;
    target.jiage = null;
    target.tvTouxian = null;
    target.tvTouxian1 = null;
    target.tvZixunnum = null;
    target.tvFangxiang1 = null;
    target.gerenjieshao1 = null;
    target.zhuanjia = null;
    target.jianjie1 = null;
  }
}
