/*
 * Holds a title paired with a list of Reviewreport scores, set and read through plain setters and
 * getters with no checks or copying.
 */
package com.jalvania.exam.model;

import java.util.ArrayList;

public class CompareEntity {
    private String title;
    private ArrayList<Reviewreport> score;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(ArrayList<Reviewreport> score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Reviewreport> getScore() {
        return score;
    }
}
