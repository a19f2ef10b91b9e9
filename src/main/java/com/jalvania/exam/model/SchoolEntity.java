package com.jalvania.exam.model;

import java.util.ArrayList;

/**
 * A school: its name, the province, city and district ids it belongs to, and the grades it
 * teaches. The ids are Strings because the screens store them with SharedPreferences.putString.
 * Parsed by fastjson (school list, profile) and Gson (profile).
 */
public class SchoolEntity {
    private String schoolname;
    private String pid;
    private String cid;
    private String sid;
    private ArrayList<Integer> grades;

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public ArrayList<Integer> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<Integer> grades) {
        this.grades = grades;
    }
}
