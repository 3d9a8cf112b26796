package com.selrerex.app.bangni.driver.util;

/**
 * 接口方法名
 */
public class Constants {
	/** 取消理由（SOAP） */
	public static final String CANCELREASON = "getCancelReason";
	/** 附近司机（HTTP） */
	public static final String GETDRIVERPOINT = "getDriverPoint";
	/** 已报单列表（SOAP） */
	public static final String GETREPORTORDER = "getReportOrder";
	/** 未报单列表（SOAP） */
	public static final String GETNOTREPORTORDER = "getNotReportOrder";
	/** 司机价格表（HTTP） */
	public static final String GETPRICEBYDRIVERID = "getPriceByDriverID";
	/** 系统消息已读（SOAP） */
	public static final String SYSTEMMSGREAD = "systemMsgRead";
	/** 报单（SOAP） */
	public static final String REPORTORDER = "reportOrder";
}
