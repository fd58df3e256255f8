/*
 * Holds one page of goods for a category: the rows, which reuse the GoodsBean type from
 * MainCatBean, plus the page size, total pages and total row count as text.
 */
package com.dorrilor.android.bclient.bean.shelf;

import java.util.List;

/**
 * 分类商品
 */
public class EditGoodsRightMainBean {
    /**
     * 每页数量
     */
    private String page_size;
    /**
     * 分类商品列表
     */
    private List<MainCatBean.GoodsBean> rows;
    /**
     * 总页数
     */
    private String total_pages;
    /**
     * 总数
     */
    private String total_rows;

    public String getPage_size() {
        return page_size;
    }

    /**
     * Rows are MainCatBean.GoodsBean, a non-static inner class, so each element is tied to some
     * MainCatBean instance.
     */
    public List<MainCatBean.GoodsBean> getRows() {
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

    public void setRows(List<MainCatBean.GoodsBean> rows) {
        this.rows = rows;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    /**
     * Prints every field, with rows expanded through each GoodsBean's own toString.
     */
    @Override
    public String toString() {
        return "EditGoodsMainBean{" +
                "total_rows='" + total_rows + '\'' +
                ", page_size='" + page_size + '\'' +
                ", total_pages='" + total_pages + '\'' +
                ", rows=" + rows +
                '}';
    }
}
