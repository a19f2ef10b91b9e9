package com.privara.wisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.privara.utils.MyGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Steps the older version's tests share, taken through its own screens. */
final class OldApp {
    private OldApp() {
    }

    static StubServer server() {
        return TestServer.start();
    }

    static MyGlobal global() {
        return (MyGlobal) RuntimeEnvironment.getApplication();
    }

    /** Logs in on LoginPhoneActivity, as the seeded user unless told otherwise. */
    static void logIn(String phone, String password) {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        type(login, R.id.loginPhoneNumText, phone);
        type(login, R.id.loginPhonePwdText, password);
        login.findViewById(R.id.loginPhoneDengluBtn).performClick();
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    static void logIn() {
        logIn("13900000000", "123456");
    }

    /**
     * Registers the phone on ZhuceActivity with the code the stand-in sent, which logs in as it
     * and goes on to the profile: the intent that opens it.
     */
    static Intent register(String phone, String password) {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        type(zhuce, R.id.zhucePhoneNumText, phone);
        zhuce.findViewById(R.id.zhuceGetCheckCodeBtn).performClick();
        assertTrue(TestServer.waitFor(() -> server().store().code(phone) != null));
        type(zhuce, R.id.zhucePwdText, password);
        type(zhuce, R.id.zhucePwd2Text, password);
        type(zhuce, R.id.zhuceCheckCodeText, server().store().code(phone));
        zhuce.findViewById(R.id.zhuceBtn).performClick();
        assertTrue(TestServer.waitFor(zhuce::isFinishing));
        Intent edit = next(zhuce);
        assertEquals(UserEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    /** The local behaviour table, as the first run's guide copies it. */
    static void copyDatabase() {
        Robolectric.buildActivity(WelcomeActivity.class).create().get().copyDB();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next activity started (null if none), taken off the queue all screens share. */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static boolean toastIs(String text) {
        return TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }
}
