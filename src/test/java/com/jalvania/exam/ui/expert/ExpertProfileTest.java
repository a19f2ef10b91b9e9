/*
 * Checks the expert profile and the older expert home page against seeded stub-server data. The
 * first test opens a profile by id and waits for its name. It then follows an article tap and the
 * bio tap to the intents they start, and builds the bio screen from one of them. The second test
 * opens home pages for several expert ids through ExpertSteps.home and compares their call and
 * booking views.
 */
package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.ui.expert.ExpertSteps.home;
import static com.jalvania.exam.ui.expert.ExpertSteps.next;
import static com.jalvania.exam.ui.expert.ExpertSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.shequ.ExepterXiangQingActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The expert's profile with articles and bio, and the older home page with its online states and photo. */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileTest {
    /**
     * Kept from start() so expected values, such as an article title, can be read from the store
     * rather than written as literals.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void theProfileShowsTheExpertHisArticlesAndHisBio() {
        ExpertActivity profile = Robolectric.buildActivity(ExpertActivity.class,
                new Intent().putExtra("id", "1").putExtra("voipphone", "13900001001")).setup().visible().get();
        // Only the name is waited for; the other fields are read straight after, so they must
        // already be set once the name shows.
        assertTrue(TestServer.waitFor(() -> "张敏".equals(text(profile, R.id.tv_jiaoshou))));
        assertEquals("2.00/分", text(profile, R.id.tv_jiage1));
        assertEquals("心理咨询师", text(profile, R.id.tv_touxian));
        assertEquals("268次", text(profile, R.id.tv_zixunnum));
        assertEquals("情绪管理,亲子沟通", text(profile, R.id.tv_fangxiang1));
        ListView articles = (ListView) profile.findViewById(R.id.lv_wenzhang);
        assertEquals(2, articles.getAdapter().getCount());
        // The row is built through getView instead of being found on screen, so it does not depend
        // on the list's layout.
        View row = articles.getAdapter().getView(1, null, articles);
        assertEquals(server.store().find("articles", "aid", "104").get("title"), ((TextView) row.findViewById(R.id.tv_title)).getText());

        // Row 1 is the article whose title matched aid 104, and that id is what the started intent
        // carries.
        articles.performItemClick(row, 1, 0);
        Intent article = next(profile, MainH5Activity.class);
        assertEquals("104", article.getStringExtra("id"));

        profile.findViewById(R.id.rl_jianjie).performClick();
        // The bio screen is built from the intent the profile started and is never made visible.
        ExepterXiangQingActivity bio = Robolectric.buildActivity(ExepterXiangQingActivity.class,
                next(profile, ExepterXiangQingActivity.class)).setup().get();
        assertEquals("张敏是谁", text(bio, R.id.tv_name2));
        assertEquals("国家二级心理咨询师，多所小学的驻校心理老师。", text(bio, R.id.tv_jianjie1));
    }

    @Test
    public void theHomePageOffersACallOnlyWhileTheExpertIsOnlineAndOpensThePhoto() {
        // Expert 1 is expected to show the call view.
        MainExpertHomeActivity online = home(server, "1");
        assertEquals("心理咨询师", text(online, R.id.tv_expert_main_home_title));
        assertEquals("4.5", text(online, R.id.tv_expert_main_home_service));
        assertEquals(View.VISIBLE, online.findViewById(R.id.li_expert_main_tell).getVisibility());
        online.findViewById(R.id.re_expert_photo).performClick();
        Intent photo = next(online, TeacherPhotoActivity.class);
        // Only the path's ending is checked, because the prefix follows the server's base address.
        assertTrue(photo.getStringExtra("teacherphoto").endsWith("/app/AppRes/image.png"));
        TeacherPhotoActivity shown = Robolectric.buildActivity(TeacherPhotoActivity.class, photo).setup().get();
        shown.findViewById(R.id.li_parent).performClick();
        // Tapping the screen's parent view finishes the photo screen.
        assertTrue(shown.isFinishing());

        // Expert ids 3 and 4 are each expected to hide the call view and keep the booking view
        // shown.
        for (String busyOrOff : new String[]{"3", "4"}) {
            MainExpertHomeActivity away = home(server, busyOrOff);
            assertEquals(View.GONE, away.findViewById(R.id.li_expert_main_tell).getVisibility());
            assertEquals(View.VISIBLE, away.findViewById(R.id.li_expert_main_yuyue).getVisibility());
        }
    }
}
