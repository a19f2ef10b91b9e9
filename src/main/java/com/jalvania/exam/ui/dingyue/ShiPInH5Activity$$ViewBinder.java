/*
 * Wires the activity's webView and actionTopicName fields to views from its layout for
 * ButterKnife: bind looks up each id with findRequiredView and casts it to the field's type, and
 * unbind clears both fields.
 */
package com.jalvania.exam.ui.dingyue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privara.wisdom.R;

public class ShiPInH5Activity$$ViewBinder<T extends ShiPInH5Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.action_topic_name, "field 'actionTopicName'");
        target.actionTopicName = (TextView) finder.castView(view, R.id.action_topic_name, "field 'actionTopicName'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null drops the activity's references to the views once unbind
        // runs.
        target.webView = null;
        target.actionTopicName = null;
    }
}
