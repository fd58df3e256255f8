/*
 * One ordered line item shared by PurchaseOrderBean and PurchaseOrderDetailBean: product_id,
 * title, price, count and pic_url, all strings. A line total needs both price and count parsed,
 * e.g. "0.01" times "20" gives 0.20 in the sample; nothing here computes it.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;

/**
 * 商品bean
 */
public class PurchaseOrderGoodsBean implements Serializable {

    /**
     * product_id : 16695220
     * goods_id : 16695220
     * price : 1.00
     * pic_url : 16695220_941.jpg
     * title : 贵州茅台44度 53度酱香型白酒 飞天53度整箱装批发
     * count : 1
     */

    private String product_id;
    private String title;
    private String price;
    /**
     * Text here, unlike the int count on PurchaseGoodsBean, so moving a value between the two
     * types needs a parse or conversion.
     */
    private String count;
    private String pic_url;

    public String getCount() {
        return count;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PurchaseOrderGoodsBean{" +
                ", product_id='" + product_id + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", count='" + count + '\'' +
                ", pic_url='" + pic_url + '\'' +
                '}';
    }
}
