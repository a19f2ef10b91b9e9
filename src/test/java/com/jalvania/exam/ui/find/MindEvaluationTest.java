/*
 * Walks the mind test through both the catalogue screens and the older review screens, from the
 * login and age checks through answering, submitting and reading the report, an area's result,
 * articles, history and a comparison. Where a test needs a complete profile, it writes one into
 * the server store with EvalSteps.profile before any screen loads it. Steps chain through
 * EvalSteps.next, which checks the class of the Intent the previous screen started and builds that
 * screen. Asynchronous loads are awaited with waitFor on displayed text or adapter counts before
 * the next tap.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.jalvania.exam.TestServer.waitFor;
import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.find.EvalSteps.answer;
import static com.jalvania.exam.ui.find.EvalSteps.click;
import static com.jalvania.exam.ui.find.EvalSteps.dialogClick;
import static com.jalvania.exam.ui.find.EvalSteps.dialogText;
import static com.jalvania.exam.ui.find.EvalSteps.next;
import static com.jalvania.exam.ui.find.EvalSteps.profile;
import static com.jalvania.exam.ui.find.EvalSteps.submit;
import static com.jalvania.exam.ui.find.EvalSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue and the mind test: report, an area's result and articles, history, comparison; its checks. */
@RunWith(RobolectricTestRunner.class)
public class MindEvaluationTest {
    /**
     * Shared by all tests in this class; each test logs in a number no other test here uses, so
     * results one test submits stay under a different user id from those the empty-history check
     * reads.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void theMindTestFromTheCatalogueToItsReportAnAreaTheHistoryAndAComparison() {
        String uid = login(SERVER, "13900001301");
        // Age 8 clears the under-six check and the written fields make the profile complete;
        // without them the start tap would show the incomplete-profile dialog instead.
        profile(SERVER, uid, "8", "6");
        TestListActivity list = Robolectric.buildActivity(TestListActivity.class).setup().get();
        PullToRefreshListView tests = (PullToRefreshListView) list.findViewById(R.id.category_lv);
        // Six catalogue rows are expected; row 0 is the mind test whose info screen follows.
        assertTrue(waitFor(() -> rows(tests, R.id.tv_title).size() == 6));
        assertEquals("优势心智测评", rows(tests, R.id.tv_title).get(0));
        clickRow(tests, 0);
        ReviewInfoActivity info = next(list, ReviewInfoActivity.class);
        // Waiting on both the title and the school line ensures the test's data and the stored
        // profile have reached the screen before the start tap.
        assertTrue(waitFor(() -> text(info, R.id.top_tv).equals("优势心智测评") && text(info, R.id.school_tv).endsWith("北京市第一实验小学")));
        click(info, "开始测评");
        assertTrue(dialogText().contains("由家长填写"));
        // go_login is the dialog's confirming button, and confirming is what starts the question
        // screen.
        dialogClick(R.id.go_login);

        MindQuesActivity ques = next(info, MindQuesActivity.class);
        // The total label reads "/ 18"; answer strips its non-digits to get the 18 questions it
        // loops over.
        assertTrue(waitFor(() -> text(ques, R.id.total_tv).equals("/ 18")));
        // the fourth option everywhere: 75 on a scale of five, 75 or 100 on a list of five or four
        answer(ques, 3, -1);
        // submit taps commit, confirms, then waits for a toast or the success dialog and its pause
        // before the report screen is looked for.
        submit(ques, R.id.commit_btn);
        assertEquals("提交成功", toast());
        MindReportActivity report = next(ques, MindReportActivity.class);
        // With the fourth option throughout, the report's score is 753 and its text names the
        // logic area as the strongest.
        assertTrue(waitFor(() -> text(report, R.id.score_tv).equals("753")));
        assertTrue(text(report, R.id.percent_tv).contains("最突出的是逻辑智能"));
        assertEquals("小宇", text(report, R.id.name_tv));

        // Tapping an area by its label opens that area's result screen, which shows 88 and three
        // preview articles.
        click(report, "人际智能");
        ResultActivity result = next(report, ResultActivity.class);
        assertTrue(waitFor(() -> text(result, R.id.define_tv).equals("理解他人、与人合作的能力。")));
        assertEquals("88", text(result, R.id.score_tv));
        assertEquals(3, ((ListView) result.findViewById(R.id.article_lv)).getAdapter().getCount());
        result.findViewById(R.id.article_re).performClick();
        ArticleActivity articles = next(result, ArticleActivity.class);
        PullToRefreshListView rows = (PullToRefreshListView) articles.findViewById(R.id.article_lv);
        // The full article list loads 10 rows first; pulling up fetches the next page, bringing it
        // to 13.
        assertTrue(waitFor(() -> rows(rows, R.id.tv_title).size() == 10));
        pullUp(rows);
        assertTrue(waitFor(() -> rows(rows, R.id.tv_title).size() == 13));

        // The info screen is still alive, so its result button works after the report; it first
        // shows a one-button dialog, and dismissing it with net_error_button starts the history
        // screen.
        click(info, "查看结果");
        dialogClick(R.id.net_error_button);
        MindDataActivity history = next(info, MindDataActivity.class);
        assertTrue(waitFor(() -> text(history, R.id.score_tv).equals("753")));
        ListView norms = (ListView) history.findViewById(R.id.compare_lv);
        assertTrue(waitFor(() -> norms.getAdapter().getCount() == 3));
        // Position 1 of the three norms picks the comparison whose label is the province's
        // same-age mean, with a score of 604.
        norms.performItemClick(null, 1, 1);
        CompareActivity compare = next(history, CompareActivity.class);
        assertTrue(waitFor(() -> text(compare, R.id.recent_tv2).equals("本省同龄均值")));
        assertEquals("604", text(compare, R.id.score_tv));
    }

    @Test
    public void theOlderMindFlowFromItsPageToItsReportAndDataCheck() {
        String uid = login(SERVER, "13900001307");
        profile(SERVER, uid, "8", "6");
        // The older page gets the test id through a cid extra instead of a catalogue tap.
        MainreviewActivity page = Robolectric.buildActivity(MainreviewActivity.class, new Intent().putExtra("cid", "1")).setup().get();
        assertTrue(waitFor(() -> text(page, R.id.title_tv).equals("优势心智测评") && text(page, R.id.school_tv).endsWith("北京市第一实验小学")));
        click(page, "开始测评");
        dialogClick(R.id.go_login);
        ReviewActivity ques = next(page, ReviewActivity.class);
        assertTrue(waitFor(() -> text(ques, R.id.total_tv).equals("/ 18")));
        answer(ques, 3, -1);
        submit(ques, R.id.commit_btn);
        ReviewreportActivity report = next(ques, ReviewreportActivity.class);
        assertTrue(waitFor(() -> text(report, R.id.score_tv).equals("753")));

        // Here the result button starts the data screen directly, with no dialog as on the newer
        // info screen.
        click(page, "查看结果");
        CheckdataActivity data = next(page, CheckdataActivity.class);
        assertTrue(waitFor(() -> text(data, R.id.score_tv).equals("753")));
        ListView compare = (ListView) data.findViewById(R.id.compare_lv);
        assertTrue(waitFor(() -> compare.getAdapter().getCount() == 3));
    }

    @Test
    public void theCatalogueAsksForALoginWhereAnEntryNeedsOneAndRoutesTheOthersByCid() {
        TestListActivity list = Robolectric.buildActivity(TestListActivity.class).setup().get();
        PullToRefreshListView tests = (PullToRefreshListView) list.findViewById(R.id.category_lv);
        assertTrue(waitFor(() -> rows(tests, R.id.tv_title).size() == 6));
        // Logged out, row 3 shows a login prompt whose confirm button opens the login screen,
        // while row 0 still routes with cid 1.
        clickRow(tests, 3);
        assertEquals("您还没有登录，请先登录", dialogText());
        dialogClick(R.id.go_login);
        assertEquals(MyLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        clickRow(tests, 0);
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("cid"));

        // After logging in, rows route by cid: row 2 carries cid 3, row 1 opens the behaviour
        // record screen and row 4 carries cid 5.
        login(SERVER, "13900001302");
        clickRow(tests, 2);
        assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra("cid"));
        clickRow(tests, 1);
        assertEquals(FindBehaviorRecordActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        clickRow(tests, 4);
        assertEquals("5", shadowOf(list).getNextStartedActivity().getStringExtra("cid"));
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileScreen() {
        // No profile is written here, so the account lacks the fields the start tap checks.
        login(SERVER, "13900001303");
        ReviewInfoActivity info = Robolectric.buildActivity(ReviewInfoActivity.class, new Intent().putExtra("cid", "1")).setup().get();
        // Waiting until levelname appears in user_info ensures the screen has stored the account's
        // data before the tap, so the check sees the incomplete profile.
        assertTrue(waitFor(() -> info.getSharedPreferences("user_info", 0).contains("levelname")));
        click(info, "开始测评");
        assertEquals("请将信息填写完整", dialogText());
        dialogClick(R.id.go_login);
        assertEquals(NewUserInfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChildUnderSixIsTurnedAway() {
        String uid = login(SERVER, "13900001304");
        // Age 5 is below the six the info screen requires.
        profile(SERVER, uid, "5", "3");
        ReviewInfoActivity info = Robolectric.buildActivity(ReviewInfoActivity.class, new Intent().putExtra("cid", "1")).setup().get();
        assertTrue(waitFor(() -> text(info, R.id.age_tv).contains("5")));
        click(info, "开始测评");
        assertEquals("年龄过小，暂不能测评", dialogText());
        dialogClick(R.id.net_error_button);
        // Dismissing the age dialog closes the info screen.
        assertTrue(info.isFinishing());

        TestListActivity list = Robolectric.buildActivity(TestListActivity.class).setup().get();
        PullToRefreshListView tests = (PullToRefreshListView) list.findViewById(R.id.category_lv);
        assertTrue(waitFor(() -> rows(tests, R.id.tv_title).size() == 6));
        // Row 2, which carries cid 3 in the routing test, also refuses this child and starts no
        // screen.
        clickRow(tests, 2);
        assertEquals("年龄过小，暂不能测评", dialogText());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void anUnansweredQuestionKeepsTheTestFromBeingSubmitted() {
        String uid = login(SERVER, "13900001305");
        profile(SERVER, uid, "12", "11");
        MindQuesActivity ques = Robolectric.buildActivity(MindQuesActivity.class).setup().get();
        assertTrue(waitFor(() -> text(ques, R.id.total_tv).equals("/ 18")));
        // Five of the 18 questions answered leaves 13, the count the refusal toast reports.
        answer(ques, 0, 5);
        submit(ques, R.id.commit_btn);
        assertEquals("还有13道题没有作答，请答完再提交", toast());
        assertNull(shadowOf(ques).getNextStartedActivity());
        // The refused submission left no stored result for this user.
        assertTrue(SERVER.store().findAll("testresults", "userid", uid).isEmpty());
    }

    @Test
    public void anEmptyHistoryShowsTheTip() {
        String uid = login(SERVER, "13900001306");
        profile(SERVER, uid, "8", "6");
        // This account has submitted nothing, so the history screen hides the chart block and
        // shows the tip instead.
        MindDataActivity history = Robolectric.buildActivity(MindDataActivity.class).setup().get();
        View charts = history.findViewById(R.id.chart_lin);
        assertTrue(waitFor(() -> charts.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, history.findViewById(R.id.tip).getVisibility());
    }
}
