/*
 * Models a reply made of a status code, a message and a list of reply rows, each row a flat set of
 * Strings. The outer class and DataBean are plain mutable beans. Every field has a getter and a
 * setter that read or assign it directly, with no checks or conversions, so a setter-based parser
 * fills them and screens read them back unchanged.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/dynamic/Myreply/ (the user's own replies): {code, msg, data:[reply]}. Parsed by
 * fastjson in MyCommentsActivity, so every field has a setter. type "2"/"5" rows show subtitle,
 * others magorcontent; type "3" rows open the post aid.
 */
public class ReplyBean {
    /**
     * An int, so a reply that omits code leaves 0, which cannot be told apart from a 0 the server
     * sent.
     */
    private int code;
    private String msg;
    /**
     * Stays null when the reply has no data key, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String type;
        private String aid;
        private String runame;
        private String replytime;
        private String content;
        private String subtitle;
        private String magorcontent;
        private String avatar;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getRuname() {
            return runame;
        }

        public void setRuname(String runame) {
            this.runame = runame;
        }

        public String getReplytime() {
            return replytime;
        }

        public void setReplytime(String replytime) {
            this.replytime = replytime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getMagorcontent() {
            return magorcontent;
        }

        public void setMagorcontent(String magorcontent) {
            this.magorcontent = magorcontent;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
