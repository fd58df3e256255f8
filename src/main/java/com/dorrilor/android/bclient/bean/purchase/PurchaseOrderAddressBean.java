/*
 * Holds a purchase delivery address as mutable strings, so a screen can build or edit it field by
 * field. Being Serializable, it can be put into an Intent extra or an object stream as a whole.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;

/**
 * 采购收货地址. Province, city and district come as "编号-名称", e.g. "110000-北京市".
 */
public class PurchaseOrderAddressBean implements Serializable {

    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the combined code-and-name string as stored. Nothing here splits it, so a caller
     * that needs only the code or only the name must split on the hyphen itself.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
