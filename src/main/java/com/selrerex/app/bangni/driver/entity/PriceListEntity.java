/*
 * One price-table row: an order type and a time window from start to end, a base price with its
 * mileage, and an added price with added mileage, all text except the integer id.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 价格表（起步价、起步里程、续价）
 */
public class PriceListEntity extends BaseResultEntity<PriceListEntity> {

	private static final long serialVersionUID = 1L;

	/**
	 * addMileage and addPrice are text amounts; parse them before computing a fare.
	 */
	private String addMileage;
	private String addPrice;
	/**
	 * Start and end times are text; nothing here checks their format.
	 */
	private String endTime;
	/**
	 * id is an Integer: null until set, and unboxing null to int throws.
	 */
	private Integer id;
	private String mileage;
	private String orderType;
	private String price;
	private String startTime;

	public String getAddMileage() {
		return addMileage;
	}

	public void setAddMileage(String addMileage) {
		this.addMileage = addMileage;
	}

	public String getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(String addPrice) {
		this.addPrice = addPrice;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
