/*
 * Runs the video list screens against the stub server and checks what they show and open. The
 * family video list (JzActivity) loads the first ten titles and then all of them after a pull-up.
 * A tap on a row starts MainH5VideoActivity with that video's aid. MainShipinActivity is built
 * once with an expert id and once with an area name, and its list is compared with the server's
 * videos filtered the same way. Each expected value is read back from the server's store, so the
 * test follows the seed data rather than fixed titles.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.TestUser;
import com.jalvania.exam.model.ShipinEntity;
import com.jalvania.exam.model.VideoListModel;
import com.jalvania.exam.ui.me.HomeFeedTest;
import com.jalvania.exam.ui.me.JzActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family videos and the lessons of an expert or an area, each opening the video page. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Started once for the class and shared by both tests, which only read from its store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void familyVideosPageOnAndOpenTheVideoPage() {
        JzActivity jz = Robolectric.buildActivity(JzActivity.class).setup().visible().get();
        PullToRefreshListView list = (PullToRefreshListView) jz.findViewById(R.id.pullToRefresh);
        // The supplier re-reads the adapter titles on each call, so the waitFor conditions below
        // see rows as they arrive instead of a snapshot.
        Supplier<List<String>> shown = () -> Reading.texts(list, VideoListModel.DataEntity.class, VideoListModel.DataEntity::getTitle);
        List<String> all = Reading.values(server.store().list("videos"), "title");
        // The first page is expected to hold exactly the first ten stored videos, in store order.
        assertTrue(TestServer.waitFor(() -> shown.get().equals(all.subList(0, 10))));
        TestUser.pullUp(list);
        // One pull-up is expected to append every remaining video, so the list then equals the
        // whole stored list.
        assertTrue(TestServer.waitFor(() -> shown.get().equals(all)));

        // Position 2 maps to the stored video at index 1: the list view counts one header row
        // before the data rows, so position 2 minus 1 gives the second video.
        list.getRefreshableView().performItemClick(null, 2, 2);
        Intent page = shadowOf(jz).getNextStartedActivity();
        assertEquals(MainH5VideoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.store().list("videos").get(1).get("aid"), page.getStringExtra("id"));
    }

    @Test
    public void lessonsOfAnExpertOrAnAreaOpenTheVideoPage() {
        // The eid extra selects the expert's videos, and the expected titles are the store rows
        // whose eid is "2".
        Intent byExpert = new Intent(RuntimeEnvironment.getApplication(), MainShipinActivity.class).putExtra("eid", "2");
        MainShipinActivity expert = Robolectric.buildActivity(MainShipinActivity.class, byExpert).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) expert.findViewById(R.id.mylistview);
        assertTrue(TestServer.waitFor(() -> Reading.texts(list, ShipinEntity.class, ShipinEntity::getTitle).equals(Reading.values(server.store().findAll("videos", "eid", "2"), "title"))));
        assertEquals("专家视频", ((TextView) expert.findViewById(R.id.action_topic_name)).getText().toString());
        // With the same one-row header offset, position 1 is the first filtered video, index 0.
        list.getRefreshableView().performItemClick(null, 1, 1);
        Intent page = shadowOf(expert).getNextStartedActivity();
        assertEquals(MainH5VideoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.store().findAll("videos", "eid", "2").get(0).get("aid"), page.getStringExtra("id"));

        // The same activity takes an area extra instead of an eid, and the header title changes
        // with it.
        Intent byArea = new Intent(RuntimeEnvironment.getApplication(), MainShipinActivity.class).putExtra("area", "情绪管理");
        MainShipinActivity area = Robolectric.buildActivity(MainShipinActivity.class, byArea).setup().get();
        PullToRefreshListView areaList = (PullToRefreshListView) area.findViewById(R.id.mylistview);
        assertTrue(TestServer.waitFor(() -> Reading.texts(areaList, ShipinEntity.class, ShipinEntity::getTitle).equals(Reading.values(server.store().findAll("videos", "area", "情绪管理"), "title"))));
        assertEquals("情绪管理相关视频", ((TextView) area.findViewById(R.id.action_topic_name)).getText().toString());
    }
}
