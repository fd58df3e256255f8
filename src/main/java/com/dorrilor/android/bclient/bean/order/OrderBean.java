/*
 * Holds one order row for the order lists as read-only values with getters and no setters. Every
 * field is a string except need_check, which is an int. An unset need_check therefore reads as 0,
 * while an unset string reads as null, so callers comparing status strings should use equals with
 * the constant first to stay null-tolerant.
 */
package com.dorrilor.android.bclient.bean.order;

/**
 * One order as the order lists show it (new orders, statement orders, a day's orders).
 */
public class OrderBean {

    private String id;
    private String money;
    private String name;
    private String mobile;
    private String address;
    private String pay_type;
    private String timediff;
    private String order_status;
    private String status_type;
    private String user_deliver_time;
    private int need_check;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getTimediff() {
        return timediff;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getStatus_type() {
        return status_type;
    }

    public String getUser_deliver_time() {
        return user_deliver_time;
    }

    public int getNeed_check() {
        return need_check;
    }
}
