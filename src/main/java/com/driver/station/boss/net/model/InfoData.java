package com.driver.station.boss.net.model;

import com.driver.station.boss.bean.DataDictionaryBean;

/**
 * Reply of user/get_employer_profile: the employer's own profile, also stored whole in MMKV under
 * "info" for the other screens.
 */
public class InfoData extends BaseData {
    /**
     * Null when the reply carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_no;
        private String name;
        private String avatar;
        private String mobile;
        /**
         * Null when the user has not given an age.
         */
        private Integer age;
        /**
         * 1 male, 2 female.
         */
        private int sex;
        /**
         * The server's own text for sex, ready to show without mapping 1 and 2.
         */
        private String sex_text;
        private String id_card_no;
        /**
         * Picture URLs of the two sides of the licence.
         */
        private String license_front;
        /**
         * A null side means that picture has not been uploaded.
         */
        private String license_back;
        /**
         * Number of cars, null until given.
         */
        private Integer car_num;
        /**
         * Id of the car model (a ConfigData car_model_list entry), sent as a string.
         */
        private String car_model;
        private DataDictionaryBean car_model_info;
        /**
         * -1 not submitted, 0 in review, 1 approved, 2 rejected.
         */
        private int audit_status;
        /**
         * 1 when the user must be verified before using the app, 0 otherwise.
         */
        private int authentication;
        /**
         * Kind of employer: 1 and 3 own cars (scale and car count shown), 2 and 4 do not.
         */
        private int sub_role;
        /**
         * 1 when the user is online.
         */
        private int switch_online;
        private int order_num;
        /**
         * The user's company; null until one was submitted.
         */
        private CompanyInfo company_info;
        /**
         * Null when the reply has no wallet object.
         */
        private Wallet wallet;

        public String getUser_no() {
            return user_no;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Unboxing a null age to int throws.
         */
        public Integer getAge() {
            return age;
        }

        public int getSex() {
            return sex;
        }

        public String getSex_text() {
            return sex_text;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public String getLicense_front() {
            return license_front;
        }

        public String getLicense_back() {
            return license_back;
        }

        /**
         * Check for null before unboxing.
         */
        public Integer getCar_num() {
            return car_num;
        }

        public String getCar_model() {
            return car_model;
        }

        public DataDictionaryBean getCar_model_info() {
            return car_model_info;
        }

        /**
         * Being an int, a missing audit_status reads as 0, which means "in review", not -1.
         */
        public int getAudit_status() {
            return audit_status;
        }

        public int getAuthentication() {
            return authentication;
        }

        /**
         * 1 and 3 own cars, 2 and 4 do not; the screens decide on this whether to show scale and
         * car count.
         */
        public int getSub_role() {
            return sub_role;
        }

        /**
         * Any value other than 1 means offline.
         */
        public int getSwitch_online() {
            return switch_online;
        }

        public int getOrder_num() {
            return order_num;
        }

        public CompanyInfo getCompany_info() {
            return company_info;
        }

        public Wallet getWallet() {
            return wallet;
        }
    }

    /**
     * Only company_no is mapped; the company's details come from get_enterprise.
     */
    public static class CompanyInfo {
        private String company_no;

        public String getCompany_no() {
            return company_no;
        }
    }

    /**
     * Amounts as the server formats them, e.g. "100.00".
     */
    public static class Wallet {
        /**
         * Money free to use.
         */
        private String balance;
        /**
         * Money held for published tasks.
         */
        private String frozen;
        /**
         * Formatted like balance and frozen; parse the text before doing arithmetic with it.
         */
        private String wallet_income;

        /**
         * A string such as "100.00", not a number.
         */
        public String getBalance() {
            return balance;
        }

        public String getFrozen() {
            return frozen;
        }

        public String getWallet_income() {
            return wallet_income;
        }
    }
}
