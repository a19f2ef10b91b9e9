package com.jalvania.exam.model;

/**
 * An expert suggested under a test result: id and phone go to the expert page, name, keyword and
 * avatar (an image address) are shown on the card. Parsed by fastjson from "experts".
 */
public class ExpertBean {
    private String id;
    private String phone;
    private String name;
    private String keyword;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
