package com.jalvania.exam.model;

/**
 * Reply of Orderdetailed: {code, msg, data:{title, orderid, charge, createtime, money, type}}.
 * Parsed by Retrofit's Gson converter; every value is a String. charge and money are decimal
 * amounts, type the payment method ("0" Alipay, "1" WeChat, "2" balance, "3" test code).
 */
public class OrderDetails {
    private int code;
    private String msg;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String title;
        private String orderid;
        private String charge;
        private String createtime;
        private String money;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getCharge() {
            return charge;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getMoney() {
            return money;
        }

        public String getType() {
            return type;
        }
    }
}
