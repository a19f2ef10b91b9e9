package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /app/user/getsysmessagelist: {code, msg, data:[message]}, the user's system messages.
 * Parsed by Gson (JsonUtil) in SystemMessageFragment.
 */
public class Home {
    private List<AppInfo> data;

    public List<AppInfo> getData() {
        return data;
    }
}
