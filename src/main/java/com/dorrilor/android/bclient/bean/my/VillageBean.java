/*
 * Describes one area entry with its id, name, description and status, all kept as Strings behind
 * plain getters and setters with no validation.
 */
package com.dorrilor.android.bclient.bean.my;

import java.io.Serializable;

public class VillageBean implements Serializable {
    private String area_id;      //"area_id": 0,//区域id
    private String area_name;		//"area_name": "string",//区域名称
    private String area_des;		//"area_des": "string",//区域描述
    /**
     * Status arrives as text such as "2", so comparisons should be made on strings, e.g.
     * "3".equals(getArea_status()) for the resting state.
     */
    private String area_status;		//"area_status": 2//区域状态 1-删除 2-开启 3-休息

    public String getArea_des() {
        return area_des;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_status() {
        return area_status;
    }

    public void setArea_des(String area_des) {
        this.area_des = area_des;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_status(String area_status) {
        this.area_status = area_status;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as area_id='null' rather than
        // being left out.
        return "VillageBean{" +
                "area_id='" + area_id + '\'' +
                ", area_name='" + area_name + '\'' +
                ", area_des='" + area_des + '\'' +
                ", area_status='" + area_status + '\'' +
                '}';
    }
}
