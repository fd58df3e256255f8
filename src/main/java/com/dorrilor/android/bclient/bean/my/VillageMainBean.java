/*
 * Wraps one page of VillageBean results together with its paging counts; the counts are kept as
 * Strings and are never checked against the size of rows.
 */
package com.dorrilor.android.bclient.bean.my;

import java.io.Serializable;
import java.util.List;

public class VillageMainBean implements Serializable {
    private String total_rows;		//"total_rows": 2,//总行数
    private String page_size;		//"page_size": 15,//每页显示的记录数
    private String total_pages;		//"total_pages": 1,//总页数
    /**
     * May be null or empty; with total_rows 2 and page_size 15, a single page holds both entries
     * and total_pages is 1.
     */
    private List<VillageBean> rows;

    public String getPage_size() {
        return page_size;
    }

    public List<VillageBean> getRows() {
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

    public void setRows(List<VillageBean> rows) {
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
        // Embeds rows through the list's own toString, which calls VillageBean.toString for each
        // entry in turn.
        return "VillageMainBean{" +
                "total_rows='" + total_rows + '\'' +
                ", page_size='" + page_size + '\'' +
                ", total_pages='" + total_pages + '\'' +
                ", rows=" + rows +
                '}';
    }
}
