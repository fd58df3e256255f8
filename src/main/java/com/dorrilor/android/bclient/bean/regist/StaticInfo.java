/*
 * Holds a set of display settings and links as ten String fields, each with one getter and one
 * setter that store or return the value unchanged. Nothing is parsed or checked, so a URL, phone
 * number or flag comes back in whatever text form it was set. The class implements Serializable
 * and holds only Strings, so a whole instance can be written to an object stream or passed
 * wherever a Serializable is required.
 */
package com.dorrilor.android.bclient.bean.regist;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or renaming a field changes it, and copies serialized before the change then fail to load.
 */
public class StaticInfo implements Serializable {
    /**认证图片查看链接*/
    private String auth_img_show_url;
    /**分步查看审核进程*/
    private String auth_status_step_url;
    /**在线支付链接*/
    private String checkout_url;
    /**办理提现文案*/
    private String commit_cash_caution;
    /**是否显示在线支付*/
    private String is_checkout_display;
    /**限价文案*/
    private String limit_price_caution;
    /**登录界面图片链接*/
    private String login_pic_url;
    /**客服电话*/
    private String service_phone;
    /**服务提示链接*/
    private String serviec_caution_url;
    /**商家认证文案*/
    private String store_auth_caution;

    public String getAuth_img_show_url() {
        return auth_img_show_url;
    }

    public String getAuth_status_step_url() {
        return auth_status_step_url;
    }

    public String getCheckout_url() {
        return checkout_url;
    }

    public String getCommit_cash_caution() {
        return commit_cash_caution;
    }

    /**
     * Returns the display flag as raw text, not a boolean, so callers must compare the string
     * themselves.
     */
    public String getIs_checkout_display() {
        return is_checkout_display;
    }

    public String getLimit_price_caution() {
        return limit_price_caution;
    }

    public String getLogin_pic_url() {
        return login_pic_url;
    }

    public String getService_phone() {
        return service_phone;
    }

    public String getServiec_caution_url() {
        return serviec_caution_url;
    }

    public String getStore_auth_caution() {
        return store_auth_caution;
    }

    public void setAuth_img_show_url(String auth_img_show_url) {
        this.auth_img_show_url = auth_img_show_url;
    }

    public void setAuth_status_step_url(String auth_status_step_url) {
        this.auth_status_step_url = auth_status_step_url;
    }

    public void setCheckout_url(String checkout_url) {
        this.checkout_url = checkout_url;
    }

    public void setCommit_cash_caution(String commit_cash_caution) {
        this.commit_cash_caution = commit_cash_caution;
    }

    public void setIs_checkout_display(String is_checkout_display) {
        this.is_checkout_display = is_checkout_display;
    }

    public void setLimit_price_caution(String limit_price_caution) {
        this.limit_price_caution = limit_price_caution;
    }

    public void setLogin_pic_url(String login_pic_url) {
        this.login_pic_url = login_pic_url;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public void setServiec_caution_url(String serviec_caution_url) {
        this.serviec_caution_url = serviec_caution_url;
    }

    public void setStore_auth_caution(String store_auth_caution) {
        this.store_auth_caution = store_auth_caution;
    }
}
