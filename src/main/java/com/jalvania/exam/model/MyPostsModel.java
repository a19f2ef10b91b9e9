package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/dynamic/Mytopic (the user's own posts): {code, msg, data:[post]}. Parsed by
 * Retrofit's Gson converter. The post values are Strings, except idfavor and idcollection, which
 * are numbers (0 when not liked / not collected).
 */
public class MyPostsModel {
    private int code;
    private String msg;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The post id, a String holding a number.
         */
        private String aid;
        private String type;
        private String uname;
        private String avatar;
        private String content;
        private String create_time;
        private String looknum;
        private String thumbnum;
        private String countreply;
        private int idfavor;
        private int idcollection;
        /**
         * The latest replies, at most three are shown.
         */
        private List<ReplyinfoEntity> replyinfo;

        public String getAid() {
            return aid;
        }

        public String getType() {
            return type;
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

        public int getIdfavor() {
            return idfavor;
        }

        public void setIdfavor(int idfavor) {
            this.idfavor = idfavor;
        }

        public int getIdcollection() {
            return idcollection;
        }

        public List<ReplyinfoEntity> getReplyinfo() {
            return replyinfo;
        }
    }

    public static class ReplyinfoEntity {
        /**
         * The replier's user type, a String; MyPostsAdapter hides the reply icon when it ends in "1".
         */
        private String replyutype;
        private String runame;
        private String content;

        public String getReplyutype() {
            return replyutype;
        }

        public String getRuname() {
            return runame;
        }

        public String getContent() {
            return content;
        }
    }
}
