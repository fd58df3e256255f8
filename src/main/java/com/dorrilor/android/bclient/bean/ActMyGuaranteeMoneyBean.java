/*
 * Holds one guarantee-money record as two strings, amount and time, exposed through getters only;
 * toString prints both quoted.
 */
package com.dorrilor.android.bclient.bean;

/**
 * 保证金记录的一行：金额和时间
 */
public class ActMyGuaranteeMoneyBean {

    private String money;//金额

    private String time;//时间

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ActMyGuaranteeMoneyBean{" +
                "money='" + money + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
