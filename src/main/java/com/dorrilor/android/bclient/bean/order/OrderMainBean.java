/*
 * Holds one page of order list results: paging counts kept as Strings and the orders in rows as
 * OrderBean entries, with no checks between the counts and the list.
 */
package com.dorrilor.android.bclient.bean.order;

import java.util.List;

public class OrderMainBean {
    private String total_rows;     // "total_rows": 4,//总行数
    private String page_size;      // "page_size": 15,//第一页数据
    private String total_pages;    // "total_pages": 1,//总页数
    /**
     * getRows returns this same list reference; it is null until set, so callers should check it
     * before iterating.
     */
    private List<OrderBean> rows;

    public String getPage_size() {
        return page_size;
    }

    public List<OrderBean> getRows() {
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

    public void setRows(List<OrderBean> rows) {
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
        // Rows print through each OrderBean's own toString, inside the list's brackets.
        return "OrderMainBean{" +
                "total_rows='" + total_rows + '\'' +
                ", page_size='" + page_size + '\'' +
                ", total_pages='" + total_pages + '\'' +
                ", rows=" + rows +
                '}';
    }
}
