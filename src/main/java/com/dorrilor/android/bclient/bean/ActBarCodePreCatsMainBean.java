/*
 * Describes a category and its sub-categories as a two-level tree, each level holding an id and a
 * name, with the children in a list of inner ActBarCodePreCatsSonBean objects. Both classes
 * implement Serializable so a tree can be written as one object; because the inner class is
 * non-static, serializing a child also serializes its enclosing parent.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;
import java.util.List;

public class ActBarCodePreCatsMainBean implements Serializable {

    private String sort_id;
    private String sort_name;
    private List<ActBarCodePreCatsSonBean> child;

    public List<ActBarCodePreCatsSonBean> getChild() {
        return child;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setChild(List<ActBarCodePreCatsSonBean> child) {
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
        return "ActBarCodePreCatsMainBean{" +
                "sort_id='" + sort_id + '\'' +
                ", sort_name='" + sort_name + '\'' +
                ", child=" + child +
                '}';
    }

    /**
     * Each child must be created through an enclosing ActBarCodePreCatsMainBean instance.
     */
    public class ActBarCodePreCatsSonBean implements Serializable {
        private String sort_id;
        private String sort_name;

        public String getSort_id() {
            return sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        @Override
        public String toString() {
            return "ActBarCodePreCatsSonBean{" +
                    "sort_id='" + sort_id + '\'' +
                    ", sort_name='" + sort_name + '\'' +
                    '}';
        }
    }

}
