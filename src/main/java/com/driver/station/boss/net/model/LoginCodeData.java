package com.driver.station.boss.net.model;

/**
 * Reply of user/send_login_code; data.code is the code sent by SMS, which the login screen
 * receives.
 */
public class LoginCodeData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        // Stays 0 if the reply carries no code field.
        return data;
    }

    public static class DataBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
