/*
 * Carries one product entry: its barcode, title, price, picture URL, store id and the id and name
 * of the category it belongs to. Every field is a String, including price, so any arithmetic or
 * numeric sorting needs the caller to parse it and to handle null or empty text.
 */
package com.dorrilor.android.bclient.bean;

/**
 * 二级品类商品列表参数
 */

public class ActBarCodeBean {

    private String sort_id;
    private String barcode;
    private String sort_name;
    private String price;
    private String store_id;
    private String pic_url;
    private String title;

    public String getBarcode() {
        return barcode;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getTitle() {
        return title;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints the fields in a different order from their declaration, starting with title and
     * ending with the category id and name.
     */
    @Override
    public String toString() {
        return "ActBarCodeBean{" +
                "title='" + title + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", store_id='" + store_id + '\'' +
                ", price='" + price + '\'' +
                ", barcode='" + barcode + '\'' +
                ", sort_id='" + sort_id + '\'' +
                ", sort_name='" + sort_name + '\'' +
                '}';
    }


}
