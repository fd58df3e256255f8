/*
 * Splits a semicolon-separated payment result and keeps the braced values of its resultStatus and
 * result entries; null or empty input leaves both fields null.
 */
package com.dorrilor.android.bclient.zfb;

/**
 * 支付宝支付结果，从 PayTask.pay 返回的 resultStatus={..};memo={..};result={..} 中取出 resultStatus 和 result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // The resultStatus test must come first, because "resultStatus" also starts with
            // "result". Other entries, such as memo, are ignored.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Returns "" unless the entry starts with key={ and a } follows it; "result={ok}" gives
        // "ok".
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}
