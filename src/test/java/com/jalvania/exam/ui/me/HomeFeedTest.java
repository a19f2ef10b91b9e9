/*
 * Drives MainNewActivity against the stub server. The tests cover the home tab's article feed,
 * banners and recommended subject, and a second article type with paging. They also check two
 * failure replies, one for the type list and one for a next page. The helpers reach each tab's
 * list through the pager's NewFirstAdapter, keep only article rows, and return null or an empty
 * list while a fragment or adapter is not ready. Failure replies are switched on by a "fail:"
 * store key and always removed in a finally block, because the server is shared by the class's
 * tests.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.TestUser;
import static com.jalvania.exam.TestUser.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.model.ArticleListModel;
import com.jalvania.exam.ui.me.adapter.NewFirstAdapter;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The home tab's feed, a type's article list with paging, and the server's failure code. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void homeTabShowsTheBannersAndRecommendedArticlesAndABannerOpensItsLink() {
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
        // The home list is expected to settle at exactly ten article rows, the first page.
        assertTrue(TestServer.waitFor(() -> rows(list(activity, 0)).size() == 10));

        // Those ten must be the first ten recommended articles in store order.
        assertEquals(titles(server.store().findAll("articles", "recommend", true)).subList(0, 10), rows(list(activity, 0)));
        // the banners and the recommended subscription come each in a reply of its own
        ViewPager banners = (ViewPager) activity.findViewById(R.id.guidePages);
        // The banner pager is waited for separately, until its adapter count equals the stored
        // banners.
        assertTrue(TestServer.waitFor(() -> banners.getAdapter() != null
                && banners.getAdapter().getCount() == server.store().list("banners").size()));
        // The first banner is expected to start the find section's test list.
        banners.getChildAt(0).performClick();
        assertEquals("com.jalvania.exam.ui.find.TestListActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Object subject = server.store().findAll("subjects", "recommend", true).get(0).get("title");
        TextView shown = (TextView) activity.findViewById(R.id.tv_zzhd_title);
        assertTrue(TestServer.waitFor(() -> subject.equals(shown.getText().toString())));
    }

    @Test
    public void aTapOnTheHomeHeaderOpensNoArticle() {
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
        assertTrue(TestServer.waitFor(() -> rows(list(activity, 0)).size() == 10));
        // The empty loop drains every intent started during setup. That way the assertNull below
        // sees only what the header tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // row 1 is the header with the banner and the sections, above the first article
        list(activity, 0).getRefreshableView().performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anotherTypeShowsItsArticlesAndTheNextPageAppends() {
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
        // list() returns null until tab 1's fragment has a view, so the condition checks that
        // before counting rows.
        assertTrue(TestServer.waitFor(() -> list(activity, 1) != null && rows(list(activity, 1)).size() == 10));
        // Tapping the tab's label is expected to move the pager to page 1.
        clickText(activity, "亲子沟通");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        List<String> type2 = titles(server.store().findAll("articles", "topictypeid", "2"));
        assertEquals(type2.subList(0, 10), rows(list(activity, 1)));

        // One pull-up must bring in the rest of type 2, so the list then equals every stored title
        // of that type, in order.
        pullUp(list(activity, 1));
        assertTrue(TestServer.waitFor(() -> rows(list(activity, 1)).size() == type2.size()));
        assertEquals(type2, rows(list(activity, 1)));
    }

    @Test
    public void aFailureCodeShowsTheServersMessageAndNoTabs() {
        // With this key set, the type-list path answers with a failure and this message. The
        // finally removes it so later tests get normal replies.
        server.store().put("fail:/newapp/newhome/getarticletypelist", "服务器维护中");
        try {
            MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
            assertTrue(TestServer.waitFor(() -> "服务器维护中".equals(TestUser.toast())));
            // No adapter on the pager means no tabs were built.
            assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
        } finally {
            server.store().remove("fail:/newapp/newhome/getarticletypelist");
        }
    }

    @Test
    public void aFailedNextPageKeepsTheRowsAndShowsTheMessage() {
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
        assertTrue(TestServer.waitFor(() -> list(activity, 1) != null && rows(list(activity, 1)).size() == 10));
        // The failure is set only after the first page loaded, so only the next-page request
        // fails.
        server.store().put("fail:/newapp/newhome/articlelist", "请求过于频繁");
        try {
            pullUp(list(activity, 1));
            assertTrue(TestServer.waitFor(() -> "请求过于频繁".equals(TestUser.toast())));
            // The ten rows already shown must stay after the failed page.
            assertEquals(10, rows(list(activity, 1)).size());
        } finally {
            server.store().remove("fail:/newapp/newhome/articlelist");
        }
    }

    /** The article list of the tab's page (0 = home), once its fragment has a view. */
    private static PullToRefreshListView list(MainNewActivity activity, int tab) {
        // Returns null when the pager has no adapter yet or the fragment has no view, instead of
        // throwing.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Fragment f = pager.getAdapter() == null ? null : ((NewFirstAdapter) pager.getAdapter()).getItem(tab);
        return f == null || f.getView() == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.pull_lv);
    }

    /** The titles of the article rows the list holds (header rows left out). */
    private static List<String> rows(PullToRefreshListView list) {
        List<String> out = new ArrayList<>();
        ListView lv = list == null ? null : list.getRefreshableView();
        // A null list or view yields an empty list. Only ArticleDataBean items count, so header
        // rows never enter the result.
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof ArticleListModel.ArticleDataBean) {
                out.add(((ArticleListModel.ArticleDataBean) lv.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    /**
     * Collects stored titles in order; String.valueOf turns a missing title into "null".
     */
    private static List<String> titles(List<Map<String, Object>> articles) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            out.add(String.valueOf(a.get("title")));
        }
        return out;
    }

    private static void clickText(MainNewActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws IndexOutOfBoundsException when no view in the window shows the text.
        found.get(0).performClick();
        // The result is ignored; the condition is true from the start.
        TestServer.waitFor(() -> true);
    }

}
