package com.driver.station.boss.bean;

import com.driver.station.boss.db.UserInfo;

import java.util.List;

/**
 * Reply of user/get_users_info asked by im_account: the matching profiles, which the screens
 * cache in the greenDAO UserInfo table.
 */
public class UserInfoBean extends BaseBean {
    /**
     * Parsed straight into the greenDAO entity, so each profile can be cached without copying.
     */
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }
}
