/*
 * Holds one category with an id, a parent id (top_id), a name and a picture URL, plus a list of
 * child categories as inner Son objects. Each Son holds the same fields and also
 * top_category_name, so a child carries its parent's name without a lookup. Both classes are
 * Serializable so the whole tree can be written as one object; Son is a non-static inner class, so
 * serializing a Son on its own also writes its enclosing CatBean2.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类二级界面传递的数据
 */

public class CatBean2 implements Serializable {

    /**
     * May be null if never set; toString prints it last, after pic_url, although it is declared
     * first.
     */
    private List<Son> son;
    private String id;
    private String top_id;
    private String category_name;
    private String pic_url;


    /**
     * A Son's top_id and top_category_name are plain stored values; nothing checks them against
     * the enclosing CatBean2's id and category_name.
     */
    public class Son implements Serializable {
        private String id;
        private String top_id;
        private String category_name;
        private String pic_url;
        private String top_category_name;

        public String getCategory_name() {
            return category_name;
        }

        public String getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTop_category_name() {
            return top_category_name;
        }

        public String getTop_id() {
            return top_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setTop_category_name(String top_category_name) {
            this.top_category_name = top_category_name;
        }

        public void setTop_id(String top_id) {
            this.top_id = top_id;
        }

        @Override
        public String toString() {
            return "Son{" +
                    "id='" + id + '\'' +
                    ", top_id='" + top_id + '\'' +
                    ", category_name='" + category_name + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", top_category_name='" + top_category_name + '\'' +
                    '}';
        }

    }

    public String getCategory_name() {
        return category_name;
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public List<Son> getSon() {
        return son;
    }

    public String getTop_id() {
        return top_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setSon(List<Son> son) {
        this.son = son;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }

    @Override
    public String toString() {
        return "CatBean2{" +
                "id='" + id + '\'' +
                ", top_id='" + top_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", son=" + son +
                '}';
    }
}
