package com.jalvania.exam.model;

/**
 * One norm group of the compare list: cid (an int, passed on as the int extra "cid" that
 * CompareActivity reads) and the title shown in the row. Parsed by fastjson.
 */
public class Comparelist {
    private int cid;
    private String title;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
