/*
 * Mirrors the search reply for reflection-based parsing: field names equal the JSON keys, so
 * renaming one leaves it unfilled; code and msg are read-only, and each article is a flat set of
 * strings.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the article search (Getsearchdatalist with type 1): {code, msg, data:[article]}. Parsed
 * by Retrofit's Gson converter; every article value is a String.
 */
public class ArticleSearch {
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data key, since nothing else assigns it.
     */
    private List<ArticleDataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ArticleDataEntity> getData() {
        return data;
    }

    /**
     * Static, so the parser can create it without an enclosing ArticleSearch instance.
     */
    public static class ArticleDataEntity {
        private String aid;
        private String looknum;
        private String replynum;
        private String infourl;
        private String title;
        private String titleimg;
        private String type;
        private String usertype;
        private String idfavor;
        private String idcollection;

        public String getAid() {
            return aid;
        }

        public String getLooknum() {
            return looknum;
        }

        public String getReplynum() {
            return replynum;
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

        public String getIdfavor() {
            return idfavor;
        }

        /**
         * Only the like and collect marks have setters, so these two are the only fields that can
         * change after parsing.
         */
        public void setIdfavor(String idfavor) {
            this.idfavor = idfavor;
        }

        public String getIdcollection() {
            return idcollection;
        }

        public void setIdcollection(String idcollection) {
            this.idcollection = idcollection;
        }
    }
}
