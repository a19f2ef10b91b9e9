package com.jalvania.exam.ui.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalvania.exam.ui.me.adapter.HorizontalScrollViewAdapter;

/**
 * A horizontal strip holding one view per adapter item, side by side; a tap on an item reports
 * the view and its position to the listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Replaces the strip's items with the adapter's views. */
    public void initDatas(HorizontalScrollViewAdapter adapter) {
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int pos = i;
            View view = adapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, pos);
                    }
                }
            });
            mContainer.addView(view);
        }
    }
}
