/*
 * Drives the find section's screens under Robolectric against a StubServer started once for the
 * class. Each tap is followed by reading the Intent the screen started and building that Intent's
 * target activity. Lists that fill over the network are awaited with TestServer.waitFor before any
 * tap. Web screens are checked through the URL their WebView last loaded. The older catalogue test
 * writes the user_info preferences before building its screen, so routing by the child's age can
 * be seen and then changed.
 */
package com.jalvania.exam.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.model.MindModel;
import com.jalvania.exam.model.MindPraticeItem;
import com.jalvania.exam.ui.main.FmListActivity;
import com.jalvania.exam.ui.me.ZzFmMoreListActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer;

/** Mind categories and practices, the parenting courses and the two find home screens. */
@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {
    /**
     * Shared by every test in the class and set once before any of them runs; its store holds the
     * records the assertions compare against, such as the findclasses list.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void mindCategoriesOpenTheirPagesOrThePracticesAndAPracticeItsPage() {
        FindMindActivity minds = Robolectric.buildActivity(FindMindActivity.class).setup().get();
        ListView list = minds.findViewById(R.id.mind_listcontent);
        // The count is compared with the store's findclasses records rather than a fixed number,
        // so the test follows whatever the server holds; the wait is needed because the list fills
        // after the page is built.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == server.store().list("findclasses").size()));
        assertEquals("自我认知", ((MindModel) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity returns the queued Intent and removes it, so each later call sees
        // only what a newer tap started.
        Intent page = shadowOf(minds).getNextStartedActivity();
        assertEquals(FindWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/app/find/mind?mcid=1", page.getStringExtra("infoUrl"));
        FindWebViewActivity web = Robolectric.buildActivity(FindWebViewActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("infoUrl"), shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());

        // The last category routes differently from the first: instead of a web page it starts the
        // practice screen.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Intent camps = shadowOf(minds).getNextStartedActivity();
        assertEquals(MindPracticeActivity.class.getName(), camps.getComponent().getClassName());
        MindPracticeActivity practice = Robolectric.buildActivity(MindPracticeActivity.class, camps).setup().get();
        AdapterView<?> grid = practice.findViewById(R.id.gvGrid);
        // The server supplies three practices; tapping position 1 must pass mid "2" on to the list
        // screen.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 1, 1);
        Intent items = shadowOf(practice).getNextStartedActivity();
        assertEquals("2", items.getStringExtra("mid"));

        // The list screen is built from the grid's Intent, so its title and its two rows depend on
        // the mid carried there.
        PracticeListActivity practices = Robolectric.buildActivity(PracticeListActivity.class, items).setup().get();
        assertEquals("心智训练营(情绪小管家)", text(practices, R.id.practiceListTitle));
        ListView rows = practices.findViewById(R.id.PracticeList);
        assertTrue(TestServer.waitFor(() -> rows.getAdapter().getCount() == 2));
        assertEquals("情绪温度计", ((MindPraticeItem) rows.getAdapter().getItem(0)).getTitle());
        // Row 1 opens the item page; both its header title and its WebView URL with id=4 are then
        // checked.
        rows.performItemClick(null, 1, 1);
        Intent item = shadowOf(practices).getNextStartedActivity();
        MindWebViewActivity itemPage = Robolectric.buildActivity(MindWebViewActivity.class, item).setup().get();
        assertEquals("深呼吸四拍", text(itemPage, R.id.main_find_top_title));
        assertEquals(server.url() + "/app/find/practice?id=4", shadowOf((WebView) itemPage.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    /**
     * The parents' entry goes straight to a lesson URL with fcid=10, while the growth entry opens
     * a second menu whose item leads to fcid=13; the lesson page's bottom button then fires a call
     * Intent rather than a screen.
     */
    @Test
    public void coursesOpenTheirLessonPagesOnTheStandInAndTheButtonCalls() {
        FindCourseSecondActivity hub = Robolectric.buildActivity(FindCourseSecondActivity.class).setup().get();
        hub.findViewById(R.id.fumuxuyuan_re).performClick();
        Intent parents = shadowOf(hub).getNextStartedActivity();
        assertEquals(server.url() + "/app/find/Lesson?fcid=10", parents.getStringExtra("infoUrl"));
        hub.findViewById(R.id.shaonian_re).performClick();
        // This Intent is handed to the builder unchecked, so only the title on the built screen
        // confirms the route.
        FindCourseYangActivity growth = Robolectric.buildActivity(FindCourseYangActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("孩子成长", text(growth, R.id.top_title));
        growth.findViewById(R.id.zhuanzhuzilv_re).performClick();
        Intent lesson = shadowOf(growth).getNextStartedActivity();

        FindCourseWebViewActivity course = Robolectric.buildActivity(FindCourseWebViewActivity.class, lesson).setup().get();
        assertEquals("专注自律", text(course, R.id.top_title));
        assertEquals(server.url() + "/app/find/Lesson?fcid=13", shadowOf((WebView) course.findViewById(R.id.web_content)).getLastLoadedUrl());
        course.findViewById(R.id.bootom_button_re).performClick();
        Intent call = shadowOf(course).getNextStartedActivity();
        // The bottom button yields ACTION_CALL with a tel: URI instead of starting another screen.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000000", call.getDataString());
    }

    @Test
    public void theFindHomeOpensTheTestsTheFmAndTheProgrammes() {
        // Each of the three tiles is tapped and its started screen checked at once; a tile that
        // started nothing would fail on the null Intent.
        MainNewFindActivity home = Robolectric.buildActivity(MainNewFindActivity.class).setup().get();
        home.findViewById(R.id.ll_zxcp).performClick();
        assertEquals(TestListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_zzzsfm).performClick();
        assertEquals(FmListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_zzjmlist).performClick();
        assertEquals(ZzFmMoreListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older catalogue routes a mind test (cid 1) by the child's age and the behaviour test (cid 2). */
    @Test
    public void theOlderCatalogueOpensTheMindTestFromSixAndTheBehaviourTest() throws Exception {
        // commit writes synchronously, so the id, key and age of 8 are in place before the
        // catalogue is built and read.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("key", "key1").putString("user_age", "8").commit();
        MainFindActivity catalogue = Robolectric.buildActivity(MainFindActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) catalogue.findViewById(R.id.category_lv)).getRefreshableView();
        // the stand-in's catalogue: the mind test (cid 1) first, the behaviour test (cid 2) second
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() > 2));

        // More than two rows guarantees positions 1 and 2 exist; with the age of 8, position 1
        // routes to the info screen with cid 1.
        list.performItemClick(null, 1, 0);
        Intent mind = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(ReviewInfoActivity.class.getName(), mind.getComponent().getClassName());
        assertEquals("1", mind.getStringExtra("cid"));
        // Position 2, the behaviour test, opens the record screen instead of the info screen.
        list.performItemClick(null, 2, 0);
        assertEquals(FindBehaviorRecordActivity.class.getName(), shadowOf(catalogue).getNextStartedActivity().getComponent().getClassName());

        // Only the age changes, to 5, and the same list is tapped again, so the route has to
        // depend on the age read at tap time.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_age", "5").commit();
        list.performItemClick(null, 1, 0);
        Dialog young = ShadowDialog.getLatestDialog();
        assertTrue(young.isShowing());
        // The two earlier Intents were already taken, so null here shows the age of 5 stopped the
        // route at the dialog.
        assertEquals(null, shadowOf(catalogue).getNextStartedActivity());
    }

    /**
     * A missing view makes this fail with a NullPointerException rather than return empty text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
