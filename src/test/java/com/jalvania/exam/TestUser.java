package com.jalvania.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.privara.wisdom.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new account in the stand-in, logged in on the device; buying as that user; the latest toast. */
public final class TestUser {
    private TestUser() {
    }

    /** Adds an account with this phone and logs it in (prefs user_info id and key); returns its id. */
    public static String login(StubServer server, String phone) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("phone", phone);
        account.put("password", "abc123");
        account.put("key", "key-" + phone);
        String id = String.valueOf(server.store().insert("accounts", account).get("id"));
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("key", "key-" + phone).commit();
        return id;
    }

    /** The pay screen for a product, as its callers open it. */
    public static NewMeMoneyPayActivity payScreen(String btype, String pid, String title, String charge) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMeMoneyPayActivity.class)
                .putExtra("btype", btype).putExtra("productId", pid).putExtra("producttitle", title).putExtra("charge", charge);
        return Robolectric.buildActivity(NewMeMoneyPayActivity.class, intent).setup().get();
    }

    /**
     * Test code gives the user the balance, then the user buys the product on the pay screen by
     * balance; returns the result screen's intent.
     */
    public static Intent buyByBalance(StubServer server, String uid, String btype, String pid, String money) {
        server.store().find("accounts", "id", uid).put("money", money);
        NewMeMoneyPayActivity pay = payScreen(btype, pid, "", "");
        pay.findViewById(R.id.bt_pay).performClick();
        assertTrue(TestServer.waitFor(pay::isFinishing));
        return shadowOf(pay).getNextStartedActivity();
    }

    /** The text of the latest toast: ToastUtils shows it in toast_layout, Toast.makeText as plain text. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
    }

    /** The links of a page the app shows in a WebView that the app takes as commands (starting with "s"). */
    public static List<String> pageLinks(String url) {
        List<String> out = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            Matcher m = Pattern.compile("href=\"(s[^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                out.add(m.group(1).replace("&amp;", "&"));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** The text of the view with this id in each data row of the list (the header row has none). */
    public static List<String> rows(PullToRefreshListView list, int id) {
        ListView lv = list.getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View text = lv.getAdapter().getView(i, null, lv).findViewById(id);
            if (text != null) {
                out.add(((TextView) text).getText().toString());
            }
        }
        return out;
    }

    /** Clicks the n-th data row (after the header row). */
    public static void clickRow(PullToRefreshListView list, int n) {
        ListView lv = list.getRefreshableView();
        lv.performItemClick(null, n + 1, 0);
    }

    /** Scrolls to the last row and drags up past the threshold, as a person asks for the next page. */
    public static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(lv.getCount() - 1);
        TestServer.waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        // a row taller than the list is scrolled on to its end
        View last = lv.getChildAt(lv.getChildCount() - 1);
        if (last != null && last.getBottom() > lv.getHeight()) {
            lv.scrollListBy(last.getBottom() - lv.getHeight());
            TestServer.waitFor(() -> lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight());
        }
        drag(list, list.getHeight() - 10, -1);
    }

    /** Scrolls to the first row and drags down past the threshold, as a person asks for the list again. */
    public static void pullDown(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // the header row at the top takes no selection, so the list is scrolled up to it
        TestServer.waitFor(() -> {
            boolean top = lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
            if (!top) {
                lv.scrollListBy(-lv.getHeight());
            }
            return top;
        });
        drag(list, 10, 1);
    }

    /** A finger on the list at height y moved 100dp in the direction (1 down, -1 up). */
    private static void drag(PullToRefreshListView list, float y, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float by = direction * list.getResources().getDisplayMetrics().density * 100;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + by, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + by, 0));
    }

    /** The started activity's class name. */
    public static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
