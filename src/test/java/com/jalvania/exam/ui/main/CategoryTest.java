/*
 * Drives category browsing against a test server started once for the class. The all-categories
 * screen lists two category names on the left and the first category's article types on the right.
 * A click on the first type starts ClassificationActivity with that type's id, and its article
 * list fills ten rows at first and the rest after a pull-up. Expected names and titles come from
 * the server's store, so the checks follow whatever rows it holds.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.TestUser;
import com.jalvania.exam.model.ArticleListModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.me.ClassificationActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All categories, then one article type's articles page by page to the end. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * Set once in startServer; read for the store rows the screens should show.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void aCategorysTypeListsItsArticlesPageByPageToTheEnd() {
        AllClassificationActivity all = Robolectric.buildActivity(AllClassificationActivity.class).setup().get();
        // Polls until the right-hand list exists, so the casts on the next line get both views.
        assertTrue(TestServer.waitFor(() -> all.findViewById(R.id.lvRight) != null));
        ListView left = (ListView) all.findViewById(R.id.lvLeft), right = (ListView) all.findViewById(R.id.lvRight);
        assertEquals(List.of("家庭教育", "心理成长"), names(left));
        // The right list must hold the first category's article types in store order, without any
        // click on the left list.
        assertEquals(Reading.values(server.store().findAll("articletypes", "category", "家庭教育"), "name"), names(right));

        shadowOf(right).performItemClick(0);
        Intent next = shadowOf(all).getNextStartedActivity();
        // The first type row carries id 2 as a string extra, the same topictypeid the expected
        // articles are filtered by below.
        assertEquals("2", next.getStringExtra("topicTypeId"));
        ClassificationActivity list = Robolectric.buildActivity(ClassificationActivity.class, next).setup().visible().get();
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.pull_lv);
        // Re-read on each poll, so waitFor compares the adapter's current rows rather than a
        // snapshot.
        Supplier<List<String>> shown = () -> Reading.texts(rows, ArticleListModel.ArticleDataBean.class, ArticleListModel.ArticleDataBean::getTitle);
        List<String> type2 = Reading.values(server.store().findAll("articles", "topictypeid", "2"), "title");
        // the screen asks for the first page on create and again on resume: both replies land before paging on
        Dispatcher calls = ((OkHttpClient) RetrofitKit.getInstance(NetConfig.BASE_API_URL).callFactory()).dispatcher();
        // A running-call count of zero on the app's shared OkHttp client means no request is still
        // in flight.
        assertTrue(TestServer.waitFor(() -> calls.runningCallsCount() == 0));
        // The first page must equal exactly the first ten titles.
        assertTrue(TestServer.waitFor(() -> shown.get().equals(type2.subList(0, 10))));
        TestUser.pullUp(rows);
        // One pull-up must show every type-2 title in order, with nothing doubled.
        assertTrue(TestServer.waitFor(() -> shown.get().equals(type2)));
        TestUser.pullUp(rows);
        // A further pull-up finds no rows left and must raise the end-of-list toast.
        assertTrue(TestServer.waitFor(() -> "已经没有数据了!".equals(TestUser.toast())));
        // That last pull-up must also leave the rows unchanged.
        assertEquals(type2, shown.get());
    }

    /**
     * Reads each adapter item through String.valueOf, in adapter order; a null item becomes
     * "null".
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }
}
