package com.jalvania.exam.model;

import java.util.ArrayList;

/**
 * One test result of the history and report replies: its date, stage, total (an integer in a
 * String), verdict, per-area scores, comment, advice and the experts suggested for it. Parsed by
 * fastjson. HistoryEntity is the older form, whose result holds Reviewreport.
 */
public class HistoryModel {
    private String dateline;
    private String stage;
    private String total;
    private DescribeEntity describe;
    private ArrayList<SingleModel> result;
    private String comment;
    private String advice;
    private ArrayList<ExpertBean> experts;

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public DescribeEntity getDescribe() {
        return describe;
    }

    public void setDescribe(DescribeEntity describe) {
        this.describe = describe;
    }

    public ArrayList<SingleModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<SingleModel> result) {
        this.result = result;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public ArrayList<ExpertBean> getExperts() {
        return experts;
    }

    public void setExperts(ArrayList<ExpertBean> experts) {
        this.experts = experts;
    }
}
