/*
 * Holds one page of order messages: paging counts kept as Strings and a list of
 * OrderMessageDetailBean entries in rows. Both the outer class and the inner entry class implement
 * Serializable. Every getter and setter stores or returns its value unchanged, without validation.
 */
package com.dorrilor.android.bclient.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderMessageBean implements Serializable {
    private String total_rows;         //"total_rows": 4,//总行数
    private String page_size;          // "page_size": 15,//每一页的
    private String total_pages;        // "total_pages": 1,//总页数
    /**
     * The same list reference goes in through setRows and comes out through getRows; it may be
     * null or empty.
     */
    private List<OrderMessageDetailBean> rows;

    public String getPage_size() {
        return page_size;
    }


    public String getTotal_pages() {
        return total_pages;
    }

    public String getTotal_rows() {
        return total_rows;
    }

    public List<OrderMessageDetailBean> getRows() {
        return rows;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public void setRows(List<OrderMessageDetailBean> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // Unlike the other list beans, the counts print without quotes, e.g. total_rows=4,
        // page_size=15, total_pages=1.
        return "OrderMessageBean{" +
                "total_rows=" + total_rows +
                ", page_size=" + page_size +
                ", total_pages=" + total_pages +
                ", rows=" + rows +
                '}';
    }

    /**
     * Declared as an inner, non-static class, so each instance is created within an enclosing
     * OrderMessageBean.
     */
    public class OrderMessageDetailBean implements Serializable {
        private String id;              //"id": "string",//消息唯一标识
        private String title;           // "title": "string",//标题
        private String content;         //  "content": "string",//内容
        private String add_time;        //"add_time": "2017-06-15 07:34:17"//添加时间
        /**
         * This class stores null and an empty string as they come, so test for both before
         * treating the value as a page to open.
         */
        private String detail_url;       //"detail_url": "string"//详情url， 如果有值需要跳页面
        /**
         * Primitive int, so a value that was never set reads as 0, which is the same as unread.
         */
        private int is_read;              //"is_read":1//是否阅读过 1 是 0 否

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getId() {
            return id;
        }

        public int getIs_read() {
            return is_read;
        }

        public String getTitle() {
            return title;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "OrderMessageDetailBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", detail_url='" + detail_url + '\'' +
                    ", is_read=" + is_read +
                    '}';
        }
    }
}
