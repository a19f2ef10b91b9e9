package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of GetSysMessageList: {code, msg, data:[message]}. Parsed by Retrofit's Gson converter;
 * every value is a String. url is the page opened for the message, cover its image address.
 */
public class SystemMessageModel {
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
        private String title;
        private String cover;
        private String summary;
        private String url;
        private String createtime;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getSummary() {
            return summary;
        }

        public String getUrl() {
            return url;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
