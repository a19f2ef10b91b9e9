// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): one
// album, read from {"id", "album_title", "cover_url_middle", "play_count"}.
package com.ximalaya.ting.android.opensdk.model.album;

import org.json.JSONObject;

public class Album {

    private long id;
    private String albumTitle;
    private String coverUrlMiddle;
    private long playCount;

    public Album(JSONObject json) {
        id = json.optLong("id");
        albumTitle = json.optString("album_title");
        coverUrlMiddle = json.optString("cover_url_middle");
        playCount = json.optLong("play_count");
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public long getPlayCount() {
        return playCount;
    }
}
