/*
 * Represents one store product as listed and as chosen, carrying server fields as strings plus
 * client-side values: the public count of units chosen and the gropPosition/sonPosition pair meant
 * for the left category list. Identity rests on product_id alone: equals and hashCode ignore count
 * and every other field, so a bean can stay in a HashSet or as a HashMap key while its count
 * changes. getMember_code returns that same product_id. Nested Content items repeat a smaller set
 * of product fields, with their own count kept as text.
 */
package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 超市商品bean(gropPosition和sonPosition只能用于左边商品分类)
 */
public class PurchaseGoodsBean implements Serializable {

    /**
     * Public and mutable, starting at 0; it is the only count kept as an int, while Content.count
     * is a string. Because it is outside equals and hashCode, raising it from 0 to 3 leaves the
     * bean's hash bucket unchanged.
     */
    public int count = 0; // 购买数量

    /**
     * cashcount : 0
     * product_id : 16672813
     * goods_id : 16672813
     * type : 12
     * pic_url : 8962239be7ca19f01e02e098c8c0c0d3.jpg
     * title : 保温杯
     * price : 245.00
     * market_price : 245.00
     * advice_price : 245.00
     * star : 287
     * status : 0
     * sort_id : 0
     * sort_name :
     * big_pic_url : 8962239be7ca19f01e02e098c8c0c0d3!800.jpg
     */

    private String cashcount;
    private String product_id;
    private String goods_id;
    private String type;
    private String pic_url;
    private String title;
    private String price;
    private String market_price;
    private String advice_price;
    private String star;
    private String status;
    private String sort_id;
    private String sort_name;
    private String big_pic_url;
    /**
     * Per the class comment these two indexes only make sense for the left category list; both
     * default to 0 until setGropPosition and setSonPosition run.
     */
    private int gropPosition;
    private int sonPosition;
    private List<Content> content;
    private String spec;    // 规格

    public String getAdvice_price() {
        return advice_price;
    }

    public String getBig_pic_url() {
        return big_pic_url;
    }

    public String getCashcount() {
        return cashcount;
    }

    public List<PurchaseGoodsBean.Content> getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public int getGropPosition() {
        return gropPosition;
    }

    public String getMarket_price() {
        return market_price;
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

    public int getSonPosition() {
        return sonPosition;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public String getSpec() {
        return spec;
    }

    public String getStar() {
        return star;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAdvice_price(String advice_price) {
        this.advice_price = advice_price;
    }

    public void setBig_pic_url(String big_pic_url) {
        this.big_pic_url = big_pic_url;
    }

    public void setCashcount(String cashcount) {
        this.cashcount = cashcount;
    }

    public void setContent(List<PurchaseGoodsBean.Content> content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGropPosition(int gropPosition) {
        this.gropPosition = gropPosition;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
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

    public void setSonPosition(int sonPosition) {
        this.sonPosition = sonPosition;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 商品编码: the product id, the one key that the cached cart copies also carry.
     */
    public String getMember_code() {
        // Returns product_id itself, so a product with product_id 16672813 gives 16672813 from
        // both getters, and a null id gives null.
        return product_id;
    }

    /**
     * One product is one cart entry: a cart copy restored from the cache equals the shelf bean of
     * the same product_id.
     */
    @Override
    public boolean equals(Object o) {
        // Two beans with product_id 16672813 are equal even if one has count 3 and the other count
        // 0; a bean whose product_id is null equals only itself, since the null check runs before
        // String.equals is called.
        return this == o || o instanceof PurchaseGoodsBean && product_id != null && product_id.equals(((PurchaseGoodsBean) o).product_id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal beans share a non-null product_id and so the same hash,
        // and every null-id bean hashes to 0, which is allowed because such beans never equal one
        // another.
        return product_id == null ? 0 : product_id.hashCode();
    }

    @Override
    public String toString() {
        // count is written as a bare number while gropPosition and sonPosition are quoted, a null
        // String field prints as "null" inside quotes, and the content list is not written at all.
        return "{\"count\":" + count +
                ", \"cashcount\":\"" + cashcount + '\"' +
                ", \"product_id\":\"" + product_id + '\"' +
                ", \"goods_id\":\"" + goods_id + '\"' +
                ", \"type\":\"" + type + '\"' +
                ", \"pic_url\":\"" + pic_url + '\"' +
                ", \"title\":\"" + title + '\"' +
                ", \"price\":\"" + price + '\"' +
                ", \"market_price\":\"" + market_price + '\"' +
                ", \"advice_price\":\"" + advice_price + '\"' +
                ", \"star\":\"" + star + '\"' +
                ", \"status\":\"" + status + '\"' +
                ", \"sort_id\":\"" + sort_id + '\"' +
                ", \"sort_name\":\"" + sort_name + '\"' +
                ", \"big_pic_url\":\"" + big_pic_url + '\"' +
                ", \"gropPosition\":\"" + gropPosition + '\"' +
                ", \"sonPosition\":\"" + sonPosition + '\"' +
                ", \"spec\":\"" + spec + '\"' +
                '}';
    }

    /**
     * Inner, non-static and Serializable, so each Content holds a reference to its enclosing
     * PurchaseGoodsBean; Java serialization of a Content writes that bean too, and building one by
     * hand needs bean.new Content().
     */
    public class Content implements Serializable {
        /**
         * product_id : 租金
         * goods_id : 170
         * price : 0.01
         * pic_url : d2e0a299dbce9036ff1da3ea2e36a11f.jpg
         * title : 中兴(ZTE)F840电信光纤猫
         * count : 0
         */

        private String product_id;
        private String goods_id;
        private String price;
        private String pic_url;
        private String title;
        /**
         * A string such as "0" in the sample, unlike the outer int count, so code adding the two
         * must parse this one first.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public String getGoods_id() {
            return goods_id;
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

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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
            return "{product_id\":\"" + product_id + '\"' +
                    ", goods_id\":\"" + goods_id + '\"' +
                    ", price\":\"" + price + '\"' +
                    ", pic_url\":\"" + pic_url + '\"' +
                    ", title\":\"" + title + '\"' +
                    ", count\":\"" + count + '\"' +
                    '}';
        }
    }
}
