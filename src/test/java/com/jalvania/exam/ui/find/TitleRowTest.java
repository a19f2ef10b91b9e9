/*
 * Robolectric tests for TestInfoActivity, with TestServer.start() run once before either test. One
 * test turns on status-bar tinting through AppHost and checks that the screen's first content row
 * sits at or below the tinted strip in the decor view. The other taps views by their visible text
 * and checks which activity each tap starts, or that the screen finishes.
 */
package com.jalvania.exam.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalvania.exam.AppHost;
import com.jalvania.exam.TestServer;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A tinted screen's first row: below the status bar, and its views name the screen's handlers. */
@RunWith(RobolectricTestRunner.class)
public class TitleRowTest {
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void aTintedScreenStartsBelowTheTintedStatusBar() throws Exception {
        // The setting goes through a static call on AppHost, so the finally block turns it off
        // again even when an assertion fails, keeping it out of later tests.
        AppHost.statusBar(true);
        try {
            TestInfoActivity activity = Robolectric.buildActivity(TestInfoActivity.class).setup().visible().get();
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // The tint is found by colour, not by id: it is the last decor child whose background
            // is a ColorDrawable in common_green. If none matches, tint stays null and the height
            // check below throws NullPointerException instead of failing an assertion.
            View tint = null;
            for (int i = 0; i < decor.getChildCount(); i++) {
                View v = decor.getChildAt(i);
                if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor()
                        == activity.getResources().getColor(R.color.common_green)) {
                    tint = v;
                }
            }
            // The content frame's first child is the inflated layout root, and that root's first
            // child is the row under test; both casts depend on this nesting.
            View first = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            int[] at = new int[2];
            first.getLocationOnScreen(at);
            // A zero-height bar would let the next check pass trivially, so the bar must have been
            // laid out.
            assertTrue(tint.getHeight() > 0);
            // at[1] is the row's top on screen. A row at y 0 under a bar ending at 24 fails with
            // the message "0 under a bar of 24".
            assertTrue(at[1] + " under a bar of " + tint.getBottom(), at[1] >= tint.getBottom());
        } finally {
            AppHost.statusBar(false);
        }
    }

    @Test
    public void itsViewsStartATestShowPastTestsAndCloseTheScreen() {
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // activity started by the click just before it.
        TestInfoActivity activity = Robolectric.buildActivity(TestInfoActivity.class).setup().visible().get();
        click(activity, "开始测评");
        assertEquals(ObjectSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "我的测评");
        assertEquals(MyTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "返回");
        assertTrue(activity.isFinishing());
    }

    private static void click(TestInfoActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case. The first
        // match is clicked, and no match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
