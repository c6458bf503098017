/*
 * Wraps the raw map of a payment call, keeping its resultStatus and result entries as given. A
 * missing key gives null.
 */
package net.garlenix.xingmengjuchang;

import java.util.Map;

/**
 * The map that the Alipay SDK's PayTask returns.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
