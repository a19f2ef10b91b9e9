/*
 * Holds the profile as a plain bean: seventeen private fields, each with one getter and one setter
 * and no other logic. Sixteen fields are Strings and schoolinfo is a nested object. A key the
 * reply leaves out stays null, so callers check before use.
 */
package com.jalvania.exam.model;

/**
 * The profile in the "data" of /app/user/flash. Every value is a String, because the screens store
 * them with SharedPreferences.putString / SPutils.put and read them back as Strings. Parsed by Gson
 * (inside UserPagebase) and by fastjson (through the setters).
 */
public class UserPage {
    private String id;
    private String name;
    private String childname;
    private String realname;
    /**
     * Held as text even when the reply sends a number: under Gson a JSON 7 arrives as "7".
     */
    private String age;
    /**
     * "1" for a boy.
     */
    private String sex;
    private String grade;
    private String level;
    private String levelname;
    private String province;
    private String city;
    private String birthday;
    private String avatar;
    /**
     * The only nested object here, so a reply without schoolinfo leaves it null and its own fields
     * cannot be read.
     */
    private SchoolEntity schoolinfo;
    /**
     * The user's points.
     */
    private String sore;
    /**
     * Gson fills this field only from the key spelled exactly uLevel. The accessors keep the
     * lowercase u after get and set, as getuLevel and setuLevel.
     */
    private String uLevel;
    /**
     * The daily tip.
     */
    private String commonsense;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public SchoolEntity getSchoolinfo() {
        return schoolinfo;
    }

    public void setSchoolinfo(SchoolEntity schoolinfo) {
        this.schoolinfo = schoolinfo;
    }

    public String getSore() {
        return sore;
    }

    public void setSore(String sore) {
        this.sore = sore;
    }

    public String getuLevel() {
        return uLevel;
    }

    public void setuLevel(String uLevel) {
        this.uLevel = uLevel;
    }

    public String getCommonsense() {
        return commonsense;
    }

    public void setCommonsense(String commonsense) {
        this.commonsense = commonsense;
    }
}
