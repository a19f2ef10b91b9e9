/*
 * Follows the app from its splash screen, LaunchActivity, which after 800 ms opens the welcome
 * pages on a first run, home for a returning user, or AdActivity once an ad image is stored and
 * fetched. The RealTabs shadows in @Config let home.getCurrentActivity() return each tab's child
 * activity, which the tests cast and read. Home tests check start-up work: the started service,
 * the app title fetched from the server, a broadcast that switches tabs, the login redirect of the
 * fourth tab and the toast for a login the server rejects.
 */
package com.jalvania.exam.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.RealTabs;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.dingyue.MainDingYueActivity;
import com.jalvania.exam.ui.expert.utils.MyService;
import com.jalvania.exam.ui.me.AdActivity;
import com.jalvania.exam.ui.me.MainNewActivity;
import com.jalvania.exam.ui.shequ.ShequActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

/** The splash's three ways on (welcome pages, home, ad), the home tabs and the start-up work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tab.class, RealTabs.Group.class,
        RealTabs.Local.class})
public class StartPathTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void firstRunShowsTheWelcomePagesAndTheLastOneLeadsHome() {
        // With no welcome flag saved, the splash must lead to the welcome pages.
        Intent next = afterSplash();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().visible().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        View start = welcome.findViewById(R.id.ivkaiqi);
        // Four pages: the start button stays hidden on pages 0, 1 and 2 and shows only on page 3.
        assertEquals(4, pager.getAdapter().getCount());
        // Visibility is checked before each move, so pages 0 to 2 are checked and the last move
        // lands on page 3.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, start.getVisibility());
            // Moves without smooth scrolling, so the page switch happens at once.
            pager.setCurrentItem(page, false);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // The click must save the welcome flag, which later sends the splash straight home.
        assertTrue(MyUtil.isAlreadyWelcome(app()));
        assertEquals(MainHomeActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReturningUserGoesHomeWhereTheTabsOpenAndTheStartUpWorkRuns() {
        // The saved welcome flag makes the splash skip the welcome pages.
        MyUtil.saveAlreadyWelcome(app());
        Intent next = afterSplash();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().visible().get();
        // Setting up home must start MyService.
        assertEquals(MyService.class.getName(), shadowOf((Activity) home).getNextStartedService().getComponent().getClassName());
        // The app title is fetched and saved where SharpUtils reads it; the wait polls until it
        // equals the expected title.
        assertTrue(TestServer.waitFor(() -> "知子花".equals(SharpUtils.getAppInfoTitle(app()))));
        TabHost tabs = home.getTabHost();
        // Four tabs, the first showing MainNewActivity.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertTrue(home.getCurrentActivity() instanceof MainNewActivity);

        // Tab 1 is the community tab; its groups list must reach one row per stored group plus the
        // list's header views.
        tabs.setCurrentTab(1);
        ShequActivity community = (ShequActivity) home.getCurrentActivity();
        ListView groups = ((PullToRefreshListView) community.findViewById(R.id.lv_shequ)).getRefreshableView();
        assertTrue(TestServer.waitFor(() -> groups.getAdapter().getCount()
                == server.store().list("communitygroups").size() + groups.getHeaderViewsCount()));

        // The com.godingyue broadcast must switch home to the MainDingYueActivity tab; idling the
        // main looper delivers it before the check.
        home.sendBroadcast(new Intent("com.godingyue"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getCurrentActivity() instanceof MainDingYueActivity);
    }

    @Test
    public void aStoredAdImageShowsTheAdBeforeHome() {
        MyUtil.saveAlreadyWelcome(app());
        // Stores an ad url that points at an image on the test server.
        SPutils.put(app(), "user_info", "adUrl", server.url() + "/app/AppRes/image.png");
        // the splash shows the ad only if its image came before the splash ran out: a first start fetches it
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // isAdExist is private, so it is read by reflection; the first start sets it once the
        // image is fetched.
        assertTrue(TestServer.waitFor(() -> ReflectionHelpers.<Boolean>getField(first, "isAdExist")));
        // 900 ms passes the 800 ms splash, so the first launch moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Takes the first launch's started screen off the queue, so the later read gets the second
        // launch's.
        shadowOf(first).getNextStartedActivity();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The second start finds the image already there, so its flag is set at once, without
        // waiting.
        assertTrue(ReflectionHelpers.<Boolean>getField(launch, "isAdExist"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());

        AdActivity ad = Robolectric.buildActivity(AdActivity.class, next).setup().visible().get();
        // The ad screen must show its image, then move on by itself.
        assertTrue(TestServer.waitFor(() -> ((ImageView) ad.findViewById(R.id.iv)).getDrawable() != null));
        // peek leaves the intent queued for the get below.
        assertTrue(TestServer.waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null));
        assertEquals(MainHomeActivity.class.getName(),
                shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMeTabSendsALoggedOutUserToLogin() {
        // No login is stored in this test.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        TabWidget tabs = home.getTabHost().getTabWidget();
        // The tab at index 3 must start login for a logged-out user while the host stays on tab 0.
        tabs.getChildTabViewAt(3).performClick();

        assertEquals(MyLoginActivity.class.getName(),
                shadowOf((Activity) home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, home.getTabHost().getCurrentTab());
    }

    @Test
    public void aStaleLoginIsToldToLogInAgainAtStartUp() {
        // A stored id with a key the server does not hold must fail the start-up check.
        SPutils.put(app(), "user_info", "id", "1");
        SPutils.put(app(), "user_info", "key", "stale");
        Robolectric.buildActivity(MainHomeActivity.class).setup();

        // The toast uses its own view, so its text is read from toast_text.
        assertTrue(TestServer.waitFor(() -> ShadowToast.getLatestToast() != null
                && "账号异常,建议重新登录".equals(((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_text)).getText().toString())));
    }

    /** Starts LaunchActivity and lets its 800 ms splash run out; returns the screen it opens. */
    private static Intent afterSplash() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 900 ms passes the 800 ms splash delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // The splash must finish itself when it moves on.
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity();
    }

    private static Application app() {
        // Robolectric's application for the current test, used for prefs and the welcome flag.
        return RuntimeEnvironment.getApplication();
    }
}
