package com.jalvania.exam.model;

/**
 * One scored dimension of a test result: the mid, mname and score of Reviewreport, plus the
 * advice text and the icon address shown beside it in the report screens. Parsed by fastjson
 * (through the setters) from the "result" and "score" arrays.
 */
public class SingleModel extends Reviewreport {
    private String comment;
    /**
     * An image address, loaded into AdviceView with Glide.
     */
    private String icon;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
