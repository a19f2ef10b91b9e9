/*
 * Checks the two tabs of MainActivitiesActivity, each found by its fragment class, against
 * articles in the server store. FragmentOne's list must show the first ten dynamic "9" titles,
 * then all of them after one pull-up, then the end toast with no change after a second pull-up.
 * FragmentTwo's list must show every dynamic "7" title. A like seeded for the first ongoing
 * article makes the opened page report a like flag of "1" and a collection flag of "0".
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.TestUser;
import com.jalvania.exam.model.ActivitiesEntity;
import com.jalvania.exam.ui.main.fragment.FragmentOne;
import com.jalvania.exam.ui.main.fragment.FragmentTwo;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Supplier;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activities going on (dynamic 9) and ended (7), page by page to the end, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void bothTabsListTheirActivitiesToTheEndAndOpenOne() {
        String uid = Reading.login(server);
        // The first dynamic "9" row in store order. The click at list position 1 is expected to
        // open this article.
        Map<String, Object> first = server.store().findAll("articles", "dynamic", "9").get(0);
        Map<String, Object> like = new java.util.LinkedHashMap<>();
        like.put("userid", uid);
        like.put("type", "article");
        like.put("target_id", first.get("aid"));
        // The like row ties the logged-in user to this article's aid, using the same fields the
        // like button's rows are checked by.
        server.store().insert("likes", like);
        MainActivitiesActivity screen = Robolectric.buildActivity(MainActivitiesActivity.class).setup().visible().get();
        // Each list comes from its fragment's view, so both fragments must be attached after
        // setup().visible().
        PullToRefreshListView going = list(screen, FragmentOne.class), ended = list(screen, FragmentTwo.class);
        Supplier<List<String>> goingTitles = () -> Reading.texts(going, ActivitiesEntity.class, ActivitiesEntity::getTitle);
        List<String> nine = Reading.values(server.store().findAll("articles", "dynamic", "9"), "title");
        // The first page holds ten titles, and subList(0, 10) needs at least ten dynamic "9"
        // articles in the store.
        assertTrue(TestServer.waitFor(() -> goingTitles.get().equals(nine.subList(0, 10))));
        assertTrue(TestServer.waitFor(() -> Reading.texts(ended, ActivitiesEntity.class, ActivitiesEntity::getTitle).equals(Reading.values(server.store().findAll("articles", "dynamic", "7"), "title"))));
        TestUser.pullUp(going);
        // One pull-up loads the rest, so the list must then equal every title in store order.
        assertTrue(TestServer.waitFor(() -> goingTitles.get().equals(nine)));
        TestUser.pullUp(going);
        assertTrue(TestServer.waitFor(() -> "已经没有数据了!".equals(TestUser.toast())));
        // The second pull-up added nothing.
        assertEquals(nine, goingTitles.get());

        // The view argument is null; only the position and id are passed to the list's item click
        // handling.
        going.getRefreshableView().performItemClick(null, 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(first.get("aid"), page.getStringExtra("id"));
        assertEquals("1", page.getStringExtra("idfavor"));
        assertEquals("0", page.getStringExtra("idcollection"));
    }

    /**
     * Returns the list from the first attached fragment of the given class. Throws AssertionError
     * naming the class when no such fragment is attached.
     */
    private static PullToRefreshListView list(MainActivitiesActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no " + tab);
    }
}
