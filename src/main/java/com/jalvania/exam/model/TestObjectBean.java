/*
 * Models one page of test subjects. DataBean carries the two address parts shared by the page and
 * the list of ListBean rows, each row a subject's profile as Strings. All classes are mutable
 * beans whose accessors read or assign a field directly, with no conversion. Only ListBean is
 * Serializable, so a row passed on its own carries its photo file name but not static_domain or
 * photo_dir; whoever builds the image address needs those from the DataBean of the same page.
 */
package com.jalvania.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of one page of the user's test subjects: data holds the photo address parts
 * (static_domain + photo_dir + each photo) and the list of subjects. Parsed by fastjson. A
 * ListBean is Serializable because the edit screen receives it as an extra.
 */
public class TestObjectBean {
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One value for the whole page, shared by every row in list rather than stored per row.
         */
        private String static_domain;
        private String photo_dir;
        /**
         * Stays null when the reply has no list key, so an empty page must be checked before
         * iterating.
         */
        private List<ListBean> list;

        public String getStatic_domain() {
            return static_domain;
        }

        public void setStatic_domain(String static_domain) {
            this.static_domain = static_domain;
        }

        public String getPhoto_dir() {
            return photo_dir;
        }

        public void setPhoto_dir(String photo_dir) {
            this.photo_dir = photo_dir;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String, which is itself Serializable, so the whole row serializes. No
         * serialVersionUID is declared, so the id is computed from the class shape. Adding or
         * removing a field changes that id, and a row written before the change no longer reads
         * back.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String name;
            /**
             * age and birthday are stored apart, and setting one does not update the other.
             */
            private String age;
            private String school;
            private String grade_name;
            private String class_info;
            /**
             * The file name, appended to static_domain + photo_dir.
             */
            private String photo;
            /**
             * Each of these names sits beside an id field further down (province_id, city_id,
             * school_id). A setter changes only its own field, so updating one of a pair leaves
             * the other as it was.
             */
            private String province;
            private String city;
            private String birthday;
            /**
             * "0" for a boy, "1" for a girl.
             */
            private String gender;
            private String province_id;
            private String city_id;
            private String school_id;
            /**
             * The grade level id; grade_name is its label.
             */
            private String grade;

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

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public String getClass_info() {
                return class_info;
            }

            public void setClass_info(String class_info) {
                this.class_info = class_info;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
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

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getSchool_id() {
                return school_id;
            }

            public void setSchool_id(String school_id) {
                this.school_id = school_id;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }
        }
    }
}
