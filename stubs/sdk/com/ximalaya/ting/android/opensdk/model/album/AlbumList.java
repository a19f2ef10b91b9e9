// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): one
// page of albums, read from {"albums": [...]}.
package com.ximalaya.ting.android.opensdk.model.album;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {

    private List<Album> albums = new ArrayList<Album>();

    public AlbumList(JSONObject json) {
        JSONArray array = json.optJSONArray("albums");
        for (int i = 0; array != null && i < array.length(); i++) {
            albums.add(new Album(array.optJSONObject(i)));
        }
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
