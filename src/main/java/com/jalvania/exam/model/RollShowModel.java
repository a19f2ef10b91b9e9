package com.jalvania.exam.model;

/**
 * One home banner of GetRollShowList: image address, link (routed by ImagePagerAdapter) and
 * title. Parsed by fastjson through the setters.
 */
public class RollShowModel {
    private String imgurl;
    private String jumpurl;
    private String title;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
