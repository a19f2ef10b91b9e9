package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.expert.utils.SDKCoreHelper;
import com.jalvania.exam.utils.MyUtil;
import com.privara.wisdom.R;
import com.yuntongxun.ecsdk.ECDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Steps the expert tests share: a logged-in account, the IM session, dialogs and toasts. */
final class ExpertSteps {
    private ExpertSteps() {
    }

    /** A new account (balance money, none when 0) logged in on the device as MyLoginActivity leaves it. */
    static Map<String, Object> logIn(StubServer server, String phone, double money) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("phone", phone);
        a.put("password", "abc123");
        a.put("name", "家长" + phone.substring(7));
        a.put("key", "key-" + phone);
        if (money > 0) {
            a.put("money", money);
        }
        server.store().insert("accounts", a);
        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("id", String.valueOf(a.get("id")))
                .putString("key", "key-" + phone).putString("username", phone).putString("name", a.get("name").toString())
                .commit();
        return a;
    }

    /** The IM session the home tab starts for a logged-in user (SDKCoreHelper.init), begun afresh. */
    static void startIm() {
        ECDevice.unInitial();
        SDKCoreHelper.init(app());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The older home page of the expert, once its profile has come. */
    static MainExpertHomeActivity home(StubServer server, String id) {
        MainExpertHomeActivity home = Robolectric.buildActivity(MainExpertHomeActivity.class,
                new Intent().putExtra("id", id)).setup().visible().get();
        String name = String.valueOf(server.store().find("experts", "id", id).get("name"));
        assertTrue(TestServer.waitFor(() -> name.equals(text(home, R.id.tv_expert_main_home_name))));
        return home;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static double balance(StubServer server, Map<String, Object> account) {
        Object m = server.store().find("accounts", "id", account.get("id")).get("money");
        return m == null ? 0 : Double.parseDouble(m.toString());
    }

    /** The latest showing dialog's title (the top_title of dialog_common_my and its twins). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.top_title);
        return title == null ? null : title.getText().toString();
    }

    /** Taps the showing dialog's right-hand button (go_login: 去充值, 拨打, 去登录). */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
    }


    static boolean waitForToast(String text) {
        return TestServer.waitFor(() -> text.equals(toast()));
    }

    /** The next activity the screen started, checked to be of the class. */
    static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void waitForNext(Activity from) {
        assertTrue(TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
    }

    /** Lets a guarded button take the next tap (MyUtil.isFastClick refuses taps within a second). */
    static void forgetLastClick() {
        ReflectionHelpers.setStaticField(MyUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
