package com.jalvania.exam.model;

/**
 * One point of a weekly behaviour report item: its title and its value ("i" in the reply), kept
 * as the text the server sent; UserReportActivity parses the value with MyUtil.getFloatFromString.
 */
public class ReportHas {
    private String title;
    private String iValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getiValue() {
        return iValue;
    }

    public void setiValue(String iValue) {
        this.iValue = iValue;
    }
}
