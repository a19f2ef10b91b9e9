/*
 * Fills the five view fields of a ZanAdapter row holder from an inflated row view, and clears them
 * on unbind. Every lookup is required, so a row layout missing any of these ids fails at bind time
 * with a message naming the field. The holder constructor runs this once for each newly inflated
 * row.
 */
package com.jalvania.exam.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ZanActivity$ZanAdapter$ViewHolder$$ViewBinder<T extends ZanActivity.ZanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_round, "field 'imgRound'");
    target.imgRound = (CircleImageView) finder.castView(view, R.id.img_round, "field 'imgRound'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = (TextView) finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  /**
   * Nulls every field bound above so the holder stops referencing the row views.
   */
  @Override public void unbind(T target) {
    target.imgRound = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDetail = null;
    target.tvContent = null;
  }
}
