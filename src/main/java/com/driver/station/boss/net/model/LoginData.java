package com.driver.station.boss.net.model;

/**
 * Reply of user/login_or_register. It is also stored whole in MMKV under "login", where the
 * network layer reads the token back and the screens the user's ids.
 */
public class LoginData extends BaseData {
    /**
     * Field names follow the reply's JSON keys, so renaming one would leave it unfilled when
     * parsed.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The logged-in employer; audit_status and authentication decide which screen follows login.
     */
    public static class DataBean {
        private int id;
        private String user_no;
        private String name;
        private String mobile;
        /**
         * Sent as the SJZJ-TOKEN header on every request.
         */
        private String token;
        private String im_account;
        private String im_token;
        /**
         * -1 not submitted, 0 in review, 1 approved, 2 rejected.
         */
        private int audit_status;
        /**
         * 1 when the user must be verified before using the app, 0 otherwise.
         */
        private int authentication;

        /**
         * Readers of the stored "login" copy call getData() without a null check, so a stored
         * reply must carry data.
         */
        public int getId() {
            return id;
        }

        public String getUser_no() {
            return user_no;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getToken() {
            return token;
        }

        public String getIm_account() {
            return im_account;
        }

        public String getIm_token() {
            return im_token;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public int getAuthentication() {
            return authentication;
        }
    }
}
