/*
 * Generated ButterKnife binder that fills the five annotated view fields of TuiJianDetailActivity
 * from its layout and clears them again. The activity calls ButterKnife.bind, which runs bind
 * here, and only after that are its views usable.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class TuiJianDetailActivity$$ViewBinder<T extends TuiJianDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up by resource id as a required view, and the description string
        // names the field in the error if that lookup fails; the view is then cast to the field's
        // declared type.
        View view;
        view = finder.findRequiredView(source, R.id.iv_shidu, "field 'shidu'");
        target.shidu = finder.castView(view, R.id.iv_shidu, "field 'shidu'");
        view = finder.findRequiredView(source, R.id.iv_buy, "field 'buy'");
        target.buy = finder.castView(view, R.id.iv_buy, "field 'buy'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'share'");
        target.share = finder.castView(view, R.id.iv_share, "field 'share'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
    }

    /**
     * Drops every bound view reference so the activity no longer holds them after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.shidu = null;
        target.buy = null;
        target.webView = null;
        target.share = null;
        target.back = null;
    }
}
