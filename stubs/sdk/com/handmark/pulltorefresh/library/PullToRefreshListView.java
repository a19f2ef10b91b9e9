// Stand-in for the Android-PullToRefresh PullToRefreshListView (com.handmark.pulltorefresh.library,
// not served by any registry): a real ListView inside PullToRefreshBase, inflatable from XML. The
// ListView always has one header row at position 0 (not clickable) that shows the pull-down
// state, so item click positions are one more than adapter positions.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView headerLabel;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes give the list its divider, selector and the like; id, padding and
        // background stay on this outer view only.
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        listView.setPadding(0, 0, 0, 0);
        listView.setBackground(null);
        listView.setVisibility(View.VISIBLE);

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        headerLabel = new TextView(context);
        headerLabel.setGravity(Gravity.CENTER);
        headerLabel.setPadding(padding, padding, padding, padding);
        headerLabel.setTextColor(Color.GRAY);
        // Hiding the label inside a wrap_content frame makes the row 0 px high.
        FrameLayout header = new FrameLayout(context);
        header.addView(headerLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(childCount - 1).getBottom()
                        <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    protected void onStateChanged(boolean refreshing, boolean releaseToRefresh) {
        if (headerLabel == null) {
            return;
        }
        if (refreshing) {
            headerLabel.setText("正在刷新…");
        } else if (releaseToRefresh) {
            headerLabel.setText("松开刷新");
        } else {
            headerLabel.setText("下拉刷新");
        }
        headerLabel.setVisibility(getMode().allowsStart() ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
