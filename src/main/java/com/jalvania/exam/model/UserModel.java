package com.jalvania.exam.model;

/**
 * The reply of the new login and set-password calls (/newapp/newuser/Userlogin and Userregister),
 * parsed by Gson: code 0 means success, and data holds the account that SharpUtils.saveUserModel
 * stores. Every data value is a String.
 */
public class UserModel {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String key;
        private String username;
        private String age;
        private String birthday;
        private String avatar;
        private String name;
        private String sex;
        private String childname;
        private String jump;
        /**
         * The user's points.
         */
        private String sore;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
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

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getChildname() {
            return childname;
        }

        public String getJump() {
            return jump;
        }

        public String getSore() {
            return sore;
        }
    }
}
