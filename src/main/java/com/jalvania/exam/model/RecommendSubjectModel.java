package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of Recommendsubject: {code, msg, data:{static_domain, author_avatar, infourl, list:[subject]}}.
 * Parsed by Retrofit's Gson converter; every value is a String. The banner address is
 * static_domain + author_avatar + banner, the detail page BASE_API_URL + infourl + "?id=" + id.
 */
public class RecommendSubjectModel {
    private int code;
    private String msg;
    private SubjectDataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SubjectDataEntity getData() {
        return data;
    }

    public static class SubjectDataEntity {
        private String static_domain;
        private String author_avatar;
        private String infourl;
        private List<ListEntity> list;

        public String getStatic_domain() {
            return static_domain;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }

        public String getInfourl() {
            return infourl;
        }

        public List<ListEntity> getList() {
            return list;
        }
    }

    public static class ListEntity {
        private String id;
        private String title;
        private String author;
        private String subscribe_count;
        private String yearly_price;
        /**
         * Empty or "0" while the user has not bought the subject.
         */
        private String purchase;
        private String banner;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubscribe_count() {
            return subscribe_count;
        }

        public String getYearly_price() {
            return yearly_price;
        }

        public String getPurchase() {
            return purchase;
        }

        public String getBanner() {
            return banner;
        }
    }
}
