/*
 * Carries one payment record as eight plain strings, each set and read through its own accessor
 * pair with no check or conversion. Amounts such as discount_money and times such as update_time
 * therefore stay text, and every field is null until its setter runs.
 */
package com.dorrilor.android.bclient.bean.purchase;

/**
 * 支付宝bean
 */
public class AliPayBean {

    private String status;
    private String id;
    /**
     * Stored as text, so any arithmetic on it needs a parse by the caller, and a null or
     * non-numeric value reaches that parse unchanged.
     */
    private String discount_money;
    private String pay_type;
    private String update_time;
    private String partner;
    private String notify_url;
    private String seller_email;

    public String getDiscount_money() {
        return discount_money;
    }

    public String getId() {
        return id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPartner() {
        return partner;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getSeller_email() {
        return seller_email;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setSeller_email(String seller_email) {
        this.seller_email = seller_email;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // Prints id first and status second, not in declaration order; a null field shows as the
        // word null inside the quotes, e.g. partner='null'.
        return "AliPayBean{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", discount_money='" + discount_money + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", update_time='" + update_time + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", partner='" + partner + '\'' +
                ", seller_email='" + seller_email + '\'' +
                '}';
    }
}
