/*
 * Checks the me page and the settings page for a logged-in user. The first test puts money, a
 * child name and a local expert message in place before NewMePageActivity is built. It then
 * expects the balance, name and unread badge, and that each entry opens its screen. Another test
 * replaces the stored key after login and expects the page to end the login and open
 * MyLoginActivity. The settings test toggles push twice, clears the cache, and checks the service
 * call, the about and account pages, and log-out.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.InfoList;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.ui.find.NewUserInfoActivity;
import com.jalvania.exam.ui.main.MainHomeActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.MyUtil;
import com.privara.wisdom.AboutUsActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me page (profile summary, balance, unread badge, lost login) and its settings. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void mePageShowsProfileBalanceAndUnreadMessages() {
        String uid = login(SERVER, "13900002501");
        // Account fields are edited in the store before the page loads. Money "12.5" is expected
        // to show with two decimals, as "余额￥12.50".
        SERVER.store().find("accounts", "id", uid).put("money", "12.5");
        SERVER.store().find("accounts", "id", uid).put("childname", "小米");
        // The user_info username is set to the same number as the InfoList row inserted next,
        // which ties that message to this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("username", "13900002501").commit();
        new InfoListDao(RuntimeEnvironment.getApplication())
                .insert(new InfoList("13900002501", "expert-2", 1, "", "李老师", "1790000000", "周末见。"));

        NewMePageActivity me = Robolectric.buildActivity(NewMePageActivity.class).setup().get();
        // The badge is checked right after setup, without waiting, so it must come from the local
        // message row rather than a server reply.
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_expert_unread).getVisibility());
        assertTrue(TestServer.waitFor(() -> "余额￥12.50".equals(text(me, R.id.tv_yue)) && "小米".equals(text(me, R.id.tv_name))));
        assertEquals(View.VISIBLE, me.findViewById(R.id.wanshan_re).getVisibility());
        // Each tap is followed by next(), which gives the class name of the screen it started.
        me.findViewById(R.id.wanshan_re).performClick();
        assertEquals(NewUserInfoActivity.class.getName(), next(me));
        me.findViewById(R.id.message).performClick();
        assertEquals(MyMessageActivity.class.getName(), next(me));
        me.findViewById(R.id.iv_message).performClick();
        assertEquals(MeMessageActivity.class.getName(), next(me));
        me.findViewById(R.id.settingBackIcon).performClick();
        assertEquals(SettingActivity.class.getName(), next(me));

        // The older me page is expected to show the same child name.
        MePageActivity old = Robolectric.buildActivity(MePageActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "小米".equals(text(old, R.id.tv_name))));
    }

    @Test
    public void lostLoginClearsTheUserAndOpensLogin() {
        login(SERVER, "13900002502");
        // The key in user_info is overwritten after login, so the page's request carries a key
        // other than the one login stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("key", "old-key").commit();
        NewMePageActivity me = Robolectric.buildActivity(NewMePageActivity.class).setup().get();
        // Waits for isNotUidAndKey to turn false, after which the login screen must be the next
        // started activity.
        assertTrue(TestServer.waitFor(() -> !SharpUtils.isNotUidAndKey(me)));
        assertEquals(MyLoginActivity.class.getName(), next(me));
    }

    @Test
    public void settingsSwitchPushClearCacheCallServiceAndLogOut() {
        login(SERVER, "13900002601");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Push is toggled twice and compared with the starting value, so the test holds whatever
        // the preference was and leaves it as found.
        boolean push = MyUtil.getBooleanPreferences(settings, "IsReceiveMsg");
        settings.findViewById(R.id.settingReceiveMsgIcon).performClick();
        assertEquals(!push, MyUtil.getBooleanPreferences(settings, "IsReceiveMsg"));
        settings.findViewById(R.id.settingReceiveMsgIcon).performClick();
        assertEquals(push, MyUtil.getBooleanPreferences(settings, "IsReceiveMsg"));

        settings.findViewById(R.id.rl_clear).performClick();
        // After clearing, the cache size is expected to read "0M".
        assertEquals("0M", text(settings, R.id.tv_huancun));
        settings.findViewById(R.id.rl_kefu).performClick();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55500000", call.getDataString());
        settings.findViewById(R.id.settingAboutUsLayout).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(settings));
        settings.findViewById(R.id.settingZhanghaoLayout).performClick();
        assertEquals(NumberManageActivity.class.getName(), next(settings));

        // Log-out must finish the page, leave isNotUidAndKey false and open the main home screen.
        settings.findViewById(R.id.zhanghaoManageLogOutBtn).performClick();
        assertTrue(TestServer.waitFor(settings::isFinishing));
        assertFalse(SharpUtils.isNotUidAndKey(settings));
        assertEquals(MainHomeActivity.class.getName(), next(settings));
    }

    /**
     * Reads a TextView's text; the cast fails if the id is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
