/*
 * Carries the expert list from the Gson parse to the list screen: the outer object holds the
 * status code and the list, and each DataBean is one expert's card. Gson fills the fields by
 * reflection, so the getter name getfakeconsultnum does not affect parsing. Under Gson's default
 * naming, renaming the field would stop it binding to the fakeconsultnum key.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the new expert list (Gson): code ("0" = success) and one DataBean per expert. All
 * values are Strings; money is an integer, online is "1" on, "2" busy, "3" off, area the
 * specialities. The lower-case getter getfakeconsultnum is the name the list calls.
 */
public class ExpertModel {
    /**
     * code is a String here, unlike the int code of ExpertDetailModel, so a success test must use
     * "0".equals(code), which is also false when code is missing.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String jtname;
        private String online;
        private String money;
        /**
         * This list is null when the reply has no area key, so check it before iterating.
         */
        private List<String> area;
        private String fakeconsultnum;
        private String avatar;
        private String phone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJtname() {
            return jtname;
        }

        public void setJtname(String jtname) {
            this.jtname = jtname;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public String getfakeconsultnum() {
            return fakeconsultnum;
        }

        public void setFakeconsultnum(String fakeconsultnum) {
            this.fakeconsultnum = fakeconsultnum;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
