/*
 * Holds one store's profile as plain data: identity and audit fields, delivery settings, two
 * completion flags, a single position and three lists of points, each point a LocationEntity.
 * Every field except the location ones is a String, reached through a plain getter and setter pair
 * with no checks, so null stays null and any text is accepted. Field names follow the snake_case
 * keys quoted in the comments beside them. The class and its nested LocationEntity are both
 * Serializable, so a whole StoreInfo can go through Java object serialization as long as the lists
 * it holds are serializable too.
 */
package com.dorrilor.android.bclient.bean.my;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so new StoreInfo() leaves every field null until a setter or a
 * deserializer fills it in.
 */
public class StoreInfo implements Serializable {

    // 商家基本信息
    private String auth_status;             //[	审核任务状态	]
    /**
     * Nothing in the class keeps this text in step with auth_status; each is set on its own, so a
     * change to one does not update the other.
     */
    private String auth_status_desc;
    private String store_name;              //[	商户名称	]
    private String address;                 //[	地址	]
    private String phone;                   //[	电话	]
    private String lisense_img_url;         //[	营业执照url	]
    private String idcard_img_url;          //[	身份证照url	]
    private String avatar_img_url;          //[	商家头像	]


    // 商家配送（起送金额 配送时间）
    private String intro;                   //[	简介	]
    /**
     * Kept as text, so comparing an order amount with it needs parsing first; a null or
     * non-numeric value is passed through unchanged.
     */
    private String limit_price;             //[	起送金额 ]
    private String send_time;               //[	配送时间	]
    private String bd_name;
    private String bd_tel;                  //[	配送中，配送员的电话	]
    private String business_time;           //[	营业时间	]
    private String store_current_status;    //[	商家当前状态	]

    /**
     * A single point, unlike the three lists below; the field is null until set, and a
     * LocationEntity made without setters reads as lng=0.0, lat=0.0.
     */
    private LocationEntity store_location;     //[	商家位置	]
    // 商家 营业信息 认证状态判断
    private String is_business_auth_complete;       //[	营业信息完整填写 1-完成	]
    // 商家 配送信息 认证状态判断
    private String  is_business_range_complete;     //[区域信息完整填写 1-完成	]

    /**
     * The three lists are separate references; nothing here checks that they are non-null or that
     * they have the same length.
     */
    private List<LocationEntity> location_list0;  //	左上点数组
    private List<LocationEntity> location_list1;  //	左下点数组
    private List<LocationEntity> location_list2;  //	右下点数组


    public String getAddress() {
        return address;
    }


    public String getAuth_status() {
        return auth_status;
    }

    public String getAuth_status_desc() {
        return auth_status_desc;
    }

    public String getAvatar_img_url() {
        return avatar_img_url;
    }

    public String getBd_name() {
        return bd_name;
    }

    public String getBd_tel() {
        return bd_tel;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public String getIdcard_img_url() {
        return idcard_img_url;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_business_auth_complete() {
        return is_business_auth_complete;
    }

    public String getIs_business_range_complete() {
        return is_business_range_complete;
    }

    public String getLimit_price() {
        return limit_price;
    }

    public String getLisense_img_url() {
        return lisense_img_url;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing points through it
     * changes this StoreInfo directly.
     */
    public List<LocationEntity> getLocation_list0() {
        return location_list0;
    }

    public List<LocationEntity> getLocation_list1() {
        return location_list1;
    }

    public List<LocationEntity> getLocation_list2() {
        return location_list2;
    }

    public String getPhone() {
        return phone;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getStore_current_status() {
        return store_current_status;
    }

    public LocationEntity getStore_location() {
        return store_location;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public void setAuth_status_desc(String auth_status_desc) {
        this.auth_status_desc = auth_status_desc;
    }

    public void setAvatar_img_url(String avatar_img_url) {
        this.avatar_img_url = avatar_img_url;
    }

    public void setBd_name(String bd_name) {
        this.bd_name = bd_name;
    }

    public void setBd_tel(String bd_tel) {
        this.bd_tel = bd_tel;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public void setIdcard_img_url(String idcard_img_url) {
        this.idcard_img_url = idcard_img_url;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_business_auth_complete(String is_business_auth_complete) {
        this.is_business_auth_complete = is_business_auth_complete;
    }

    public void setIs_business_range_complete(String is_business_range_complete) {
        this.is_business_range_complete = is_business_range_complete;
    }

    public void setLimit_price(String limit_price) {
        this.limit_price = limit_price;
    }

    public void setLisense_img_url(String lisense_img_url) {
        this.lisense_img_url = lisense_img_url;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setLocation_list0(List<LocationEntity> location_list0) {
        this.location_list0 = location_list0;
    }

    public void setLocation_list1(List<LocationEntity> location_list1) {
        this.location_list1 = location_list1;
    }

    public void setLocation_list2(List<LocationEntity> location_list2) {
        this.location_list2 = location_list2;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setStore_current_status(String store_current_status) {
        this.store_current_status = store_current_status;
    }

    public void setStore_location(LocationEntity store_location) {
        this.store_location = store_location;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * Static nested, so it can be created without a StoreInfo; both coordinates are primitive
     * doubles, which default to 0.0 rather than null.
     */
    public static class LocationEntity implements Serializable {
        private double lng;
        private double lat;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public String toString() {
            // Prints longitude before latitude, e.g. lng 116.4 and lat 39.9 give
            // LocationEntity{lng=116.4, lat=39.9}.
            return "LocationEntity{" +
                    "lng=" + lng +
                    ", lat=" + lat +
                    '}';
        }
    }
}
