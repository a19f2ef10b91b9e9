package com.jalvania.exam.model;

/**
 * One system message of the Home reply; content is its text, shown in the list and on
 * MsgSysActivity.
 */
public class AppInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
