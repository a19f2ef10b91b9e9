package com.jalvania.exam.ui.main;

/**
 * Receives the value picked in the profile form's pop-up pickers (a date as yyyy-MM-dd, or the
 * name of the picked entry).
 */
public interface PerfectInterface {
    void setDateValue(String dataValue);
}
