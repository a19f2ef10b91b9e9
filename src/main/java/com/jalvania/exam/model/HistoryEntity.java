/*
 * Holds one history record: its identifiers, stage, total, dateline and percent as strings, a
 * DescribeEntity description, and a list of Reviewreport results. Values are set and read through
 * plain accessors that store and return the given references as they are, with no parsing,
 * validation or defaults.
 */
package com.jalvania.exam.model;

import java.util.ArrayList;

public class HistoryEntity {
    private String sid;
    private String uid;
    private String tid;
    private String stage;
    private String total;
    private String dateline;
    private String percent;
    /**
     * Nested description object, null until setDescribe is called.
     */
    private DescribeEntity describe;
    /**
     * Per-item results, each Reviewreport pairing a numeric id and name with an integer score.
     */
    private ArrayList<Reviewreport> result;

    public DescribeEntity getDescribe() {
        return describe;
    }

    public void setDescribe(DescribeEntity describe) {
        this.describe = describe;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {

        this.uid = uid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getResult.
     */
    public void setResult(ArrayList<Reviewreport> result) {
        this.result = result;
    }

    public String getSid() {

        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getTid() {
        return tid;
    }

    public String getStage() {
        return stage;
    }

    public String getTotal() {
        return total;
    }

    public String getDateline() {
        return dateline;
    }

    public ArrayList<Reviewreport> getResult() {
        return result;
    }


}
