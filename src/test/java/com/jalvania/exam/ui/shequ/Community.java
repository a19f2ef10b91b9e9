package com.jalvania.exam.ui.shequ;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the community tests: a list's row as its adapter draws it, the open menu's items. */
public final class Community {
    private Community() {
    }

    /** The row of the list whose view with this id shows the text. */
    public static View row(PullToRefreshListView list, int id, String text) {
        ListView lv = list.getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            View v = row.findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** The list (id) of the n-th page of the screen's pager (pager id), as its FragmentPagerAdapter made it. */
    public static PullToRefreshListView page(FragmentActivity screen, int pager, int n, int list) {
        return (PullToRefreshListView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + n).getView().findViewById(list);
    }

    /** Taps the item of the showing popup menu that reads the text. */
    public static void menu(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || !tap((ViewGroup) popup.getContentView(), item)) {
            throw new AssertionError("no menu item " + item);
        }
    }

    private static boolean tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v.performClick();
            }
            if (v instanceof ViewGroup && tap((ViewGroup) v, text)) {
                return true;
            }
        }
        return false;
    }
}
