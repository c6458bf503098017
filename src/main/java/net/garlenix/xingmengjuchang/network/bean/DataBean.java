/*
 * Holds the configuration payload that the login and adConfig endpoints return inside
 * ResponseData: app ids and ad slot ids, all as plain strings. It is a mutable bean with one
 * getter and one setter per field, and it does no validation or parsing. Every field stays null
 * until it is set. It implements Serializable so it can be passed whole between components.
 */
package net.garlenix.xingmengjuchang.network.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serial form is computed from the class, and adding or
 * renaming fields changes it.
 */
public class DataBean implements Serializable {
    private String aliAppId;
    private String bannerAdvId;
    private String csjAppId;
    /**
     * Kept as a raw string. Nothing in this class parses or checks its contents.
     */
    private String csjConfigStr;
    /**
     * Three separate incentive video slot ids, each read and written independently of the other
     * two.
     */
    private String incentiveVideoAdvIdBox;
    private String incentiveVideoAdvIdTask;
    private String incentiveVideoAdvIdTypeUnlock;
    private String infoVideoAdvId;
    private String openAdvId;
    private String wxAppId;

    public String getAliAppId() {
        return this.aliAppId;
    }

    public void setAliAppId(String aliAppId) {
        this.aliAppId = aliAppId;
    }

    public String getBannerAdvId() {
        return this.bannerAdvId;
    }

    public void setBannerAdvId(String bannerAdvId) {
        this.bannerAdvId = bannerAdvId;
    }

    public String getCsjAppId() {
        return this.csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getCsjConfigStr() {
        return this.csjConfigStr;
    }

    public void setCsjConfigStr(String csjConfigStr) {
        this.csjConfigStr = csjConfigStr;
    }

    public String getIncentiveVideoAdvIdBox() {
        return this.incentiveVideoAdvIdBox;
    }

    public void setIncentiveVideoAdvIdBox(String incentiveVideoAdvIdBox) {
        this.incentiveVideoAdvIdBox = incentiveVideoAdvIdBox;
    }

    public String getIncentiveVideoAdvIdTask() {
        return this.incentiveVideoAdvIdTask;
    }

    public void setIncentiveVideoAdvIdTask(String incentiveVideoAdvIdTask) {
        this.incentiveVideoAdvIdTask = incentiveVideoAdvIdTask;
    }

    public String getIncentiveVideoAdvIdTypeUnlock() {
        return this.incentiveVideoAdvIdTypeUnlock;
    }

    public void setIncentiveVideoAdvIdTypeUnlock(String incentiveVideoAdvIdTypeUnlock) {
        this.incentiveVideoAdvIdTypeUnlock = incentiveVideoAdvIdTypeUnlock;
    }

    public String getInfoVideoAdvId() {
        return this.infoVideoAdvId;
    }

    public void setInfoVideoAdvId(String infoVideoAdvId) {
        this.infoVideoAdvId = infoVideoAdvId;
    }

    public String getOpenAdvId() {
        return this.openAdvId;
    }

    public void setOpenAdvId(String openAdvId) {
        this.openAdvId = openAdvId;
    }

    public String getWxAppId() {
        return this.wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Lists every field in declaration order through string concatenation, so an unset field
     * prints as null, for example aliAppId='null'.
     */
    public String toString() {
        return "DataBean{aliAppId='" + this.aliAppId + "', bannerAdvId='" + this.bannerAdvId + "', csjAppId='" + this.csjAppId + "', csjConfigStr='" + this.csjConfigStr + "', incentiveVideoAdvIdBox='" + this.incentiveVideoAdvIdBox + "', incentiveVideoAdvIdTask='" + this.incentiveVideoAdvIdTask + "', incentiveVideoAdvIdTypeUnlock='" + this.incentiveVideoAdvIdTypeUnlock + "', infoVideoAdvId='" + this.infoVideoAdvId + "', openAdvId='" + this.openAdvId + "', wxAppId='" + this.wxAppId + "'}";
    }
}
