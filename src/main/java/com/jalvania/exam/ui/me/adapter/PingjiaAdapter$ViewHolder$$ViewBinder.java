/*
 * Fills the view fields of a PingjiaAdapter.ViewHolder from a row view and clears them again;
 * ButterKnife.bind in that holder's constructor finds this class by its name and calls bind, and
 * unbind is its counterpart.
 */
package com.jalvania.exam.ui.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class PingjiaAdapter$ViewHolder$$ViewBinder<T extends PingjiaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    
    /**
     * Each lookup goes through findRequiredView, so a row layout lacking any of the six ids stops
     * binding with an exception whose message names the field; castView then checks the found view
     * against the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.depict_tv, "field 'depictTv'");
        target.depictTv = (TextView) finder.castView(view, R.id.depict_tv, "field 'depictTv'");
        view = finder.findRequiredView(source, R.id.charge_tv, "field 'chargeTv'");
        target.chargeTv = (TextView) finder.castView(view, R.id.charge_tv, "field 'chargeTv'");
        view = finder.findRequiredView(source, R.id.pingjia_tv, "field 'pingjiaTv'");
        target.pingjiaTv = (TextView) finder.castView(view, R.id.pingjia_tv, "field 'pingjiaTv'");
        // The divider field is a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = view;
    }

    /**
     * Nulls all six references so the holder no longer points at the row's views.
     */
    @Override public void unbind(T target) {
        target.titleTv = null;
        target.iv = null;
        target.depictTv = null;
        target.chargeTv = null;
        target.pingjiaTv = null;
        target.divider = null;
    }
}
