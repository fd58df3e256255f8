/*
 * Carries two Strings returned for an online recharge payment: a payment info payload and the
 * recharge id, each set and read unchanged.
 */
package com.dorrilor.android.bclient.bean.settle;

/**
 * 充值时在线支付返回的信息
 */
public class OnlinePayBean {
    /**支付信息*/
    private String alipayinfo;
    /**充值单号*/
    private String recharge_id;

    public String getAlipayinfo() {
        return alipayinfo;
    }

    public String getRecharge_id() {
        return recharge_id;
    }

    public void setAlipayinfo(String alipayinfo) {
        this.alipayinfo = alipayinfo;
    }

    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }
}
