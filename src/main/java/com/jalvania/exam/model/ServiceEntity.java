/*
 * Holds one purchased item's display values, all as Strings, each with a getter and a setter that
 * simply read or assign the field, so a setter-based parser can fill it and a list row can show
 * it.
 */
package com.jalvania.exam.model;

/**
 * One purchased service or product of /app/product/UserProductList (title, summary, charge, image,
 * purchase time, detail page address). Parsed by fastjson through the setters.
 */
public class ServiceEntity {
    private String title;
    private String summary;
    /**
     * Kept as the server's text, not a number, so any formatting or arithmetic on the price is
     * left to the caller.
     */
    private String charge;
    private String img;
    private String buytime;
    private String infourl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getInfourl() {
        return infourl;
    }

    public void setInfourl(String infourl) {
        this.infourl = infourl;
    }
}
