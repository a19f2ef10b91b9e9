/*
 * Checks the older home screen, MainFirstActivity, for a logged-in account against the class's
 * test server. The list must show the first ten articles marked recommend, the banner pager one
 * page per stored banner, and a dialog the account's commonsense text. A row click must open
 * H5Activity at the article's info url with type=2.
 */
package com.jalvania.exam.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.model.RecommendEntity;
import com.jalvania.exam.ui.topic.H5Activity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older home screen (MainFirstActivity): recommended articles, banners, the daily tip. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void recommendedArticlesBannersAndTheDailyTip() {
        // Picks an existing account by phone and gives it the same key saved in user_info, so the
        // app's stored id and key match the server's account.
        Map<String, Object> account = server.store().find("accounts", "phone", "13800000000");
        account.put("key", "old-home-key");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("id", String.valueOf(account.get("id"))).putString("key", "old-home-key").commit();
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mylistview);
        List<String> recommended = Reading.values(server.store().findAll("articles", "recommend", true), "title");
        // The list must equal the first ten recommended titles in store order.
        assertTrue(TestServer.waitFor(() -> Reading.texts(list, RecommendEntity.class, RecommendEntity::getTitle).equals(recommended.subList(0, 10))));
        ViewPager banners = (ViewPager) home.findViewById(R.id.guidePages);
        // Waiting for an adapter avoids a null adapter in the count below.
        assertTrue(TestServer.waitFor(() -> banners.getAdapter() != null));
        assertEquals(server.store().list("banners").size(), banners.getAdapter().getCount());
        // tip() is re-read on each poll and gives null until a dialog with top_title shows.
        assertTrue(TestServer.waitFor(() -> tip() != null && tip().getText().toString().equals(account.get("commonsense"))));

        // Position 2 is clicked yet item 0's aid is expected, so two positions come before the
        // first article row.
        list.getRefreshableView().performItemClick(null, 2, 2);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/app/topic/articleinfo?aid=" + Reading.items(list, RecommendEntity.class).get(0).getAid() + "&type=2"));
    }

    /** The text of the dialog shown last, if it has the daily tip's text view. */
    private static TextView tip() {
        // The latest dialog Robolectric has seen shown, or null if none.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : (TextView) d.findViewById(R.id.top_title);
    }
}
