/*
 * Holds the TaKu ad configuration that the taKuAdConfig endpoint returns: the app id and key,
 * banner, motivate, native and open slot ids, a WeChat app id, and two Integer flags. It is a
 * mutable Serializable bean with one getter and one setter per field. It does no validation, and
 * every field is null until it is set.
 */
package net.garlenix.xingmengjuchang.network.bean;

import java.io.Serializable;

public class TaKuAdBean implements Serializable {
    private String bottomBannerId;
    /**
     * The flags are Integer rather than boolean, so a missing value stays null and callers
     * comparing them must handle null before unboxing.
     */
    private Integer isRoot;
    private Integer isSimulator;
    private String motivateId;
    private String nativeId;
    private String openAdvId;
    private String taKuAppId;
    /**
     * The key is kept as a plain string, and toString prints it along with everything else.
     */
    private String taKuKey;
    private String topBannerId;
    private String wxAppId;

    public Integer getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(Integer isRoot) {
        this.isRoot = isRoot;
    }

    public Integer getIsSimulator() {
        return isSimulator;
    }

    public void setIsSimulator(Integer isSimulator) {
        this.isSimulator = isSimulator;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getBottomBannerId() {
        return this.bottomBannerId;
    }

    public void setBottomBannerId(String bottomBannerId) {
        this.bottomBannerId = bottomBannerId;
    }

    public String getTopBannerId() {
        return this.topBannerId;
    }

    public void setTopBannerId(String topBannerId) {
        this.topBannerId = topBannerId;
    }

    public String getMotivateId() {
        return this.motivateId;
    }

    public void setMotivateId(String motivateId) {
        this.motivateId = motivateId;
    }

    public String getOpenAdvId() {
        return this.openAdvId;
    }

    public void setOpenAdvId(String openAdvId) {
        this.openAdvId = openAdvId;
    }

    public String getTaKuAppId() {
        return this.taKuAppId;
    }

    public void setTaKuAppId(String taKuAppId) {
        this.taKuAppId = taKuAppId;
    }

    public String getTaKuKey() {
        return this.taKuKey;
    }

    public void setTaKuKey(String taKuKey) {
        this.taKuKey = taKuKey;
    }

    public String getWxAppId() {
        return this.wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * The field order here differs from the declaration order. The Integer flags are printed
     * inside quotes, for example isRoot='1', or isRoot='null' when unset.
     */
    public String toString() {
        return "TaKuAdBean{motivateId='" + this.motivateId + "', openAdvId='" + this.openAdvId + "', taKuAppId='" + this.taKuAppId + "', taKuKey='" + this.taKuKey + "', wxAppId='" + this.wxAppId + "', bottomBannerId='" + this.bottomBannerId + "', topBannerId='" + this.topBannerId + "', nativeId='" + this.nativeId + "', isRoot='" + this.isRoot + "', isSimulator='" + this.isSimulator + "'}";
    }
}
