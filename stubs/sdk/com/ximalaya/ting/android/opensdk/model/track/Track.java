// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): one
// track, read from {"id", "track_title", "play_url_32", "cover_url_small", "cover_url_large",
// "play_count", "announcer": {"nickname"}}.
package com.ximalaya.ting.android.opensdk.model.track;

import org.json.JSONObject;

/**
 * Keys missing from the JSON become 0 or empty strings, and a missing "announcer" object gives an
 * Announcer with an empty nickname instead of null.
 */
public class Track {

    private long dataId;
    private String trackTitle;
    private String playUrl32;
    private String coverUrlSmall;
    private String coverUrlLarge;
    private long playCount;
    private Announcer announcer;

    public Track(JSONObject json) {
        dataId = json.optLong("id");
        trackTitle = json.optString("track_title");
        playUrl32 = json.optString("play_url_32");
        coverUrlSmall = json.optString("cover_url_small");
        coverUrlLarge = json.optString("cover_url_large");
        playCount = json.optLong("play_count");
        announcer = new Announcer(json.optJSONObject("announcer"));
    }

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public long getPlayCount() {
        return playCount;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }
}
