// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): one
// page of tracks, read from {"tracks": [...]}.
package com.ximalaya.ting.android.opensdk.model.track;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrackList {

    private List<Track> tracks = new ArrayList<Track>();

    public TrackList(JSONObject json) {
        JSONArray array = json.optJSONArray("tracks");
        for (int i = 0; array != null && i < array.length(); i++) {
            tracks.add(new Track(array.optJSONObject(i)));
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
