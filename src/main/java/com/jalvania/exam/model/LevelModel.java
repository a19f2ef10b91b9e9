package com.jalvania.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A school level (grade) of the level list: id and name, both Strings. Parsed by fastjson, or
 * from one org.json entry by parseLevelModel. The profile form also uses it for its two sex
 * entries.
 */
public class LevelModel {
    private String id;
    private String name;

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

    /**
     * Fills model from the "id" and "name" of json and returns it.
     */
    public LevelModel parseLevelModel(LevelModel model, JSONObject json) throws JSONException {
        model.setId(json.getString("id"));
        model.setName(json.getString("name"));
        return model;
    }
}
