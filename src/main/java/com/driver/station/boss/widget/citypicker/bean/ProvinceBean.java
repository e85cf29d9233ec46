/*
 * Immutable holder for a province's name, set once in the constructor and read back.
 */
package com.driver.station.boss.widget.citypicker.bean;

/**
 * The province picked in CityPicker.
 */
public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
