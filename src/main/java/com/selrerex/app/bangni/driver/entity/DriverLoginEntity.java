/*
 * Profile of the logged-in driver: account and login name, identity card, balance, city, counts,
 * driver type, online flag, photo and status, each held as text and filled by its setter.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 登录司机信息
 */
public class DriverLoginEntity extends BaseResultEntity<DriverLoginEntity> {

	private static final long serialVersionUID = 1L;

	private String blance;
	private String cityName;
	/**
	 * A count kept as text; parse it before any arithmetic and expect null if it was never set.
	 */
	private String driverCount;
	/**
	 * Text identifier with a getter, null until its setter runs.
	 */
	private String driverID;
	private String driverNumber;
	private String driverType;
	private String driving;
	/**
	 * The online flag is a string, not a boolean, so checks on it compare text and must allow
	 * null.
	 */
	private String isOnline;
	private String loginName;
	private String name;
	private String nativePlace;
	private String phoneNumber;
	private String photos;
	private String status;
	private String iDCard;

	public void setBlance(String blance) {
		this.blance = blance;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDriverCount(String driverCount) {
		this.driverCount = driverCount;
	}

	public String getDriverID() {
		return driverID;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public void setDriverNumber(String driverNumber) {
		this.driverNumber = driverNumber;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public void setDriving(String driving) {
		this.driving = driving;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setiDCard(String iDCard) {
		this.iDCard = iDCard;
	}
}
