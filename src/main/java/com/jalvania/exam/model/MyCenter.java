package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * One row of /app/user/getcommonsenselist (the yearly "common sense" list): type is the heading the
 * row is filed under, content its text.
 */
public class MyCenter {
    private String type;
    private String content;

    /** Fills center from one JSON row; a missing key reads as "". */
    public void parseJson(MyCenter center, JSONObject o) {
        center.type = o.optString("type");
        center.content = o.optString("content");
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
