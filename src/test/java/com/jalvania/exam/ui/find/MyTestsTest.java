/*
 * Drives the "my tests" screens against a stub server that is started once for the class, builds
 * each screen with Robolectric, and waits with waitFor wherever a list or reply arrives
 * asynchronously. Each test logs in with its own phone number and checks both the screens and the
 * server's store. One test carries a test from the untested page, through its questionnaire, into
 * the tested page. Another adds, edits, chooses and deletes a test subject, one shows that an
 * incomplete subject is not saved, and the last holds the untested reply until the screen is
 * destroyed.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.net.NetConfig;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static com.jalvania.exam.TestServer.waitFor;
import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.find.EvalSteps.answer;
import static com.jalvania.exam.ui.find.EvalSteps.click;
import static com.jalvania.exam.ui.find.EvalSteps.next;
import static com.jalvania.exam.ui.find.EvalSteps.submit;
import static com.jalvania.exam.ui.find.EvalSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tests (untested, tested) and the test subjects: adding, editing, deleting, choosing one. */
@RunWith(RobolectricTestRunner.class)
public class MyTestsTest {
    /**
     * One server serves all tests; because each test logs in with a distinct phone number, store
     * lookups by its user id see only that test's records.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void aSubmittedTestMovesFromUntestedToTested() {
        login(SERVER, "13900001501");
        MyTestActivity mine = Robolectric.buildActivity(MyTestActivity.class).setup().visible().get();
        // page reads the fragment's view, so the activity has to be made visible first, otherwise
        // the fragment has no view yet.
        PullToRefreshListView untested = page(mine, UnTestFragment.class);
        // The first load shows 4 titles; pulling up loads more, giving 5, and the target test at
        // position 2 must start its info screen with cid "4".
        assertTrue(waitFor(() -> rows(untested, R.id.tv_title).size() == 4));
        pullUp(untested);
        assertTrue(waitFor(() -> rows(untested, R.id.tv_title).size() == 5));
        assertEquals("教师幸福感测评", rows(untested, R.id.tv_title).get(2));
        clickRow(untested, 2);
        Intent start = shadowOf(mine).getNextStartedActivity();
        assertEquals("4", start.getStringExtra("cid"));

        // The info screen is built from the very intent the list started, so it loads cid 4; the
        // title appearing shows that the load has finished.
        TeacReviewInfoActivity info = Robolectric.buildActivity(TeacReviewInfoActivity.class, start).setup().get();
        assertTrue(waitFor(() -> text(info, R.id.top_tv).equals("教师幸福感测评")));
        click(info, "开始测评");
        TeacQuesActivity ques = next(info, TeacQuesActivity.class);
        // The questionnaire for cid 4 has six questions, shown as "/ 6", and all of them are
        // answered before submitting.
        assertTrue(waitFor(() -> text(ques, R.id.total_tv).equals("/ 6")));
        answer(ques, 4, -1);
        submit(ques, R.id.commit_btn);

        // A fresh screen reloads both pages: one of the five untested entries has moved, so 4
        // remain untested and 1 is tested.
        MyTestActivity again = Robolectric.buildActivity(MyTestActivity.class).setup().visible().get();
        PullToRefreshListView left = page(again, UnTestFragment.class);
        PullToRefreshListView tested = page(again, IsTestFragment.class);
        assertTrue(waitFor(() -> rows(tested, R.id.tv_title).size() == 1 && rows(left, R.id.tv_title).size() == 4));
        assertTrue(!rows(left, R.id.tv_title).contains("教师幸福感测评"));
        // A tested entry opens the data screen, keyed by the test's reviewName rather than by its
        // cid.
        clickRow(tested, 0);
        Intent data = shadowOf(again).getNextStartedActivity();
        assertEquals(TeacDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("teacher_happiness", data.getStringExtra("reviewName"));
    }

    @Test
    public void aTestSubjectIsAddedEditedChosenAndDeleted() {
        // login returns the user id that the testtargets records are matched on in the store
        // checks below.
        String uid = login(SERVER, "13900001502");
        TestSettingActivity setting = Robolectric.buildActivity(TestSettingActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) setting.findViewById(R.id.testobject_lv);
        ListView lv = list.getRefreshableView();
        // The adapter's last item is the add row; its intent is kept so that the result can later
        // be handed back on that same intent.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.add_lin).performClick();
        Intent adding = shadowOf(setting).getNextStartedActivity();
        TestUserInfoActivity add = Robolectric.buildActivity(TestUserInfoActivity.class, adding).setup().get();
        // fill supplies every field, so saving succeeds, shows "添加成功" and closes the form.
        fill(add, "小雨", true);
        click(add, "保存");
        assertTrue(waitFor(() -> "添加成功".equals(toast())));
        assertTrue(add.isFinishing());
        // The test delivers RESULT_OK to the setting screen itself; after that, the list must show
        // the new name.
        shadowOf(setting).receiveResult(adding, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> rows(list, R.id.name_tv).contains("小雨")));
        // Position 1 holds the subject's row. Its grade line joins the picked school, the grade
        // name, the typed class and 班: 杭州市西湖小学 + 三年级 + 2 + 班.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("杭州市西湖小学三年级2班", ((TextView) row.findViewById(R.id.grade_tv)).getText().toString());

        // The edit icon opens the same form, prefilled; the area line joins the province and city
        // picked at add time with "·".
        row.findViewById(R.id.edit_iv).performClick();
        TestUserInfoActivity edit = next(setting, TestUserInfoActivity.class);
        assertEquals("浙江省·杭州市", text(edit, R.id.area_value));
        type(edit, R.id.name_re, "小雨点");
        click(edit, "保存");
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        // The rename must reach the server record, not only the screen.
        assertEquals("小雨点", SERVER.store().find("testtargets", "userid", uid).get("name"));

        // The chooser lists the renamed subject; starting with no subject selected is refused with
        // "请选择测评对象".
        ObjectSelectActivity choose = Robolectric.buildActivity(ObjectSelectActivity.class).setup().get();
        PullToRefreshListView subjects = (PullToRefreshListView) choose.findViewById(R.id.testobject_lv);
        assertTrue(waitFor(() -> rows(subjects, R.id.name_tv).contains("小雨点")));
        click(choose, "开始测评");
        assertEquals("请选择测评对象", toast());

        // A fresh row view supplies the delete icon. The wait covers both the toast and the
        // reloaded list, which ends with no names, and the store must then hold no subject for the
        // user.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.delete_iv).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(toast()) && rows(list, R.id.name_tv).isEmpty()));
        assertTrue(SERVER.store().findAll("testtargets", "userid", uid).isEmpty());
    }

    @Test
    public void aTestSubjectWithAFieldMissingIsNotSaved() {
        String uid = login(SERVER, "13900001503");
        TestUserInfoActivity add = Robolectric.buildActivity(TestUserInfoActivity.class).setup().get();
        // With the class left out the form is incomplete, so "请完善信息" shows at once and nothing is
        // stored for the user.
        fill(add, "小林", false);
        click(add, "保存");
        assertEquals("请完善信息", toast());
        assertTrue(SERVER.store().findAll("testtargets", "userid", uid).isEmpty());
    }

    /** The untested list answers only after the user has left "my tests" (its address moved to a held copy). */
    @Test
    public void leavingMyTestsBeforeTheListArrives() {
        login(SERVER, "13900001504");
        // The handler blocks on this future, so the untested reply cannot arrive until the test
        // releases it.
        java.util.concurrent.CompletableFuture<Void> held = new java.util.concurrent.CompletableFuture<>();
        SERVER.handle("/my/test/untested-held", (p, s) -> {
            held.join();
            return java.util.List.of(java.util.Map.of("title", "心智测评"));
        });
        // The static untested address is pointed at the held handler, whose path has to match the
        // redirected address; it is restored in finally so later tests use the normal address.
        String untested = NetConfig.UNTEST;
        NetConfig.UNTEST = untested + "-held";
        try {
            ActivityController<MyTestActivity> mine = Robolectric.buildActivity(MyTestActivity.class).setup().visible();
            // The fragment is captured before the activity is destroyed, so its list can still be
            // read after the reply lands.
            Fragment page = mine.get().getSupportFragmentManager().getFragments().stream().filter(UnTestFragment.class::isInstance).findFirst().get();
            // The activity goes through pause, stop and destroy while the request is still
            // blocked.
            mine.pause().stop().destroy();
            held.complete(null);
            // The list reference is read once by reflection, so the late reply must add to this
            // same list object for the wait to see the held title.
            java.util.List<?> datas = ReflectionHelpers.getField(page, "datas");
            assertTrue(waitFor(() -> !datas.isEmpty()));
        } finally {
            // Completing again releases a blocked handler even if the test fails before the
            // release inside the try; completing a future that is already complete has no effect.
            held.complete(null);
            NetConfig.UNTEST = untested;
        }
    }

    /** The list of the "my tests" page held by this fragment. */
    private static PullToRefreshListView page(MyTestActivity mine, Class<? extends Fragment> type) {
        // Returns the list of the first attached fragment of the given type.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.lv);
            }
        }
        // Fails the test when no such page exists, rather than returning null.
        throw new AssertionError("no page " + type);
    }

    /** Fills a subject as a person does: name and class typed, a sex, the pickers' answers (class left out unless whole). */
    private static void fill(TestUserInfoActivity add, String name, boolean whole) {
        // The name, and the class only when whole, go through the input dialog; the sex button is
        // clicked directly.
        type(add, R.id.name_re, name);
        if (whole) {
            type(add, R.id.class_re, "2");
        }
        add.findViewById(R.id.woman).performClick();
        // Each picker row starts a screen, which the test answers with the extras the form reads
        // back; the school, province and city reappear later in the grade and area lines.
        pick(add, R.id.user_birthdy_re, new Intent().putExtra("date", "2016年03月02日").putExtra("age", 10));
        pick(add, R.id.nianji_re, new Intent().putExtra("level", "7").putExtra("levelname", "三年级"));
        pick(add, R.id.area_re, new Intent().putExtra("school", "杭州市西湖小学").putExtra("sid", "3").putExtra("pid", "3")
                .putExtra("cid", "301").putExtra("province", "浙江省").putExtra("city", "杭州市"));
    }

    private static void type(Activity a, int row, String text) {
        // The row click must open a dialog, and the latest dialog is taken to be that one; its
        // info_et receives the text and yes confirms it.
        a.findViewById(row).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_et)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** Taps a picker row and answers for the picker screen it starts (birthday, grade, school). */
    private static void pick(Activity a, int row, Intent answer) {
        // The click must start an activity, otherwise getNextStartedActivity returns null and no
        // result can be delivered; RESULT_OK with the answer plays the picker's reply.
        a.findViewById(row).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }
}
