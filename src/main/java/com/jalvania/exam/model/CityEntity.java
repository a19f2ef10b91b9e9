package com.jalvania.exam.model;

import java.io.Serializable;

/**
 * A city in a province's citylist of /app/evaluation/getcity: its id, name and province id
 * (Strings, as SchoolActivity and the profile screens keep them). Serializable because AreaActivity
 * hands the list to CityActivity as an extra. Parsed by fastjson (through the setters).
 */
public class CityEntity implements Serializable {
    private String cid;
    private String cname;
    private String pid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
