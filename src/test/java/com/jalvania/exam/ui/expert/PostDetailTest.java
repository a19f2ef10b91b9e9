/*
 * Tests the post detail screen against the stub server: a post with its replies, replying, liking,
 * the more menu, paging, and the not-logged-in and own-post cases. Every test opens the screen
 * through open, which waits for loaded data. Text is then read from inside the list, because the
 * post itself is the list's first row. Tests that log in use their own phone number, so the
 * replies, likes and collections they look up by user id are theirs alone.
 */
package com.jalvania.exam.ui.expert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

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

/** A post with its replies; liking it or a reply, collecting, reporting and replying to it. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * Started in a static initializer and shared by every test of the class.
     */
    private static final StubServer SERVER = TestServer.start();

    /** The post's screen as its lists open it; the first row of the list is the post itself. */
    private static QuestDetailActivity open(String aid) {
        // Only the post id is passed, as the lists that open this screen do.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestDetailActivity.class).putExtra("id", aid);
        QuestDetailActivity screen = Robolectric.buildActivity(QuestDetailActivity.class, intent).setup().get();
        // Either condition ends the wait: more than one detail row means replies have come, and a
        // filled name means the post has come even if it has no replies.
        assertTrue(TestServer.waitFor(() -> rows(list(screen), R.id.tv_detail).size() > 1
                || !text(screen, R.id.tv_name).isEmpty()));
        return screen;
    }

    private static PullToRefreshListView list(Activity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.pull_lv);
    }

    private static String text(Activity screen, int id) {
        // Looks inside the refreshable ListView, because the post's fields sit in its first row,
        // not in the activity layout.
        return ((TextView) list(screen).getRefreshableView().findViewById(id)).getText().toString();
    }

    private static String content(Object id) {
        // Reply text comes from the store, so expectations follow the seed data.
        return String.valueOf(SERVER.store().find("replies", "id", id).get("content"));
    }

    @Test
    public void thePostShowsItsRepliesAndTakesANewOne() {
        String uid = login(SERVER, "13900000161");
        // The view count is read before opening, because opening the post is expected to add one,
        // and the screen then shows looks + 1.
        long looks = Long.parseLong(String.valueOf(SERVER.store().find("topics", "aid", "305").get("looknum")));
        QuestDetailActivity screen = open("305");
        assertEquals("朵朵妈妈", text(screen, R.id.tv_name));
        assertEquals(String.valueOf(looks + 1), text(screen, R.id.tv_text1));
        List<String> shown = rows(list(screen), R.id.tv_detail);
        assertEquals(content(10), shown.get(shown.size() - 1));
        // The count label excludes the post's own row; for example, six detail rows show "(5)".
        assertEquals("(" + (shown.size() - 1) + ")", text(screen, R.id.tv_qn));

        screen.findViewById(R.id.iv_wolaihuida).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        // Confirming with the box still empty must leave the dialog open.
        box.findViewById(R.id.iv_queding).performClick();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.editText)).setText("先抱抱再讲道理");
        box.findViewById(R.id.iv_queding).performClick();
        assertTrue(TestServer.waitFor(() -> rows(list(screen), R.id.tv_detail).contains("先抱抱再讲道理")));
        assertEquals("评论成功", toast());
        // After a successful reply the screen sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new reply sits at index 1, directly below the post.
        assertEquals("先抱抱再讲道理", rows(list(screen), R.id.tv_detail).get(1));
        // The stored reply records type "topic" and this post's id, 305, as its target.
        List<Map<String, Object>> mine = SERVER.store().findAll("replies", "userid", uid);
        assertEquals("topic", mine.get(0).get("type"));
        assertEquals("305", mine.get(0).get("target_id"));
    }

    @Test
    public void thePostAndAReplyAreLikedOnce() {
        String uid = login(SERVER, "13900000162");
        QuestDetailActivity screen = open("303");
        // The count is read before the tap; after the success toast it must be one higher, and a
        // second tap only gets the already-liked toast.
        String likes = text(screen, R.id.tv_zannum);
        list(screen).getRefreshableView().findViewById(R.id.ll_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "点赞成功".equals(toast())));
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(screen, R.id.tv_zannum));
        list(screen).getRefreshableView().findViewById(R.id.ll_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "您已经赞过了".equals(toast())));

        // The reply is found by reply 8's text rather than by position.
        View reply = row(list(screen), R.id.tv_detail, content(8));
        String replyLikes = ((TextView) reply.findViewById(R.id.tv_zannum)).getText().toString();
        reply.findViewById(R.id.ll_zan).performClick();
        // The row is looked up again on every poll instead of reusing reply, so a rebuilt or
        // recycled row view is still found.
        assertTrue(TestServer.waitFor(() -> ((TextView) row(list(screen), R.id.tv_detail, content(8))
                .findViewById(R.id.tv_zannum)).getText().toString().equals(String.valueOf(Integer.parseInt(replyLikes) + 1))));
        // Likes are checked in order: the post's like first with type "topic", then the like on
        // reply 8 with type "reply".
        List<Map<String, Object>> liked = SERVER.store().findAll("likes", "userid", uid);
        assertEquals("topic", liked.get(0).get("type"));
        assertEquals("reply", liked.get(1).get("type"));
        assertEquals("8", liked.get(1).get("target_id"));
    }

    @Test
    public void theMenuCollectsUncollectsAndReportsOnce() {
        String uid = login(SERVER, "13900000163");
        QuestDetailActivity screen = open("302");
        // The more menu is reopened before each choice, and menu picks the item by its label.
        // Collecting and then uncollecting must leave no collection row, and a second report must
        // be refused.
        screen.findViewById(R.id.rl_gengduo).performClick();
        menu("收藏");
        assertTrue(TestServer.waitFor(() -> "收藏成功".equals(toast())));
        assertEquals(1, SERVER.store().findAll("collections", "userid", uid).size());
        screen.findViewById(R.id.rl_gengduo).performClick();
        menu("取消收藏");
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(toast())));
        assertTrue(SERVER.store().findAll("collections", "userid", uid).isEmpty());
        screen.findViewById(R.id.rl_gengduo).performClick();
        menu("举报");
        assertTrue(TestServer.waitFor(() -> "举报成功".equals(toast())));
        screen.findViewById(R.id.rl_gengduo).performClick();
        menu("举报");
        assertTrue(TestServer.waitFor(() -> "已经举报".equals(toast())));
    }

    @Test
    public void repliesComePageByPage() {
        // This test is not logged in. The first page gives six detail rows, the post plus five
        // replies; pulling up adds more, and reply 1 ends up last.
        QuestDetailActivity screen = open("301");
        assertEquals(6, rows(list(screen), R.id.tv_detail).size());
        pullUp(list(screen));
        assertTrue(TestServer.waitFor(() -> rows(list(screen), R.id.tv_detail).size() > 6));
        assertEquals(content(1), rows(list(screen), R.id.tv_detail).get(rows(list(screen), R.id.tv_detail).size() - 1));
    }

    @Test
    public void withoutLoginAReplyAsksToLogInAndMyOwnPostHidesTheMenu() {
        QuestDetailActivity screen = open("309");
        // Without a login, the reply tap shows the login dialog, and its go_login button starts
        // the login screen.
        screen.findViewById(R.id.iv_wolaihuida).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        assertEquals(MyLoginActivity.class.getName(), next(screen));

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), QuestDetailActivity.class)
                .putExtra("id", "309").putExtra("isHide", true);
        QuestDetailActivity hidden = Robolectric.buildActivity(QuestDetailActivity.class, mine).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.rl_gengduo).getVisibility());
    }
}
