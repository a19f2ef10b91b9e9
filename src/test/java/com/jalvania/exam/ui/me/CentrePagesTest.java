/*
 * Runs several pages of the user centre against the stub server. Each test builds its activity
 * with Robolectric and drives its buttons. Results are read from toasts, view text, started
 * intents and the server's store. Where a page needs a user, the test first logs one in by a
 * distinct phone number. It also edits that account in the store before the page loads.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, the service phone, the score, the common-sense pages and the theme tabs. */
@RunWith(RobolectricTestRunner.class)
public class CentrePagesTest {
    /**
     * Started once when the class loads and shared by its tests, so each one logs in its own phone
     * number.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() {
        SubmitFeedbackActivity feedback = Robolectric.buildActivity(SubmitFeedbackActivity.class).setup().get();
        // Submitting with no text is expected to show the refusal toast and stay open.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("您提交的内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.send_request_content)).setText("希望多一些睡眠方面的文章");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The page finishing is the signal that the send succeeded. After it, the thanks toast and
        // exactly one stored opinion with that text are expected.
        assertTrue(TestServer.waitFor(feedback::isFinishing));
        assertEquals("感谢您的反馈", toast());
        assertEquals(1, SERVER.store().findAll("opinions", "content", "希望多一些睡眠方面的文章").size());
    }

    @Test
    public void servicePhoneScoreAndThemeTabs() {
        String uid = login(SERVER, "13900003201");
        // The account's "sore" field is set in the store before the score page loads, and 35 is
        // expected to appear as "35分".
        SERVER.store().find("accounts", "id", uid).put("sore", "35");
        ZhiZiSerActivity service = Robolectric.buildActivity(ZhiZiSerActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "010-55500000".equals(text(service, R.id.tv_num))));
        service.findViewById(R.id.btn_num).performClick();
        // The call intent must dial the same number the service page showed.
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55500000", call.getDataString());

        IntegralActivity score = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "35分".equals(text(score, R.id.tv_integral))));

        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Each tab button shows its own half and hides the other, so the layouts' visibility tells
        // which tab is on.
        theme.findViewById(R.id.btn_rightg).performClick();
        assertEquals(View.VISIBLE, theme.findViewById(R.id.ll_right).getVisibility());
        assertEquals(View.GONE, theme.findViewById(R.id.ll_left).getVisibility());
        theme.findViewById(R.id.btn_leftw).performClick();
        assertEquals(View.VISIBLE, theme.findViewById(R.id.ll_left).getVisibility());
    }

    @Test
    public void commonSensePagesUntilThereIsNoMore() {
        login(SERVER, "13900003202");
        YearGeneralActivity year = Robolectric.buildActivity(YearGeneralActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) year.findViewById(R.id.pull_refresh_list);
        // The first page is expected to hold five rows. A pull-up raises the count to seven, and a
        // further pull-up only shows the no-more toast.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_type).size() == 5));
        assertEquals(Arrays.asList("作息", "阅读", "作业", "情绪", "运动"), rows(list, R.id.tv_type));
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_type).size() == 7));
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> "没有更多的数据了".equals(toast())));
        assertEquals(7, rows(list, R.id.tv_type).size());
    }

    /**
     * Reads a TextView's current text; the cast fails if the id is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
