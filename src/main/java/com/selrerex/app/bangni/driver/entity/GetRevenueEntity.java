/*
 * Result entity for one revenue record: order number, record id, driver id, the driver's income,
 * the user's payment, creation time and a name, all kept as strings with plain getters and
 * setters.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * Extends the com.fenvidor.network.result base class. YAMONEY and BLANCE have no matching field in
 * this class.
 */
public class GetRevenueEntity extends BaseResultEntity<GetRevenueEntity> {
	private static final long serialVersionUID = -4657743113591665091L;
	/**
	 * Each field is paired with a capitalised key constant, e.g. ordernumber with "OrderNumber"
	 * and revenueID with "RevenueID".
	 */
	private String ordernumber;//订单编号
	public static final String ORDERNUMBER = "OrderNumber";
	private String revenueID;//收益记录的id
	public static final String REVENUEID = "RevenueID";
	private String driverID;//司机管理编号
	public static final String DRIVERID = "DriverID";
	/**
	 * Amounts are text, so any sum or comparison needs parsing first.
	 */
	private String revenuePrice;//司机收入的钱
	public static final String REVENUEPRICE = "RevenuePrice";
	private String payPrice;//用户支付的钱
	public static final String PAYPRICE = "PayPrice";
	private String createDate;//收益生成的时间
	public static final String CREATEDATE = "CreateDate";
	private String name;
	public static final String NAME = "Name";
	public static final String YAMONEY = "YaMoney";
	public static final String BLANCE = "Blance";
	/**
	 * Getters return the stored value unchanged, including null when nothing was set.
	 */
	public String getOrdernumber() {
		return ordernumber;
	}
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
	public String getRevenueID() {
		return revenueID;
	}
	public void setRevenueID(String revenueID) {
		this.revenueID = revenueID;
	}
	public String getDriverID() {
		return driverID;
	}
	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}
	public String getRevenuePrice() {
		return revenuePrice;
	}
	public void setRevenuePrice(String revenuePrice) {
		this.revenuePrice = revenuePrice;
	}
	public String getPayPrice() {
		return payPrice;
	}
	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
