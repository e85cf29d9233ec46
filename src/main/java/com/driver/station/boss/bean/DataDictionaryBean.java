package com.driver.station.boss.bean;

import java.io.Serializable;

/**
 * A dictionary entry the server attaches to an id (car model, car length, driving experience,
 * licence class...); the screens show its title.
 */
public class DataDictionaryBean implements Serializable {
    /**
     * Shown text of the entry; the only field kept.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
