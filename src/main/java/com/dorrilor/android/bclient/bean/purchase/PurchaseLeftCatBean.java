/*
 * One row of the left-hand category list: sort_name and sort_id as strings plus child, the
 * PurchaseGoodsBean items filed under that category. In the sample each child carries sort_id "0"
 * and an empty sort_name, so a product's own category fields do not identify the category it sits
 * under; the enclosing row does.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 左边商品类型bean
 */
public class PurchaseLeftCatBean implements Serializable {

    /**
     * sort_name : 果冻零食
     * sort_id : 4
     * child : [{"cashcount":"0","product_id":"16672813","goods_id":"16672813","type":"12","pic_url":"8962239be7ca19f01e02e098c8c0c0d3.jpg","title":"保温杯","price":"245.00","market_price":"245.00","advice_price":"245.00","star":"287","status":"0","sort_id":"0","sort_name":"","big_pic_url":"8962239be7ca19f01e02e098c8c0c0d3!800.jpg"}]
     */

    private String sort_name;
    private String sort_id;
    private List<PurchaseGoodsBean> child;

    public List<PurchaseGoodsBean> getChild() {
        return child;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setChild(List<PurchaseGoodsBean> child) {
        this.child = child;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    @Override
    public String toString() {
        // Prints child through each PurchaseGoodsBean.toString, so every product's fields appear
        // inline.
        return "FragChooseDishLeftCatBean{" +
                "sort_name='" + sort_name + '\'' +
                ", sort_id='" + sort_id + '\'' +
                ", child=" + child +
                '}';
    }

}
