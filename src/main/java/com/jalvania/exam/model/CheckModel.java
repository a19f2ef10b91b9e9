package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * One row of /app/user/userconsumelist (the account's payment record). createtime reads like
 * "3月5日 14:20"; type picks the payment icon ("0" Alipay, "1" WeChat, "2" balance); product_type "1"
 * is a top-up (shown with "+"), anything else a purchase (shown with "-").
 */
public class CheckModel {
    private String createtime;
    private String name;
    private String type;
    private String product_type;
    private String money;

    /** Fills model from one JSON row; a missing key reads as "". */
    public void parseJSONModel(JSONObject o, CheckModel model) {
        model.createtime = o.optString("createtime");
        model.name = o.optString("name");
        model.type = o.optString("type");
        model.product_type = o.optString("product_type");
        model.money = o.optString("money");
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getMoney() {
        return money;
    }
}
