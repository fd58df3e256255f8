/*
 * Holds a balance string and a list of payment type strings, each behind a plain getter and
 * setter.
 */
package com.dorrilor.android.bclient.bean.settle;

import java.util.List;

/**
 * 充值的时候，返回的支持的支付方式
 */
public class RechargeBean {
    /**余额*/
    private String balance;
    /**支付方式*/
    private List<String> pay_type;

    public String getBalance() {
        return balance;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<String> getPay_type() {
        return pay_type;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPay_type(List<String> pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Example: balance "30" and pay_type [a, b] print as RechargeBean{balance='30', pay_type=[a,
     * b]}.
     */
    @Override
    public String toString() {
        return "RechargeBean{" +
                "balance='" + balance + '\'' +
                ", pay_type=" + pay_type +
                '}';
    }
}
