package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of Getarticletypelist: {code, msg, data:[type]}, one home tab per type. Parsed by
 * Retrofit's Gson converter.
 */
public class TypeListModel {
    private int code;
    private String msg;
    private List<TitleTypeListEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TitleTypeListEntity> getData() {
        return data;
    }
}
