package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the history list: code (0 = success) and data with the person's name, the results
 * newest first and the norm groups to compare with. Parsed by fastjson, which fills the lists as
 * ArrayLists.
 */
public class ReviewDataModel {
    private int code;
    private DataModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public static class DataModel {
        private String realname;
        private List<HistoryModel> list;
        private List<CompareModel> compare;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public List<HistoryModel> getList() {
            return list;
        }

        public void setList(List<HistoryModel> list) {
            this.list = list;
        }

        public List<CompareModel> getCompare() {
            return compare;
        }

        public void setCompare(List<CompareModel> compare) {
            this.compare = compare;
        }
    }
}
