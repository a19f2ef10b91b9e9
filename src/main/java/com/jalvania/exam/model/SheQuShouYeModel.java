package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of Topicgrouplist: {code, msg, data:[{id, name, imgurl, intruction, membercount}]}, the
 * community's groups. Parsed by Gson in ShequActivity; every group value is a String.
 */
public class SheQuShouYeModel {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String imgurl;
        private String intruction;
        private String membercount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getIntruction() {
            return intruction;
        }

        public String getMembercount() {
            return membercount;
        }
    }
}
