/*
 * Fills an account from a JSON object and exposes it read-only. parseUserInfo copies eighteen
 * keys, each into the field of the same name, and the getters return them. The class has no
 * setters, so parseUserInfo is the only way to fill an instance.
 */
package com.jalvania.exam.model;

import org.json.JSONObject;

/**
 * The account in the "data" of the old login and register calls (/app/user/login,
 * /app/user/register), read from org.json by parseUserInfo. Every value is kept as a String
 * ("" when the reply leaves it out), because SharpUtils.saveUserInfo stores them with putString.
 */
public class UserInfo {
    private String level;
    private String key;
    private String id;
    private String username;
    private String age;
    private String birthday;
    private String avatar;
    private String levelname;
    private String childname;
    private String uLevel;
    private String name;
    private String sex;
    private String event;
    private String onelogin;
    private String jump;
    private String tishi;
    private String jifen;
    private String xingwei;

    /** Fills info from the reply's data object and returns it. */
    public UserInfo parseUserInfo(UserInfo info, JSONObject o) {
        // Writes into the info argument, not into the object it is called on, so info and o must
        // both be non-null. Each key is matched exactly, and optString turns a number into its
        // text: level 3 becomes "3".
        info.level = o.optString("level");
        info.key = o.optString("key");
        info.id = o.optString("id");
        info.username = o.optString("username");
        info.age = o.optString("age");
        info.birthday = o.optString("birthday");
        info.avatar = o.optString("avatar");
        info.levelname = o.optString("levelname");
        info.childname = o.optString("childname");
        info.uLevel = o.optString("uLevel");
        info.name = o.optString("name");
        info.sex = o.optString("sex");
        info.event = o.optString("event");
        info.onelogin = o.optString("onelogin");
        info.jump = o.optString("jump");
        info.tishi = o.optString("tishi");
        info.jifen = o.optString("jifen");
        info.xingwei = o.optString("xingwei");
        // Returns the same info object that was passed in, now filled.
        return info;
    }

    public String getLevel() {
        return level;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getChildname() {
        return childname;
    }

    /**
     * Reads the separate "uLevel" key, which is not the same value as level or levelname.
     */
    public String getuLevel() {
        return uLevel;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getEvent() {
        return event;
    }

    public String getOnelogin() {
        return onelogin;
    }

    public String getJump() {
        return jump;
    }

    public String getTishi() {
        return tishi;
    }

    public String getJifen() {
        return jifen;
    }

    public String getXingwei() {
        return xingwei;
    }
}
