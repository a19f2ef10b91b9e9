// Stand-in for the FM SDK (com.ximalaya.ting.android.opensdk, not served by any registry): the
// reply to a record upload, read from {"message": "..."}.
package com.ximalaya.ting.android.opensdk.model;

import org.json.JSONObject;

public class PostResponse {

    private String message;

    public PostResponse(JSONObject json) {
        message = json.optString("message");
    }

    public String getMessage() {
        return message;
    }
}
