package com.jalvania.exam.model;

/**
 * One article type of the home tabs. id is a String holding a number (OthersFragment passes it to
 * Integer.valueOf); name is the tab title.
 */
public class TitleTypeListEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
