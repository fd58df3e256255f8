/*
 * Holds payout account details as ten independent strings: a bank group (acc_bank, acc_subbank,
 * acc_bank_province, acc_bank_city, acc_bank_account), the holder fields acc_name and acc_idcard,
 * an Alipay group (acc_alipay_account, acc_alipay_name), and acc_type. Nothing checks which group
 * is filled, so both may be present, empty or null at once. Unlike most beans here it has no
 * toString, so printing an instance shows only the class name and hash code.
 */
package com.dorrilor.android.bclient.bean;

public class BankInfoBean {

    private String acc_bank;
    private String acc_alipay_account;
    /**
     * Stored as given; this class attaches no meaning to its value.
     */
    private String acc_type;
    private String acc_subbank;
    private String acc_idcard;
    private String acc_bank_city;
    private String acc_name;
    private String acc_bank_province;
    private String acc_alipay_name;
    private String acc_bank_account;

    public String getAcc_alipay_account() {
        return acc_alipay_account;
    }

    public String getAcc_alipay_name() {
        return acc_alipay_name;
    }

    public String getAcc_bank() {
        return acc_bank;
    }

    public String getAcc_bank_account() {
        return acc_bank_account;
    }

    public String getAcc_bank_city() {
        return acc_bank_city;
    }

    public String getAcc_bank_province() {
        return acc_bank_province;
    }

    public String getAcc_idcard() {
        return acc_idcard;
    }

    public String getAcc_name() {
        return acc_name;
    }

    public String getAcc_subbank() {
        return acc_subbank;
    }

    public String getAcc_type() {
        return acc_type;
    }

    public void setAcc_alipay_account(String acc_alipay_account) {
        this.acc_alipay_account = acc_alipay_account;
    }

    public void setAcc_alipay_name(String acc_alipay_name) {
        this.acc_alipay_name = acc_alipay_name;
    }

    public void setAcc_bank(String acc_bank) {
        this.acc_bank = acc_bank;
    }

    public void setAcc_bank_account(String acc_bank_account) {
        this.acc_bank_account = acc_bank_account;
    }

    public void setAcc_bank_city(String acc_bank_city) {
        this.acc_bank_city = acc_bank_city;
    }

    public void setAcc_bank_province(String acc_bank_province) {
        this.acc_bank_province = acc_bank_province;
    }

    public void setAcc_idcard(String acc_idcard) {
        this.acc_idcard = acc_idcard;
    }

    public void setAcc_name(String acc_name) {
        this.acc_name = acc_name;
    }

    public void setAcc_subbank(String acc_subbank) {
        this.acc_subbank = acc_subbank;
    }

    public void setAcc_type(String acc_type) {
        this.acc_type = acc_type;
    }
}
