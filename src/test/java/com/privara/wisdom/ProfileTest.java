/*
 * Walks the profile editor end to end. The avatar goes through the action sheet, the image picker
 * and the crop screen, with each result fed back by hand through receiveResult, and then the test
 * waits for the upload. The name and the three pickers are set and saved, and the result is
 * compared with the server's stored row and the global user. The second test edits a user directly
 * in the store and in global(), then checks that pressing OK on untouched pickers keeps those
 * values.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.global;
import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static com.privara.wisdom.OldApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.jalvania.exam.TestServer;
import com.privara.crop.CropImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/** The profile, its pickers and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void editTheProfileAndUploadAnAvatar() throws Exception {
        Intent profile = OldApp.register("13922220001", "abc123");
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, profile).setup().get();
        // The grade list must be loaded before the level picker is used further down.
        assertTrue(TestServer.waitFor(() -> !global().arrayGradeLevel.isEmpty()));

        edit.findViewById(R.id.userEditUserImg).performClick();
        Intent sheet = next(edit);
        ActionSlideUpActivity slide = Robolectric.buildActivity(ActionSlideUpActivity.class, sheet).setup().get();
        slide.findViewById(R.id.lobtn_Image).performClick();
        // The main looper is run forward by one second so that any posted or delayed work of the
        // sheet runs before its finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(slide.isFinishing());
        // Results do not pass between activities here on their own, so the sheet's result is
        // handed to the editor as the reply to the intent that opened the sheet; the editor then
        // starts a pick.
        shadowOf(edit).receiveResult(sheet, Activity.RESULT_OK, shadowOf(slide).getResultIntent());
        Intent pick = next(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 300x200 all-blue PNG is written to the cache and returned as the picked file, so the
        // avatar shown later can be recognised by its colour.
        File photo = new File(edit.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = next(edit);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropper.findViewById(R.id.cropSaveBtn).performClick();
        // The crop result goes back to the editor, which uploads it; the upload URL in global
        // state is polled until it has the /upload/photo/ prefix.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(TestServer.waitFor(() -> global().itemImgUpload.getUrl().startsWith("/upload/photo/")));
        // The avatar view's rounded drawable must come from the blue picture: the blue channel of
        // its corner pixel is above 200.
        assertTrue(TestServer.waitFor(() -> Color.blue(((com.makeramen.roundedimageview.RoundedDrawable) ((android.widget.ImageView)
                edit.findViewById(R.id.userEditUserImg)).getDrawable()).getSourceBitmap().getPixel(0, 0)) > 200));

        type(edit, R.id.userEditName, "小红");
        edit.findViewById(R.id.userEditBirthdayTv).performClick();
        // The birthday and level pickers are confirmed without being turned, so they keep their
        // opening values; the sex picker gets its second radio button before OK.
        ok();
        edit.findViewById(R.id.userEditLevelTv).performClick();
        ok();
        edit.findViewById(R.id.userEditSexTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRadio1).performClick();
        ok();
        assertEquals("女", text(edit, R.id.userEditSexTv));
        edit.findViewById(R.id.userEditOkBtn).performClick();
        assertTrue(TestServer.waitFor(edit::isFinishing));
        assertEquals(MainActivity.class.getName(), next(edit).getComponent().getClassName());

        // The row must hold the new name and sex, level "1" with the level picker left unturned,
        // and the uploaded URL as head.
        Map<String, Object> saved = server().store().find("riusers", "phone", "13922220001");
        assertEquals("小红", saved.get("name"));
        assertEquals("女", saved.get("sex"));
        assertEquals("1", saved.get("level"));
        assertEquals(global().itemImgUpload.getUrl(), saved.get("head"));
        assertEquals("小红", global().user.getName());
    }

    /** Slips 1 and 8: pressing OK on an unturned picker keeps the user's sex and grade. */
    @Test
    public void thePickersOpenAtTheUsersValues() {
        OldApp.register("13922220002", "abc123");
        // The user is changed both in the server's row and in global().user, so the editor sees
        // the same values whichever one it reads.
        Map<String, Object> u = server().store().find("riusers", "phone", "13922220002");
        u.put("sex", "女");
        u.put("level", "4");
        u.put("name", "小芳");
        global().user.setSex("女");
        global().user.setLevel("4");
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        // Level "4" is expected to show as 三年级. The pickers are opened only after that text
        // appears, so they start from the values that were set.
        assertTrue(TestServer.waitFor(() -> "三年级".equals(text(edit, R.id.userEditLevelTv))));
        edit.findViewById(R.id.userEditSexTv).performClick();
        ok();
        assertEquals("女", text(edit, R.id.userEditSexTv));
        edit.findViewById(R.id.userEditLevelTv).performClick();
        ok();
        assertEquals("三年级", text(edit, R.id.userEditLevelTv));
    }

    /**
     * Confirms whichever dialog was shown last, so it must be called right after the click that
     * opens a picker.
     */
    private static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm_ok).performClick();
    }
}
