package com.driver.station.boss.bean;

import java.util.List;

/**
 * A province of assets/provice.json as the province/city option picker reads it
 * (App.mCityPickerData); the picker shows each item's toString(), i.e. its name.
 */
public class JsonBean {
    private String provinceName;
    private List<CityListDTO> cityList;

    public List<CityListDTO> getCityList() {
        return cityList;
    }

    /**
     * Province column label; getCityList supplies the second column.
     */
    @Override
    public String toString() {
        return provinceName;
    }

    public static class CityListDTO {
        private String cityName;

        public String getCityName() {
            return cityName;
        }

        /**
         * Second-column label, read the same way as the province's.
         */
        @Override
        public String toString() {
            return cityName;
        }
    }
}
