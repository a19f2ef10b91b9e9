/*
 * Covers recording behaviours into a local cart, submitting them, the week's list, one behaviour's
 * detail, search, and the weekly report opened from the messages screen. Before each test, logIn
 * makes a fresh stub-server account and writes its id and key to the user_info prefs the screens
 * read. It also resets the double-tap guard so guarded buttons take the first tap. Reports are
 * seeded by record, which stores behaviour logs at a time plus a report row keyed to that week's
 * Monday. The helpers walk the record screen's two-cell rows to read titles or to find a cell by
 * its title.
 */
package com.jalvania.exam.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.db.BehaviorService;
import com.jalvania.exam.model.BehaviourItem;
import com.jalvania.exam.model.ReportListModel;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.MeMessageActivity;
import com.jalvania.exam.utils.MyUtil;
import com.privara.wisdom.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Record behaviours into the cart, submit them, see this week's records and one behaviour's
 * detail; the weekly report computed from the records, listed in the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {
    /**
     * Started once and shared; each test's rows stay apart through its own account id.
     */
    private static StubServer server;
    /**
     * Id of this test's account, set in logIn and used by record and by the stale-key case.
     */
    private String uid;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** A fresh account logged in, so each test's records are its own; the submit button's double-tap guard cleared. */
    @Before
    public void logIn() throws Exception {
        Map<String, Object> account = new LinkedHashMap<>();
        // The phone is built from the next account id plus 1000, so each test gets its own number;
        // for example, next id 5 gives "13500001005".
        account.put("phone", "1350000" + (server.store().nextId("accounts") + 1000));
        // The child's name is what the report later shows on its name line.
        account.put("childname", "Amy");
        account.put("age", "7");
        uid = String.valueOf(server.store().insert("accounts", account).get("id"));
        // The key needs the id the insert assigned, so it is set afterwards and written to prefs
        // together with that id.
        account.put("key", "key" + uid);
        prefs().edit().putString("id", uid).putString("key", "key" + uid).commit();
        // lastClickTime is set far in the past so the one-second guard passes. Halving
        // Long.MIN_VALUE keeps now minus it within a long, whereas now − Long.MIN_VALUE would
        // overflow.
        Field f = MyUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, Long.MIN_VALUE / 2);
    }

    @Test
    public void recordBehavioursSubmitThemAndSeeTheWeekAndOneBehaviour() {
        ActivityController<FindBehaviorRecordActivity> controller = Robolectric.buildActivity(FindBehaviorRecordActivity.class).setup();
        FindBehaviorRecordActivity record = controller.get();
        // Twelve hot behaviours are the sign that the record screen has loaded.
        assertTrue(TestServer.waitFor(() -> behaviours(record).size() == 12));
        tagged(record, "主动完成作业").performClick();
        // Tapping the same behaviour a second time is refused with the "行为已经添加" toast, so the cart
        // holds two behaviours, not three.
        tagged(record, "拖延写作业").performClick();
        tagged(record, "拖延写作业").performClick();
        assertEquals("行为已经添加", ShadowToast.getTextOfLatestToast());
        // Runs main-looper tasks posted with delays of up to two seconds before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", text(record, R.id.tabBehaviorCountTv));
        // The count must still read 2 after a pause and resume.
        controller.pause().resume();
        assertTrue(TestServer.waitFor(() -> text(record, R.id.tabBehaviorCountTv).equals("2")));
        record.findViewById(R.id.tabBehaviorQingDanKuLay).performClick();
        Intent cart = shadowOf(record).getNextStartedActivity();
        assertEquals(SubmitBehaviourListActivity.class.getName(), cart.getComponent().getClassName());

        // Built from the intent the cart tap started.
        SubmitBehaviourListActivity submit = Robolectric.buildActivity(SubmitBehaviourListActivity.class, cart).setup().get();
        ListView rows = submit.findViewById(R.id.submitBehaviourList);
        assertEquals(2, rows.getAdapter().getCount());
        submit.findViewById(R.id.submitBehaviourListOkBtn).performClick();
        // A successful submit finishes this screen, shows a toast and starts the week screen.
        assertTrue(TestServer.waitFor(submit::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent week = shadowOf(submit).getNextStartedActivity();
        assertEquals(FeedbackBehaviourActivity.class.getName(), week.getComponent().getClassName());

        FeedbackBehaviourActivity feedback = Robolectric.buildActivity(FeedbackBehaviourActivity.class, week).setup().get();
        ListView list = feedback.findViewById(R.id.feedbackBehaviourList);
        // The screen's arrayList field is read directly to see the week's records.
        assertTrue(TestServer.waitFor(() -> feedback.arrayList.size() == 2));
        assertEquals("本周共记录过的行为  ( 2次 )", text(feedback, R.id.feedbackBehaviourCount));
        // The list comes in the reverse of tapping order.
        assertEquals(List.of("拖延写作业", "主动完成作业"), List.of(feedback.arrayList.get(0).getTitle(), feedback.arrayList.get(1).getTitle()));
        // Position 2 opens arrayList entry 1, the first behaviour tapped, whose bh_id is 1, so the
        // list holds one row ahead of its data.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(feedback).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("bh_id"));

        BehaviorInfoActivity info = Robolectric.buildActivity(BehaviorInfoActivity.class, detail).setup().get();
        assertTrue(TestServer.waitFor(() -> text(info, R.id.behaviourReasonName).equals("主动完成作业")));
        // The solve text is compared with the store's row for bhid 1 rather than a literal.
        assertEquals(server.store().find("findbehaviors", "bhid", 1).get("solve"), text(info, R.id.behaviourReasonSolve));
    }

    @Test
    public void aSearchReplacesTheHotListFindsNothingOrIsClearedBackToIt() {
        FindBehaviorRecordActivity record = Robolectric.buildActivity(FindBehaviorRecordActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> behaviours(record).size() == 12));
        List<String> hot = behaviours(record);
        // A keyword replaces the hot list with its four matches. An unknown keyword only shows the
        // no-data toast, and an empty keyword brings the saved hot list back.
        search(record, "作业");
        assertTrue(TestServer.waitFor(() -> behaviours(record).equals(List.of("主动完成作业", "拖延写作业", "写作业时玩手机", "忘带作业"))));
        search(record, "飞行");
        assertTrue(TestServer.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
        search(record, "");
        assertTrue(TestServer.waitFor(() -> behaviours(record).equals(hot)));
    }

    @Test
    public void anEmptyCartIsRefusedOnBothScreens() {
        FindBehaviorRecordActivity record = Robolectric.buildActivity(FindBehaviorRecordActivity.class).setup().get();
        // With an empty cart the cart tap is refused with a toast. A submit screen built with no
        // intent refuses its button too.
        record.findViewById(R.id.tabBehaviorQingDanKuLay).performClick();
        assertEquals("请选择行为", ShadowToast.getTextOfLatestToast());
        SubmitBehaviourListActivity submit = Robolectric.buildActivity(SubmitBehaviourListActivity.class).setup().get();
        submit.findViewById(R.id.submitBehaviourListOkBtn).performClick();
        assertTrue(TestServer.waitFor(() -> "行为记录不能为空".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withoutALoginTheScreensSendTheUserToLogIn() {
        // With prefs cleared there is no login: behaviours still load, but a tap shows the login
        // dialog.
        prefs().edit().clear().commit();
        FindBehaviorRecordActivity record = Robolectric.buildActivity(FindBehaviorRecordActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> behaviours(record).size() == 12));
        tagged(record, "主动完成作业").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());

        // The id is restored with a wrong key, and a cart row is inserted directly through
        // BehaviorService so the submit has something to send.
        prefs().edit().putString("id", uid).putString("key", "stale").commit();
        BehaviourItem item = new BehaviourItem();
        item.setBhid("2");
        BehaviorService.getInstance(record).insertBehavior(item, uid, "2024-1-1");
        SubmitBehaviourListActivity submit = Robolectric.buildActivity(SubmitBehaviourListActivity.class).setup().get();
        submit.findViewById(R.id.submitBehaviourListOkBtn).performClick();
        assertTrue(TestServer.waitFor(submit::isFinishing));
        assertEquals(MyLoginActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        // The refused submit finishes the screen, starts login and empties the stored key.
        assertEquals("", prefs().getString("key", ""));
    }

    @Test
    public void theWeeklyReportComparesEachCategoryWithLastWeekAndIsListedInTheMessages() {
        // Times are epoch seconds: one log of behaviour 14 a week ago, then behaviours 4, 12 and 1
        // now.
        long now = System.currentTimeMillis() / 1000;
        record(now - 7 * 86400, 14);
        record(now, 4, 12, 1);
        MeMessageActivity messages = Robolectric.buildActivity(MeMessageActivity.class).setup().visible().get();
        messages.findViewById(R.id.zhizi_report).performClick();
        ListView reports = ((PullToRefreshListView) messages.findViewById(R.id.zhizi_listview)).getRefreshableView();
        // The adapter counts three entries, and item 1 is this week's report, the one opened
        // below.
        assertTrue(TestServer.waitFor(() -> reports.getAdapter().getCount() == 3));
        String thisWeek = ((ReportListModel) reports.getAdapter().getItem(1)).getDateline();
        reports.performItemClick(null, 1, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), open.getComponent().getClassName());

        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class, open).setup().get();
        assertTrue(TestServer.waitFor(() -> text(report, R.id.bizReportNameTv).equals("姓名:Amy")));
        assertEquals("时间:" + thisWeek, text(report, R.id.bizReportTodayTv));
        assertEquals("本周共记录行为 ：3次", text(report, R.id.bizReportCountTv));
        // Two pages, matching the two categories that have notes.
        assertEquals(2, ((ViewPager) report.findViewById(R.id.pager)).getAdapter().getCount());
        // Category indexes come with last week's values. The total is 3 + 2 = 5, and against last
        // week's total of −2 + 0 = −2 the gain is 5 − (−2) = 7, the figure checked two lines
        // below.
        assertTrue(text(report, R.id.bizReportNoteTv).contains("情绪管理 :\u00a0 本周好行为2次，待改进行为0次，指数3（上周-2）"));
        assertTrue(text(report, R.id.bizReportNoteTv).contains("学习习惯 :\u00a0 本周好行为1次，待改进行为0次，指数2（上周0）"));
        assertEquals("本周记录好行为3次，待改进行为0次，总指数5，比上周进步了7", text(report, R.id.bizReportNote2Tv));
        assertEquals("专家提醒:\u00a0 各项指数都没有比上周下降，请继续保持", text(report, R.id.bizReportTiXingTv));
    }

    @Test
    public void aReportThatIsNotTheUsersOwnIsNotFound() {
        record(System.currentTimeMillis() / 1000, 1);
        Object rid = server.store().findAll("behaviorreports", "userid", uid).get(0).get("id");
        // The screen is now logged in as account 1, whose stored key is set to match, so the
        // lookup fails only because the report belongs to this test's user.
        prefs().edit().putString("id", "1").putString("key", "key1").commit();
        server.store().find("accounts", "id", 1).put("key", "key1");
        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class,
                new Intent().putExtra("rid", String.valueOf(rid))).setup().get();
        assertTrue(TestServer.waitFor(() -> "该报告不存在".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing is filled in when the report is refused.
        assertEquals("", text(report, R.id.bizReportNameTv));
    }

    @Test
    public void theReportsArrowsStepOnePageAtATime() {
        // Three behaviours in three categories give three pages.
        record(System.currentTimeMillis() / 1000, 1, 2, 3);
        Object rid = server.store().findAll("behaviorreports", "userid", uid).get(0).get("id");
        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class,
                new Intent().putExtra("rid", String.valueOf(rid))).setup().get();
        ViewPager pager = report.findViewById(R.id.pager);
        assertTrue(TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        // The previous arrow on page 0 stays at 0; the next arrow then moves to 1.
        report.findViewById(R.id.prePageIv).performClick();
        assertEquals(0, pager.getCurrentItem());
        report.findViewById(R.id.nextPageIv).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** Test data: the user recorded the behaviours at that time (epoch seconds), as a submit then would. */
    private void record(long time, int... bhids) {
        // One log is written for each bhid, all at the same time.
        for (int bhid : bhids) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("userid", uid);
            log.put("bhid", bhid);
            log.put("time", time);
            server.store().insert("behaviorlogs", log);
        }
        // Converts the time to midnight of its week's Monday in the system zone, in epoch seconds;
        // for example, a Wednesday maps to the Monday two days before at 00:00.
        long week = java.time.Instant.ofEpochSecond(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("userid", uid);
        report.put("week", week);
        server.store().insert("behaviorreports", report);
    }

    /** The behaviours on the record screen, row by row, good then bad. */
    private static List<String> behaviours(FindBehaviorRecordActivity record) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = record.findViewById(R.id.secMain);
        // Each row has two cells, and a cell counts only when it is visible, so a half-filled last
        // row adds a single title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int[] ids : new int[][]{{R.id.secMain1, R.id.ivOption1}, {R.id.secMain2, R.id.ivOption2}}) {
                if (rows.getChildAt(i).findViewById(ids[0]).getVisibility() == View.VISIBLE) {
                    out.add(((TextView) rows.getChildAt(i).findViewById(ids[1])).getText().toString());
                }
            }
        }
        return out;
    }

    /** The tappable cell of the behaviour with this title. */
    private static View tagged(FindBehaviorRecordActivity record, String title) {
        ViewGroup rows = record.findViewById(R.id.secMain);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int[] ids : new int[][]{{R.id.secMain1, R.id.ivOption1}, {R.id.secMain2, R.id.ivOption2}}) {
                // Titles are matched whether or not the cell is visible, and the cell returned is
                // the tappable container, not the text.
                if (title.equals(((TextView) rows.getChildAt(i).findViewById(ids[1])).getText().toString())) {
                    return rows.getChildAt(i).findViewById(ids[0]);
                }
            }
        }
        // A missing title fails the test here instead of returning null.
        throw new AssertionError("no behaviour " + title);
    }

    private static void search(FindBehaviorRecordActivity record, String keyword) {
        TextView box = record.findViewById(R.id.tabBehaviorSearchKeyText);
        box.setText(keyword);
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
