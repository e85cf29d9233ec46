/*
 * Room entity for the table em_location_poi, holding a user's number, the type of their last
 * finished order and two address groups, each with province, city, area, address and coordinate
 * strings. The fields are private, so Room reads them through the getters and writes them through
 * the no-argument constructor and the setters. Every string getter except getUser_no turns a null
 * field into "" and stores that back into the field. An entity saved with such a field empty
 * therefore writes "" to the table, not NULL.
 */
package com.driver.station.boss.db.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "em_location_poi")
public class LastLocationPoiEntity {
    /**
     * A boxed Long so that a null id before insert lets Room generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    private String user_no;
    //上一次订单完成的类型 0未下单 1发单 2接单
    private int orderType;

    ///////////////////////////////////////// 收  ///////////////////////////////////////////////////
    private String location_qi_tv;
    /**
     * The delivery group keeps province, city, area and street address apart, plus a coordinate
     * string whose format this class does not check.
     */
    private String delivery_province;
    private String delivery_city;
    private String delivery_area;
    private String delivery_address;
    private String delivery_coordinate;

    //////////////////////////////////////////  发  //////////////////////////////////////////////////
    private String location_zhong_tv;
    /**
     * The shipping group mirrors the delivery group field for field, and its getters apply the
     * same null-to-"" rule.
     */
    private String shipping_province;
    private String shipping_city;
    private String shipping_area;
    private String shipping_address;
    private String shipping_coordinate;

    /**
     * Ignored by Room, which builds the entity with the no-argument constructor and the setters;
     * this full constructor is for app code only.
     */
    @Ignore
    public LastLocationPoiEntity(Long id, String user_no,int orderType, String location_qi_tv, String delivery_province, String delivery_city, String delivery_area, String delivery_address, String delivery_coordinate, String location_zhong_tv, String shipping_province, String shipping_city, String shipping_area, String shipping_address, String shipping_coordinate) {
        // Every argument is copied unchanged, nulls included. A null string stays null until its
        // getter is first called.
        this.id = id;
        this.user_no = user_no;
        this.orderType = orderType;
        this.location_qi_tv = location_qi_tv;
        this.delivery_province = delivery_province;
        this.delivery_city = delivery_city;
        this.delivery_area = delivery_area;
        this.delivery_address = delivery_address;
        this.delivery_coordinate = delivery_coordinate;
        this.location_zhong_tv = location_zhong_tv;
        this.shipping_province = shipping_province;
        this.shipping_city = shipping_city;
        this.shipping_area = shipping_area;
        this.shipping_address = shipping_address;
        this.shipping_coordinate = shipping_coordinate;
    }
    /**
     * Room builds rows with this constructor and then fills each field through its setter.
     */
    public LastLocationPoiEntity() {
    }

    /**
     * Returns null until an id is set or assigned, since the field is a Long.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocation_qi_tv() {
        // The first read of a null field writes "" into it, so the getter changes state. After
        // that call the field no longer reads as null.
        if(location_qi_tv == null){
            location_qi_tv ="";
        }
        return location_qi_tv;
    }

    public void setLocation_qi_tv(String location_qi_tv) {
        this.location_qi_tv = location_qi_tv;
    }

    public String getDelivery_province() {
        // The same null-to-"" rule holds here and in every address getter below, so a stored
        // entity never has NULL in these columns.
        if(delivery_province==null){
            delivery_province = "";
        }
        return delivery_province;
    }

    public void setDelivery_province(String delivery_province) {
        this.delivery_province = delivery_province;
    }

    public String getDelivery_city() {
        if(delivery_city==null){
            delivery_city = "";
        }
        return delivery_city;
    }

    public void setDelivery_city(String delivery_city) {
        this.delivery_city = delivery_city;
    }

    public String getDelivery_area() {
        if(delivery_area==null){
            delivery_area = "";
        }
        return delivery_area;
    }

    public void setDelivery_area(String delivery_area) {
        this.delivery_area = delivery_area;
    }

    public String getDelivery_address() {
        if(delivery_address==null){
            delivery_address = "";
        }
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getDelivery_coordinate() {
        if(delivery_coordinate==null){
            // A missing coordinate comes back as "", not null, so callers must test for an empty
            // string before parsing.
            delivery_coordinate = "";
        }

        return delivery_coordinate;
    }

    public void setDelivery_coordinate(String delivery_coordinate) {
        this.delivery_coordinate = delivery_coordinate;
    }

    public String getLocation_zhong_tv() {
        if(location_zhong_tv==null){
            location_zhong_tv = "";
        }
        return location_zhong_tv;
    }

    public void setLocation_zhong_tv(String location_zhong_tv) {
        this.location_zhong_tv = location_zhong_tv;
    }

    public String getShipping_province() {
        if(shipping_province==null){
            shipping_province = "";
        }
        return shipping_province;
    }

    public void setShipping_province(String shipping_province) {
        this.shipping_province = shipping_province;
    }

    public String getShipping_city() {
        if(shipping_city==null){
            shipping_city = "";
        }
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_area() {
        if(shipping_area==null){
            shipping_area = "";
        }
        return shipping_area;
    }

    public void setShipping_area(String shipping_area) {
        this.shipping_area = shipping_area;
    }

    public String getShipping_address() {
        if(shipping_address==null){
            shipping_address ="";
        }
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getShipping_coordinate() {
        // This is the last getter with the null-to-"" rule. Shipping and delivery coordinates
        // behave alike.
        if(shipping_coordinate == null){
            shipping_coordinate = "";
        }
        return shipping_coordinate;
    }

    public void setShipping_coordinate(String shipping_coordinate) {
        this.shipping_coordinate = shipping_coordinate;
    }

    public String getUser_no() {
        // Unlike the address getters, this one returns null as is when no user number was set.
        return user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public int getOrderType() {
        // A primitive int, so a fresh entity reports 0 until setOrderType is called.
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
