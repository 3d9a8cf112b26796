package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 系统消息实体
 * */
public class SystemMsgEntity extends BaseResultEntity<SystemMsgEntity>{
    
    private static final long serialVersionUID = 2556057370669705354L;
    /**
     * TABLE_NAME names the table and ID its row-id column "_id". The other constants are the keys
     * for the fields below.
     */
    public static final String TABLE_NAME = "systemMsg";
    public static final String ID = "_id";
    public static final String SYSTEMMSGID = "SystemMsgID";
    public static final String TITLE = "Title";
    public static final String CONTENT = "Content";
    public static final String ISPUSH = "Ispush";
    public static final String DATE = "Date";
    /**
     * This key and HISTORYORDERCOUNT have no matching field in this class.
     */
    public static final String ROBORDERCOUNT="RobOrderCount";//抢单数量
    public static final String HISTORYORDERCOUNT="HistoryOrderCount";//历史订单数量
    public static final String ISUP="IsUp";
    
    
    /**
     * id is the only non-String field. As an Integer it stays null until set, so unboxing it
     * before then throws NullPointerException.
     */
    private Integer id;//ID
    private String systemMsgID;//消息ID
    private String title;//消息标题
    private String content;//消息内容
    private String ispush;//是否推送 1 是 0 否
    private String date;//发布日期
    /**
     * Upper-case field. The setter's parameter isUp differs in case, so the assignment needs no
     * "this.".
     */
    private String IsUp;

    /**
     * @return the isUp
     */
    public String getIsUp() {
        return IsUp;
    }
    /**
     * @param isUp the isUp to set
     */
    public void setIsUp(String isUp) {
        IsUp = isUp;
    }
    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * @return the systemMsgID
     */
    public String getSystemMsgID() {
        return systemMsgID;
    }
    /**
     * @param systemMsgID the systemMsgID to set
     */
    public void setSystemMsgID(String systemMsgID) {
        this.systemMsgID = systemMsgID;
    }
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }
    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * @return the ispush
     */
    public String getIspush() {
        return ispush;
    }
    /**
     * @param ispush the ispush to set
     */
    public void setIspush(String ispush) {
        this.ispush = ispush;
    }
    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }
    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }
    
}
