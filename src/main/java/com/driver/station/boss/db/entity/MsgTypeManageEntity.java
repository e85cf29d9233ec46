package com.driver.station.boss.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of em_msg_type: a message type and an optional extra field, keyed by id.
 */
@Entity(tableName = "em_msg_type")
public class MsgTypeManageEntity {
    /**
     * Not autoGenerate, so callers set id themselves; rows left at 0 share one key and replace
     * each other on insert.
     */
    @PrimaryKey
    private int id;
    private String type;
    private String extField;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }
}
