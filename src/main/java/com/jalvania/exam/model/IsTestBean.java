package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of one page of the tests already taken: each entry has a title, the test's name
 * (mind_test, confidence_test, teacher_happiness, emotion_control, vocational_value) and jump_url
 * (a category id, or a web address to open instead). Parsed by fastjson.
 */
public class IsTestBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String name;
        private String jump_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
