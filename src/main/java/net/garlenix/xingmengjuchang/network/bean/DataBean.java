package net.garlenix.xingmengjuchang.network.bean;

import java.io.Serializable;

/**
 * Configuration returned by login and adConfig inside ResponseData. Every field is a plain string
 * and stays null when the response omits it. No getter checks or converts values, so callers must
 * handle null themselves.
 */
public class DataBean implements Serializable {
    private String aliAppId;
    private String bannerAdvId;
    private String csjAppId;
    /**
     * Configuration carried as one opaque string; nothing here parses or checks its format.
     */
    private String csjConfigStr;
    private String incentiveVideoAdvIdBox;
    private String incentiveVideoAdvIdTask;
    private String incentiveVideoAdvIdTypeUnlock;
    private String infoVideoAdvId;
    private String openAdvId;
    private String wxAppId;

    public String getAliAppId() {
        return this.aliAppId;
    }

    public void setAliAppId(String str) {
        this.aliAppId = str;
    }

    public String getBannerAdvId() {
        return this.bannerAdvId;
    }

    public void setBannerAdvId(String str) {
        this.bannerAdvId = str;
    }

    public String getCsjAppId() {
        return this.csjAppId;
    }

    public void setCsjAppId(String str) {
        this.csjAppId = str;
    }

    public String getCsjConfigStr() {
        return this.csjConfigStr;
    }

    public void setCsjConfigStr(String str) {
        this.csjConfigStr = str;
    }

    public String getIncentiveVideoAdvIdBox() {
        return this.incentiveVideoAdvIdBox;
    }

    public void setIncentiveVideoAdvIdBox(String str) {
        this.incentiveVideoAdvIdBox = str;
    }

    public String getIncentiveVideoAdvIdTask() {
        return this.incentiveVideoAdvIdTask;
    }

    public void setIncentiveVideoAdvIdTask(String str) {
        this.incentiveVideoAdvIdTask = str;
    }

    public String getIncentiveVideoAdvIdTypeUnlock() {
        return this.incentiveVideoAdvIdTypeUnlock;
    }

    public void setIncentiveVideoAdvIdTypeUnlock(String str) {
        this.incentiveVideoAdvIdTypeUnlock = str;
    }

    public String getInfoVideoAdvId() {
        return this.infoVideoAdvId;
    }

    public void setInfoVideoAdvId(String str) {
        this.infoVideoAdvId = str;
    }

    public String getOpenAdvId() {
        return this.openAdvId;
    }

    public void setOpenAdvId(String str) {
        this.openAdvId = str;
    }

    public String getWxAppId() {
        return this.wxAppId;
    }

    public void setWxAppId(String str) {
        this.wxAppId = str;
    }

    /**
     * Prints every field, including the app ids. A null field appears as the word null inside the
     * quotes, e.g. aliAppId='null', so it can't be told apart from that literal text.
     */
    public String toString() {
        return "DataBean{aliAppId='" + this.aliAppId + "', bannerAdvId='" + this.bannerAdvId + "', csjAppId='" + this.csjAppId + "', csjConfigStr='" + this.csjConfigStr + "', incentiveVideoAdvIdBox='" + this.incentiveVideoAdvIdBox + "', incentiveVideoAdvIdTask='" + this.incentiveVideoAdvIdTask + "', incentiveVideoAdvIdTypeUnlock='" + this.incentiveVideoAdvIdTypeUnlock + "', infoVideoAdvId='" + this.infoVideoAdvId + "', openAdvId='" + this.openAdvId + "', wxAppId='" + this.wxAppId + "'}";
    }
}
