package com.dorrilor.android.bclient.bean.order;

import java.util.List;

/**
 * The reasons offered when cancelling an order: data {rows:[String]}.
 */
public class OrderCancelReasonBean {

    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }
}
