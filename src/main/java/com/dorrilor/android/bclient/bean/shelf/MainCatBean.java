/*
 * Models a three-level category tree: a top category with an id and a name, a list of middle
 * categories (CatBean), and under each of those a list of goods (GoodsBean). Every level is
 * Serializable. Both inner levels are non-static inner classes, so each nested object keeps a
 * hidden reference to its enclosing object. Apart from Strings and lists, the only state is a
 * visibility flag on CatBean and a count on GoodsBean, which default to false and 0. toString on
 * the top level prints the whole tree by calling each child's toString in turn.
 */
package com.dorrilor.android.bclient.bean.shelf;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类信息
 */
public class MainCatBean implements Serializable {
    //大类别数据
    private String sort_id;
    private String sort_name;
    /**
     * Middle categories under this top category; the field is null until setChild runs, and
     * getChild returns this same list reference.
     */
    private List<CatBean> child;

    public List<CatBean> getChild() {
        return child;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setChild(List<CatBean> child) {
        this.child = child;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    /**
     * Nesting example: one top category with one CatBean holding one GoodsBean prints as
     * MainCatBean{..., child=[CatBean{..., child=[GoodsBean{...}], ...}]}.
     */
    @Override
    public String toString() {
        return "MainCatBean{" +
                "sort_id='" + sort_id + '\'' +
                ", sort_name='" + sort_name + '\'' +
                ", child=" + child +
                '}';
    }

    //中类别数据
    public class CatBean implements Serializable{
        /**
         * Because CatBean is a non-static inner class, serializing one also serializes the
         * enclosing MainCatBean through its hidden reference, and creating one from outside needs
         * top.new CatBean().
         */
        private String sort_id;
        private String sort_name;
        /**
         * Goods under this middle category; the same null-until-set and shared-reference rules
         * apply as for the top-level child list.
         */
        private List<GoodsBean> child;
        /**
         * Plain boolean defaulting to false; its accessors are named isVisible and setVisible, so
         * the bean property name is visible, not isVisible.
         */
        private boolean isVisible;
        /**
         * top_name and title are stored and returned unchanged and are also printed by toString.
         */
        private String top_name;
        private String title;

        public List<GoodsBean> getChild() {
            return child;
        }

        public String getSort_id() {
            return sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public String getTitle() {
            return title;
        }

        public String getTop_name() {
            return top_name;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setChild(List<GoodsBean> child) {
            this.child = child;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop_name(String top_name) {
            this.top_name = top_name;
        }

        public void setVisible(boolean visible) {
            isVisible = visible;
        }



        /**
         * Prints the goods list through each GoodsBean.toString, so the output grows with the
         * number of goods.
         */
        @Override
        public String toString() {
            return "CatBean{" +
                    "sort_id='" + sort_id + '\'' +
                    ", sort_name='" + sort_name + '\'' +
                    ", child=" + child +
                    ", isVisible=" + isVisible +
                    ", top_name='" + top_name + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
    //商品
    public class GoodsBean implements Serializable{
        /**
         * String constants with constant initializers are allowed in this non-static inner class
         * and are read as MainCatBean.GoodsBean.CUSTOMER without any instance.
         */
        public static final String CUSTOMER="custom";
        public static final String GLOBAL="global";
        /**
         * spec is a single text value while specs below is a list; the two are kept separately and
         * neither is derived from the other.
         */
        private String spec;
        private String product_id;
        /**
         * product_id and goods_id are separate identifiers, and nothing here keeps them in step.
         */
        private String goods_id;
        private String type;
        private String status;
        private String sort_id;
        private String title;
        private String pic_url;
        private String price;
        private String sort_name;
        private String top_sort_name;
        private String top_sort_id;
        /**
         * 审核状态
         */
        private String audit;
        /**
         * 审核失败的提示信息
         */
        private String audit_des;
        /**
         * 是否在线
         */
        private String online;
        /**
         * is_online is kept apart from online; each has its own accessor and both appear in
         * toString.
         */
        private String is_online;
        /**
         * 多规格标题
         */
        private List<String> specs;
        /**
         * Primitive int, so it reads 0 rather than null when never set, and it prints unquoted in
         * toString.
         */
        private int count;

        /**
         * Audit state is raw text, and nothing here maps it to other values.
         */
        public String getAudit() {
            return audit;
        }

        public String getAudit_des() {
            return audit_des;
        }

        /**
         * setCount accepts any int, including negative values, without checks.
         */
        public int getCount() {
            return count;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getIs_online() {
            return is_online;
        }

        public String getOnline() {
            return online;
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

        public String getSort_id() {
            return sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public String getSpec() {
            return spec;
        }


        public List<String> getSpecs() {
            return specs;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getTop_sort_id() {
            return top_sort_id;
        }

        public String getTop_sort_name() {
            return top_sort_name;
        }

        public String getType() {
            return type;
        }

        public void setAudit(String audit) {
            this.audit = audit;
        }

        public void setAudit_des(String audit_des) {
            this.audit_des = audit_des;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public void setOnline(String online) {
            this.online = online;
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

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setSpecs(List<String> specs) {
            this.specs = specs;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop_sort_id(String top_sort_id) {
            this.top_sort_id = top_sort_id;
        }

        public void setTop_sort_name(String top_sort_name) {
            this.top_sort_name = top_sort_name;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * String fields print quoted, specs prints through List.toString, and count prints as a
         * bare number, for example count=3.
         */
        @Override
        public String toString() {
            return "GoodsBean{" +
                    "spec='" + spec + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", goods_id='" + goods_id + '\'' +
                    ", type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", sort_id='" + sort_id + '\'' +
                    ", title='" + title + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", price='" + price + '\'' +
                    ", sort_name='" + sort_name + '\'' +
                    ", top_sort_name='" + top_sort_name + '\'' +
                    ", top_sort_id='" + top_sort_id + '\'' +
                    ", online='" + online + '\'' +
                    ", is_online='" + is_online + '\'' +
                    ", specs=" + specs +
                    ", count=" + count +
                    '}';
        }
    }
}
