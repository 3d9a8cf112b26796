/*
 * Record of a nearby driver: identity, number, contact, photo, address, position, distance and
 * status, all kept as text and null until their setters run.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 附近司机
 */
public class DriverEntity extends BaseResultEntity<DriverEntity> {

	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * Distance is text as received, with no unit fixed here; sort or compare it only after
	 * parsing.
	 */
	private String distance;
	private String driverID;
	private String driverNumber;
	/**
	 * Coordinates have getters but are text; a map point needs them parsed, and both are null
	 * until set.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String phoneNumber;
	private String photos;
	private String status;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public void setDriverNumber(String driverNumber) {
		this.driverNumber = driverNumber;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	/**
	 * Null when no status was set, so compare by calling equals on the constant rather than on
	 * this value.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
