/*
 * Walks the discovery tab's four class rows into the screens they open (the nine energies, the
 * career plan, the videos and the training camp) and the share screen, checking what each shows
 * once the server has replied. The pick helper taps a row of the class list and returns the intent
 * the discovery activity started, which each test then opens. The video player is built with an
 * ActivityController so its lifecycle can be stepped and the wake lock checked on both sides. Only
 * the share test logs in first.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.global;
import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.open;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static com.privara.wisdom.OldApp.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvania.exam.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Map;

/** Discovery, the training camp, sharing the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DiscoveryTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test so the discovery screens get their lists from the server.
        server();
    }

    @Test
    public void discoverTheClassesTheirItemsAndVideos() {
        TabDiscoveryActivity find = open(TabDiscoveryActivity.class, null);
        ListView classes = find.findViewById(R.id.tabDiscoveryFindClassList);
        // Four rows, at positions 0 to 3, which the pick calls below use.
        assertTrue(TestServer.waitFor(() -> classes.getAdapter().getCount() == 4));

        NineKindsActivity kinds = open(NineKindsActivity.class, pick(find, classes, 1));
        assertEquals("九种能量", text(kinds, R.id.nineKindsBackTitle));
        AdapterView<?> grid = kinds.findViewById(R.id.gvGrid);
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 9));
        // Item 5 of the nine opens its note screen, whose title is checked below.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        NineKindsNoteActivity note = open(NineKindsNoteActivity.class, next(kinds));
        assertEquals("执行力", text(note, R.id.nineKindsNoteTitleTv));

        CareerPlanActivity plan = open(CareerPlanActivity.class, pick(find, classes, 0));
        assertTrue(TestServer.waitFor(() -> "执行力".equals(text(plan, R.id.careerPlanZhixingTv))));
        assertEquals("自律性", text(plan, R.id.careerPlanZilvTv));
        // Tapping the layout loads the note into the WebView as data with a base URL, so the check
        // reads getLastLoadDataWithBaseURL rather than getLastLoadedUrl.
        plan.findViewById(R.id.careerPlanZhixingLayout).performClick();
        WebView planNote = plan.findViewById(R.id.careerPlanNoteTv);
        assertTrue(shadowOf(planNote).getLastLoadDataWithBaseURL().data.contains("订了计划能按时完成"));

        HeartFerActivity videos = open(HeartFerActivity.class, pick(find, classes, 2));
        AdapterView<?> list = videos.findViewById(R.id.gvGrid);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The intent is kept because its urlStr extra also feeds the player built below.
        Intent page = next(videos);
        WebViewActivity web = open(WebViewActivity.class, page);
        assertEquals("随心而育系统视频", text(web, R.id.webviewTitle));
        // Checked with endsWith so the test server's host and port do not matter.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wvStory)).getLastLoadedUrl().endsWith("/ri/findPage/19"));

        // Built with a controller rather than open() so pause, stop and destroy can be stepped
        // afterwards; the URL moves from the urlStr extra to video_url.
        ActivityController<HeartFerVideoActivity> player = Robolectric.buildActivity(HeartFerVideoActivity.class,
                new Intent().putExtra("video_url", page.getStringExtra("urlStr"))).setup().visible();
        assertEquals(page.getStringExtra("urlStr"),
                shadowOf((VideoView) player.get().findViewById(R.id.videoView)).getVideoURIString());
        // While the player is visible the latest wake lock is held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // leaving the video lets the screen sleep again
        player.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void openAClassOfTheTrainingCampAndOnePractice() {
        TabDiscoveryActivity find = open(TabDiscoveryActivity.class, null);
        ListView classes = find.findViewById(R.id.tabDiscoveryFindClassList);
        assertTrue(TestServer.waitFor(() -> classes.getAdapter().getCount() == 4));
        TabEnergyfieldActivity camp = open(TabEnergyfieldActivity.class, pick(find, classes, 3));
        AdapterView<?> grid = camp.findViewById(R.id.gvGrid);
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 9));
        // Item 2 of the camp's nine opens that class's practice list.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        PracticeListActivity practices = open(PracticeListActivity.class, next(camp));
        assertEquals("心智训练营(思维力训练)", text(practices, R.id.practiceListTitle));
        ListView list = practices.findViewById(R.id.PracticeList);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("思维力小游戏", ((TextView) list.getChildAt(0).findViewById(R.id.listItemPracticeTitle)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        PracticeActivity practice = open(PracticeActivity.class, next(practices));
        assertTrue(TestServer.waitFor(() -> "思维力亲子练习".equals(text(practice, R.id.practiceTitleTv))));
    }

    @Test
    public void shareTheAppWithTheServersText() {
        // Sharing runs as the logged-in seeded user.
        OldApp.logIn();
        TabHomeActivity home = open(TabHomeActivity.class, null);
        home.findViewById(R.id.tabHomeFenxiangIcon).performClick();
        FenxiangActivity share = open(FenxiangActivity.class, next(home));
        share.findViewById(R.id.lobtn_weixin).performClick();
        assertTrue(toastIs("分享成功"));
        // Reads what the server store holds for sharing, which must match the title and download
        // URL kept on the global application.
        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) server().store().get("riapp")).get("share");
        assertEquals(sent.get("share_title"), global().fenxiangTitle);
        assertEquals(sent.get("app_down_url"), global().fenxiangUrl);
        // One second of looper time lets the delayed finish after a share run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(share.isFinishing());
    }

    /** Taps a discovery row: the screen it opens. */
    private static Intent pick(TabDiscoveryActivity find, ListView classes, int i) {
        // The tall screen keeps every row laid out, so child i is the row at position i.
        classes.performItemClick(classes.getChildAt(i), i, i);
        return next(find);
    }
}
