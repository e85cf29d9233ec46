package com.driver.station.boss.net.model;

import java.util.List;

/**
 * A province of assets/provice.json, holding its cities; App parses the file into
 * App.mCityData for the city pickers and filters.
 */
public class ProvinceData {
    private int provinceId;
    private String provinceName;
    private List<CityData> cityList;

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the held list itself, so changes through it show in App.mCityData for every picker.
     */
    public List<CityData> getCityList() {
        return cityList;
    }

    /**
     * MainFilterDialog replaces a municipality's cities with its districts.
     */
    public void setCityList(List<CityData> cityList) {
        this.cityList = cityList;
    }
}
