package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * One row of /app/user/getreportlist (the reading reports): brid opens the report in
 * UserReportActivity, dateline is the date the list shows.
 */
public class ReportListModel {
    private String brid;
    private String dateline;

    /** Fills model from one JSON row; a missing key reads as "". */
    public void parseReportListBean(ReportListModel model, JSONObject o) {
        model.brid = o.optString("brid");
        model.dateline = o.optString("dateline");
    }

    public String getBrid() {
        return brid;
    }

    public String getDateline() {
        return dateline;
    }
}
