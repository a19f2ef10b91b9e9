package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /app/subject/articles for a subscription not yet bought: {code, msg, data:{list:[article]}},
 * one page of its trial articles. Parsed by Gson in ShiDuListActivity; every article value is a String.
 */
public class ShiDuModel {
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
            private String title;
            private String summary;
            private String view_count;
            private String vote_count;
            private String created_at;
            private String cover;

            public String getId() {
                return id;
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

            public String getVote_count() {
                return vote_count;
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
