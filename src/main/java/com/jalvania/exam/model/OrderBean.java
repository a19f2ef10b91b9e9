package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of /my/Order/Orderlist: {code, msg, data:{static_domain, list:[order]}}, one page of the
 * user's orders. Parsed by fastjson in AllOrderFragment (no code check), so every level has
 * setters. Every order value is a String; chageid is the order's numeric id used for the detail
 * and delete calls, orderid the order number shown in the row.
 */
public class OrderBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String static_domain;
        private List<ListBean> list;

        public String getStatic_domain() {
            return static_domain;
        }

        public void setStatic_domain(String static_domain) {
            this.static_domain = static_domain;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String chageid;
            private String product_type;
            private String titleimg;
            private String title;
            private String charge;
            private String money;
            private String orderid;

            public String getChageid() {
                return chageid;
            }

            public void setChageid(String chageid) {
                this.chageid = chageid;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getTitleimg() {
                return titleimg;
            }

            public void setTitleimg(String titleimg) {
                this.titleimg = titleimg;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCharge() {
                return charge;
            }

            public void setCharge(String charge) {
                this.charge = charge;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }
        }
    }
}
