package com.driver.station.boss.net.model;

/**
 * Reply of company/get_company_info: the company the employer submitted for verification.
 */
public class EnterpriseData extends BaseData {
    /**
     * Null when the reply has no data, e.g. before any company was submitted.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String company_name;
        private String credit_code;
        private String legal_person;
        /**
         * Region ids as in assets/provice.json, each named by its _info object.
         */
        private int province;
        /**
         * Being ints, the region ids read as 0 when the JSON leaves them out.
         */
        private int city;
        private int area;
        /**
         * Each _info may be null when the server sends none; check before getName.
         */
        private AreaInfo province_info;
        private AreaInfo city_info;
        private AreaInfo area_info;
        private String address;
        /**
         * Integer, so a missing value stays null rather than 0.
         */
        private Integer car_num;
        /**
         * Id of a ConfigData car_model_list entry.
         */
        private Integer car_model;
        /**
         * Picture URL of the business licence.
         */
        private String business_license;

        public String getCompany_name() {
            return company_name;
        }

        public String getCredit_code() {
            return credit_code;
        }

        public String getLegal_person() {
            return legal_person;
        }

        public int getProvince() {
            return province;
        }

        public int getCity() {
            return city;
        }

        public int getArea() {
            return area;
        }

        public AreaInfo getProvince_info() {
            return province_info;
        }

        public AreaInfo getCity_info() {
            return city_info;
        }

        public AreaInfo getArea_info() {
            return area_info;
        }

        public String getAddress() {
            return address;
        }

        public Integer getCar_num() {
            return car_num;
        }

        public Integer getCar_model() {
            return car_model;
        }

        public String getBusiness_license() {
            return business_license;
        }
    }

    /**
     * A province, city or district, of which the screens show the name.
     */
    public static class AreaInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
