/*
 * Holds the payment order fields that createWxOrder returns. Gson fills these by field name with
 * no naming policy, so the JSON keys must match them in exact case, such as appId and timeStamp.
 */
package net.garlenix.xingmengjuchang.network.bean;

import java.io.Serializable;

/**
 * WeChat Pay order returned by createWxOrder, the fields of a PayReq.
 */
public class WxPayBean implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String timeStamp;
    private String nonceStr;
    private String sign;

    public String getAppId() {
        return this.appId;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPrepayId() {
        return this.prepayId;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public String getNonceStr() {
        return this.nonceStr;
    }

    public String getSign() {
        return this.sign;
    }

    /**
     * Prints every field as it is, the sign included.
     */
    public String toString() {
        return "WxPayBean{appId='" + this.appId + "', partnerId='" + this.partnerId + "', prepayId='" + this.prepayId + "', timeStamp='" + this.timeStamp + "', nonceStr='" + this.nonceStr + "', sign='" + this.sign + "'}";
    }
}
