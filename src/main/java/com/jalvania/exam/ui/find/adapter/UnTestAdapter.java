package com.jalvania.exam.ui.find.adapter;

import android.content.Context;

import com.jalvania.exam.model.UnTestBean;

import java.util.List;

/**
 * The tests not yet taken, one title a row. The fragment adds pages to the list in place and calls
 * notifyDataSetChanged.
 */
public class UnTestAdapter extends IsTestAdapter {

    public UnTestAdapter(Context context, List<UnTestBean.DataBean> data) {
        super(context, data);
    }
}
