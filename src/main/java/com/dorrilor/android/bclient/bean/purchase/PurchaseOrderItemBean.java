/*
 * One row of the order list: when the order was added, its final_money, order_id, an order_status
 * code, a title string and the picture names to show, all stored as given. In the sample
 * order_titlel joins two product titles with a comma and pic_url holds two names, each ending in
 * !480.jpg. These rows arrive inside PurchaseOrderListBean.rows.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表bean
 */
public class PurchaseOrderItemBean implements Serializable {

    /**
     * add_time : 2016-03-09 11:19:10
     * final_money : 2.40
     * order_id : mall1232032539087007744
     * order_status : 5
     * order_titlel : 榨汁机,卫龙辣条
     * pic_url : ["0f9e10bfcda5a2425fc768570708e632!480.jpg","b42c1f2a10ccd1fe22aa32809c1f2d15!480.jpg"]
     */

    private String add_time;
    private String final_money;
    private String order_id;
    private String order_status;
    /**
     * Keep the spelling order_titlel as it stands; it matches the key shown in the sample data
     * above.
     */
    private String order_titlel;
    /**
     * May hold several names or none; code that shows only the first must itself handle an empty
     * or null list.
     */
    private List<String> pic_url;

    public String getAdd_time() {
        return add_time;
    }

    public String getFinal_money() {
        return final_money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_titlel() {
        return order_titlel;
    }

    public List<String> getPic_url() {
        return pic_url;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setFinal_money(String final_money) {
        this.final_money = final_money;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_titlel(String order_titlel) {
        this.order_titlel = order_titlel;
    }

    public void setPic_url(List<String> pic_url) {
        this.pic_url = pic_url;
    }

    @Override
    public String toString() {
        return "PurchaseOrderItemBean{" +
                "add_time='" + add_time + '\'' +
                ", final_money='" + final_money + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_titlel='" + order_titlel + '\'' +
                ", pic_url=" + pic_url +
                '}';
    }

}
