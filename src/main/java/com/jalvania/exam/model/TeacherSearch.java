package com.jalvania.exam.model;

import java.util.List;

/**
 * Reply of the expert search (Getsearchdatalist with type 2): {code, msg, data:[expert]}. Parsed by
 * Retrofit's Gson converter. id and phone are Strings, handed to ExpertActivity in a Bundle; name,
 * jtname (job title) and avatar are shown in the row.
 */
public class TeacherSearch {
    private int code;
    private String msg;
    private List<TeacherDataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TeacherDataEntity> getData() {
        return data;
    }

    public static class TeacherDataEntity {
        private String id;
        private String phone;
        private String name;
        private String jtname;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getJtname() {
            return jtname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
