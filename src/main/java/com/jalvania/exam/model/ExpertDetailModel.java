/*
 * Carries one expert's profile from the Gson parse to the screen. The outer object gives the
 * status code and one DataBean, which holds the expert's fields plus two lists; each ArticleBean
 * is one article entry. Gson fills the fields directly by reflection, so the setters serve only
 * code that builds or edits a model by hand. Read code first, then data, then the lists, because
 * any object or list whose key is missing stays null.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the new expert profile (Gson): code (0 = success) and the expert's data: name, avatar,
 * job title, price, consult count, keywords, introduction, honours, self rating, phone, the ids of
 * the topics they answer (tid) and their articles. All values but code are Strings.
 */
public class ExpertDetailModel {
    /**
     * Gson leaves this int at 0 when the key is absent, so a reply without code reads the same as
     * success, and data should still be checked for null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Setters store values as given, with no checks, and Gson does not call them when parsing.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each getter returns the stored reference rather than a copy, so a caller that edits the tid
     * or article list changes this model's own list.
     */
    public static class DataBean {
        private String name;
        private String avatar;
        private String jtname;
        /**
         * Every field here is text, so money and fakeconsultnum must be parsed before any
         * arithmetic, and a null or non-numeric value makes Integer.parseInt or Double.parseDouble
         * throw.
         */
        private String money;
        private String fakeconsultnum;
        private String keyword;
        private String introduction;
        private String honor;
        private String self_rating;
        private String phone;
        /**
         * Ids are held as Strings, so compare them with equals rather than ==, and expect null
         * when the reply has no tid key.
         */
        private List<String> tid;
        private List<ArticleBean> article;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getJtname() {
            return jtname;
        }

        public void setJtname(String jtname) {
            this.jtname = jtname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getFakeconsultnum() {
            return fakeconsultnum;
        }

        public void setFakeconsultnum(String fakeconsultnum) {
            this.fakeconsultnum = fakeconsultnum;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public String getSelf_rating() {
            return self_rating;
        }

        public void setSelf_rating(String self_rating) {
            this.self_rating = self_rating;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getTid() {
            return tid;
        }

        public void setTid(List<String> tid) {
            this.tid = tid;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        /**
         * One article of the expert. All of its fields are Strings, idfavor and idcollection
         * included, so flag checks here compare text, not ints.
         */
        public static class ArticleBean {
            private String aid;
            private String title;
            private String titleimg;
            private String uname;
            private String reallooknum;
            private String replynum;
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

            /**
             * reallooknum and replynum are counts held as text and must be parsed before anything
             * is added to them.
             */
            public String getReallooknum() {
                return reallooknum;
            }

            public void setReallooknum(String reallooknum) {
                this.reallooknum = reallooknum;
            }

            public String getReplynum() {
                return replynum;
            }

            public void setReplynum(String replynum) {
                this.replynum = replynum;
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
             * The setter itself only stores the value on this object and sends nothing anywhere.
             */
            public void setIdcollection(String idcollection) {
                this.idcollection = idcollection;
            }
        }
    }
}
