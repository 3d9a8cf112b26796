/*
 * Record of one order, all as text: the two ends with addresses, times and start coordinates, the
 * rider's name and phone, the driver, the pricing pieces (start price, wait price, coupon, order
 * price, money), mileage, durations, status, payment and notes. Each value arrives through its
 * setter and stays null until then. Because even amounts and distances are strings, any sum or
 * comparison has to parse them first and cope with null or non-numeric text.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 订单
 */
public class OrderEntity extends BaseResultEntity<OrderEntity> {

	private static final long serialVersionUID = 1L;

	/**
	 * Coupon number and price are separate strings; taking the coupon off a fare means parsing the
	 * price and handling null.
	 */
	private String couponNumber;
	private String couponPrice;
	/**
	 * Dates and times are kept as the text received; nothing here checks their format, so parse
	 * them with the format the data actually carries.
	 */
	private String createDate;
	private String driverID;
	private String driverPhoneNumber;
	private String driverUpdate;
	private String endAddress;
	private String endDate;
	private String laiYuanOrder;
	/**
	 * Mileage, like every amount here, is text with no unit fixed by this class.
	 */
	private String mileage;
	/**
	 * Money and the price fields are strings; to get whole units, parse to float first, and
	 * Utils.cutfourfloat then rounds, e.g. 12.5 to 13.
	 */
	private String money;
	private String note;
	private String orderNumber;
	private String orderType;
	private String orderprice;
	/**
	 * orderstatus and statusName are set separately, so nothing here keeps the status and its name
	 * in step.
	 */
	private String orderstatus;
	private String payType;
	private String remarks;
	private String reportName;
	private String startAddress;
	private String startDate;
	/**
	 * Start coordinates are text. Double.parseDouble throws on null and on empty text, so check
	 * them first, as LineGuideActivity does with ValidateUtil.isNull before it scales degrees by
	 * 1e6.
	 */
	private String startLatitude;
	private String startLongitude;
	private String startPrice;
	private String statusName;
	/**
	 * usedTime and waitTime are durations as text with no unit fixed here; DateUtil.getFormatTime
	 * takes whole milliseconds as an int.
	 */
	private String usedTime;
	private String userDate;
	private String userName;
	/**
	 * A row joining the rider's name and phone prints null for whichever is unset, since string
	 * concatenation does.
	 */
	private String userPhoneNumber;
	private String waitTime;
	private String waitpice;

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public void setDriverPhoneNumber(String driverPhoneNumber) {
		this.driverPhoneNumber = driverPhoneNumber;
	}

	public String getDriverUpdate() {
		return driverUpdate;
	}

	public void setDriverUpdate(String driverUpdate) {
		this.driverUpdate = driverUpdate;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLaiYuanOrder() {
		return laiYuanOrder;
	}

	public void setLaiYuanOrder(String laiYuanOrder) {
		this.laiYuanOrder = laiYuanOrder;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}

	public String getUserDate() {
		return userDate;
	}

	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public String getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}

	public String getWaitpice() {
		return waitpice;
	}

	public void setWaitpice(String waitpice) {
		this.waitpice = waitpice;
	}
}
