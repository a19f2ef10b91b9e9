package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/message/reply (replies to the user's posts): {code, msg, data:[reply]}. Parsed by
 * Retrofit's Gson converter; every value is a String. id is the post id opened in
 * QuestDetailActivity.
 */
public class PinglunModel {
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
        private String id;
        private String replay_username;
        private String article_content;
        private String replay_content;
        private String replay_user_avatar;
        private String reply_at;

        public String getId() {
            return id;
        }

        public String getReplay_username() {
            return replay_username;
        }

        public String getArticle_content() {
            return article_content;
        }

        public String getReplay_content() {
            return replay_content;
        }

        public String getReplay_user_avatar() {
            return replay_user_avatar;
        }

        public String getReply_at() {
            return reply_at;
        }
    }
}
