package com.jalvania.exam.model;

/**
 * The plain {code, msg} reply of the topic actions (like, collect, report, reply) and of the order
 * delete and password change calls. Parsed by Retrofit's Gson converter and by fastjson (through
 * the setters); code 0 means success.
 */
public class ReplyWenZhang {
    private int code;
    private String msg;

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
}
