package com.driver.station.boss.widget.citypicker.bean;

/**
 * The district picked in CityPicker; the id is the area code the release pages search with.
 */
public class DistrictBean {

    /**
     * Text form of the area id, filled by CityPicker with String.valueOf.
     */
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
