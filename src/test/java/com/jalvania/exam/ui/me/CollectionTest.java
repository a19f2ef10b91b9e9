/*
 * Checks the collection screen for one user across its three tabs. Articles and videos are
 * collected the way the user would do it, by opening MainH5Activity and tapping collect. The post
 * is inserted straight into the store together with its collection row. Each tab's list is then
 * located through the fragment manager and compared with the expected title. Opening the article
 * from its tab and tapping collect again removes it. Handing the page's result back to the
 * collection screen empties that tab.
 */
package com.jalvania.exam.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user collected on article, video and post pages, and uncollecting from the list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void collectedItemsShowUnderTheirTabAndUncollectingRemovesTheRow() {
        // The returned uid is the owner written into every collection row, both those the pages
        // make and the one inserted below.
        String uid = login(SERVER, "13900002901");
        collectOnPage(uid, "articles", "102");
        collectOnPage(uid, "videos", "1");
        // The post and its "topic" collection row are stored directly, so the post tab has
        // something to show without a post page being driven.
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("aid", "9201");
        post.put("uid", "1002");
        post.put("uname", "安安爸爸");
        post.put("content", "孩子回家什么都不愿意说，怎么打开话匣子？");
        post.put("time", 1790000000L);
        post.put("type", "3");
        SERVER.store().insert("topics", post);
        Map<String, Object> mark = new LinkedHashMap<>();
        mark.put("userid", uid);
        mark.put("type", "topic");
        mark.put("target_id", "9201");
        SERVER.store().insert("collections", mark);

        MyCollectionActivity collections = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ((ViewPager) collections.findViewById(R.id.pager)).setCurrentItem(2);
        PullToRefreshListView articles = list(collections, CollectArticlesFragment.class);
        PullToRefreshListView videos = list(collections, CollectVideoFragment.class);
        PullToRefreshListView posts = list(collections, CollectPostFragment.class);
        // Waits until all three tabs have a row, since each list loads on its own.
        assertTrue(TestServer.waitFor(() -> !rows(articles, R.id.tv_otherstitle).isEmpty()
                && !rows(videos, R.id.tv_otherstitle).isEmpty() && !rows(posts, R.id.tv_neirong).isEmpty()));
        assertEquals(Arrays.asList("批评孩子的正确方式"), rows(articles, R.id.tv_otherstitle));
        assertEquals(Arrays.asList("孩子不爱写作业怎么办"), rows(videos, R.id.tv_otherstitle));
        assertEquals(Arrays.asList("孩子回家什么都不愿意说，怎么打开话匣子？"), rows(posts, R.id.tv_neirong));

        // Opened from the list, the page gets idcollection "1", while collectOnPage passes "0". A
        // tap on collect here is therefore expected to uncollect.
        clickRow(articles, 0);
        Intent open = shadowOf(collections).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("idcollection"));
        MainH5Activity page = Robolectric.buildActivity(MainH5Activity.class, open).setup().get();
        page.findViewById(R.id.iv_shoucang).performClick();
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(toast())));
        // back() sets the page's result. That result and intent are fed to the collection screen
        // through receiveResult, and after that the article tab is expected to be empty.
        page.back(null);
        shadowOf(collections).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(Collections.emptyList(), rows(articles, R.id.tv_otherstitle));
    }

    /** The user opens the item's page, as a list opens it, and taps collect. */
    private static void collectOnPage(String uid, String list, String aid) {
        // The extras copy what a list passes when it opens an item: its id, infourl, title and
        // type from the stored row, plus zero messages and the not-collected flag.
        Map<String, Object> item = SERVER.store().find(list, "aid", aid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainH5Activity.class).putExtra("id", aid)
                .putExtra("message_count", "0").putExtra("infourl", String.valueOf(item.get("infourl")))
                .putExtra("title", String.valueOf(item.get("title"))).putExtra("type", String.valueOf(item.get("type")))
                .putExtra("usertype", "1").putExtra("idcollection", "0");
        Activity page = Robolectric.buildActivity(MainH5Activity.class, intent).setup().get();
        page.findViewById(R.id.iv_shoucang).performClick();
        // Waits for a collection row for this aid owned by this user; anyMatch allows other users'
        // rows on the same aid.
        assertTrue(TestServer.waitFor(() -> SERVER.store().findAll("collections", "target_id", aid).stream()
                .anyMatch(c -> uid.equals(c.get("userid")))));
        // The page is closed after the row appears.
        page.finish();
    }

    /**
     * Searches the screen's fragments for the first instance of the given class and returns its
     * pull-to-refresh list. It throws AssertionError naming the class when none is attached.
     */
    private static PullToRefreshListView list(MyCollectionActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.pullToRefresh);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }
}
