/*
 * Checks the child's profile screens against a stub server, with every picker driven as a real
 * screen. open builds each picker from the intent its caller started, and the test moves its
 * wheels or taps its lists. give then hands the result back up the chain, innermost first, and
 * requires each screen to have finished. The tests edit a full profile with an uploaded picture
 * and check the account and the me page, run the form's rejections, and complete the profile that
 * registration opens. The last test recreates the city screen while a school is being picked.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.BirthActivity;
import com.jalvania.exam.ui.main.DegreeActivity;
import com.jalvania.exam.ui.main.GradeActivity;
import com.jalvania.exam.ui.main.RegisterActivity;
import com.jalvania.exam.ui.main.RoleActivity;
import com.jalvania.exam.ui.main.UserInfoActivity;
import com.jalvania.exam.ui.me.NewMePageActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.wheel.WheelView;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The child's profile: each picker, a picture, the save, and the me page showing the new values. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void editTheChildsProfileWithEachPickerAndAPicture() throws Exception {
        String uid = login(SERVER, "13900001401");
        NewUserInfoActivity info = Robolectric.buildActivity(NewUserInfoActivity.class).setup().get();

        info.findViewById(R.id.user_birthdy_re).performClick();
        BirthActivity birth = open(info, BirthActivity.class);
        ((WheelView) birth.findViewById(R.id.year_wheel)).setCurrentItem(12);
        // next finishes the birth screen with its result, which give then delivers to the profile.
        birth.next(null);
        give(info, birth);
        assertEquals((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 8) + "年01月01日", text(info, R.id.birthday_value));

        info.findViewById(R.id.nianji_re).performClick();
        GradeActivity grade = open(info, GradeActivity.class);
        WheelView grades = (WheelView) grade.findViewById(R.id.grade_wheel);
        // The grade wheel fills asynchronously, so all 16 items must arrive before one is chosen.
        assertTrue(TestServer.waitFor(() -> grades.getViewAdapter() != null && grades.getViewAdapter().getItemsCount() == 16));
        grades.setCurrentItem(5);
        grade.next(null);
        // Choosing grade item 5 opens the area screen directly, passing level "6"; from there the
        // chain runs area, city, school.
        AreaActivity area = open(grade, AreaActivity.class);
        assertEquals("6", area.getIntent().getStringExtra("level"));
        ListView provinces = (ListView) area.findViewById(R.id.province_lv);
        // The lists load from the server (3 provinces here, 2 schools later), and the first entry
        // of each is tapped.
        assertTrue(TestServer.waitFor(() -> provinces.getAdapter().getCount() == 3));
        tap(provinces, 0);
        CityActivity city = open(area, CityActivity.class);
        tap((ListView) city.findViewById(R.id.city_lv), 0);
        SchoolActivity school = open(city, SchoolActivity.class);
        ListView schools = (ListView) school.findViewById(R.id.school_lv);
        assertTrue(TestServer.waitFor(() -> schools.getAdapter().getCount() == 2));
        tap(schools, 0);
        // Results go back innermost first: school to city, city to area, area to grade, grade to
        // the profile. give asserts that each screen has finished, so this order cannot be
        // changed.
        school.save(null);
        give(city, school);
        give(area, city);
        give(grade, area);
        give(info, grade);
        // The profile now shows the grade name, the area as province·city, and the school.
        assertEquals("二年级", text(info, R.id.nianji_leve));
        assertEquals("北京市·海淀区", text(info, R.id.area_value));
        assertEquals("海淀实验小学", text(info, R.id.school_tv));

        // The text fields go through the edit dialog; the woman button is stored as sex "2" on
        // save.
        edit(info, R.id.nickname_re, "小米");
        edit(info, R.id.name_re, "汤小米");
        edit(info, R.id.class_re, "3");
        info.findViewById(R.id.woman).performClick();

        // The album choice starts an ACTION_PICK, which the test answers with a file URI to a
        // small JPEG it wrote to the cache directory.
        info.findViewById(R.id.tuxiang_re).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_button_xiangce).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] picture = jpeg();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), picture);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The screen then starts a crop whose EXTRA_OUTPUT names the cropped file's path. The test
        // writes the picture there itself, creating the directory first because it may not exist,
        // and returns RESULT_OK.
        Intent crop = shadowOf(info).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), picture);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the upload, the avatar URL must point under the server's head path, and
        // downloading it must give back exactly the bytes written.
        assertTrue(TestServer.waitFor(() -> SharpUtils.getUserAvatar(info).startsWith(SERVER.url() + "/app/user/head/")));
        try (InputStream in = new URL(SharpUtils.getUserAvatar(info)).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }

        // Saving finishes the screen and writes the real name, the sex and the chosen school's sid
        // "1001" to the account.
        info.save(null);
        assertTrue(TestServer.waitFor(info::isFinishing));
        assertEquals("保存成功", toast());
        Map<String, Object> account = SERVER.store().find("accounts", "id", uid);
        assertEquals("汤小米", account.get("realname"));
        assertEquals("2", account.get("sex"));
        assertEquals("1001", ((Map<?, ?>) account.get("schoolinfo")).get("sid"));

        // The me page reloads from the server. It must show the grade, age 8 from a birthday eight
        // years back, and the stored avatar URL, and hide wanshan_re once the profile is complete.
        NewMePageActivity me = Robolectric.buildActivity(NewMePageActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "二年级".equals(text(me, R.id.grade_tv))));
        assertEquals("8岁", text(me, R.id.age_tv));
        assertEquals(SharpUtils.getUserAvatar(me), account.get("avatar"));
        assertEquals(android.view.View.GONE, me.findViewById(R.id.wanshan_re).getVisibility());
    }

    /** An incomplete profile, a class that is not digits, no grade for the age, no school, and a lost login. */
    @Test
    public void profileChecks() {
        String uid = login(SERVER, "13900001402");
        NewUserInfoActivity info = Robolectric.buildActivity(NewUserInfoActivity.class).setup().get();
        // Saving the empty form is refused with "请完善个人信息".
        info.save(null);
        assertEquals("请完善个人信息", toast());

        // "三班" is not digits, so the toast appears and the dialog stays open for another try.
        info.findViewById(R.id.class_re).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.info_et)).setText("三班");
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("请输入数字", toast());
        assertTrue(dialog.isShowing());

        // Built directly with a birthday in the current year, the grade screen finds no grade for
        // that age and says so.
        Intent young = new Intent(info, GradeActivity.class).putExtra("birthday", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年01月01日");
        Robolectric.buildActivity(GradeActivity.class, young).setup();
        assertTrue(TestServer.waitFor(() -> "暂无该年龄对应的年级".equals(toast())));

        // cid "202" with level "12" returns no schools, and saving without a school is refused.
        Intent none = new Intent(info, SchoolActivity.class).putExtra("cid", "202").putExtra("level", "12");
        SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class, none).setup().get();
        assertTrue(TestServer.waitFor(() -> "未查询到学校".equals(toast())));
        school.save(null);
        assertEquals("请选择学校", toast());

        edit(info, R.id.name_re, "汤小米");
        edit(info, R.id.class_re, "3");
        info.findViewById(R.id.man).performClick();
        // The picker lines are set to "x" directly so the completeness check passes without real
        // picks.
        for (int[] v : new int[][]{{R.id.birthday_value}, {R.id.nianji_leve}, {R.id.area_value}, {R.id.school_tv}}) {
            ((TextView) info.findViewById(v[0])).setText("x");
        }
        // With a stale key in the user_info preferences the save fails with the lost-login toast;
        // the screen stays open and the account's realname stays unset.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("key", "old-key").commit();
        info.save(null);
        assertTrue(TestServer.waitFor(() -> "登录已失效，请重新登录".equals(toast())));
        assertFalse(info.isFinishing());
        assertEquals(null, SERVER.store().find("accounts", "id", uid).get("realname"));
    }

    /** A newly registered user completes the profile that registration opens, picking the sex by its button. */
    @Test
    public void aNewUserCompletesTheProfileThatRegistrationOpens() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.phone_num)).setText("13900001403");
        register.findViewById(R.id.get_yanzhengma_button).performClick();
        // The stub server records the code sent for the phone; the test waits for it and types it
        // back.
        assertTrue(TestServer.waitFor(() -> SERVER.store().code("13900001403") != null));
        ((TextView) register.findViewById(R.id.user_password)).setText("pass1234");
        ((TextView) register.findViewById(R.id.yangzhengma_edit)).setText(SERVER.store().code("13900001403"));
        // The static lastClickTime is pushed far into the past so the register click is not taken
        // as a repeat. Half of Long.MIN_VALUE keeps a difference such as now − lastClickTime
        // within long range, where Long.MIN_VALUE itself would wrap to a negative gap.
        ReflectionHelpers.setStaticField(MyUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        register.findViewById(R.id.register_button_re).performClick();
        // Registration finishes and starts the profile form; the new user id is read from the
        // saved preferences.
        assertTrue(TestServer.waitFor(register::isFinishing));
        UserInfoActivity info = open(register, UserInfoActivity.class);
        String uid = SharpUtils.getUserId(info);
        // The man button is stored as sex "1", and the birth screen's default date is confirmed
        // unchanged.
        info.findViewById(R.id.man).performClick();
        info.findViewById(R.id.user_birthdy_re).performClick();
        BirthActivity birth = open(info, BirthActivity.class);
        birth.next(null);
        give(info, birth);
        edit(info, R.id.nicheng_re, "米妈");
        edit(info, R.id.signature_re, "慢慢来");
        edit(info, R.id.company_re, "第一小学");
        info.findViewById(R.id.role_re).performClick();
        RoleActivity role = open(info, RoleActivity.class);
        ((WheelView) role.findViewById(R.id.role_wheel)).setCurrentItem(1);
        role.ok(null);
        give(info, role);
        info.findViewById(R.id.degree_re).performClick();
        DegreeActivity degree = open(info, DegreeActivity.class);
        degree.ok(null);
        give(info, degree);
        info.findViewById(R.id.area_re).performClick();
        AreaActivity area = open(info, AreaActivity.class);
        ListView provinces = (ListView) area.findViewById(R.id.province_lv);
        assertTrue(TestServer.waitFor(() -> provinces.getAdapter().getCount() == 3));
        // Province 1 and city 1 give "河北省·保定市". No school screen opens here, so the city's result
        // goes to the area screen and then on to the form.
        tap(provinces, 1);
        CityActivity city = open(area, CityActivity.class);
        tap((ListView) city.findViewById(R.id.city_lv), 1);
        give(area, city);
        give(info, area);
        assertEquals("河北省·保定市", text(info, R.id.area_tv));

        info.save(null);
        assertTrue(TestServer.waitFor(info::isFinishing));
        assertEquals("保存成功", toast());
        Map<String, Object> account = SERVER.store().find("accounts", "id", uid);
        // The account must hold the nickname, sex, role, degree, city and company as entered.
        assertEquals(Arrays.asList("米妈", "1", "教师", "小学", "保定市", "第一小学"), Arrays.asList(account.get("name"),
                account.get("sex"), account.get("role"), account.get("degree"), account.get("city"), account.get("company")));
    }

    @Test
    public void aCityScreenRecreatedWhileTheSchoolIsPickedStillReturnsTheCity() {
        login(SERVER, "13900001409");
        // goSchool true and level "6" make a tapped city lead on to the school screen, as in the
        // grade chain.
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class,
                new Intent().putExtra("goSchool", true).putExtra("level", "6")).setup().get();
        ListView provinces = (ListView) area.findViewById(R.id.province_lv);
        assertTrue(TestServer.waitFor(() -> provinces.getAdapter().getCount() == 3));
        tap(provinces, 0);
        // A controller is kept for the city screen so that it can be recreated; the school intent
        // is taken before recreation.
        ActivityController<CityActivity> city = Robolectric.buildActivity(CityActivity.class, shadowOf(area).getNextStartedActivity()).setup();
        tap((ListView) city.get().findViewById(R.id.city_lv), 0);
        SchoolActivity school = open(city.get(), SchoolActivity.class);
        // the system recreates the city screen behind the school screen
        city.recreate();
        // After recreate, city.get() is the new instance. The school's result is handed to it, and
        // its own result must still name the city picked before recreation as well as the school.
        ListView schools = (ListView) school.findViewById(R.id.school_lv);
        assertTrue(TestServer.waitFor(() -> schools.getAdapter().getCount() == 2));
        tap(schools, 0);
        school.save(null);
        give(city.get(), school);
        assertEquals("海淀区", shadowOf(city.get()).getResultIntent().getStringExtra("city"));
        assertEquals("海淀实验小学", shadowOf(city.get()).getResultIntent().getStringExtra("school"));
    }

    /** A small picture, as the gallery and the crop screen hand one over. */
    private static byte[] jpeg() throws java.io.IOException {
        // An 8×8 RGB image encoded as JPEG by ImageIO; only the bytes matter, since they must
        // survive the upload unchanged.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** The activity the screen started last, built from its intent. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Fails if the last started screen is of another class, then builds that screen from the
        // intent so it receives the extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void give(Activity to, Activity finished) {
        // Robolectric matches the finished screen's intent against the intents `to` started for a
        // result, so `to` must be the screen that opened `finished`; the result code and data are
        // passed on as set.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void tap(ListView list, int row) {
        // Clicks the item with no view, using the row index as both position and id.
        list.performItemClick(null, row, row);
    }

    private static void edit(Activity screen, int row, String value) {
        // The row click opens the input dialog, taken as the latest one; yes confirms the typed
        // value.
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.info_et)).setText(value);
        dialog.findViewById(R.id.yes).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
