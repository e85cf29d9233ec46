/*
 * Vehicle record with plain getter/setter pairs, built on DataDictionaryBean; DriverBean.DataDTO
 * holds one of these in its car field.
 */
package com.driver.station.boss.bean;

public class Car extends DataDictionaryBean {

    /**
     * user_id : 14
     * audit_status : 0
     * car_model : 343
     * car_length : 559
     * car_model_info : {"id":343,"dictionaries_id":16,"value":65,"option_name":"客车"}
     * car_length_info : {"id":559,"dictionaries_id":17,"value":94,"option_name":"30米以上"}
     */

    private int user_id;
    private int audit_status;
    /**
     * car_model and car_length hold raw codes. The two info objects below carry the full
     * dictionary entries for those codes.
     */
    private int car_model;
    private int car_length;
    /**
     * In the sample above each info object's id equals the code beside it, but no setter checks or
     * keeps the two in step, so a caller changing a code must also replace the matching info
     * object.
     */
    private DataDictionaryBean car_model_info;
    private DataDictionaryBean car_length_info;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public int getCar_model() {
        return car_model;
    }

    public void setCar_model(int car_model) {
        this.car_model = car_model;
    }

    public int getCar_length() {
        return car_length;
    }

    public void setCar_length(int car_length) {
        this.car_length = car_length;
    }

    public DataDictionaryBean getCar_model_info() {
        return car_model_info;
    }

    public void setCar_model_info(DataDictionaryBean car_model_info) {
        this.car_model_info = car_model_info;
    }

    public DataDictionaryBean getCar_length_info() {
        return car_length_info;
    }

    public void setCar_length_info(DataDictionaryBean car_length_info) {
        this.car_length_info = car_length_info;
    }
}
