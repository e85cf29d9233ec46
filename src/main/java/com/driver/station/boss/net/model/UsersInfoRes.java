package com.driver.station.boss.net.model;

import java.util.List;

/**
 * Reply of the form post user/get_users_info: the users asked for by user_no, for the chat
 * contact list.
 */
public class UsersInfoRes extends BaseData {
    private List<User> data;

    /**
     * Returned as parsed, not copied; changes by callers alter this reply.
     */
    public List<User> getData() {
        return data;
    }
}
