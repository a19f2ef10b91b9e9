package com.jalvania.exam.model;

/**
 * One activity of the activity list: its title, title image address, page address (infoUrl),
 * reply count and the user's like/collect marks, plus name, which the list passes on as the
 * page's id. All Strings. Parsed by fastjson.
 */
public class ActivitiesEntity {
    private String name;
    private String title;
    private String titleimg;
    private String infoUrl;
    private String replynum;
    private String idfavor;
    private String idcollection;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public String getIdfavor() {
        return idfavor;
    }

    public void setIdfavor(String idfavor) {
        this.idfavor = idfavor;
    }

    public String getIdcollection() {
        return idcollection;
    }

    public void setIdcollection(String idcollection) {
        this.idcollection = idcollection;
    }
}
