/*
 * Holds one red packet as read-only strings, with money kept as text rather than a number. Being
 * Serializable, the object can be passed as an Intent extra.
 */
package com.dorrilor.android.bclient.bean.settle;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPacketBean implements Serializable {

    private String id;
    private String title;
    private String time;
    private String des;
    private String money;
    /** 1 待使用, 2 已使用, 3 已过期 */
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDes() {
        return des;
    }

    public String getMoney() {
        return money;
    }

    /**
     * The status is a string, so compare it with equals against "1", "2" or "3", never with ==.
     */
    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "RedPacketBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", des='" + des + '\'' +
                ", money='" + money + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
