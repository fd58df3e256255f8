/*
 * One page of the order list: paging counts as strings and rows, the PurchaseOrderItemBean entries
 * on this page. The counts are carried as the server sends them and never computed here; the
 * sample shows total_rows 1, page_size 5 and total_pages 1. Callers that page further parse these
 * strings first.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表主bean
 */
public class PurchaseOrderListBean implements Serializable {

    /**
     * total_pages : 1
     * total_rows : 1
     * page_size : 5
     * rows : [{"add_time":"2016-03-09 11:19:10","final_money":"2.40","order_id":"mall1232032539087007744","order_status":"5","order_titlel":"榨汁机,卫龙辣条","pic_url":["0f9e10bfcda5a2425fc768570708e632!480.jpg","b42c1f2a10ccd1fe22aa32809c1f2d15!480.jpg"]}]
     */

    private String total_pages;
    private String total_rows;
    private String page_size;
    /**
     * Each row prints through PurchaseOrderItemBean.toString when this bean is printed, and a null
     * list shows as null.
     */
    private List<PurchaseOrderItemBean> rows;

    public String getPage_size() {
        return page_size;
    }

    public List<PurchaseOrderItemBean> getRows() {
        return rows;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public String getTotal_rows() {
        return total_rows;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setRows(List<PurchaseOrderItemBean> rows) {
        this.rows = rows;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    @Override
    public String toString() {
        return "PurchaseOrderListBean{" +
                "total_pages='" + total_pages + '\'' +
                ", total_rows='" + total_rows + '\'' +
                ", page_size='" + page_size + '\'' +
                ", rows=" + rows +
                '}';
    }
}
