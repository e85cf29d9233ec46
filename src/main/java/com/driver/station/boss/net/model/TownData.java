package com.driver.station.boss.net.model;

/**
 * A town (street) of an AreaData, the last level of assets/provice.json.
 */
public class TownData {
    private int townId;
    private String townName;

    /**
     * Ids and names come only from the JSON file; there are no setters.
     */
    public int getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }
}
