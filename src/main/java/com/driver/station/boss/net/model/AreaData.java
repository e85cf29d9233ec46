package com.driver.station.boss.net.model;

import java.util.List;

/**
 * A district of a CityData, holding its towns. MainFilterDialog also builds these from towns,
 * so id and name have setters.
 */
public class AreaData {
    private int areaId;
    private String areaName;
    /**
     * There is no setter, so this is set only from the JSON; an area built in code has a null town
     * list.
     */
    private List<TownData> townList;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<TownData> getTownList() {
        return townList;
    }
}
