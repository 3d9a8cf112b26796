/*
 * Customer record with coordinates, phone and name kept as text, filled through setters and null
 * until set.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 客户
 */
public class CustomerEntity extends BaseResultEntity<CustomerEntity> {

	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates are strings, so any use as numbers needs parsing first.
	 */
	private String latitude;
	private String longitude;
	private String phoneNumber;
	private String userName;

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
