/*
 * Pairs an integer id and a name with an integer score; the fields hold whatever the setters were
 * last given, and ints start at 0.
 */
package com.jalvania.exam.model;

public class Reviewreport {
    private int mid;
    private String mname;
    private int score;

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public int getMid() {

        return mid;
    }

    public int getScore() {
        return score;
    }

    public String getMname() {
        return mname;
    }
}
