package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of Getvideolist (the paged video list): {code, msg, data:[video]}, each video in the shape
 * of the home page family videos. Parsed by Retrofit's Gson converter.
 */
public class VideoListModel {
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

    public static class DataEntity extends TeachFamilyModel.DataEntity {
    }
}
