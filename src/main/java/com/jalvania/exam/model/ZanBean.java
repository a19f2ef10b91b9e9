package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/message/praise: {code, msg, data:[like]}, one page of the likes other users gave
 * the user's posts. Parsed by fastjson in ZanActivity (no code check), so the fields have setters.
 * Every value is a String; content_id is the liked post, opened in QuestDetailActivity.
 */
public class ZanBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String content_id;
        private String name;
        private String date;
        private String content;
        private String avatar;

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
