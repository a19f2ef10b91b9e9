/*
 * Checks the user's own-activity screens: the three pages of MyTopicActivity (collected, replied,
 * posted), the reply and post lists reached from the MyDynamicActivity menu, and the actions on
 * their rows. Each test logs in with its own number and then seeds the shared store directly with
 * mark and posts. That way the screens have known content before they are built. Assertions wait
 * on the asynchronous loads with TestServer.waitFor and then compare row texts, toasts, store
 * counts and started intents. Because every test writes into the same store, each uses a different
 * user id so its seeded rows stay out of the other tests' lists.
 */
package com.jalvania.exam.ui.topic;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.MyDynamicActivity;
import com.jalvania.exam.ui.me.MyCollectionActivity;
import com.jalvania.exam.ui.me.WodetieziActivity;
import com.jalvania.exam.ui.shequ.MyCommentsActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.next;
import static com.jalvania.exam.TestUser.pullDown;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.shequ.Community.page;
import static com.jalvania.exam.ui.shequ.Community.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My dynamics (collected, replied, posted), my replies, my posts and the menu that opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicsTest {
    private static final StubServer SERVER = TestServer.start();

    /**
     * Seconds since the epoch, raised by one before each mark, so each seeded row is strictly
     * later than the one before; with a start of 1000, the first mark stores 1001 and the second
     * 1002.
     */
    private static long clock = System.currentTimeMillis() / 1000;

    /** A row the user's action wrote in the store (collections, replies), each later than the last. */
    private static void mark(String list, String uid, String kind, String aid, String content) {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", uid);
        row.put("type", kind);
        row.put("target_id", aid);
        row.put("content", content);
        row.put("time", ++clock);
        SERVER.store().insert(list, row);
    }

    /** Posts of the user, "帖子1" the oldest. */
    private static void posts(String uid, int n) {
        for (int i = 1; i <= n; i++) {
            // Topic 309 serves as a template so the new post carries every field the list screens
            // read; only the id, owner, text and time are overwritten.
            Map<String, Object> t = new LinkedHashMap<>(SERVER.store().find("topics", "aid", "309"));
            // The id is 900 plus the current number of topics, and since each loop adds one topic
            // the ids differ: with 20 topics stored, three posts get 920, 921 and 922.
            t.put("aid", String.valueOf(900 + SERVER.store().list("topics").size()));
            t.put("uid", uid);
            t.put("content", "帖子" + i);
            // Post i gets time 1800000000 + i, so a higher number is newer; lists sorted newest
            // first show "帖子2" before "帖子1".
            t.put("time", 1800000000L + i);
            SERVER.store().list("topics").add(t);
        }
    }

    @Test
    public void myDynamicsListWhatICollectedRepliedToAndPosted() {
        String uid = login(SERVER, "13900000181");
        mark("collections", uid, "article", "103", null);
        mark("collections", uid, "topic", "303", null);
        mark("replies", uid, "topic", "305", "先冷静再说");
        posts(uid, 1);
        // The expected text is read from the store, so the test follows whatever content topic 303
        // holds.
        String post = String.valueOf(SERVER.store().find("topics", "aid", "303").get("content"));
        MyTopicActivity screen = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        PullToRefreshListView collected = page(screen, R.id.viewPager, 0, R.id.pull_refresh_list);
        // The collected page shows the collected topic by its content in tv_detail and the
        // collected article by its title in tv_title.
        assertTrue(TestServer.waitFor(() -> rows(collected, R.id.tv_detail).contains(post)));
        assertTrue(rows(collected, R.id.tv_title).contains(SERVER.store().find("articles", "aid", "103").get("title")));
        PullToRefreshListView replied = page(screen, R.id.viewPager, 1, R.id.pull_refresh_list);
        assertTrue(TestServer.waitFor(() -> !rows(replied, R.id.tv_detail).isEmpty()));
        // The replied page shows the replied-to topic's own content, not the reply text, and lists
        // only that one item.
        assertEquals(List.of(String.valueOf(SERVER.store().find("topics", "aid", "305").get("content"))), rows(replied, R.id.tv_detail));
        PullToRefreshListView posted = page(screen, R.id.viewPager, 2, R.id.pull_refresh_list);
        assertTrue(TestServer.waitFor(() -> rows(posted, R.id.tv_detail).equals(List.of("帖子1"))));

        // row() finds the list row whose tv_detail shows the given text, so the buttons below act
        // on the collected topic.
        View row = row(collected, R.id.tv_detail, post);
        // tv_text3 removes the collection: the toast confirms it and the user's stored collections
        // drop from two to one.
        row.findViewById(R.id.tv_text3).performClick();
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(toast())));
        assertEquals(1, SERVER.store().findAll("collections", "userid", uid).size());
        row.findViewById(R.id.ju_bao_textview).performClick();
        assertTrue(TestServer.waitFor(() -> "举报成功".equals(toast())));
        // The row's index is looked up by text, since its position among the collected items is
        // not fixed by the test.
        clickRow(collected, rows(collected, R.id.tv_detail).indexOf(post));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/app/topic/topicinfo/303"));
    }

    @Test
    public void myPostsPageAndPullingDownStartsAgainFromTheFirstPage() {
        String uid = login(SERVER, "13900000182");
        // Seven posts against a page size of five give two pages: 5 rows first, 7 after one
        // pull-up.
        posts(uid, 7);
        ActivityController<MyTopicActivity> controller = Robolectric.buildActivity(MyTopicActivity.class).setup();
        MyTopicActivity screen = controller.get();
        PullToRefreshListView posted = page(screen, R.id.viewPager, 2, R.id.pull_refresh_list);
        assertTrue(TestServer.waitFor(() -> rows(posted, R.id.tv_detail).size() == 5));
        pullUp(posted);
        assertTrue(TestServer.waitFor(() -> rows(posted, R.id.tv_detail).size() == 7));
        // Pulling down restarts from the first page, so the count returns to 5 before paging
        // again.
        pullDown(posted);
        assertTrue(TestServer.waitFor(() -> rows(posted, R.id.tv_detail).size() == 5));
        pullUp(posted);
        assertTrue(TestServer.waitFor(() -> rows(posted, R.id.tv_detail).size() == 7));
        // The last row, index 6, is the oldest post, which shows the list runs newest first.
        assertEquals("帖子1", rows(posted, R.id.tv_detail).get(6));
        // Once all seven have loaded, another pull-up only shows the end-of-data toast.
        pullUp(posted);
        assertTrue(TestServer.waitFor(() -> "没有更多的数据了".equals(toast())));

        // The system makes the screen and its pages again, as after a rotation.
        controller.recreate();
        PullToRefreshListView restored = page(controller.get(), R.id.viewPager, 2, R.id.pull_refresh_list);
        assertTrue(TestServer.waitFor(() -> rows(restored, R.id.tv_detail).size() == 5));
        pullUp(restored);
        assertTrue(TestServer.waitFor(() -> rows(restored, R.id.tv_detail).size() == 7));
    }

    @Test
    public void theMenuOpensMyRepliesAndMyPostsWhereAPostIsLikedOnce() {
        String uid = login(SERVER, "13900000183");
        // The article reply is marked second, so it is newer and appears first in the list below.
        mark("replies", uid, "topic", "303", "我也想知道");
        mark("replies", uid, "article", "104", "讲得真好");
        posts(uid, 2);
        MyDynamicActivity menu = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        menu.findViewById(R.id.ll_wodeshoucang).performClick();
        // Only the class of the started collection screen is checked; it is not built.
        assertEquals(MyCollectionActivity.class.getName(), next(menu));
        menu.findViewById(R.id.ll_wodepinglun).performClick();
        // The reply screen is built from the very intent the menu started, as the system would.
        MyCommentsActivity replies = Robolectric.buildActivity(MyCommentsActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) replies.findViewById(R.id.mylistview);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_detail).size() == 2));
        assertEquals(List.of("讲得真好", "我也想知道"), rows(list, R.id.tv_detail));
        // The reply_tv text shows the article's title for an article reply and the topic's content
        // for a topic reply.
        assertEquals(List.of(String.valueOf(SERVER.store().find("articles", "aid", "104").get("title")),
                String.valueOf(SERVER.store().find("topics", "aid", "303").get("content"))), rows(list, R.id.reply_tv));
        // Tapping the article reply at row 0 starts nothing, while the topic reply at row 1 opens
        // QuestDetailActivity with the topic's id.
        clickRow(list, 0);
        assertEquals(null, shadowOf(replies).getNextStartedActivity());
        clickRow(list, 1);
        Intent post = shadowOf(replies).getNextStartedActivity();
        assertEquals(QuestDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("303", post.getStringExtra("id"));

        menu.findViewById(R.id.ll_wodetiezi).performClick();
        WodetieziActivity mine = Robolectric.buildActivity(WodetieziActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        PullToRefreshListView posts = (PullToRefreshListView) mine.findViewById(R.id.mylistview);
        assertTrue(TestServer.waitFor(() -> rows(posts, R.id.tv_detail).equals(List.of("帖子2", "帖子1"))));
        // One like gives the success toast and the shown count "2"; the row is looked up again by
        // its text before each check and click.
        row(posts, R.id.tv_detail, "帖子2").findViewById(R.id.ll_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "点赞成功".equals(toast())));
        assertEquals("2", ((TextView) row(posts, R.id.tv_detail, "帖子2").findViewById(R.id.tv_zannum)).getText().toString());
        // A second like on the same post is refused with a toast.
        row(posts, R.id.tv_detail, "帖子2").findViewById(R.id.ll_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "您已经赞过了".equals(toast())));
        clickRow(posts, 0);
        // Opening a post from the user's own list passes "isHide" as true.
        assertTrue(shadowOf(mine).getNextStartedActivity().getBooleanExtra("isHide", false));
    }
}
