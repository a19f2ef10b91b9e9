package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of Getarticletotaltypelist: {code, msg, data:[{name, topicinfo:[{id, name}]}]}, the
 * categories and their topics. Parsed by Retrofit's Gson converter. A category may come without
 * topicinfo, which then reads null.
 */
public class TotalMenu {
    private int code;
    private String msg;
    private List<MenuDataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MenuDataEntity> getData() {
        return data;
    }

    public static class MenuDataEntity {
        private String name;
        private List<TopicinfoEntity> topicinfo;

        public String getName() {
            return name;
        }

        public List<TopicinfoEntity> getTopicinfo() {
            return topicinfo;
        }

        /**
         * A topic; id is a String holding a number (ClassificationActivity passes it to
         * Integer.valueOf).
         */
        public static class TopicinfoEntity {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
