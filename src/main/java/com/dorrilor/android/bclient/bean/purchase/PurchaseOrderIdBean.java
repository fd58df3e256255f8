/*
 * Wraps the one order_id string; it is null until filled.
 */
package com.dorrilor.android.bclient.bean.purchase;

/**
 * 创建采购订单返回的订单号
 */
public class PurchaseOrderIdBean {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
