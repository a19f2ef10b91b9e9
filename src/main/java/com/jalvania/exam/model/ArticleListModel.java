package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the home page article lists (Recommendarticle, Articlelist): {code, msg, data:[article]}.
 * Parsed by Retrofit's Gson converter, so field names are the JSON keys. Every article value is a
 * String, handed on as String extras to MainH5Activity.
 */
public class ArticleListModel {
    private int code;
    private String msg;
    private List<ArticleDataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ArticleDataBean> getData() {
        return data;
    }

    public static class ArticleDataBean {
        private String aid;
        private String title;
        private String titleimg;
        private String uname;
        private String replynum;
        private String looknum;
        private String infourl;
        private String type;
        private String usertype;
        /**
         * Empty or "0" when the user has not liked the article.
         */
        private String idfavor;
        /**
         * Empty or "0" when the user has not collected the article.
         */
        private String idcollection;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public String getUname() {
            return uname;
        }

        public String getReplynum() {
            return replynum;
        }

        public void setReplynum(String replynum) {
            this.replynum = replynum;
        }

        public String getLooknum() {
            return looknum;
        }

        public String getInfourl() {
            return infourl;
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
