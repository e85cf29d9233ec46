package com.driver.station.boss.net.model;

import java.util.List;

/**
 * A city of a ProvinceData, holding its districts (areas). MainFilterDialog also builds these
 * from a municipality's districts, so the setters exist for it.
 */
public class CityData {
    private int cityId;
    private String cityName;
    /**
     * Null for a city built in code until setAreaList is called, and null when the JSON has no
     * areaList.
     */
    private List<AreaData> areaList;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<AreaData> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaData> areaList) {
        this.areaList = areaList;
    }
}
