package com.jalvania.exam.ui.main;

import android.webkit.WebView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the reading tests: a logged-in reader, a list's items, a page's app links. */
public final class Reading {
    private Reading() {
    }

    /** A new account, logged in as a login leaves it (id and key in user_info); returns the id. */
    public static String login(StubServer server) {
        return TestUser.login(server, "1370000" + (4000 + server.store().nextId("accounts")));
    }

    /** The list's items of the type, header rows left out. */
    public static <T> List<T> items(PullToRefreshListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                out.add(type.cast(adapter.getItem(i)));
            }
        }
        return out;
    }

    /** The text of each of the list's items of the type, header rows left out. */
    public static <T> List<String> texts(PullToRefreshListView list, Class<T> type, Function<T, String> text) {
        List<String> out = new ArrayList<>();
        for (T item : items(list, type)) {
            out.add(text.apply(item));
        }
        return out;
    }

    /** The field of each row, as text. */
    public static List<String> values(List<Map<String, Object>> rows, String field) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(String.valueOf(r.get(field)));
        }
        return out;
    }

    /** The in-app links (sh://...) of the page the view loaded, as the stand-in serves it. */
    public static List<String> links(WebView view) throws Exception {
        return TestUser.pageLinks(shadowOf(view).getLastLoadedUrl());
    }

    /** The first of the links that holds the text. */
    public static String link(List<String> links, String part) {
        for (String l : links) {
            if (l.contains(part)) {
                return l;
            }
        }
        throw new AssertionError("no link with " + part + " in " + links);
    }
}
