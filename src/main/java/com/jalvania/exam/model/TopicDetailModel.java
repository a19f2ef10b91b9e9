/*
 * Models the post list of a community group: an outer code, a message and a list of DataBean
 * posts, each post holding its latest replies as ReplyinfoBean entries. Most fields have only
 * getters, so a field-reflecting parser such as Gson fills them directly, and they stay read-only
 * to screens afterwards. Among the post fields, only thumbnum, idfavor and idcollection have
 * setters. Those three are the values a screen can change in place without parsing the reply
 * again.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /newapp/newtopic/Topiclist (the posts of one community group): {code, msg,
 * data:[post]}. Parsed by Gson in SheQuXiangQingActivity; TieZiAdapter draws the posts. Every post
 * value is a String ("0" = not liked / not collected); replyinfo holds the latest replies.
 */
public class TopicDetailModel {
    /**
     * An int, so a missing code reads as 0.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String aid;
        private String uname;
        private String avatar;
        private String content;
        private String create_time;
        private String looknum;
        /**
         * A count held as text. Changing it means parsing the String to a number and writing the
         * new text back through setThumbnum.
         */
        private String thumbnum;
        private String countreply;
        private String type;
        private String usertype;
        private String idfavor;
        private String idcollection;
        /**
         * Has no setter, and stays null when a post has no replyinfo key.
         */
        private List<ReplyinfoBean> replyinfo;

        public String getAid() {
            return aid;
        }

        public String getUname() {
            return uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLooknum() {
            return looknum;
        }

        public String getThumbnum() {
            return thumbnum;
        }

        public void setThumbnum(String thumbnum) {
            this.thumbnum = thumbnum;
        }

        public String getCountreply() {
            return countreply;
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

        public List<ReplyinfoBean> getReplyinfo() {
            return replyinfo;
        }

        public static class ReplyinfoBean {
            private String runame;
            private String content;
            private String replyutype;

            public String getRuname() {
                return runame;
            }

            public String getContent() {
                return content;
            }

            public String getReplyutype() {
                return replyutype;
            }
        }
    }
}
