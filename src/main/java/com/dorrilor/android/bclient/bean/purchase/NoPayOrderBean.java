/*
 * Reports whether a store user has an unpaid order: has_not_pay is a string flag, "0" in the
 * sample, and order_id names the order it refers to; both stay plain text with no parsing.
 */
package com.dorrilor.android.bclient.bean.purchase;

/**
 * 获取一个超市用户下的未付款订单bean
 */
public class NoPayOrderBean {

    /**
     * has_not_pay : 0
     * order_id : mall1243463891849154560
     */

    private String has_not_pay;
    private String order_id;

    public String getHas_not_pay() {
        return has_not_pay;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setHas_not_pay(String has_not_pay) {
        this.has_not_pay = has_not_pay;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public String toString() {
        return "NoPayOrderBean{" +
                "has_not_pay='" + has_not_pay + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
