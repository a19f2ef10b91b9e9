/*
 * Covers community groups and their posts. group opens a group's screen the way a user would,
 * through the community tab, and posts computes from the store the texts that screen should list.
 * The tests check paging to the end, a post's like, collect and report through its row and popup
 * menu, and the login prompt shown to a signed-out user. Community.row builds a new row view from
 * the adapter on each call, so each check after a tap reads a fresh row. marks counts what the
 * store recorded for post 307.
 */
package com.jalvania.exam.ui.shequ;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.next;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.shequ.Community.menu;
import static com.jalvania.exam.ui.shequ.Community.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab's groups, a group's posts page by page, and each post's like, collect and report. */
@RunWith(RobolectricTestRunner.class)
public class GroupPostsTest {
    /**
     * Shared by the tests and read by the public helpers below, which other test classes in this
     * package can call.
     */
    private static final StubServer SERVER = TestServer.start();

    /** The group's screen, opened from the community tab's row with the group's name. */
    public static SheQuXiangQingActivity group(String name) {
        // Waits for the group rows, taps the named one, builds the group screen from the Intent
        // that tap started and waits for its first posts, so callers get a loaded screen.
        ShequActivity tab = Robolectric.buildActivity(ShequActivity.class).setup().get();
        PullToRefreshListView groups = (PullToRefreshListView) tab.findViewById(R.id.lv_shequ);
        assertTrue(TestServer.waitFor(() -> rows(groups, R.id.tv_title).contains(name)));
        // indexOf picks the first row showing the name; the wait above makes sure that row is
        // there.
        clickRow(groups, rows(groups, R.id.tv_title).indexOf(name));
        SheQuXiangQingActivity screen = Robolectric.buildActivity(SheQuXiangQingActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        PullToRefreshListView posts = (PullToRefreshListView) screen.findViewById(R.id.mylistview);
        assertTrue(TestServer.waitFor(() -> !rows(posts, R.id.tv_detail).isEmpty()));
        return screen;
    }

    /** The texts of the group's posts in the store, newest first. */
    public static List<String> posts(String group) {
        // Copied into a new list, so sorting leaves the list findAll returned unchanged.
        List<Map<String, Object>> posts = new ArrayList<>(SERVER.store().findAll("topics", "topictypeid", group));
        // Negating time sorts newest first: times 3000, 1000, 2000 come out as 3000, 2000, 1000.
        posts.sort(Comparator.comparingLong(t -> -((Number) t.get("time")).longValue()));
        List<String> out = new ArrayList<>();
        posts.forEach(t -> out.add(String.valueOf(t.get("content"))));
        return out;
    }

    @Test
    public void aGroupShowsItsPostsPageByPageToTheEnd() {
        // Group 学习习惯 is the one stored with topictypeid "1", as the posts("1") comparison below
        // requires.
        SheQuXiangQingActivity screen = group("学习习惯");
        assertEquals("学习习惯", ((TextView) screen.findViewById(R.id.action_topic_name)).getText().toString());
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.mylistview);
        List<String> all = posts("1");
        // More than five posts are needed, so the first page of five leaves something to load.
        assertTrue(all.size() > 5);
        assertEquals(all.subList(0, 5), rows(list, R.id.tv_detail));
        // The newest post's comment label puts its count in a fixed sentence, 7 for this post.
        assertEquals("查看全部7条评论", ((TextView) row(list, R.id.tv_detail, all.get(0)).findViewById(R.id.tv_pinglunnum1)).getText().toString());
        // Each pull-up must add at least one row or the wait fails, so the loop cannot spin on a
        // list that stopped growing.
        while (rows(list, R.id.tv_detail).size() < all.size()) {
            int shown = rows(list, R.id.tv_detail).size();
            pullUp(list);
            assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_detail).size() > shown));
        }
        assertEquals(all, rows(list, R.id.tv_detail));
        // One pull past the end only raises the end toast; the list is unchanged.
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> "已经没有啦……".equals(toast())));
        assertEquals(all, rows(list, R.id.tv_detail));

        clickRow(list, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row's post opens with id "301".
        assertEquals("301", detail.getStringExtra("id"));
    }

    @Test
    public void theRowMenuLikesCollectsAndReportsEachOnce() {
        String uid = login(SERVER, "13900000151");
        SheQuXiangQingActivity screen = group("亲子沟通");
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.mylistview);
        // Post 307's text is read from the store, so its row can be found by text wherever it
        // sits.
        String text = String.valueOf(SERVER.store().find("topics", "aid", "307").get("content"));
        String likes = ((TextView) row(list, R.id.tv_detail, text).findViewById(R.id.tv_zannum)).getText().toString();

        // Rows are fetched again after each tap because row builds a new view each time; a view
        // kept from before could show old counts.
        row(list, R.id.tv_detail, text).findViewById(R.id.ll_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "点赞成功".equals(toast())));
        // One like adds one: a count of 4 would now read 5.
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1),
                ((TextView) row(list, R.id.tv_detail, text).findViewById(R.id.tv_zannum)).getText().toString());
        // The second like is refused and, as the final count shows, adds no second like record.
        row(list, R.id.tv_detail, text).findViewById(R.id.ll_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "您已经赞过".equals(toast())));

        // ll_down opens the row's popup menu; menu taps the item with the given text.
        row(list, R.id.tv_detail, text).findViewById(R.id.ll_down).performClick();
        menu("收藏");
        assertTrue(TestServer.waitFor(() -> "收藏成功".equals(toast())));
        assertEquals(1, marks("collections", uid));
        row(list, R.id.tv_detail, text).findViewById(R.id.ll_down).performClick();
        // The same menu now offers 取消收藏, which removes the collection: 1 record, then 0.
        menu("取消收藏");
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(toast())));
        assertEquals(0, marks("collections", uid));

        row(list, R.id.tv_detail, text).findViewById(R.id.ll_down).performClick();
        menu("举报");
        assertTrue(TestServer.waitFor(() -> "举报成功".equals(toast())));
        row(list, R.id.tv_detail, text).findViewById(R.id.ll_down).performClick();
        // A second report is refused, and the store keeps one report.
        menu("举报");
        assertTrue(TestServer.waitFor(() -> "已经举报过了".equals(toast())));
        // Likes and reports are counted after all actions, showing neither repeat wrote a second
        // record.
        assertEquals(1, marks("likes", uid));
        assertEquals(1, marks("reports", uid));
    }

    @Test
    public void withoutLoginTheRowAndThePublishButtonAskToLogIn() {
        SheQuXiangQingActivity screen = group("情绪管理");
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.mylistview);
        // Nobody is logged in here, so tapping like on the newest post of group "3" asks to log
        // in.
        View first = row(list, R.id.tv_detail, posts("3").get(0));
        first.findViewById(R.id.ll_zan).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录", ((TextView) ask.findViewById(R.id.top_title)).getText().toString());
        ask.findViewById(R.id.go_login).performClick();
        // Confirming the prompt opens the login screen instead of liking.
        assertEquals(MyLoginActivity.class.getName(), next(screen));

        // The publish button raises the same login prompt, confirmed here without reading its
        // title.
        screen.findViewById(R.id.iv_fabiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        assertEquals(MyLoginActivity.class.getName(), next(screen));
    }

    private static int marks(String list, String uid) {
        List<Map<String, Object>> rows = SERVER.store().findAll(list, "userid", uid);
        // Keeps only records of type "topic" for target 307, so marks on other posts or of other
        // kinds are not counted.
        rows.removeIf(r -> !"topic".equals(r.get("type")) || !"307".equals(r.get("target_id")));
        return rows.size();
    }
}
