/*
 * One waiting-charge rule: a price and a time, an added price and an added time as text, with two
 * identifiers.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 等待加价规则
 */
public class WaitPriceEntity extends BaseResultEntity<WaitPriceEntity> {

	private static final long serialVersionUID = 1L;

	private String addPrice;
	private String addTime;
	/**
	 * id is an Integer: null until set, and unboxing null to int throws.
	 */
	private Integer id;
	private String price;
	private String time;
	/**
	 * A second, text identifier, set independently of id.
	 */
	private String waitPriceID;

	public String getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(String addPrice) {
		this.addPrice = addPrice;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWaitPriceID() {
		return waitPriceID;
	}

	public void setWaitPriceID(String waitPriceID) {
		this.waitPriceID = waitPriceID;
	}
}
