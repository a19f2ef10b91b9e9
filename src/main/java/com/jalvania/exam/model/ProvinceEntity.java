package com.jalvania.exam.model;

import java.util.ArrayList;

/**
 * A province of /app/evaluation/getcity ({cname, citylist}), parsed by fastjson (through the
 * setters) in AreaActivity; its citylist goes to CityActivity as a Serializable extra.
 */
public class ProvinceEntity {
    private String cname;
    private ArrayList<CityEntity> citylist;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public ArrayList<CityEntity> getCitylist() {
        return citylist;
    }

    public void setCitylist(ArrayList<CityEntity> citylist) {
        this.citylist = citylist;
    }
}
