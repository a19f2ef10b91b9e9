/*
 * Models the latest-report reply as an outer code plus one DataModel, which pairs the person's
 * profile text with two HistoryModel results and a list of CompareModel entries. Every class here
 * is a mutable bean whose accessors read or assign a field directly, so a setter-based parser
 * fills the whole tree and the report screen reads it back as parsed. Profile values such as age
 * and grade stay Strings, and nothing here converts or validates them.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the latest report: code (0 = success) and data with the person's profile, the latest
 * result testScore, the one before it rSecond (null after a first test) and the norm groups to
 * compare with. Parsed by fastjson, which fills the list as an ArrayList.
 */
public class ReportModel {
    /**
     * An int, so when the reply lacks it the field stays 0, the same value as an explicit 0.
     */
    private int code;
    private DataModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public static class DataModel {
        private String name;
        private String realname;
        private String age;
        private String sex;
        private String grade;
        private String school;
        private HistoryModel testScore;
        private HistoryModel rSecond;
        private List<CompareModel> compare;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public HistoryModel getTestScore() {
            return testScore;
        }

        public void setTestScore(HistoryModel testScore) {
            this.testScore = testScore;
        }

        /**
         * Named getrSecond and setrSecond rather than getRSecond so that, under JavaBeans naming,
         * the property after the prefix stays rSecond and matches the field; a capital R would
         * turn the property into RSecond.
         */
        public HistoryModel getrSecond() {
            return rSecond;
        }

        public void setrSecond(HistoryModel rSecond) {
            this.rSecond = rSecond;
        }

        public List<CompareModel> getCompare() {
            return compare;
        }

        public void setCompare(List<CompareModel> compare) {
            this.compare = compare;
        }
    }
}
