package com.jalvania.exam.model;

/**
 * Reply of the exclusive-code lookup: data holds the name of the school the code belongs to.
 * Parsed by fastjson.
 */
public class ZhuanshuModel {
    private DataModel data;

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public static class DataModel {
        private String schoolname;

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }
    }
}
