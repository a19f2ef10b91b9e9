/*
 * Covers app start-up from StartActivity. A first run with no saved preferences passes through the
 * guide and the advert to the five tabs, and a saved login is renewed with the server before
 * MainActivity starts. Saved state is written straight into the boyPreferences file before the
 * activity is built, and each test then waits for the next started activity. Two tests cover
 * renewals that fail: a server that throws keeps the saved login, while a wrong stored hash clears
 * it, and in both cases start-up still moves on.
 */
package com.privara.wisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvania.exam.RealTabs;
import com.jalvania.exam.TestServer;
import com.privara.utils.MyGlobal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.Handler;
import stubserver.StubServer;

/** Splash, first-run guide, silent re-login and advert, then the five tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tab.class, RealTabs.Group.class,
        RealTabs.Local.class})
public class StartTest {

    @BeforeClass
    public static void startServer() {
        // Starts the test server before any test; the failing-server test calls start again to get
        // at the server and change a handler.
        TestServer.start();
    }

    @Test
    public void firstRunShowsTheGuideThenTheTabs() {
        // With no saved preferences, the start screen hands over to the guide and finishes itself.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(start.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().visible().get();
        MyGlobal global = (MyGlobal) RuntimeEnvironment.getApplication();
        // The advert picture URL is fetched while the guide shows, and the test waits for it so
        // the advert can appear when the guide is left.
        assertTrue(TestServer.waitFor(() -> !global.ad_pic_url.isEmpty()));
        ViewPager pager = welcome.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        // pulling on past the last page leaves the guide
        pager.beginFakeDrag();
        // After a jump to the last page without animation, five drags of 40 pixels each pull 200
        // pixels to the left.
        for (int i = 0; i < 5; i++) {
            pager.fakeDragBy(-40);
        }
        pager.endFakeDrag();
        // Leaving the guide shows the advert first; MainActivity is started after it, so the start
        // is polled for.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.advertiseImg).getVisibility());
        // A one-element array lets the lambda keep the intent it finds for the asserts that
        // follow.
        Intent[] main = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (main[0] = shadowOf(welcome).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // The first run must also create boy.db with a tb_behaviour table that can be queried.
        assertTrue(welcome.getDatabasePath("boy.db").exists());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(welcome.getDatabasePath("boy.db").getPath(), null, 0);
             Cursor c = db.rawQuery("select count(*) from tb_behaviour", null)) {
            assertTrue(c.moveToFirst());
        }

        // Built from the intent the guide started, the tab host must hold five tabs, titled from
        // 报告 to 我, and open on the home tab.
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        TabHost host = tabs.getTabHost();
        assertEquals(5, host.getTabWidget().getTabCount());
        assertEquals("报告", title(host, 0));
        assertEquals("我", title(host, 4));
        assertTrue(tabs.getCurrentActivity() instanceof TabHomeActivity);
    }

    @Test
    public void aSavedLoginIsRenewedSilently() {
        Context app = RuntimeEnvironment.getApplication();
        // AlreadyWelcome skips the guide, while AlreadyLogin together with the phone and the
        // stored password hash makes start-up log in again.
        app.getSharedPreferences("boyPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("AlreadyWelcome", true).putBoolean("AlreadyLogin", true).putInt("loginType", 0)
                .putString("UserPhone", "13900000000").putString("UserLoginPwdMd5", "e10adc3949ba59abbe56e057f20f883e")
                .commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        MyGlobal global = (MyGlobal) app;
        // The renewed login fills in the invoker key and the user's id from the server's reply,
        // and the login flag stays set.
        assertTrue(TestServer.waitFor(() -> !global.user.getInvokerKey().isEmpty()));
        assertEquals("1", global.user.getBId());
        assertTrue(app.getSharedPreferences("boyPreferences", Context.MODE_PRIVATE).getBoolean("AlreadyLogin", false));
        Intent[] main = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (main[0] = shadowOf(start).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
    }

    @Test
    public void aSavedLoginOutlivesAStartWhileTheServerFails() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("boyPreferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("AlreadyWelcome", true).putBoolean("AlreadyLogin", true).putInt("loginType", 0)
                .putString("UserPhone", "13900000000").putString("UserLoginPwdMd5", "e10adc3949ba59abbe56e057f20f883e")
                .commit();
        StubServer server = TestServer.start();
        // The registered login handler is read out of the server's private handler map through
        // reflection, so it can be registered again after the test.
        Handler login = ReflectionHelpers.<Map<String, Handler>>getField(server, "handlers").get("/ri/userlogin");
        // Every login call now throws, so the renewal at start-up fails.
        server.handle("/ri/userLogin", (p, s) -> {
            throw new IllegalStateException("the server is down");
        });
        try {
            // Start-up must still move on to another activity, and the failed renewal must not
            // clear the saved login flag.
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertTrue(TestServer.waitFor(() -> shadowOf(start).getNextStartedActivity() != null));
            assertTrue(prefs.getBoolean("AlreadyLogin", false));
        } finally {
            server.handle("/ri/userLogin", login);
        }
    }

    @Test
    public void aStalePasswordIsToldAndTheAppGoesOnLoggedOut() {
        Context app = RuntimeEnvironment.getApplication();
        // The same saved login as in the earlier tests, but with a hash that does not match the
        // account.
        app.getSharedPreferences("boyPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("AlreadyWelcome", true).putBoolean("AlreadyLogin", true).putInt("loginType", 0)
                .putString("UserPhone", "13900000000").putString("UserLoginPwdMd5", "0123456789abcdef0123456789abcdef")
                .commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The server refuses the login: the toast says so, the login flag is cleared, and start-up
        // still goes on to MainActivity.
        assertTrue(TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(app.getSharedPreferences("boyPreferences", Context.MODE_PRIVATE).getBoolean("AlreadyLogin", true));
        Intent[] main = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (main[0] = shadowOf(start).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
    }

    // Reads a tab's title text from its indicator view.
    private static String title(TabHost host, int i) {
        return ((TextView) host.getTabWidget().getChildTabViewAt(i).findViewById(R.id.ivTabTitle)).getText().toString();
    }
}
