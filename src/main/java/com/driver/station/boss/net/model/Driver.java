/*
 * Maps a driver profile. Numeric option and place ids such as quasi_driving_model,
 * driving_experience or work_end_city sit next to *_info objects that hold the whole record: a
 * ConfigData Type for options and an Area for places. The *_province_city strings hold ready
 * display text. All numbers are boxed Integers, so they stay null when the response omits them.
 * Check them before unboxing. User extends this class to add a token.
 */
package com.driver.station.boss.net.model;

import com.driver.station.boss.net.model.ConfigData.DataBean.Type;

/**
 * "driving_experience_info": {
 * "type": 1,
 * "created_time": 1529307051,
 * "updated_time": 1592295625,
 * "sort": 2,
 * "is_del": 0,
 * "id": 2,
 * "title": "1-3年"
 * },
 */
public class Driver {

    /**
     * user_id : 1
     * avatar : /uploads/20200325/9104b679b6010a8f2cad3d65a0f05ad6.jpg
     * sex : 1
     * role : 2
     * age : 31
     * auth_type : 1
     * car_certification : 0
     * driving_license : 0
     * license_certification : 0
     * switch_online : 0
     * is_profile_submit : 1
     * sex_text : 男
     * driving_experience_info : {"type":1,"created_time":1529307051,"updated_time":1592295625,"sort":2,"is_del":0,"id":2,"title":"1-3年"}
     * order_num : 2
     * driver_id : 59
     * quasi_driving_model : 5
     * quasi_driving_model_info : {"type":1,"created_time":1529307051,"updated_time":1529307051,"sort":1,"is_del":0,"id":5,"title":"中小吨位"}
     * work_start_province : 29
     * work_start_city :
     * work_end_city : 346
     * work_start_province_city : 重庆
     * work_end_province_city : 重庆城口县
     * work_start_province_info : {"id":29,"pid":1,"name":"重庆","type":1,"code":500000}
     * work_end_province_info : {"id":346,"pid":29,"name":"城口县","type":2,"code":500229}
     */

    public Integer user_id;
    public String avatar;
    public String name;
    public Integer sex;
    public Integer role;
    public Integer age;


    public String mobile;
    public Integer car_certification;
    public Integer driving_license;
    public Integer license_certification;
    public Integer switch_online;
    public Integer is_profile_submit;
    public String sex_text;
    /**
     * Has the same fields as a config option, so its id and title line up with the DataBean lists.
     */
    public Type driving_experience_info;
    public Integer order_num;
    public String im_account;
    public Integer driver_id;
    public Integer quasi_driving_model;
    public Type quasi_driving_model_info;
    public Integer work_start_province;
    public Integer work_start_city;
    public Integer work_end_city;
    public String work_start_province_city;
    public String work_end_province_city;
    /**
     * Area records link to their parent by pid. In the sample, city 346 has pid 29, which is the
     * province 重庆.
     */
    public Area work_start_province_info;
    public Integer work_end_province;
    public Area work_end_province_info;
    public Area work_end_city_info;


    public Area work_start_city_info;
    public String user_no;


    /**
     * The plain option id. driving_experience_info carries the matching title.
     */
    public Integer driving_experience;


}
