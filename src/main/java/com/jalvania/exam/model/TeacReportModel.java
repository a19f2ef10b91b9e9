package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the teacher, emotion and vocational results: code (0 = success) and data, every past
 * result newest first, each with its date and, under result.testScore, the scores. Parsed by
 * fastjson.
 */
public class TeacReportModel {
    private int code;
    private List<DataModel> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataModel> getData() {
        return data;
    }

    public void setData(List<DataModel> data) {
        this.data = data;
    }

    public static class DataModel {
        private String dateline;
        private ResultModel result;

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public ResultModel getResult() {
            return result;
        }

        public void setResult(ResultModel result) {
            this.result = result;
        }
    }

    public static class ResultModel {
        private HistoryModel testScore;

        public HistoryModel getTestScore() {
            return testScore;
        }

        public void setTestScore(HistoryModel testScore) {
            this.testScore = testScore;
        }
    }
}
