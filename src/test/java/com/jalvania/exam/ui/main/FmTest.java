/*
 * Walks the audio screens against the class's test server. The announcer screen must list every
 * stored album, a click opens that album's tracks twenty at first and the rest after a pull-up,
 * and a track opens the player. The player test checks next and previous stepping, including the
 * wrap from the first track to the last, and the play button's icon toggle, then waits for a
 * listening record on the server. Two shorter tests check that the player keeps the track it moved
 * to across pause and resume, and that a tracks screen opened without an album id shows a failure
 * toast and no rows.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.TestUser;
import com.jalvania.exam.ui.me.ZzFmMoreListActivity;
import com.privara.wisdom.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An announcer's albums, an album's tracks page by page, the player; an unknown album. */
@RunWith(RobolectricTestRunner.class)
public class FmTest {
    /**
     * Set once for the class; its store gives the expected albums and tracks and receives the play
     * records.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void albumsTracksAndThePlayersPreviousNextAndPlayState() {
        ZzFmMoreListActivity albums = Robolectric.buildActivity(ZzFmMoreListActivity.class).setup().get();
        PullToRefreshListView albumList = (PullToRefreshListView) albums.findViewById(R.id.pullToRefresh);
        // Waits until the list holds as many Album items as the store's fmalbums table;
        // Reading.items skips header rows.
        assertTrue(TestServer.waitFor(() -> Reading.items(albumList, Album.class).size() == server.store().list("fmalbums").size()));
        // Position 1 is clicked, yet the intent must carry the id of album index 0, so the list
        // has one position ahead of the first album.
        albumList.getRefreshableView().performItemClick(null, 1, 1);
        Intent tracksIntent = shadowOf(albums).getNextStartedActivity();
        long albumId = Reading.items(albumList, Album.class).get(0).getId();
        // 0 is the default when the extra is missing.
        assertEquals(albumId, tracksIntent.getLongExtra("album_id", 0));

        FmListActivity tracks = Robolectric.buildActivity(FmListActivity.class, tracksIntent).setup().visible().get();
        PullToRefreshListView list = (PullToRefreshListView) tracks.findViewById(R.id.mylistview);
        Supplier<List<String>> shown = () -> Reading.texts(list, Track.class, Track::getTrackTitle);
        // The album's track titles in store order are the expected rows.
        List<String> all = Reading.values(server.store().findAll("fmtracks", "album_id", albumId), "track_title");
        // The first page must be exactly the first twenty tracks.
        assertTrue(TestServer.waitFor(() -> shown.get().equals(all.subList(0, 20))));
        TestUser.pullUp(list);
        // After one pull-up every track of the album shows, in order.
        assertTrue(TestServer.waitFor(() -> shown.get().equals(all)));
        TestUser.pullUp(list);
        // A second pull-up has nothing left and raises the end-of-list toast.
        assertTrue(TestServer.waitFor(() -> "大兄弟数据库已经到底了！".equals(TestUser.toast())));

        // Position 2 opens the player on track index 1, by the same one-position offset.
        list.getRefreshableView().performItemClick(null, 2, 2);
        Intent playIntent = shadowOf(tracks).getNextStartedActivity();
        // Every MediaPlayer source now reports 60 seconds of length and no preparation delay; it
        // is set before the player is built, which prepares its track during setup.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        BofangqiActivity player = Robolectric.buildActivity(BofangqiActivity.class, playIntent).setup().get();
        TextView title = (TextView) player.findViewById(R.id.tv_fmtitle);
        assertEquals(all.get(1), title.getText().toString());
        // Next steps from index 1 to index 2.
        player.findViewById(R.id.btnNext).performClick();
        assertEquals(all.get(2), title.getText().toString());
        // Two previous steps go from index 2 to 1 to 0.
        player.findViewById(R.id.btnPre).performClick();
        player.findViewById(R.id.btnPre).performClick();
        assertEquals(all.get(0), title.getText().toString());
        // Previous from index 0 wraps to the last track of the full list.
        player.findViewById(R.id.btnPre).performClick();
        assertEquals(all.get(all.size() - 1), title.getText().toString());

        ImageView play = (ImageView) player.findViewById(R.id.btnPlay);
        TestServer.waitFor(() -> true);
        // While playing, the button shows icon_zanting; each click swaps it with
        // icon_bofangqikaishi and back.
        assertEquals(R.drawable.icon_zanting, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.icon_bofangqikaishi, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.icon_zanting, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Playing must leave at least one row in the server's fmrecords table.
        assertTrue(TestServer.waitFor(() -> !server.store().list("fmrecords").isEmpty()));
    }

    @Test
    public void thePlayerKeepsTheTrackItMovedToWhenItComesBack() {
        // Album 1 is passed as a long extra, the type the first test reads with getLongExtra.
        FmListActivity tracks = Robolectric.buildActivity(FmListActivity.class, new Intent().putExtra("album_id", 1L)).setup().visible().get();
        PullToRefreshListView list = (PullToRefreshListView) tracks.findViewById(R.id.mylistview);
        List<String> all = Reading.values(server.store().findAll("fmtracks", "album_id", 1L), "track_title");
        assertTrue(TestServer.waitFor(() -> !Reading.items(list, Track.class).isEmpty()));
        // Position 1 is track index 0, so Next below moves to index 1.
        list.getRefreshableView().performItemClick(null, 1, 1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<BofangqiActivity> player = Robolectric.buildActivity(BofangqiActivity.class, shadowOf(tracks).getNextStartedActivity()).setup();
        player.get().findViewById(R.id.btnNext).performClick();
        // Pausing and resuming must keep the title of index 1 rather than go back to the clicked
        // track.
        player.pause().resume();
        assertEquals(all.get(1), ((TextView) player.get().findViewById(R.id.tv_fmtitle)).getText().toString());
    }

    @Test
    public void anUnknownAlbumReportsTheFailure() {
        // No album_id extra is given, so loading fails; the list must stay without Track items.
        FmListActivity tracks = Robolectric.buildActivity(FmListActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "加载失败!".equals(TestUser.toast())));
        assertEquals(0, Reading.items((PullToRefreshListView) tracks.findViewById(R.id.mylistview), Track.class).size());
    }
}
