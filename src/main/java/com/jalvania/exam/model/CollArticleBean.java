/*
 * Wraps one page of collected articles as a list of flat string records; every field has a getter
 * and a setter so a bean-style parser can fill it, and CollVideoBean reuses this same shape by
 * subclassing.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/dynamic/Collectionarticle (type 2): {code, msg, data:[item]}, one page of the user's
 * collected articles. Parsed by fastjson in CollectArticlesFragment (no code check), so the
 * fields have setters. Every value is a String; idcollection "0" means no longer collected.
 */
public class CollArticleBean {
    /**
     * Only data is modelled; the reply's code and msg have no field here, so they are not kept
     * after parsing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing instance; the same record also serves
     * video rows through CollVideoBean.
     */
    public static class DataBean {
        private String aid;
        private String title;
        private String titleimg;
        private String uname;
        /**
         * Count values such as replynum and looknum stay strings, so any arithmetic on them needs
         * parsing first.
         */
        private String replynum;
        private String looknum;
        private String infourl;
        private String type;
        private String usertype;
        private String idfavor;
        private String idcollection;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(String titleimg) {
            this.titleimg = titleimg;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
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

        public void setLooknum(String looknum) {
            this.looknum = looknum;
        }

        public String getInfourl() {
            return infourl;
        }

        public void setInfourl(String infourl) {
            this.infourl = infourl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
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

        /**
         * Changing idcollection here only edits this row in memory; nothing in the bean sends the
         * change to the server.
         */
        public void setIdcollection(String idcollection) {
            this.idcollection = idcollection;
        }
    }
}
