/*
 * Data holder for one driver punch-card record: seven String fields with getters and setters, plus
 * string constants giving each field's key name. It extends BaseResultEntity typed on itself, so
 * one object carries both the response envelope and the record. CheckPunchCardClient, for example,
 * fills only the envelope fields and method on it.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 打卡信息实体类
 * */
public class PunchCardEntity extends BaseResultEntity<PunchCardEntity>{

    /**
     * Fixed serialization id; if it changes, instances serialized earlier no longer deserialize.
     */
    private static final long serialVersionUID = 5177544239656122744L;
    
    /**
     * Key spellings do not always match the fields. ISONLINE is "Isonline" while the field is
     * isonline, so take keys from these constants rather than from field names.
     */
    public static final String PUNCHCARDID = "PunchCardID";
    public static final String DRIVERID = "DriverID";
    public static final String PHONENUMBER = "PhoneNumber";
    public static final String PUNCHDATE = "PunchDate";
    public static final String LONGITUDE = "Longitude";
    public static final String LATITUDE = "Latitude";
    public static final String ISONLINE = "Isonline";
    
    private String punchCardID;//打卡ID
    private String driverID;//司机ID
    private String phoneNumber;//手机号码
    private String punchDate;//打卡日期
    private String longitude;//经度
    private String latitude;//纬度
    private String isonline;//在线状态
    public String getPunchCardID() {
        return punchCardID;
    }
    public void setPunchCardID(String punchCardID) {
        this.punchCardID = punchCardID;
    }
    public String getDriverID() {
        return driverID;
    }
    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String getPunchDate() {
        return punchDate;
    }
    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getIsonline() {
        return isonline;
    }
    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }
    
    /**
     * The no-arg constructor leaves every field null. The other constructor sets only punchDate,
     * and the rest stay null until their setters run.
     */
    public PunchCardEntity(){}
    public PunchCardEntity(String punchDate) {
        this.punchDate=punchDate;
    }
    
}
