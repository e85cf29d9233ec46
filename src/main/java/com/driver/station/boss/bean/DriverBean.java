/*
 * Holds a list of driver records. The outer bean adds only the data list to what it inherits from
 * BaseBean, and each DataDTO is a flat set of getter/setter pairs plus nested dictionary entries
 * and a Car. Both levels implement Serializable, so a record can go through Java serialization,
 * but that succeeds only if every nested object actually set is serializable too. No method
 * validates or derives values; each accessor reads or writes its field directly.
 */
package com.driver.station.boss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 司机信息
 */

public class DriverBean extends BaseBean implements Serializable {


    /**
     * Stays null until setData is called or a mapper fills it, so callers must check for null
     * before iterating; an empty list and a missing list are different states here.
     */
    private List<DataDTO> data;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this bean.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up through getData.
     */
    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Static nested type, so it can be created without an outer DriverBean, and a reflective
     * mapper can instantiate it on its own. Fields never set keep Java defaults: 0 for ints and
     * null for strings and objects, so a 0 cannot be told apart from an absent value.
     */
    public static class DataDTO implements Serializable {
        /**
         * user_id : 1
         * name : 司机2
         * avatar : /images/logisticsdemo.png
         * age : 26
         * sex : 1
         * mobile :
         * is_profile_submit : 1
         * user_no : 00919
         * driver_id : 23
         * driving_experience : 0
         * driving_license : 0
         * quasi_driving_model : 0
         * license_certification : 0
         * car_certification : 0
         * work_start_province : 0
         * work_start_city : 0
         * work_end_province : 0
         * work_end_city : 0
         * order_num : 0
         * switch_online : 0
         * im_register : 1
         * im_token :
         * im_token_expire : 0
         * id_card_no :
         * sex_text : 男
         * distance : 0.000000
         * token :
         * im_account :
         * work_start_province_info : {"id":1,"dictionaries_id":122,"value":1,"option_name":"北京"}
         * work_start_city_info : {"id":6,"dictionaries_id":123,"value":6,"option_name":"北京市"}
         * work_end_province_info : {"id":1,"dictionaries_id":122,"value":1,"option_name":"北京"}
         * work_end_city_info : {"id":6,"dictionaries_id":123,"value":6,"option_name":"北京市"}
         * work_start_province_city : 北京-北京市
         * work_end_province_city : 北京-北京市
         * quasi_driving_model_info : {"id":289,"dictionaries_id":15,"value":1,"option_name":"C1"}
         * driving_experience_info : {"id":533,"dictionaries_id":14,"value":68,"option_name":"1年以下"}
         * car : {"id":2,"user_id":1,"audit_status":0,"car_model":546,"car_length":18,"car_model_info":{"id":546,"dictionaries_id":16,"value":78,"option_name":"重型货车"},"car_length_info":{"id":18,"dictionaries_id":17,"value":6,"option_name":"6.1-7.6米"}}
         */

        private int user_id;
        private String name;
        private String avatar;
        private int age;
        /**
         * Numeric code paired with sex_text below. Nothing here derives one from the other, so
         * setting only one leaves them out of step.
         */
        private int sex;
        /**
         * Not in the sample above, so records without this key keep the default 0.
         */
        private int role;
        private String mobile;
        private int is_profile_submit;
        private String user_no;
        private int driver_id;
        /**
         * These int fields hold raw option codes. The matching *_info objects further down carry
         * the full entries, and in the sample each info value's id equals its code.
         */
        private int driving_experience;
        private int driving_license;
        private int quasi_driving_model;
        private int license_certification;
        private int car_certification;
        /**
         * The four work_* codes pair with the four work_*_info objects and the two *_province_city
         * strings. All three forms are stored separately and must be updated together.
         */
        private int work_start_province;
        private int work_start_city;
        private int work_end_province;
        private int work_end_city;
        private int order_num;
        private int switch_online;
        private int im_register;
        /**
         * Paired with im_token_expire and im_account. This class treats them as opaque values and
         * attaches no meaning or unit to the expiry number.
         */
        private String im_token;
        private int im_token_expire;
        private String id_card_no;
        private String sex_text;
        /**
         * Kept as a String, as the sample's six-decimal text shows, so the server's formatting
         * survives. A caller needing arithmetic must parse it and handle null or a non-numeric
         * value.
         */
        private String distance;
        private String token;
        private String im_account;
        /**
         * Nested dictionary entries, null unless filled. Reading option_name or another field
         * through them needs a null check first.
         */
        private DataDictionaryBean work_start_province_info;
        private DataDictionaryBean work_start_city_info;
        private DataDictionaryBean work_end_province_info;
        private DataDictionaryBean work_end_city_info;
        /**
         * These hold ready-made "province-city" text as sent in the sample. They are not rebuilt
         * when the work_*_info objects or codes change.
         */
        private String work_start_province_city;
        private String work_end_province_city;
        private DataDictionaryBean quasi_driving_model_info;
        private DataDictionaryBean driving_experience_info;
        /**
         * Nested vehicle record. It must be Serializable for a DataDTO holding a non-null car to
         * serialize.
         */
        private Car car;

        /**
         * Every accessor from here down returns or assigns its field with no checks or conversion,
         * so values pass through exactly as set.
         */
        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIs_profile_submit() {
            return is_profile_submit;
        }

        public void setIs_profile_submit(int is_profile_submit) {
            this.is_profile_submit = is_profile_submit;
        }

        public String getUser_no() {
            return user_no;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public int getDriving_experience() {
            return driving_experience;
        }

        public void setDriving_experience(int driving_experience) {
            this.driving_experience = driving_experience;
        }

        public int getDriving_license() {
            return driving_license;
        }

        public void setDriving_license(int driving_license) {
            this.driving_license = driving_license;
        }

        public int getQuasi_driving_model() {
            return quasi_driving_model;
        }

        public void setQuasi_driving_model(int quasi_driving_model) {
            this.quasi_driving_model = quasi_driving_model;
        }

        public int getLicense_certification() {
            return license_certification;
        }

        public void setLicense_certification(int license_certification) {
            this.license_certification = license_certification;
        }

        public int getCar_certification() {
            return car_certification;
        }

        public void setCar_certification(int car_certification) {
            this.car_certification = car_certification;
        }

        public int getWork_start_province() {
            return work_start_province;
        }

        public void setWork_start_province(int work_start_province) {
            this.work_start_province = work_start_province;
        }

        public int getWork_start_city() {
            return work_start_city;
        }

        public void setWork_start_city(int work_start_city) {
            this.work_start_city = work_start_city;
        }

        public int getWork_end_province() {
            return work_end_province;
        }

        public void setWork_end_province(int work_end_province) {
            this.work_end_province = work_end_province;
        }

        public int getWork_end_city() {
            return work_end_city;
        }

        public void setWork_end_city(int work_end_city) {
            this.work_end_city = work_end_city;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getSwitch_online() {
            return switch_online;
        }

        public void setSwitch_online(int switch_online) {
            this.switch_online = switch_online;
        }

        public int getIm_register() {
            return im_register;
        }

        public void setIm_register(int im_register) {
            this.im_register = im_register;
        }

        public String getIm_token() {
            return im_token;
        }

        public void setIm_token(String im_token) {
            this.im_token = im_token;
        }

        public int getIm_token_expire() {
            return im_token_expire;
        }

        public void setIm_token_expire(int im_token_expire) {
            this.im_token_expire = im_token_expire;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public void setId_card_no(String id_card_no) {
            this.id_card_no = id_card_no;
        }

        public String getSex_text() {
            return sex_text;
        }

        public void setSex_text(String sex_text) {
            this.sex_text = sex_text;
        }

        /**
         * Returns the raw text, for example "0.000000" in the sample, not a number.
         */
        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIm_account() {
            return im_account;
        }

        public void setIm_account(String im_account) {
            this.im_account = im_account;
        }

        /**
         * Each *_info getter returns the stored object itself, so changes made through it alter
         * this record.
         */
        public DataDictionaryBean getWork_start_province_info() {
            return work_start_province_info;
        }

        public void setWork_start_province_info(DataDictionaryBean work_start_province_info) {
            this.work_start_province_info = work_start_province_info;
        }

        public DataDictionaryBean getWork_start_city_info() {
            return work_start_city_info;
        }

        public void setWork_start_city_info(DataDictionaryBean work_start_city_info) {
            this.work_start_city_info = work_start_city_info;
        }

        public DataDictionaryBean getWork_end_province_info() {
            return work_end_province_info;
        }

        public void setWork_end_province_info(DataDictionaryBean work_end_province_info) {
            this.work_end_province_info = work_end_province_info;
        }

        public DataDictionaryBean getWork_end_city_info() {
            return work_end_city_info;
        }

        public void setWork_end_city_info(DataDictionaryBean work_end_city_info) {
            this.work_end_city_info = work_end_city_info;
        }

        /**
         * Returns the stored combined text and never composes it from the separate province and
         * city fields.
         */
        public String getWork_start_province_city() {
            return work_start_province_city;
        }

        public void setWork_start_province_city(String work_start_province_city) {
            this.work_start_province_city = work_start_province_city;
        }

        public String getWork_end_province_city() {
            return work_end_province_city;
        }

        public void setWork_end_province_city(String work_end_province_city) {
            this.work_end_province_city = work_end_province_city;
        }

        public DataDictionaryBean getQuasi_driving_model_info() {
            return quasi_driving_model_info;
        }

        public void setQuasi_driving_model_info(DataDictionaryBean quasi_driving_model_info) {
            this.quasi_driving_model_info = quasi_driving_model_info;
        }

        public DataDictionaryBean getDriving_experience_info() {
            return driving_experience_info;
        }

        public void setDriving_experience_info(DataDictionaryBean driving_experience_info) {
            this.driving_experience_info = driving_experience_info;
        }

        /**
         * May return null when the record has no car, so chained calls such as
         * getCar().getCar_model() need a null check.
         */
        public Car getCar() {
            return car;
        }

        public void setCar(Car car) {
            this.car = car;
        }

    }
}
