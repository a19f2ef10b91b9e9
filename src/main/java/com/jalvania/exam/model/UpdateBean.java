package com.jalvania.exam.model;

/**
 * Reply of the version check (/app/user/versionandroid): {code, data:{text, url}}. A newer version
 * is offered only when code is 0 and data.text is not empty. Parsed by fastjson through the setters.
 */
public class UpdateBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
