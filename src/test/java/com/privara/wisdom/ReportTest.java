/*
 * Checks the report screens against the seeded report data. It covers the home tab's latest report
 * with one chart per category, the basic test a new user takes before any report exists, and the
 * report history list with one older report opened. The tests read list rows by child index, which
 * relies on the rows being laid out on the tall screen set in @Config. Screens load from the
 * server, so each test waits on a view's text, a list's size or the adapter before it asserts.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.global;
import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.open;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvania.exam.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home report, the basic test, the report history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ReportTest {
    /**
     * The nine categories each report covers; the chart pagers are expected to hold one page for
     * each, nine in all.
     */
    private static final String[] CATEGORIES = {"注意力", "记忆力", "思维力", "自尊心", "责任心", "执行力", "竞争力", "爱心", "自律性"};

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void homeShowsTheLatestReportWithItsCharts() {
        OldApp.logIn();
        // visible() attaches the window so the pager and the texts get laid out; the controller is
        // kept for the pause and resume further down.
        ActivityController<TabHomeActivity> controller = Robolectric.buildActivity(TabHomeActivity.class).setup().visible();
        TabHomeActivity home = controller.get();
        // The count text is filled once the report arrives, so it serves as the signal that the
        // rest can be read.
        assertTrue(TestServer.waitFor(() -> !text(home, R.id.bizReportCountTv).isEmpty()));
        assertEquals("姓名:小明", text(home, R.id.bizReportNameTv));
        String notes = text(home, R.id.bizReportNoteTv);
        for (String c : CATEGORIES) {
            // Each category must appear in the notes followed by " :", and the category is named
            // in the failure message.
            assertTrue(c, notes.contains(c + " :"));
        }
        ViewPager charts = home.findViewById(R.id.pager);
        assertEquals(9, charts.getAdapter().getCount());
        assertEquals(global().itemBizReport2.getNote(), text(home, R.id.tabHomeCloudNote));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabHomeProfessorBtnLayout).getVisibility());

        // Back on the home tab, the report loads again with one chart a category.
        PagerAdapter first = charts.getAdapter();
        controller.pause().resume();
        // A new adapter object, rather than a changed count, shows that the report was loaded
        // again.
        assertTrue(TestServer.waitFor(() -> charts.getAdapter() != first));
        assertEquals(9, charts.getAdapter().getCount());
    }

    @Test
    public void takeTheBasicTestThenHomeHasNoReportYet() {
        OldApp.register("13933330001", "abc123");
        TabHomeActivity home = open(TabHomeActivity.class, null);
        // A user who has not taken the test sees this cloud, and tapping it opens the basic test.
        assertEquals(R.drawable.img_cloud_12_7, cloud(home));
        home.findViewById(R.id.tabHomeCloudImg).performClick();
        BasicTestActivity test = open(BasicTestActivity.class, next(home));
        ListView list = test.findViewById(R.id.basicTestProblemList);
        // The test waits until ten rows are laid out before any answer is chosen.
        assertTrue(TestServer.waitFor(() -> list.getChildCount() == 10));
        // Pressing OK with nothing chosen must be refused with a toast.
        test.findViewById(R.id.basicTestOkBtn).performClick();
        assertEquals("还有一些问题没有选择。", ShadowToast.getTextOfLatestToast());
        for (int q = 1; q <= 9; q++) {
            // Question q picks the option tagged problem(q%3)_q: q=1 gives problem1_1, q=2 gives
            // problem2_2, q=3 gives problem0_3, and so on up to q=9, which gives problem0_9.
            list.findViewWithTag("problem" + (q % 3) + "_" + q).performClick();
        }
        test.findViewById(R.id.basicTestOkBtn).performClick();
        assertTrue(TestServer.waitFor(test::isFinishing));
        // Submitting marks the user as initialised and stores the chosen options, in question
        // order, as the to_id of the user's answer row.
        assertEquals("1", global().user.getIsInit());
        assertEquals("2,6,7,11,15,16,20,24,25",
                server().store().find("ritestanswers", "b_id", global().user.getBId()).get("to_id"));

        TabHomeActivity after = open(TabHomeActivity.class, null);
        // After the test, the home cloud switches to the other image and the cloud note is empty,
        // since no report exists yet.
        assertTrue(TestServer.waitFor(() -> cloud(after) == R.drawable.img_cloud_12_6));
        assertEquals("", text(after, R.id.tabHomeCloudNote));
    }

    @Test
    public void browseTheReportHistoryAndOpenOne() {
        OldApp.logIn();
        BizReportListActivity history = open(BizReportListActivity.class, null);
        ListView list = history.findViewById(R.id.bizReportList);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() >= 2));
        // The last adapter position holds the oldest report.
        int last = list.getAdapter().getCount() - 1;
        // the seeded reports: the week of 9 March (last record on the 12th), then of 2 March (the 5th)
        View older = list.getChildAt(last);
        View newer = list.getChildAt(last - 1);
        assertEquals("12", ((TextView) newer.findViewById(R.id.listItemDateTv)).getText().toString());
        // Rows alternate backgrounds: the newer row uses the even colour and the older one uses
        // the odd colour.
        assertEquals(R.drawable.bg_even_color_1, image(newer.findViewById(R.id.listItemBizReportImg)));
        assertEquals("05", ((TextView) older.findViewById(R.id.listItemDateTv)).getText().toString());
        assertEquals(R.drawable.bg_odd_color, image(older.findViewById(R.id.listItemBizReportImg)));

        // Clicking the oldest row must start the report screen for it, identified by the rep_id
        // extra.
        list.performItemClick(older, last, last);
        Intent one = next(history);
        assertEquals("2015-03-02", one.getStringExtra("rep_id"));
        BizReportActivity report = open(BizReportActivity.class, one);
        // The count text is polled until it says 3次, and then the date line must show the day of
        // that week's last record.
        assertTrue(TestServer.waitFor(() -> text(report, R.id.bizReportCountTv).contains("3次")));
        assertEquals("时间:2015/03/05", text(report, R.id.bizReportTodayTv));
        ViewPager charts = report.findViewById(R.id.pager);
        assertEquals(9, charts.getAdapter().getCount());
        // back on the first chart, then on: the second chart
        report.findViewById(R.id.prePageIv).performClick();
        report.findViewById(R.id.nextPageIv).performClick();
        assertEquals(1, charts.getCurrentItem());
    }

    /**
     * Gives the drawable resource the home cloud was built from, by way of image().
     */
    private static int cloud(TabHomeActivity home) {
        return image(home.findViewById(R.id.tabHomeCloudImg));
    }

    /**
     * Reads which resource the ImageView's drawable was created from, through Robolectric's
     * shadow; the view passed in must be an ImageView.
     */
    private static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }
}
