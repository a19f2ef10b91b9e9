/*
 * Drives the login, register, password-reset and password-change screens against the StubServer
 * that TestServer.start() returns. Each test types into fields by id and clicks buttons, then
 * reads the outcome from the latest toast, the next started intent, the finishing flag and the
 * user_info preferences. Outcomes that depend on a server reply are polled with
 * TestServer.waitFor. Input errors are asserted straight after the click, because the tests expect
 * the screens to refuse them before any request. Tests seed accounts and flags directly into
 * server.store() and read the texted codes back from it.
 */
package com.jalvania.exam.ui.main;

import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.me.NumberManageActivity;
import com.jalvania.exam.ui.me.PasswordActivity;
import com.jalvania.exam.ui.me.ReSetPwdActivity;
import com.jalvania.exam.utils.MyUtil;
import com.privara.wisdom.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Log in, register, reset and change the password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set once in startServer and shared by every test. The tests that create accounts or request
     * codes each use their own phone numbers.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** The old login and register buttons refuse a tap within seconds of the last one (MyUtil.isFastClick*). */
    @Before
    public void forgetLastClick() throws Exception {
        // lastClickTime is read through reflection because it is private; setLong with a null
        // target works only because the field is static.
        Field f = MyUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // Long.MIN_VALUE / 2 puts the last click far in the past without risking overflow. Now
        // minus it is about 4.6e18 and stays positive, whereas now minus Long.MIN_VALUE would wrap
        // to a negative gap.
        f.setLong(null, Long.MIN_VALUE / 2);
    }

    @Test
    public void logInWithPhoneAndPasswordInBothVersions() {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login).performClick();
        // This intent to the older LoginActivity is kept and reused further down, so the older
        // screen is built with the same extras a real launch gives it.
        Intent older = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), older.getComponent().getClassName());
        login.findViewById(R.id.register).performClick();
        // next() removes the intent it reads, so this check sees only the intent started by the
        // register click.
        assertEquals(RegisterActivity.class.getName(), next(login));

        // The phone goes into phone_num and the password into the second field. The test expects
        // this pair to exist in the store's seed data.
        type(login, R.id.phone_num, "13800000000");
        type(login, R.id.yangzhengma_edit, "abc123");
        login.findViewById(R.id.register_button_re).performClick();
        // The login completes after a server reply, so isFinishing is polled before reading what
        // that reply saved.
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals(MainHomeActivity.class.getName(), next(login));
        assertEquals("1", user("id"));
        // The saved key must be exactly 32 lowercase hexadecimal characters.
        assertTrue(user("key").matches("[0-9a-f]{32}"));
        assertEquals("13800000000", user("username"));
        assertEquals("登录成功", toast());

        // Built from the intent MyLoginActivity started, not from a blank one.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class, older).setup().get();
        type(old, R.id.login_user_edit, "13800000000");
        type(old, R.id.login_passwo_edit, "abc123");
        old.findViewById(R.id.login_button).performClick();
        assertTrue(TestServer.waitFor(old::isFinishing));
        assertEquals(MainHomeActivity.class.getName(), next(old));
        assertEquals("Tom", user("childname"));
        // The older screen also keeps the password, in a separate user_login_info file that user()
        // does not read.
        assertEquals("abc123", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_login_info", Context.MODE_PRIVATE).getString("user_login_password", ""));
    }

    @Test
    public void showingThePasswordKeepsItATextField() {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // Only the input class is compared, through TYPE_MASK_CLASS. The check therefore holds for
        // any text variation, visible or hidden, as long as the field stays a text field.
        login.findViewById(R.id.iv_unlook).performClick();
        EditText pwd = (EditText) login.findViewById(R.id.yangzhengma_edit);
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void loginShowsTheCodesMessagesForBadInput() {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // loginWith returns the newest toast right after the click, so these three messages must
        // appear without waiting for the server.
        assertEquals("手机号不能为空", loginWith(login, "", "abc123"));
        assertEquals("手机号格式不对", loginWith(login, "1380000", "abc123"));
        assertEquals("密码不能为空", loginWith(login, "13800000000", ""));
        // A wrong password needs a reply, so its message is polled, and the screen must stay open
        // afterwards.
        loginWith(login, "13800000000", "wrong1");
        assertTrue(TestServer.waitFor(() -> "用户名或密码错误".equals(toast())));
        assertFalse(login.isFinishing());

        // Launched with flag "0" rather than the intent MyLoginActivity sends. The phone typed
        // below is absent from the seed data, so the expected message differs from the
        // wrong-password one.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("flag", "0")).setup().get();
        type(old, R.id.login_user_edit, "13900000009");
        type(old, R.id.login_passwo_edit, "abc123");
        old.findViewById(R.id.login_button).performClick();
        assertTrue(TestServer.waitFor(() -> "该用户名不存在".equals(toast())));
    }

    @Test
    public void registerAPhoneWithTheTextedCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_num, "13700000001");
        register.findViewById(R.id.get_yanzhengma_button).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码发送成功".equals(toast())));
        type(register, R.id.user_password, "pass1234");
        // The code is read back from the store for this phone, so the test does not depend on how
        // codes are made.
        type(register, R.id.yangzhengma_edit, server.store().code("13700000001"));
        // The code request was a tap moments ago, so the click guard is reset again before the
        // register button is tapped.
        forgetLastClick();
        register.findViewById(R.id.register_button_re).performClick();
        assertTrue(TestServer.waitFor(register::isFinishing));
        Intent next = shadowOf(register).getNextStartedActivity();
        // A new registration leads to UserInfoActivity, not the home screen. The saved id is
        // whatever numeric id the server assigned.
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000001", user("username"));
        assertTrue(user("id").matches("\\d+"));
    }

    @Test
    public void setAPasswordForAVerifiedPhoneAndSignIn() {
        // The verified:<phone> entry is put straight into the store, and no code is requested in
        // this test.
        server.store().put("verified:13700000002", Boolean.TRUE);
        Intent intent = new Intent().putExtra("username", "13700000002").putExtra("regsource", "1")
                .putExtra("regchannel", "test");
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
        type(set, R.id.et_pwd, "abc12345");
        type(set, R.id.et_pwd1, "abc12345");
        set.findViewById(R.id.iv_ok).performClick();
        assertTrue(TestServer.waitFor(set::isFinishing));
        assertEquals(MainHomeActivity.class.getName(), next(set));
        // The id saved on the device must equal, as a string, the id of the accounts row the
        // server created for the phone.
        assertEquals(String.valueOf(server.store().find("accounts", "phone", "13700000002").get("id")), user("id"));
    }

    @Test
    public void registerRefusesBadInputTakenPhonesAndWrongCodes() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A three-digit phone is refused locally, so its toast is read at once.
        type(register, R.id.phone_num, "123");
        register.findViewById(R.id.get_yanzhengma_button).performClick();
        assertEquals("请输入正确的手机号", toast());
        type(register, R.id.phone_num, "13800000000");
        forgetLastClick();
        register.findViewById(R.id.get_yanzhengma_button).performClick();
        // This phone is the one the login test signs in with, so the server reports it as already
        // registered.
        assertTrue(TestServer.waitFor(() -> "该手机号已注册".equals(toast())));

        type(register, R.id.phone_num, "13700000003");
        forgetLastClick();
        register.findViewById(R.id.get_yanzhengma_button).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码发送成功".equals(toast())));
        type(register, R.id.user_password, "pass1234");
        // Picks a code that always differs from the real one: "111111" if the stored code is
        // "000000", otherwise "000000".
        type(register, R.id.yangzhengma_edit, "000000".equals(server.store().code("13700000003")) ? "111111" : "000000");
        forgetLastClick();
        register.findViewById(R.id.register_button_re).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码错误".equals(toast())));

        // SetPwdActivity checks that the two entries match and checks their format before any
        // request, so both messages are read right after the click.
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class,
                new Intent().putExtra("username", "13700000004")).setup().get();
        type(set, R.id.et_pwd, "abc12345");
        type(set, R.id.et_pwd1, "abc12346");
        set.findViewById(R.id.iv_ok).performClick();
        assertEquals("两次输入密码不一致", toast());
        // Entries that match but are only three characters long are refused on format.
        type(set, R.id.et_pwd, "abc");
        type(set, R.id.et_pwd1, "abc");
        set.findViewById(R.id.iv_ok).performClick();
        assertEquals("密码格式不正确，请重新设置", toast());
    }

    @Test
    public void resetAForgottenPasswordWithTheTextedCode() {
        // Seeds the account so that both reset screens find a user for the phone.
        account("13600000001", "old123");
        LosePwdActivity lose = Robolectric.buildActivity(LosePwdActivity.class).setup().get();
        type(lose, R.id.et_phonenum, "13600000001");
        lose.findViewById(R.id.get_yanzhengma_button).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码发送成功".equals(toast())));
        type(lose, R.id.et_pwd, "new123");
        type(lose, R.id.et_yanzhengma, server.store().code("13600000001"));
        lose.findViewById(R.id.iv_wancheng).performClick();
        assertTrue(TestServer.waitFor(() -> "重置成功".equals(toast())));
        // A successful reset on LosePwdActivity moves on to MyLoginActivity.
        assertEquals(MyLoginActivity.class.getName(), next(lose));

        // ForgetPasswordActivity takes the phone as an extra instead of a field. It requests its
        // own code, so the store is read again after that request.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("phoneNumber", "13600000001")).setup().get();
        forget.findViewById(R.id.get_yanzhengma_button).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码已发送".equals(toast())));
        type(forget, R.id.user_password, "newer123");
        type(forget, R.id.yangzhengma_edit, server.store().code("13600000001"));
        forget.findViewById(R.id.register_button_re).performClick();
        assertTrue(TestServer.waitFor(forget::isFinishing));
        assertEquals("密码重置成功", toast());

        // Logging in with the second new password shows that the later reset replaced the earlier
        // one.
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        loginWith(login, "13600000001", "newer123");
        assertTrue(TestServer.waitFor(login::isFinishing));
    }

    @Test
    public void resetRefusesBadInputUnknownPhonesAndWrongCodes() {
        account("13600000002", "old123");
        LosePwdActivity lose = Robolectric.buildActivity(LosePwdActivity.class).setup().get();
        // An empty phone is refused locally; the unknown phone below needs a reply and is polled.
        type(lose, R.id.et_phonenum, "");
        lose.findViewById(R.id.get_yanzhengma_button).performClick();
        assertEquals("手机号不能为空", toast());
        type(lose, R.id.et_phonenum, "13600000009");
        lose.findViewById(R.id.get_yanzhengma_button).performClick();
        assertTrue(TestServer.waitFor(() -> "该用户不存在".equals(toast())));

        type(lose, R.id.et_phonenum, "13600000002");
        // The code here is arbitrary, since the two-character password is expected to be refused
        // on format first.
        type(lose, R.id.et_pwd, "ab");
        type(lose, R.id.et_yanzhengma, "123456");
        lose.findViewById(R.id.iv_wancheng).performClick();
        assertEquals("密码格式不对", toast());
        type(lose, R.id.et_pwd, "new123");
        lose.findViewById(R.id.get_yanzhengma_button).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码发送成功".equals(toast())));
        // Same trick as in the register test: the typed code always differs from the stored one.
        type(lose, R.id.et_yanzhengma, "000000".equals(server.store().code("13600000002")) ? "111111" : "000000");
        lose.findViewById(R.id.iv_wancheng).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码有误".equals(toast())));
    }

    @Test
    public void changeThePasswordWhenLoggedInInBothVersions() {
        account("13500000001", "old123");
        // logIn leaves the user saved in user_info for ReSetPwdActivity to use.
        logIn("13500000001", "old123");
        ReSetPwdActivity reset = Robolectric.buildActivity(ReSetPwdActivity.class).setup().get();
        type(reset, R.id.et_oldpwd, "old123");
        type(reset, R.id.et_newpwd, "new123");
        type(reset, R.id.et_newpwd1, "new123");
        reset.findViewById(R.id.iv_wancheng).performClick();
        assertTrue(TestServer.waitFor(reset::isFinishing));
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals(MyLoginActivity.class.getName(), next(reset));
        // After a successful change the saved id is empty, so the user must log in again before
        // the second screen.
        assertEquals("", user("id"));

        logIn("13500000001", "new123");
        NumberManageActivity manage = Robolectric.buildActivity(NumberManageActivity.class).setup().get();
        // The second version is reached from NumberManageActivity. Only its started intent is
        // checked; PasswordActivity is then built directly.
        manage.findViewById(R.id.zhanghaoManageLayout).performClick();
        assertEquals(PasswordActivity.class.getName(), next(manage));
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        type(password, R.id.userEditOldPwdText, "new123");
        type(password, R.id.userEditNewPwdText, "newer123");
        type(password, R.id.userEditNewPwd2Text, "newer123");
        password.findViewById(R.id.userEditPwdOkBtn).performClick();
        assertTrue(TestServer.waitFor(password::isFinishing));
        assertEquals("密码修改成功", toast());
        // Signing in with the newest password confirms that both changes reached the server.
        logIn("13500000001", "newer123");
    }

    @Test
    public void changeRefusesAWrongOldPasswordAndBadNewOnes() {
        account("13500000002", "old123");
        logIn("13500000002", "old123");
        ReSetPwdActivity reset = Robolectric.buildActivity(ReSetPwdActivity.class).setup().get();
        type(reset, R.id.et_oldpwd, "old123");
        type(reset, R.id.et_newpwd, "new123");
        // Mismatched new passwords and a new password containing a space are refused locally, even
        // though "new 12" has six characters.
        type(reset, R.id.et_newpwd1, "new124");
        reset.findViewById(R.id.iv_wancheng).performClick();
        assertEquals("新密码两次输入不一样，请重新输入", toast());
        type(reset, R.id.et_newpwd, "new 12");
        type(reset, R.id.et_newpwd1, "new 12");
        reset.findViewById(R.id.iv_wancheng).performClick();
        assertEquals("新密码格式不正确", toast());
        // Only a wrong old password needs the server, so only that message is polled.
        type(reset, R.id.et_oldpwd, "wrong1");
        type(reset, R.id.et_newpwd, "new123");
        type(reset, R.id.et_newpwd1, "new123");
        reset.findViewById(R.id.iv_wancheng).performClick();
        assertTrue(TestServer.waitFor(() -> "原密码错误".equals(toast())));

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        type(password, R.id.userEditOldPwdText, "wrong1");
        type(password, R.id.userEditNewPwdText, "new123");
        type(password, R.id.userEditNewPwd2Text, "new123");
        ShadowToast.reset(); // the same message from the screen before must not count
        password.findViewById(R.id.userEditPwdOkBtn).performClick();
        assertTrue(TestServer.waitFor(() -> "原密码错误".equals(toast())));
        // After the refusal the screen must stay open.
        assertFalse(password.isFinishing());
    }

    /** Logs in through MyLoginActivity, which saves the user with the key the server gave. */
    private static void logIn(String phone, String password) {
        // Fails through the assertions if the login never finishes.
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        loginWith(login, phone, password);
        assertTrue(TestServer.waitFor(login::isFinishing));
        // Checking username shows the saved user switched to this phone, not just that some user
        // is stored.
        assertEquals(phone, user("username"));
    }

    /**
     * Returns the toast shown right after the click. When the outcome needs a server reply, this
     * can still be an earlier message, so callers that need the reply poll toast() themselves.
     */
    private static String loginWith(MyLoginActivity login, String phone, String password) {
        type(login, R.id.phone_num, phone);
        type(login, R.id.yangzhengma_edit, password);
        login.findViewById(R.id.register_button_re).performClick();
        return toast();
    }

    private static void account(String phone, String password) {
        // A LinkedHashMap keeps the fields in insertion order. Every seeded row gets the same
        // fixed age.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("phone", phone);
        a.put("password", password);
        a.put("age", "8");
        server.store().insert("accounts", a);
    }

    /**
     * The id must belong to a TextView or a subclass such as EditText, or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String next(Activity a) {
        // Removes the next started intent and returns its class name. If nothing was started, this
        // throws NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String user(String key) {
        // A missing key yields the empty string, which is what the logged-out check compares
        // against.
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        return p.getString(key, "");
    }

}
