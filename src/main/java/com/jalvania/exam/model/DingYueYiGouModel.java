/*
 * Holds one page of bought subscriptions as Gson fills it by reflection, so the private fields
 * need no setters. By default each key binds to the field of the same name. The reply's msg key
 * has no field and is dropped. Callers read getData() and then getList(), and either can be null
 * when its key is absent.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /app/subject/mysubscribe: {code, msg, data:{detail_url, list:[subject]}}, one page of
 * the subscriptions the user has bought. Parsed by Gson in YiGouFragment; every subject value is a
 * String.
 */
public class DingYueYiGouModel {
    /**
     * Gson leaves an int at 0 when the reply has no code key, so a missing code reads the same as
     * a code of 0.
     */
    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String detail_url;
        private List<ListEntity> list;

        public String getDetail_url() {
            return detail_url;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String title;
            private String author;
            private String honor;
            private String subtitle;
            /**
             * Price and count are kept as text, so arithmetic or numeric sorting needs parsing
             * first, and parsing fails on null or non-numeric values.
             */
            private String yearly_price;
            private String subscribe_count;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getHonor() {
                return honor;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getYearly_price() {
                return yearly_price;
            }

            public String getSubscribe_count() {
                return subscribe_count;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
