package com.jalvania.exam.model;

/**
 * A school name in the pick-up-to-three grid and whether it is checked.
 */
public class SchoolSelectEntity {
    private String name;
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
