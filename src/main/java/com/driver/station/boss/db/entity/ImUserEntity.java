/*
 * Wraps EaseUser in a local type, adding only pass-through constructors, with or without a
 * username.
 */
package com.driver.station.boss.db.entity;

import com.hyphenate.easeui.domain.EaseUser;

public class ImUserEntity extends EaseUser {
    public ImUserEntity() {
        super();
    }

    public ImUserEntity(String username) {
        super(username);
    }
}
