/*
 * Parses the raw map of an authorization call into its status, memo and result text. While it is
 * constructed, it also pulls the result_code and auth_code values out of that text; the getters
 * then only return what was stored.
 */
package net.garlenix.xingmengjuchang;

import java.util.Map;

/**
 * The map that the Alipay SDK's AuthTask returns. Its result is a list of key=value pairs joined
 * by '&'; removeBrackets strips the quotes or brackets around the values.
 */
public class AuthResult {
    private final String resultStatus;
    private final String result;
    private final String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
        this.memo = rawResult.get("memo");
        // A missing result leaves resultCode and authCode null, while the three raw fields are
        // still kept.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' is skipped. The value runs from the first '=' on, so any later
            // '=' stays in it.
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // Only the first character is checked, and the last one is dropped whatever it is.
            // Example: auth_code={a1} gives a1 and result_code="202" gives 202. A one-character
            // value is left as it is.
            if (removeBrackets && value.length() >= 2 && "\"{[".indexOf(value.charAt(0)) >= 0) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys other than these two are ignored. If a key repeats, the last value wins.
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String toString() {
        return "AuthResult{resultStatus='" + resultStatus + "', memo='" + memo + "', result='" + result + "', resultCode='" + resultCode + "', authCode='" + authCode + "'}";
    }
}
