/*
 * Data holder for a version-update reply: six String fields with getters and setters, key-name
 * constants for them, and two constants for the values the upgrade field takes. It extends
 * BaseResultEntity typed on itself, so envelope and update data share one object.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 版本更新实体
 * */
public class VersionUpdateEntity extends BaseResultEntity<VersionUpdateEntity>{

    /**
     * Key strings here match the field names exactly; for example, CLIENTURL is "clientUrl" for
     * field clientUrl.
     */
    public static final String VERSIONCODE = "versionCode";
    public static final String VERSIONNAME = "versionName";
    public static final String UPGRADE = "upgrade";
    public static final String CLIENTURL = "clientUrl";
    public static final String CLIENTVERSION = "clientVersion";
    /** 代表不强制升级 */
    public static final String UPGRADE_ZERO = "0";
    /** 代表强制升级 */
    public static final String UPGRADE_ONE  = "1";
    public static final String NOTE = "note";
    
    private String note;//备注
    private String versionCode;//版本代码
    private String versionName;//版本名称
    /**
     * Compare against UPGRADE_ONE or UPGRADE_ZERO with the constant on the left, as in
     * UPGRADE_ONE.equals(getUpgrade()). That gives false rather than throwing when upgrade is
     * null.
     */
    private String upgrade;//是否强制升级        1表示强制升级  0不强制升级
    private String clientUrl;//客户端下载地址
    /**
     * clientVersion is held apart from versionCode and versionName; this class does not relate or
     * compare them.
     */
    private String clientVersion;//客户端版本号
    
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public String getVersionCode() {
        return versionCode;
    }
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
    public String getVersionName() {
        return versionName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    public String getUpgrade() {
        return upgrade;
    }
    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
    public String getClientUrl() {
        return clientUrl;
    }
    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }
    public String getClientVersion() {
        return clientVersion;
    }
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
  
}
