/* Stand-in (stubs/) for the Alipay SDK, a billing service that can't be had here: it answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** What the pay stand-in answers: 6001, cancelled by the payer (unpaid). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={" + payInfo + "}";
    }
}
