/*
 * Holds the figures for one date: a total order count and amount, split into offline and online
 * counts and amounts, plus purchase_des and a settlement amount. Amounts are floats except
 * settlement_money, which is a string; floats hold decimal amounts only approximately, e.g. 0.1f +
 * 0.2f is not exactly 0.3f, so sums of many values can show small rounding differences. Nothing
 * here checks that the offline and online parts add up to order_count or money.
 */
package com.dorrilor.android.bclient.bean;

public class ActMonthDaysBean {

    private String date;

    private int order_count;

    private float money;

    private int offline_order_count;

    private float offline_money;

    private int online_order_count;

    private float online_money;

    /**
     * In toString these two strings are printed without quotes, unlike date, so null prints as
     * null and an empty string prints as nothing.
     */
    private String purchase_des;

    private String settlement_money;

    public String getDate() {
        return date;
    }

    public float getMoney() {
        return money;
    }

    public float getOffline_money() {
        return offline_money;
    }

    public int getOffline_order_count() {
        return offline_order_count;
    }

    public float getOnline_money() {
        return online_money;
    }

    public int getOnline_order_count() {
        return online_order_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getPurchase_des() {
        return purchase_des;
    }

    public String getSettlement_money() {
        return settlement_money;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setOffline_money(float offline_money) {
        this.offline_money = offline_money;
    }

    public void setOffline_order_count(int offline_order_count) {
        this.offline_order_count = offline_order_count;
    }

    public void setOnline_money(float online_money) {
        this.online_money = online_money;
    }

    public void setOnline_order_count(int online_order_count) {
        this.online_order_count = online_order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public void setPurchase_des(String purchase_des) {
        this.purchase_des = purchase_des;
    }

    public void setSettlement_money(String settlement_money) {
        this.settlement_money = settlement_money;
    }

    @Override
    public String toString() {
        return "ActMonthDaysBean{" +
                "date='" + date + '\'' +
                ", order_count=" + order_count +
                ", money=" + money +
                ", offline_order_count=" + offline_order_count +
                ", offline_money=" + offline_money +
                ", online_order_count=" + online_order_count +
                ", online_money=" + online_money +
                ", purchase_des=" + purchase_des +
                ", settlement_money=" + settlement_money +
                '}';
    }
}
