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

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
