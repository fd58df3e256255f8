/*
 * Carries a name and a telephone number as two strings; it is Serializable so the pair can be
 * stored or passed as one object, and toString prints both.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;

/**
 * 商家BD的信息
 */

public class BDInfo implements Serializable{
    private String bd_name;

    private String bd_tel;

    public String getBd_name() {
        return bd_name;
    }

    public String getBd_tel() {
        return bd_tel;
    }

    public void setBd_name(String bd_name) {
        this.bd_name = bd_name;
    }

    public void setBd_tel(String bd_tel) {
        this.bd_tel = bd_tel;
    }

    @Override
    public String toString() {
        return "BDInfo{" +
                "bd_name='" + bd_name + '\'' +
                ", bd_tel='" + bd_tel + '\'' +
                '}';
    }
}
