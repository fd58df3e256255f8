package com.dorrilor.android.bclient.bean.purchase;

import java.io.Serializable;

/**
 * 采购订单日志: one line of the order's history.
 */
public class PurchaseOrderLogBean implements Serializable {

    private String text;
    private String time;

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
