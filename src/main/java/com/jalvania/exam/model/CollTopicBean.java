package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/dynamic/Collectiontopic (type 3): {code, msg, data:[post]}, one page of the user's
 * collected community posts. Parsed by fastjson in CollectPostFragment (no code check), so the
 * fields have setters. Every value is a String; aid opens the post in QuestDetailActivity.
 */
public class CollTopicBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String aid;
        private String uname;
        private String create_time;
        private String content;
        private String avatar;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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
