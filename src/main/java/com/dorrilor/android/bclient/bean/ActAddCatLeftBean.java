/*
 * Holds one first-level category for a left-hand list, with its id, name, a UI selection flag and
 * a list of children. Each child, an inner ActAddCatRightBean, stores its own id and name, its
 * parent's id and name, an int selection flag, a picture URL and an int is_child flag. The getters
 * and setters only store and return values; nothing here keeps isSelect in step across items or
 * checks that a child's top_sort_id matches its parent, so any caller changing the selection has
 * to update the other items itself.
 */
package com.dorrilor.android.bclient.bean;

import java.util.List;

/**
 * 添加品类左侧列表对应的bean
 */

public class ActAddCatLeftBean {

    private String sort_id;

    private String sort_name;

    //记录左侧item当前选中状态
    private boolean isSelect;

    /**
     * May be null if never set; toString prints it through the list's own toString, which calls
     * each child's toString.
     */
    private List<ActAddCatRightBean> child;

    public List<ActAddCatRightBean> getChild() {
        return child;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChild(List<ActAddCatRightBean> child) {
        this.child = child;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    @Override
    public String toString() {
        return "ActAddCatLeftBean{" +
                "sort_id='" + sort_id + '\'' +
                ", sort_name='" + sort_name + '\'' +
                ", isSelect=" + isSelect +
                ", child=" + child +
                '}';
    }

    /**
     * Non-static inner class: each instance needs an enclosing ActAddCatLeftBean, e.g. left.new
     * ActAddCatRightBean(). is_select and is_child are ints, not booleans, and this class gives no
     * meaning to any particular value.
     */
    public class ActAddCatRightBean {
        //二级品类
        private String sort_id;

        //二级品类名称
        private String sort_name;

        //一级品类id
        private String top_sort_id;

        //一级品类名称
        private String top_sort_name;

        //记录右侧当前选中情况
        private int is_select;

        //品类对应的图片
        private String pic_url;

        //是否有下一级
        private int is_child;

        public int getIs_child() {
            return is_child;
        }

        public int getIs_select() {
            return is_select;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getSort_id() {
            return sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public String getTop_sort_id() {
            return top_sort_id;
        }

        public String getTop_sort_name() {
            return top_sort_name;
        }

        public void setIs_child(int is_child) {
            this.is_child = is_child;
        }

        public void setIs_select(int is_select) {
            this.is_select = is_select;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public void setTop_sort_id(String top_sort_id) {
            this.top_sort_id = top_sort_id;
        }

        public void setTop_sort_name(String top_sort_name) {
            this.top_sort_name = top_sort_name;
        }

        @Override
        public String toString() {
            return "ActAddCatRightBean{" +
                    "sort_id='" + sort_id + '\'' +
                    ", sort_name='" + sort_name + '\'' +
                    ", top_sort_id='" + top_sort_id + '\'' +
                    ", top_sort_name='" + top_sort_name + '\'' +
                    ", is_select=" + is_select +
                    ", pic_url='" + pic_url + '\'' +
                    ", is_child=" + is_child +
                    '}';
        }
    }
}
