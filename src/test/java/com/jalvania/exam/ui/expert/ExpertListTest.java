/*
 * Drives both expert list screens against the shared stub server, checking which names each list
 * shows after loading, paging, filtering and sorting, and which extras the profile intent carries.
 * Each test builds its screen and polls with TestServer.waitFor until network results arrive. It
 * reads names from the list adapter rather than from drawn rows. The helpers rely on both screens
 * sharing the pullToRefresh list and the same header and container ids for their three menus.
 */
package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.ui.expert.ExpertSteps.next;
import static com.jalvania.exam.TestUser.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.model.ExpertModel;
import com.jalvania.exam.ui.expert.utils.PullBean;
import com.jalvania.exam.TestUser;
import com.jalvania.exam.ui.me.MainNewActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The expert lists, new (from the home tab) and old, with their filter and sort menus and paging (a tall screen: a row is 448 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExpertListTest {

    /**
     * The server starts once for the class, and both tests read the same seeded experts, so
     * neither test may change them.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void theHomeTabOpensTheListWhoseMenusFilterSortAndPageIt() {
        MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class).setup().visible().get();
        // The home tab's entry view is only looked for after waiting, so the test does not assume
        // setup alone has produced it.
        assertTrue(TestServer.waitFor(() -> home.findViewById(R.id.ll_zzms) != null));
        home.findViewById(R.id.ll_zzms).performClick();
        // next consumes the recorded start, so the list is built from the exact intent the home
        // tab sent.
        Intent intent = next(home, MainNewExpertActivity.class);
        MainNewExpertActivity list = Robolectric.buildActivity(MainNewExpertActivity.class, intent).setup().visible().get();
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("张敏", "李静", "陈晨", "周舟", "王磊"))));
        // The first page holds five experts, and pulling up appends a second page of two. The
        // count goes from 5 to 7, with the new names at positions 5 and 6.
        TestUser.pullUp(view(list));
        assertTrue(TestServer.waitFor(() -> names(list).size() == 7));
        assertEquals(asList("赵红", "刘洋"), names(list).subList(5, 7));

        // Choices stack, because each one keeps the earlier ones. Item 1 of the third menu
        // reorders the five, item 2 of the first menu narrows them to three, and item 1 of the
        // second menu narrows them to two.
        choose(list, R.id.re_container3, R.id.container3, 1);
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("李静", "陈晨", "张敏", "周舟", "王磊"))));
        choose(list, R.id.re_container, R.id.container, 2);
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("李静", "陈晨", "张敏"))));
        choose(list, R.id.re_container2, R.id.container2, 1);
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("李静", "陈晨"))));
        // Each header's label now reads the item picked from its menu.
        assertEquals("亲子沟通", text(list, R.id.expert_main_top_1));
        assertEquals("家庭教育指导师", text(list, R.id.expert_main_top_2));
        assertEquals("人气", text(list, R.id.expert_main_top_3));

        // The price is read from a row view, not from the adapter, so firstRow must first bring
        // that row onscreen.
        assertEquals("3.00/分", ((TextView) firstRow(list).findViewById(R.id.tv_money)).getText().toString());
        firstRow(list).findViewById(R.id.re_parent).performClick();
        Intent profile = next(list, ExpertActivity.class);
        // The extras come from the tapped row's expert, which after the filters is id 2.
        assertEquals("2", profile.getStringExtra("id"));
        assertEquals("13900001002", profile.getStringExtra("voipphone"));
    }

    @Test
    public void theOldListFiltersByJobTitleSortsByRatingAndSaysWhenNoMoreFollow() {
        // The old list is opened directly with no intent, unlike the new list, which is reached
        // from the home tab.
        MainExpertActivity list = Robolectric.buildActivity(MainExpertActivity.class).setup().visible().get();
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("张敏", "李静", "陈晨", "周舟", "王磊"))));
        choose(list, R.id.re_container2, R.id.container2, 0);
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("张敏", "赵红", "刘洋"))));
        choose(list, R.id.re_container3, R.id.container3, 2);
        assertTrue(TestServer.waitFor(() -> names(list).equals(asList("刘洋", "张敏", "赵红"))));

        // With three experts left after filtering there is no further page, so the pull-up only
        // raises a toast and the count stays at 3.
        TestUser.pullUp(view(list));
        assertTrue(TestServer.waitFor(() -> "没有合适的专家".equals(toast())));
        assertEquals(3, names(list).size());
        // After item 2 of the third menu re-sorts the list, the first row belongs to expert id 6.
        firstRow(list).findViewById(R.id.re_parent).performClick();
        Intent profile = next(list, ExpertActivity.class);
        assertEquals("6", profile.getStringExtra("id"));
        assertEquals("刘洋", profile.getStringExtra("teachernamne"));
    }

    /** Opens a filter menu by its header, once its items have come, and picks the item at position. */
    private static void choose(Activity list, int header, int container, int position) {
        // The header is clicked only once it has a click listener, so the click is not made before
        // the menu can open.
        assertTrue(TestServer.waitFor(() -> list.findViewById(header).hasOnClickListeners()));
        list.findViewById(header).performClick();
        // The opened menu is the ListView placed as child 0 of the header's container.
        ListView menu = (ListView) ((FrameLayout) list.findViewById(container)).getChildAt(0);
        // The view argument is null, and both position and id are given as the item's position.
        menu.performItemClick(null, position, position);
    }

    /** The first expert's row, scrolled back into view. */
    private static View firstRow(Activity list) {
        // Position 1 is selected, not 0, because the pull-to-refresh ListView keeps a header at
        // position 0. Once the first visible position is 1, child 0 is the first expert's row.
        ListView lv = view(list).getRefreshableView();
        lv.setSelection(1);
        assertTrue(TestServer.waitFor(() -> lv.getFirstVisiblePosition() == 1));
        return lv.getChildAt(0);
    }

    private static PullToRefreshListView view(Activity list) {
        return (PullToRefreshListView) list.findViewById(R.id.pullToRefresh);
    }

    /** The experts' names in the list's order, from either list's rows. */
    private static List<String> names(Activity list) {
        // The two lists use different item types, and any other item, such as a header entry, is
        // skipped.
        List<String> out = new ArrayList<>();
        ListView lv = view(list).getRefreshableView();
        // A null adapter ends the loop at once, so before loading this returns an empty list that
        // waitFor can keep polling.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object row = lv.getAdapter().getItem(i);
            if (row instanceof ExpertModel.DataBean) {
                out.add(((ExpertModel.DataBean) row).getName());
            } else if (row instanceof PullBean) {
                out.add(((PullBean) row).getName());
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
