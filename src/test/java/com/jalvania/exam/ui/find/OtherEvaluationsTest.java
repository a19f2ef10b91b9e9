/*
 * Runs four evaluations end to end against a stub server. Each opens the test's info screen by
 * cid, starts the questionnaire, answers every question with one option and submits. It then
 * checks the report score, and the same score on the history screen opened from the info screen.
 * Other tests check the age limit on the confidence test, an empty history, and the
 * personal-detail forms. Those forms are built with a result JSON made from the store's questions,
 * filled by walking their view tree, and submitted, after which the store's result record must
 * hold the details.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.jalvania.exam.TestServer;
import com.privara.wisdom.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestServer.waitFor;
import static com.jalvania.exam.TestUser.login;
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

/**
 * The confidence, teacher-happiness, emotion-control and vocational-value tests to
 * their reports and histories; the info forms behind the school's exclusive code, opened as their
 * questionnaires would open them.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherEvaluationsTest {
    /**
     * Each test logs in with its own phone number, so each has its own user and result records in
     * this shared server.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void theConfidenceTestToItsReportAndHistoryUnderItsReviewName() {
        String uid = login(SERVER, "13900001401");
        // The details set here for the user must show "14" in the age line, and with them the
        // middle-school check at start passes.
        profile(SERVER, uid, "14", "12");
        // cid "3" opens the confidence test.
        ReviewInfoActivity info = Robolectric.buildActivity(ReviewInfoActivity.class, new Intent().putExtra("cid", "3")).setup().get();
        assertTrue(waitFor(() -> text(info, R.id.top_tv).equals("自信心测评") && text(info, R.id.age_tv).contains("14")));
        click(info, "开始测评");
        ConfidentQuesActivity ques = next(info, ConfidentQuesActivity.class);
        // The questionnaire must receive reviewName "confidence_test", under which the history is
        // later shown.
        assertEquals("confidence_test", ques.getIntent().getStringExtra("reviewName"));
        assertTrue(waitFor(() -> text(ques, R.id.total_tv).equals("/ 6")));
        // 比较符合 on a scale of four: 67, and 33 on the reversed question
        answer(ques, 2, -1);
        submit(ques, R.id.commit_btn);
        ConfidentReportActivity report = next(ques, ConfidentReportActivity.class);
        // With six questions, five at 67 and the reversed one at 33 agree with the expected 61 as
        // a rounded mean: (5×67+33)/6 ≈ 61.3.
        assertTrue(waitFor(() -> text(report, R.id.score_tv).equals("61")));
        assertEquals("你的自信能量有所损耗，注意充电！", text(report, R.id.describe_tv));

        // The history is opened from the info screen and must show the same score.
        click(info, "查看结果");
        ConfidentDataActivity history = next(info, ConfidentDataActivity.class);
        assertTrue(waitFor(() -> text(history, R.id.score_tv).equals("61")));
    }

    @Test
    public void theConfidenceTestIsOnlyForMiddleSchool() {
        String uid = login(SERVER, "13900001402");
        // With "8" the age line shows 8, and starting is refused: a dialog explains why and no
        // questionnaire is started.
        profile(SERVER, uid, "8", "6");
        ReviewInfoActivity info = Robolectric.buildActivity(ReviewInfoActivity.class, new Intent().putExtra("cid", "3")).setup().get();
        assertTrue(waitFor(() -> text(info, R.id.top_tv).equals("自信心测评") && text(info, R.id.age_tv).contains("8")));
        click(info, "开始测评");
        assertEquals("该测评仅供中学生使用", dialogText());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void theTeacherHappinessTestToItsReportAndHistory() {
        login(SERVER, "13900001403");
        // cid "4" opens the teacher happiness test; takeTest answers option 3 throughout.
        TeacReviewInfoActivity info = Robolectric.buildActivity(TeacReviewInfoActivity.class, new Intent().putExtra("cid", "4")).setup().get();
        TeacReportActivity report = takeTest(info, TeacQuesActivity.class, TeacReportActivity.class);
        // 比较符合 (75) everywhere, 25 on the reversed question
        assertTrue(waitFor(() -> text(report, R.id.score_tv).equals("67")));
        click(info, "查看结果");
        TeacDataActivity history = next(info, TeacDataActivity.class);
        assertTrue(waitFor(() -> text(history, R.id.score_tv).equals("67")));
    }

    @Test
    public void theEmotionControlTestToItsReportAndHistory() {
        login(SERVER, "13900001404");
        // cid "5" uses the same info screen class as cid "4" but leads to the emotion
        // questionnaire and report types; cid "6" below does the same for vocational value, and
        // both expect 75.
        TeacReviewInfoActivity info = Robolectric.buildActivity(TeacReviewInfoActivity.class, new Intent().putExtra("cid", "5")).setup().get();
        EmoReportActivity report = takeTest(info, EmoQuesActivity.class, EmoReportActivity.class);
        assertTrue(waitFor(() -> text(report, R.id.score_tv).equals("75")));
        click(info, "查看结果");
        EmoDataActivity history = next(info, EmoDataActivity.class);
        assertTrue(waitFor(() -> text(history, R.id.score_tv).equals("75")));
    }

    @Test
    public void theVocationalValueTestToItsReportAndHistory() {
        login(SERVER, "13900001405");
        TeacReviewInfoActivity info = Robolectric.buildActivity(TeacReviewInfoActivity.class, new Intent().putExtra("cid", "6")).setup().get();
        ProReportActivity report = takeTest(info, ProQuesActivity.class, ProReportActivity.class);
        assertTrue(waitFor(() -> text(report, R.id.score_tv).equals("75")));
        click(info, "查看结果");
        ProDataActivity history = next(info, ProDataActivity.class);
        assertTrue(waitFor(() -> text(history, R.id.score_tv).equals("75")));
    }

    @Test
    public void anEmptyTeacherHistoryShowsNoData() {
        login(SERVER, "13900001406");
        // Opened directly with a reviewName, for a user who has no results yet.
        TeacDataActivity history = Robolectric.buildActivity(TeacDataActivity.class,
                new Intent().putExtra("reviewName", "teacher_happiness")).setup().get();
        // the layout shows the no-data text until the reply hides the one or the other
        assertTrue(waitFor(() -> history.findViewById(R.id.scrollView).getVisibility() == View.GONE));
        // Once the scroll view is hidden, the no-data text must still be visible.
        assertEquals(View.VISIBLE, history.findViewById(R.id.nodata_tv).getVisibility());
    }

    @Test
    public void theTeacherFormIsFilledByHandAndSentWithTheAnswers() {
        String uid = login(SERVER, "13900001407");
        // No role is passed, so the role extra is null.
        TeacInfoActivity form = form(TeacInfoActivity.class, "teacher_happiness", null);
        // Submitting the untouched form is refused with "请完善信息".
        click(form, "提交");
        assertEquals("请完善信息", toast());
        fill(form);
        click(form, "提交");
        // After filling, submitting asks for confirmation, which go_login gives.
        dialogClick(R.id.go_login);
        // the store holds the result before the screen has its reply: the success dialog shows it has
        assertTrue(waitFor(() -> EvalSteps.succeeded(form)));
        // The result record keeps the form's fields under info: the name typed by fill and the
        // grade that the grade dialog confirmed.
        Map<?, ?> info = (Map<?, ?>) SERVER.store().find("testresults", "userid", uid).get("info");
        assertEquals("陈晨", info.get("name"));
        assertEquals("幼儿园小班", info.get("grade"));
        // After EvalSteps.later(3000) the form must be finishing, and the last screen it started
        // must be the teacher report.
        EvalSteps.later(3000);
        assertTrue(form.isFinishing());
        assertEquals(TeacReportActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEmotionRoleDialogOpensTheParentFormWhichSendsTheRole() {
        String uid = login(SERVER, "13900001408");
        EmoQuesActivity ques = Robolectric.buildActivity(EmoQuesActivity.class,
                new Intent().putExtra("reviewName", "emotion_control")).setup().get();
        // The role dialog is opened directly with answers built from the store, skipping the
        // questions.
        ques.createnewDialog(answers("emotion_control"));
        dialogClick(R.id.go_login);
        // Confirming without a role is refused; choosing parent and confirming must start the
        // parent form with role "parent".
        assertEquals("请选择角色", toast());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.parent).performClick();
        dialogClick(R.id.go_login);
        Intent intent = shadowOf(ques).getNextStartedActivity();
        assertEquals("parent", intent.getStringExtra("role"));
        EmoParentInfoActivity form = Robolectric.buildActivity(EmoParentInfoActivity.class, intent).setup().get();
        fill(form);
        click(form, "提交");
        dialogClick(R.id.go_login);
        assertTrue(waitFor(() -> EvalSteps.succeeded(form)));
        // The role from the form's intent must end up in the stored info.
        assertEquals("parent", ((Map<?, ?>) SERVER.store().find("testresults", "userid", uid).get("info")).get("role"));
    }

    /** From the test's page through its questionnaire, answering 比较符合, to its report. */
    private static <T extends Activity> T takeTest(TeacReviewInfoActivity info, Class<? extends Activity> quesType, Class<T> reportType) {
        // A non-empty title shows that the info screen has loaded; a "/ " prefix shows that the
        // question count has arrived, whatever the count is.
        assertTrue(waitFor(() -> !text(info, R.id.top_tv).isEmpty()));
        click(info, "开始测评");
        Activity ques = next(info, quesType);
        assertTrue(waitFor(() -> text(ques, R.id.total_tv).startsWith("/ ")));
        // Every question gets option 3; the report must then carry the questionnaire's reviewName
        // unchanged.
        answer(ques, 3, -1);
        submit(ques, R.id.commit_btn);
        T report = next(ques, reportType);
        assertEquals(ques.getIntent().getStringExtra("reviewName"), report.getIntent().getStringExtra("reviewName"));
        return report;
    }

    /** A form as its questionnaire opens it: the test's name and its answers (all 比较符合). */
    private static <T extends Activity> T form(Class<T> type, String test, String role) {
        // The intent mirrors what a questionnaire sends: reviewName, the answers JSON under
        // result, and role, which may be null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("reviewName", test)
                .putExtra("result", answers(test)).putExtra("role", role);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String answers(String test) {
        try {
            JSONArray list = new JSONArray();
            // Builds one entry per stored question of the test, so an unknown test yields an empty
            // result array. area is sent as a string, and selection 4 and time_using 2 are the
            // same for every question.
            for (Map<String, Object> q : SERVER.store().findAll("evalquestions", "test", test)) {
                list.put(new JSONObject().put("qid", q.get("id")).put("area", String.valueOf(q.get("area")))
                        .put("selection", 4).put("aim", q.get("aim")).put("time_using", 2));
            }
            // Wraps the entries with stage 2 and a time of 30; the JSON library's checked
            // exception becomes an AssertionError so callers need no throws clause.
            return new JSONObject().put("stage", 2).put("time", 30).put("result", list).toString();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the first item of every choice grid, the first sex, a grade, and types the text fields. */
    private static void fill(Activity form) {
        // Fills the whole content tree first, then clicks whichever of man and child_man this form
        // has, since either may be absent.
        fill((ViewGroup) form.findViewById(android.R.id.content));
        for (int id : new int[]{R.id.man, R.id.child_man}) {
            View v = form.findViewById(id);
            if (v != null) {
                v.performClick();
            }
        }
        // Forms that have a grade row open a dialog, and yes confirms the grade it offers.
        View grade = form.findViewById(R.id.grade_lin);
        if (grade != null) {
            grade.performClick();
            dialogClick(R.id.yes);
        }
    }

    private static void fill(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // GridView is itself a ViewGroup, so it must be checked first; otherwise its cells
            // would be walked instead of item 0 being picked. EditTexts get "3" for class, a
            // school name for school, and "陈晨" for any other field, which is the name checked in
            // the store.
            if (v instanceof GridView) {
                ((GridView) v).performItemClick(null, 0, 0);
            } else if (v instanceof EditText) {
                ((EditText) v).setText(v.getId() == R.id.class_ed ? "3" : v.getId() == R.id.school_ed ? "北京市第二中学" : "陈晨");
            } else if (v instanceof ViewGroup) {
                // Recurses depth first into nested layouts; views of any other type are left
                // alone.
                fill((ViewGroup) v);
            }
        }
    }
}
