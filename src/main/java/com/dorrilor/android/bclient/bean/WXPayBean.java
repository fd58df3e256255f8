/*
 * Holds the WeChat Pay parameters returned for a recharge, all as strings. Gson maps the JSON key
 * package onto packageValue through @SerializedName, because package cannot be a Java field name.
 * The other fields match their JSON keys by name, including recharge_id, which keeps its JSON
 * spelling.
 */
package com.dorrilor.android.bclient.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信充值时服务器返回的支付参数
 */
public class WXPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /** 微信的字段名为 package（Java 关键字） */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    /** 充值单号 */
    private String recharge_id;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getRecharge_id() {
        return recharge_id;
    }
}
