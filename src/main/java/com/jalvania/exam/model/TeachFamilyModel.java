package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of Recommendvideolist (the home page family videos): {code, msg, data:[video]}. Parsed by
 * Retrofit's Gson converter; every video value is a String, handed on as String extras to
 * MainH5VideoActivity.
 */
public class TeachFamilyModel {
    private int code;
    private String msg;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String aid;
        private String looknum;
        private String infourl;
        private String title;
        private String titleimg;
        private String type;
        private String usertype;

        public String getAid() {
            return aid;
        }

        public String getLooknum() {
            return looknum;
        }

        public String getInfourl() {
            return infourl;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public String getType() {
            return type;
        }

        public String getUsertype() {
            return usertype;
        }
    }
}
