/*
 * Top-level answer for the store's product menu: limit_price as text and rows, a list of
 * PurchaseLeftCatBean categories, each holding its goods. Data nests two levels down, main bean to
 * category to PurchaseGoodsBean, and toString prints the whole nesting through each level's own
 * toString.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 超市点餐商品类型主bean
 */
public class PurchaseLeftCatMainBean implements Serializable {

    /**
     * limit_price : 100.00
     * rows : [{"sort_name":"地方特产","sort_id":"3","child":[{"cashcount":"0","product_id":"16695220","goods_id":"16695220","type":"12","pic_url":"b42c1f2a10ccd1fe22aa32809c1f2d15.jpg","title":"贵州茅台44度 53度酱香型白酒 飞天53度整箱装批发","price":"1.00","market_price":"1.00","advice_price":"1.00","star":"280","status":"0","sort_id":"0","sort_name":"","big_pic_url":"b42c1f2a10ccd1fe22aa32809c1f2d15!800.jpg"}]},{"sort_name":"果冻零食","sort_id":"4","child":[{"cashcount":"0","product_id":"16672813","goods_id":"16672813","type":"12","pic_url":"8962239be7ca19f01e02e098c8c0c0d3.jpg","title":"保温杯","price":"245.00","market_price":"245.00","advice_price":"245.00","star":"287","status":"0","sort_id":"0","sort_name":"","big_pic_url":"8962239be7ca19f01e02e098c8c0c0d3!800.jpg"}]}]
     */

    private String limit_price;
    private List<PurchaseLeftCatBean> rows;

    public String getLimit_price() {
        return limit_price;
    }

    public List<PurchaseLeftCatBean> getRows() {
        return rows;
    }

    public void setLimit_price(String limit_price) {
        this.limit_price = limit_price;
    }

    public void setRows(List<PurchaseLeftCatBean> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "FragChooseDishLeftCatFatherBean{" +
                "limit_price='" + limit_price + '\'' +
                ", rows=" + rows +
                '}';
    }
}
