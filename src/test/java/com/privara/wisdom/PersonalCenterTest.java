/*
 * Drives the personal-centre screens under Robolectric against the shared test server, with the
 * tab classes replaced by the RealTabs shadows listed in @Config. Each test first sets up a user
 * with OldApp.logIn or OldApp.register, then opens screens with open and follows each click
 * through next, which gives back the intent the previous screen started. Results are checked in
 * three places: the views, the app's preferences through MyUtil, and the rows in server().store().
 * Where a screen fills itself in later, TestServer.waitFor polls the view or the store until the
 * expected value shows.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.global;
import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.open;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static com.privara.wisdom.OldApp.toastIs;
import static com.privara.wisdom.OldApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvania.exam.RealTabs;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.me.PasswordActivity;
import com.jalvania.exam.ui.me.SettingActivity;
import com.privara.utils.MyUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The personal centre, settings, feedback, about, password, log out; push notices. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tab.class, RealTabs.Group.class,
        RealTabs.Local.class})
public class PersonalCenterTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any test, so the server that the screen loads and store lookups below rely
        // on is already in place.
        server();
    }

    @Test
    public void thePersonalCentreShowsTheUserAndLeadsOn() {
        OldApp.logIn();
        TabPersonalcenterActivity me = open(TabPersonalcenterActivity.class, null);
        assertEquals("小明", text(me, R.id.personCenterNameTv));
        // The name can be asserted at once, but the grade text is only polled, because it appears
        // after the screen has opened.
        assertTrue(TestServer.waitFor(() -> "三年级".equals(text(me, R.id.personCenterLevelTv))));
        // rows[i] must lead to screens[i], since the two arrays are matched by index; a new row
        // needs its screen at the same position.
        int[] rows = {R.id.personCenterRecLayout, R.id.personCenterTimeLayout, R.id.personCenterXiaoxiLayout,
                R.id.personCenterEditIcon};
        Class<?>[] screens = {BizReportListActivity.class, BehaviourLogListActivity.class, MsgListActivity.class,
                UserEditActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each click is checked against the intent it started before the next click, so a row
            // that opens nothing or the wrong screen fails at its own index.
            me.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(me).getComponent().getClassName());
        }
    }

    @Test
    public void settingsFeedbackAboutAndPassword() {
        OldApp.register("13966660001", "abc123");
        // Set to true first so that the single click on the switch below has a known result: the
        // preference flips to false.
        MyUtil.putBooleanPreferences(RuntimeEnvironment.getApplication(), "IsReceiveMsg", true);
        TabPersonalcenterActivity me = open(TabPersonalcenterActivity.class, null);
        me.findViewById(R.id.personCenterSettingLayout).performClick();
        SettingActivity settings = open(SettingActivity.class, next(me));
        settings.findViewById(R.id.settingReceiveMsgIcon).performClick();
        assertFalse(MyUtil.getBooleanPreferences(settings, "IsReceiveMsg"));

        settings.findViewById(R.id.rl_fankui).performClick();
        SubmitFeedbackActivity feedback = open(SubmitFeedbackActivity.class, next(settings));
        // Sending with the content empty must queue no message and start no sending thread.
        feedback.findViewById(R.id.btnSend).performClick();
        assertTrue(feedback.arrayMsg.isEmpty() && !feedback.getThread_flag());
        type(feedback, R.id.etContent, "报告能不能按月汇总？");
        feedback.findViewById(R.id.btnSend).performClick();
        // The feedback goes out in the background, so the store is polled until a rifeedback row
        // carries exactly this note.
        assertTrue(TestServer.waitFor(() -> server().store().find("rifeedback", "note", "报告能不能按月汇总？") != null));

        settings.findViewById(R.id.settingAboutUsLayout).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, next(settings));
        assertTrue(TestServer.waitFor(() -> text(about, R.id.aboutUsNoteTv).contains("九种能量")));
        // Opened with no intent, the note screen must load the same text that the about screen
        // showed.
        AboutUsNoteActivity aboutNote = open(AboutUsNoteActivity.class, null);
        assertTrue(TestServer.waitFor(() -> text(aboutNote, R.id.aboutUsNoteTv).contains("九种能量")));

        settings.findViewById(R.id.settingZhanghaoLayout).performClick();
        ZhanghaoManageActivity account = open(ZhanghaoManageActivity.class, next(settings));
        account.findViewById(R.id.zhanghaoManageLayout).performClick();
        Intent change = next(account);
        PasswordActivity password = open(PasswordActivity.class, change);
        // The two new-password fields match, so the old password is the only thing wrong and the
        // toast must say so.
        type(password, R.id.userEditOldPwdText, "wrong1");
        type(password, R.id.userEditNewPwdText, "new456");
        type(password, R.id.userEditNewPwd2Text, "new456");
        password.findViewById(R.id.userEditPwdOkBtn).performClick();
        assertTrue(toastIs("原密码错误"));
        // Only the old password is typed again; the new ones are still in their fields from the
        // first try.
        type(password, R.id.userEditOldPwdText, "abc123");
        password.findViewById(R.id.userEditPwdOkBtn).performClick();
        // Success finishes the screen. After that, the toast is checked along with both copies of
        // the new hash, the server's row and the stored preference, each the MD5 of the new
        // password.
        assertTrue(TestServer.waitFor(password::isFinishing));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MyUtil.MD5Encode("new456"), server().store().find("riusers", "phone", "13966660001").get("login_pwd"));
        assertEquals(MyUtil.MD5Encode("new456"), MyUtil.getStringPreferences(password, "UserLoginPwdMd5"));
    }

    @Test
    public void logOutBackToTheLockedTabs() {
        OldApp.logIn();
        ZhanghaoManageActivity account = open(ZhanghaoManageActivity.class, null);
        // Logging out must finish the account screen, clear the login flag and blank the user's id
        // in the global state.
        account.findViewById(R.id.zhanghaoManageLogOutBtn).performClick();
        assertTrue(account.isFinishing());
        assertFalse(MyUtil.isAlreadyLogin(account));
        assertEquals("", global().user.getBId());
        // MainActivity is built from the intent that logging out started. The fifth tab (index 4)
        // must show the lock icon, and choosing it must go to LoginActivity instead of the
        // personal centre.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(account)).setup().get();
        assertEquals(R.drawable.icon_lock,
                shadowOf(((ImageView) main.getTabHost().getTabWidget().getChildTabViewAt(4)
                        .findViewById(R.id.ivTabIcon)).getDrawable()).getCreatedFromResId());
        main.getTabHost().setCurrentTab(4);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aPushNoticeIsShownAndRaisesTheBadge() {
        OldApp.logIn();
        Context app = RuntimeEnvironment.getApplication();
        MyUtil.putBooleanPreferences(app, "IsReceiveMsg", true);
        // The real tab host is built so that the personal-centre tab and its badge can be read;
        // the badge layout starts hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTab(4);
        TabPersonalcenterActivity me = (TabPersonalcenterActivity) main.getCurrentActivity();
        assertEquals(View.GONE, me.findViewById(R.id.tabPushCountLayout).getVisibility());

        // notify posts a notification and then broadcasts ACTION_NOTIFICATION_RECEIVED to the
        // app's own package, which is what the badge checks below depend on.
        JPushInterface.notify(app, "成长报告", "本周的报告已经生成");
        // waitFor is given a condition that holds at once; the checks after it expect the
        // broadcast to have been handled by then.
        TestServer.waitFor(() -> true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("成长报告", shown.extras.getString(Notification.EXTRA_TITLE));
        // One notice raises the stored count to 1, and both the tab's tip and the centre's badge
        // show it.
        assertEquals(1, MyUtil.getIntPreferences(app, "badgeNewCount"));
        assertEquals("1", ((TextView) main.getTabHost().getTabWidget().getChildTabViewAt(4)
                .findViewById(R.id.tvItemTip)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tabPushCountLayout).getVisibility());

        // With receiving switched off, a second notice arrives, and the count must stay at 1.
        MyUtil.putBooleanPreferences(app, "IsReceiveMsg", false);
        JPushInterface.notify(app, "成长报告", "又一条");
        TestServer.waitFor(() -> true);
        assertEquals(1, MyUtil.getIntPreferences(app, "badgeNewCount"));
    }
}
