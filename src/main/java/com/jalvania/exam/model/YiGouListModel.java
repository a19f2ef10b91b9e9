package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /app/subject/articles for a bought subscription: {code, msg, data:{list:[article]}}, one
 * page of its articles. Parsed by Gson in YiGouListActivity; every article value is a String. vote_id is
 * empty or "none" while the user has not liked the article.
 */
public class YiGouListModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String vote_id;
            private String vote_count;
            private String message_count;
            private String title;
            private String summary;
            private String view_count;
            private String created_at;
            private String cover;

            public String getId() {
                return id;
            }

            public String getVote_id() {
                return vote_id;
            }

            public String getVote_count() {
                return vote_count;
            }

            public String getMessage_count() {
                return message_count;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getView_count() {
                return view_count;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
