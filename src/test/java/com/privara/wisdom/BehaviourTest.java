/*
 * Drives the behaviour screens end to end under Robolectric: picking behaviours from a grid,
 * submitting the picked basket, reading the feedback, reasons and weekly report, searching the
 * grid, and browsing the daily behaviour log. Each test moves from screen to screen by taking the
 * intent the current activity started with next() and opening it with open(). The screens fill
 * themselves from server replies, so checks on their content wait through TestServer.waitFor. The
 * shadows named in the Config let MainActivity's tab host switch tabs, and the tall screen keeps
 * whole lists laid out, so child indexes match adapter positions.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.global;
import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.open;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static com.privara.wisdom.OldApp.toastIs;
import static com.privara.wisdom.OldApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvania.exam.RealTabs;
import com.jalvania.exam.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Record behaviours and see the feedback, the reasons, the report and the behaviour log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tab.class,
        RealTabs.Group.class, RealTabs.Local.class})
public class BehaviourTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test, so the activities built below get replies to their
        // requests.
        server();
    }

    @Test
    public void recordBehavioursAndSeeTheFeedbackAndTheReport() {
        // A fresh phone number per test gives an account whose basket starts empty, which the
        // counts of 2 below rely on.
        OldApp.register("13944440001", "abc123");
        global().user.setIsInit("1");
        global().user.setBirthday("2010-05-01");
        // Puts the local behaviour table in place, as the first run's guide does, before any
        // behaviour screen is built.
        OldApp.copyDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 makes MainActivity start TabBehaviorActivity, which next(main) then yields.
        main.getTabHost().setCurrentTab(2);
        TabBehaviorActivity pick = open(TabBehaviorActivity.class, next(main));
        ViewGroup grid = pick.findViewById(R.id.secMain);
        // Each grid child is a row of two options, so 4 rows hold up to 8 behaviours; cell() maps
        // an index into them.
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == 4));
        assertEquals("专心完成作业", cell(grid, 0).getText().toString());
        assertEquals("写作业时东张西望", cell(grid, 1).getText().toString());
        grid.findViewWithTag("behavior0").performClick();
        grid.findViewWithTag("behavior3").performClick();
        // Lets pending main-looper work run before the repeat tap on behavior0, which is refused
        // with a toast, so the count stays 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.findViewWithTag("behavior0").performClick();
        assertTrue(toastIs("行为已经添加"));
        assertEquals("2", text(pick, R.id.tabBehaviorCountTv));

        pick.findViewById(R.id.tabBehaviorQingDanKuLay).performClick();
        SubmitBehaviourListActivity basket = open(SubmitBehaviourListActivity.class, next(pick));
        assertEquals(2, ((ListView) basket.findViewById(R.id.submitBehaviourList)).getAdapter().getCount());
        basket.findViewById(R.id.submitBehaviourListOkBtn).performClick();
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals; the feedback screen starts only after the submission's reply.
        Intent[] shown = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (shown[0] = next(basket)) != null));
        FeedbackBehaviourActivity feedback = open(FeedbackBehaviourActivity.class, shown[0]);
        assertTrue(TestServer.waitFor(() -> text(feedback, R.id.feedbackBehaviourCount).contains("( 2次 )")));
        ListView rows = feedback.findViewById(R.id.feedbackBehaviourList);
        // Three rows are a header plus the two behaviours, and names() skips the header.
        assertEquals(3, rows.getAdapter().getCount());
        String names = names(rows);
        // The comma names() appends after each name pins its end, and passing names as the message
        // shows the rows actually found on failure.
        assertTrue(names, names.contains("专心完成作业,") && names.contains("把错误推给别人,"));

        // Position 1 is the first behaviour row after the header.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        BehaviourReasonActivity reason = open(BehaviourReasonActivity.class, next(feedback));
        assertTrue(TestServer.waitFor(() -> !text(reason, R.id.behaviourReasonSolve).isEmpty()));

        feedback.findViewById(R.id.feedbackBehaviourSearchBtn).performClick();
        BizReportActivity report = open(BizReportActivity.class, next(feedback));
        // The 2 here matches the two behaviours submitted from the basket.
        assertTrue(TestServer.waitFor(() -> text(report, R.id.bizReportCountTv).equals("本周共记录行为 ：2次")));
        assertTrue(text(report, R.id.bizReportNoteTv).contains("注意力 :"));
    }

    @Test
    public void searchingFindsNothingAndAnEmptyBasketIsRefused() {
        OldApp.register("13944440002", "abc123");
        global().user.setIsInit("1");
        OldApp.copyDatabase();
        // Opened directly with a null intent, without going through MainActivity's tabs.
        TabBehaviorActivity pick = open(TabBehaviorActivity.class, null);
        ViewGroup grid = pick.findViewById(R.id.secMain);
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == 4));
        type(pick, R.id.tabBehaviorSearchKeyText, "作业");
        pick.findViewById(R.id.tabBehaviorSearchBtnImg).performClick();
        // The keyword narrows the grid from 4 rows to 1.
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == 1));
        type(pick, R.id.tabBehaviorSearchKeyText, "没有这种行为");
        pick.findViewById(R.id.tabBehaviorSearchBtnImg).performClick();
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == 0));
        // With nothing picked, the basket layout gives a toast instead of opening the basket.
        pick.findViewById(R.id.tabBehaviorQingDanKuLay).performClick();
        assertTrue(toastIs("请选择行为"));

        // a behaviour named with one character is picked like the others
        server().store().list("ribehaviours").add(new HashMap<>(Map.of("bh_id", "90", "mc_id", "1",
                "name", "笑", "bh_score", "1", "note", "", "solve", "", "sort", "90", "bh_key", "微笑", "color", "#4CAF50", "hot", "0")));
        // The search text matches the new row's bh_key rather than its name, and the row is found
        // only because the server store now holds it.
        type(pick, R.id.tabBehaviorSearchKeyText, "微笑");
        pick.findViewById(R.id.tabBehaviorSearchBtnImg).performClick();
        assertTrue(TestServer.waitFor(() -> grid.getChildCount() == 1));
        grid.findViewWithTag("behavior0").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The count is 1 because this account had picked nothing before.
        assertEquals("1", text(pick, R.id.tabBehaviorCountTv));
    }

    @Test
    public void browseTheBehaviourLogByDay() {
        // The seeded user, whose log already holds several days.
        OldApp.logIn();
        BehaviourLogListActivity log = open(BehaviourLogListActivity.class, null);
        ListView days = log.findViewById(R.id.behaviourLogList);
        assertTrue(TestServer.waitFor(() -> days.getAdapter().getCount() >= 5));
        int last = days.getAdapter().getCount() - 1;
        // Takes the fifth row from the end, for example position 2 when there are 7 rows; the tall
        // screen keeps every row laid out so the child index equals that position.
        View first = days.getChildAt(last - 4);
        assertEquals("三月", ((TextView) first.findViewById(R.id.listItemBehaviourMonthTv)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.listItemBehaviourDayTv)).getText().toString());
        assertEquals("写作业时东张西望", ((TextView) first.findViewById(R.id.listItemBehaviourNoteTv)).getText().toString());

        days.performItemClick(first, last - 4, last - 4);
        BehaviourReasonListActivity day = open(BehaviourReasonListActivity.class, next(log));
        ListView names = day.findViewById(R.id.behaviourReasonList);
        // The chosen day lists two behaviours, and position 1 opens the second one's reason.
        assertEquals(2, names.getAdapter().getCount());
        names.performItemClick(names.getChildAt(1), 1, 1);
        BehaviourReasonActivity reason = open(BehaviourReasonActivity.class, next(day));
        assertTrue(TestServer.waitFor(() -> "按时完成计划".equals(text(reason, R.id.behaviourReasonName))));
    }

    // Even indexes take the row's ivOption1, odd ones its ivOption2; for example i = 3 reads row
    // 1, ivOption2.
    private static TextView cell(ViewGroup grid, int i) {
        return grid.getChildAt(i / 2).findViewById(i % 2 == 0 ? R.id.ivOption1 : R.id.ivOption2);
    }

    /** The behaviour names of the feedback rows, after the header. */
    private static String names(ListView rows) {
        StringBuilder s = new StringBuilder();
        // Starts at 1 to skip the header, and reads only the rows laid out as children.
        for (int i = 1; i < rows.getChildCount(); i++) {
            s.append(((TextView) rows.getChildAt(i).findViewById(R.id.listItemSubmitBehaviourName)).getText()).append(',');
        }
        return s.toString();
    }
}
