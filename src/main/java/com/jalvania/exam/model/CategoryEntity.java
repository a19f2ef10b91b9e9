package com.jalvania.exam.model;

/**
 * One test of the catalogue: its title, where a tap leads (jump_url: an in-app "ssh://...?cid=N"
 * link or a web address) and need_login ("0" = open without signing in). Parsed by fastjson.
 */
public class CategoryEntity {
    private String title;
    private String jump_url;
    private String need_login;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getNeed_login() {
        return need_login;
    }

    public void setNeed_login(String need_login) {
        this.need_login = need_login;
    }
}
