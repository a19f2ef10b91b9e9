package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.privara.wisdom.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the evaluation screens: a profile, taps by text, dialogs, answering a questionnaire. */
final class EvalSteps {
    private EvalSteps() {
    }

    /** Test code gives the account the profile that the profile screens would store. */
    static void profile(StubServer server, String uid, String age, String level) {
        Map<String, Object> a = server.store().find("accounts", "id", uid);
        a.put("realname", "小宇");
        a.put("sex", "1");
        a.put("age", age);
        a.put("grade", "2");
        a.put("level", level);
        a.put("levelname", "二年级");
        a.put("schoolinfo", Map.of("schoolname", "北京市第一实验小学", "pid", "1", "cid", "102", "sid", "1", "grades", List.of(5, 6, 7, 8, 9, 10)));
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** Clicks the first view showing this text. */
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, !found.isEmpty());
        found.get(0).performClick();
    }

    static String dialogText() {
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_title)).getText());
    }

    /** Clicks a button of the latest dialog (go_login is the confirming one, net_error_button the only one). */
    static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    /** Lets time pass on the main looper (the screens' delayed steps). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity the given one started, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Answers the loaded questions one by one: option n (from 0) of the scale buttons r1..r5, or
     * row n of a choice list; count answers at most (all when negative).
     */
    static void answer(Activity ques, int n, int count) {
        int[] radios = {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5};
        int total = Integer.parseInt(text(ques, R.id.total_tv).replaceAll("\\D", ""));
        for (int i = 0; i < total && (count < 0 || i < count); i++) {
            assertTrue(text(ques, R.id.index_tv).equals(String.valueOf(i + 1)));
            View list = ques.findViewById(R.id.review_lv);
            if (list != null && list.getVisibility() == View.VISIBLE) {
                ((ListView) list).performItemClick(null, n, n);
            } else {
                // the older questionnaire takes the tap on the row around each button
                View button = ques.findViewById(radios[n]);
                View row = (View) button.getParent();
                (row.hasOnClickListeners() ? row : button).performClick();
            }
            later(250);
        }
    }

    /** Confirms the submit dialog, waits for the reply (a toast or the success dialog) and the success dialog's pause. */
    static void submit(Activity ques, int commitId) {
        int toasts = ShadowToast.shownToastCount();
        ques.findViewById(commitId).performClick();
        dialogClick(R.id.go_login);
        assertTrue(TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts || succeeded(ques)));
        later(3000);
    }

    /** Whether the latest dialog is the success dialog that the screen's submit reply shows before its pause. */
    static boolean succeeded(Activity screen) {
        View progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_large);
        return progress != null && progress.getContext() == screen;
    }
}
