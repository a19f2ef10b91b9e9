// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): the
// announcer of a track, read from {"nickname"}.
package com.ximalaya.ting.android.opensdk.model.track;

import org.json.JSONObject;

public class Announcer {

    private String nickname;

    public Announcer(JSONObject json) {
        nickname = json == null ? "" : json.optString("nickname");
    }

    public String getNickname() {
        return nickname;
    }
}
