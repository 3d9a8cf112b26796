/*
 * Result entity for one coupon: its fee, source name, number and a separate id, all stored as
 * strings.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

public class CouponEntity extends BaseResultEntity<CouponEntity> {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "couponAndPayType";

	/**
	 * ID is "_id", while the other keys match the field names with a capital first letter.
	 */
	public static final String ID = "_id";
	public static final String COUPONFEE = "CouponFee";
	public static final String SOURCENAME = "SourceName";
	public static final String COUPONNUMBER = "CouponNumber";

	private String couponFee;
	private String sourceName;
	private String couponNumber;
	
	private String id;

	/**
	 * Leaves id null; it is only set through setId.
	 */
	public CouponEntity(String couponFee, String sourceName, String couponNumber) {
		super();
		this.couponFee = couponFee;
		this.sourceName = sourceName;
		this.couponNumber = couponNumber;
	}

	/**
	 * Leaves every field null.
	 */
	public CouponEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCouponFee() {
		return couponFee;
	}

	public void setCouponFee(String couponFee) {
		this.couponFee = couponFee;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

}
