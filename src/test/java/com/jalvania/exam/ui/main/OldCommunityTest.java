/*
 * Exercises the older community screen, MainCommunityActivity, against one server shared by the
 * class. The list must start with the five newest posts and grow page by page until it holds every
 * stored topic, newest first; a row click opens that post's web page. With a logged-in user a
 * row's collect control toggles a collection on the server, and its report control succeeds once
 * and refuses a repeat. A stored key that no longer matches makes a report open the login dialog
 * instead.
 */
package com.jalvania.exam.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.ui.topic.PublishTopicActivity;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static com.jalvania.exam.ui.shequ.Community.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older community screen: every post page by page, collect and report from the list, its search and publish. */
@RunWith(RobolectricTestRunner.class)
public class OldCommunityTest {
    /**
     * Started when the class loads, so every test shares one server and the rows its store keeps
     * between tests.
     */
    private static final StubServer SERVER = TestServer.start();

    /**
     * Builds the screen and waits for its first page of five posts, so each test starts from a
     * loaded list.
     */
    private static MainCommunityActivity open() {
        MainCommunityActivity screen = Robolectric.buildActivity(MainCommunityActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> rows(list(screen), R.id.tv_detail).size() == 5));
        return screen;
    }

    private static PullToRefreshListView list(MainCommunityActivity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.mylistview);
    }

    @Test
    public void allPostsComePageByPageAndOpenTheirPages() {
        MainCommunityActivity screen = open();
        List<Map<String, Object>> posts = new ArrayList<>(SERVER.store().list("topics"));
        // Sorting by negated time puts the newest first: times 300, 100, 200 sort to 300, 200,
        // 100, the order the screen must show.
        posts.sort(Comparator.comparingLong(t -> -((Number) t.get("time")).longValue()));
        List<String> all = new ArrayList<>();
        posts.forEach(t -> all.add(String.valueOf(t.get("content"))));
        assertEquals(all.subList(0, 5), rows(list(screen), R.id.tv_detail));
        // Each round must add rows, so a pull-up that brings nothing fails the wait instead of
        // looping forever.
        while (rows(list(screen), R.id.tv_detail).size() < all.size()) {
            // Captured before the pull so the wait compares against the size from before it.
            int shown = rows(list(screen), R.id.tv_detail).size();
            pullUp(list(screen));
            assertTrue(TestServer.waitFor(() -> rows(list(screen), R.id.tv_detail).size() > shown));
        }
        assertEquals(all, rows(list(screen), R.id.tv_detail));
        // One pull-up past the end must raise the no-more-data toast.
        pullUp(list(screen));
        assertTrue(TestServer.waitFor(() -> "已经没有数据了!".equals(toast())));

        clickRow(list(screen), 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The opened page's url must end with the newest post's aid.
        assertTrue(page.getStringExtra("url").endsWith("/app/topic/topicinfo/" + posts.get(0).get("aid")));
    }

    @Test
    public void aPostIsCollectedUncollectedAndReportedOnceFromTheList() {
        // Logs in with a number the other tests do not use; the returned uid keys the collection
        // lookups.
        String uid = login(SERVER, "13900000221");
        MainCommunityActivity screen = open();
        // The second row's text identifies the post for every lookup below.
        String post = rows(list(screen), R.id.tv_detail).get(1);
        // The first click on tv_text3 must store one collection of type topic for this user.
        row(list(screen), R.id.tv_detail, post).findViewById(R.id.tv_text3).performClick();
        assertTrue(TestServer.waitFor(() -> "收藏成功".equals(toast())));
        assertEquals("topic", SERVER.store().findAll("collections", "userid", uid).get(0).get("type"));
        // A second click on the same post removes it, leaving the user no collections.
        row(list(screen), R.id.tv_detail, post).findViewById(R.id.tv_text3).performClick();
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(toast())));
        assertTrue(SERVER.store().findAll("collections", "userid", uid).isEmpty());
        // The first report succeeds; reporting the same post again is refused with its own toast.
        row(list(screen), R.id.tv_detail, post).findViewById(R.id.ju_bao_textview).performClick();
        assertTrue(TestServer.waitFor(() -> "举报成功".equals(toast())));
        row(list(screen), R.id.tv_detail, post).findViewById(R.id.ju_bao_textview).performClick();
        assertTrue(TestServer.waitFor(() -> "已经举报过了".equals(toast())));

        // The publish and search buttons must start their screens; next returns the started class
        // name.
        screen.findViewById(R.id.iv_fabiao).performClick();
        assertEquals(PublishTopicActivity.class.getName(), next(screen));
        screen.findViewById(R.id.search_image_re).performClick();
        assertEquals(MySearchHotActivity.class.getName(), next(screen));
    }

    @Test
    public void aLoginEndedElsewhereIsAskedToLogInAgain() {
        login(SERVER, "13900000222");
        // Overwriting the key after login leaves the app holding a key the server's account no
        // longer has.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("key", "elsewhere").commit();
        MainCommunityActivity screen = open();
        // Reporting with that key must bring up a dialog instead of a report result.
        row(list(screen), R.id.tv_detail, rows(list(screen), R.id.tv_detail).get(0)).findViewById(R.id.ju_bao_textview).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录", ((TextView) ask.findViewById(R.id.top_title)).getText().toString());
        // The dialog's go_login button must start MyLoginActivity.
        ask.findViewById(R.id.go_login).performClick();
        assertEquals(MyLoginActivity.class.getName(), next(screen));
    }
}
