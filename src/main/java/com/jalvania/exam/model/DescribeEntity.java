package com.jalvania.exam.model;

/**
 * The written verdict of a test result. content holds the placeholders "PERCENT" and "ROLE", which
 * the screens replace with the values of the keys of the same names. Parsed by fastjson.
 */
public class DescribeEntity {
    private String content;
    private String PERCENT;
    private String ROLE;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPERCENT() {
        return PERCENT;
    }

    public void setPERCENT(String PERCENT) {
        this.PERCENT = PERCENT;
    }

    public String getROLE() {
        return ROLE;
    }

    public void setROLE(String ROLE) {
        this.ROLE = ROLE;
    }
}
