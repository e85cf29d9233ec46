package com.driver.station.boss.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat contact's profile as get_users_info answers it (UserInfoBean.data), cached in greenDAO
 * under its numeric im_account as id so chat screens can show name and avatar.
 */
@Entity
public class UserInfo {
    /**
     * The im_account as a number, so each contact has exactly one row.
     */
    @Id
    private Long id;
    /**
     * Kept as text beside id, the form the server sends.
     */
    private String im_account;
    private String name;
    private String avatar;

    public UserInfo(Long id, String im_account, String name, String avatar) {
        this.id = id;
        this.im_account = im_account;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Empty constructor for instances filled through the setters.
     */
    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIm_account() {
        return im_account;
    }

    public void setIm_account(String im_account) {
        this.im_account = im_account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
