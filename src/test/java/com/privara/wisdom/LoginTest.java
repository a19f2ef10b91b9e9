/*
 * Covers logging in by phone with a remembered account, logging in by WeChat or QQ, registering
 * with an SMS code, the refusals for a wrong code, a taken phone or a wrong password, and
 * resetting a forgotten password. Each test builds its activities directly and checks where
 * control goes by the class name of the next started intent. Codes sent by SMS are read back from
 * the server store and typed in. The seeded account is phone 13900000000 with password 123456.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.global;
import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static com.privara.wisdom.OldApp.toastIs;
import static com.privara.wisdom.OldApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvania.exam.TestServer;
import com.privara.utils.MyUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Log in by phone or by WeChat/QQ, register with an SMS code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test so login and registration requests get replies.
        server();
    }

    @Test
    public void logInByPhoneAndKeepTheAccount() {
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity.class).setup().get();
        chooser.findViewById(R.id.loginPhoneBtn).performClick();
        Intent phone = next(chooser);
        // The chooser's phone button only starts LoginPhoneActivity and makes no request.
        assertEquals(LoginPhoneActivity.class.getName(), phone.getComponent().getClassName());

        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, phone).setup().get();
        type(login, R.id.loginPhoneNumText, "13900000000");
        type(login, R.id.loginPhonePwdText, "123456");
        // The two layouts turn on keeping the number and the password, which the next
        // LoginPhoneActivity fills in below.
        login.findViewById(R.id.saveZhagnhaoLayOut).performClick();
        login.findViewById(R.id.savePwdLayOut).performClick();
        login.findViewById(R.id.loginPhoneDengluBtn).performClick();
        // The login screen finishes itself once the server's reply arrives, then MainActivity is
        // started.
        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(MyUtil.isAlreadyLogin(login));
        assertEquals("小明", global().user.getName());
        // The access token is a non-empty string of lowercase hex digits.
        assertTrue(global().user.getAccessToken().matches("[0-9a-f]+"));

        ActivityController<LoginPhoneActivity> again = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        assertEquals("13900000000", text(again.get(), R.id.loginPhoneNumText));
        assertEquals("123456", text(again.get(), R.id.loginPhonePwdText));
        // a number typed before the app goes to the background is still there on return
        type(again.get(), R.id.loginPhoneNumText, "13900000001");
        // The same instance is kept through this cycle, so the typed number has to survive without
        // the activity being rebuilt.
        again.pause().stop().restart().start().resume();
        assertEquals("13900000001", text(again.get(), R.id.loginPhoneNumText));
    }

    @Test
    public void logInByWeChatOrQqMakesAnAccountToFillIn() {
        // The same flow runs for both buttons, and each ends on UserEditActivity with IsZhuceFlag
        // set.
        for (int button : new int[] {R.id.loginWeixinBtn, R.id.loginQQBtn}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(button).performClick();
            assertTrue(TestServer.waitFor(login::isFinishing));
            Intent edit = next(login);
            assertEquals(UserEditActivity.class.getName(), edit.getComponent().getClassName());
            assertTrue(edit.getBooleanExtra("IsZhuceFlag", false));
        }
        assertEquals("stub-user", server().store().find("riusers", "b_id", global().user.getBId()).get("qq"));
        // One riusers row with this openid after both logins shows the second login reused the
        // account rather than making another.
        assertEquals(1, server().store().findAll("riusers", "openid", "stub-user").size());
    }

    @Test
    public void registerWithTheCodeSentToThePhone() {
        OldApp.register("13911110001", "abc123");
        assertEquals("13911110001", global().user.getPhone());
        // The stored password is the MD5 of the typed one.
        assertEquals(MyUtil.MD5Encode("abc123"), global().user.getLoginPwd());
        assertTrue(MyUtil.isAlreadyLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongCodeOrATakenPhoneIsRefused() {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        type(zhuce, R.id.zhucePhoneNumText, "13911110002");
        zhuce.findViewById(R.id.zhuceGetCheckCodeBtn).performClick();
        assertTrue(toastIs("发送成功！"));
        type(zhuce, R.id.zhucePwdText, "abc123");
        type(zhuce, R.id.zhucePwd2Text, "abc123");
        // Types a code sure to differ from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        type(zhuce, R.id.zhuceCheckCodeText, "000000".equals(server().store().code("13911110002")) ? "111111" : "000000");
        zhuce.findViewById(R.id.zhuceBtn).performClick();
        assertTrue(toastIs("验证码错误"));

        // The seeded user's phone is already taken, so the next attempt is refused and the screen
        // stays open.
        type(zhuce, R.id.zhucePhoneNumText, "13900000000");
        zhuce.findViewById(R.id.zhuceBtn).performClick();
        assertTrue(toastIs("该手机号已注册"));
        assertFalse(zhuce.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        type(login, R.id.loginPhoneNumText, "13900000000");
        // The seeded phone with a password other than 123456.
        type(login, R.id.loginPhonePwdText, "654321");
        login.findViewById(R.id.loginPhoneDengluBtn).performClick();
        assertTrue(toastIs("密码错误"));
        assertFalse(MyUtil.isAlreadyLogin(login));
    }

    @Test
    public void resetAForgottenPasswordAndLogIn() {
        // The account must exist before its password can be reset.
        OldApp.register("13911110003", "abc123");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.fogetPwdPhoneNumText, "13911110003");
        forget.findViewById(R.id.fogetPwdCheckCodeBtn).performClick();
        // The code request is asynchronous, so the test waits until the store holds a code for
        // this phone.
        assertTrue(TestServer.waitFor(() -> server().store().code("13911110003") != null));
        type(forget, R.id.fogetPwdText, "xyz789");
        type(forget, R.id.fogetPwdCheckCodeText, server().store().code("13911110003"));
        forget.findViewById(R.id.fogetPwdOkBtn).performClick();
        assertTrue(TestServer.waitFor(forget::isFinishing));
        // A successful reset logs in and goes on to MainActivity, and the global user then holds
        // the MD5 of the new password.
        assertEquals(MainActivity.class.getName(), next(forget).getComponent().getClassName());
        assertEquals(MyUtil.MD5Encode("xyz789"), global().user.getLoginPwd());
    }
}
