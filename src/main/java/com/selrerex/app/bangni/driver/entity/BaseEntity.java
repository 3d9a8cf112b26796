/*
 * Result entity holding the price, pay-type, coupon and wait-price lists plus the balance text.
 * Its plain getters and setters hand back the stored list objects themselves, so changes to a
 * returned list change this entity.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

import java.util.List;

/**
 * 基类，用于实体的继承，便于封装
 */
public class BaseEntity extends BaseResultEntity<BaseEntity> {

	private static final long serialVersionUID = -3543218973138172374L;
	/**
	 * Key names; BLANCE is the lowercase "blance", while the other three are capitalised.
	 */
	public static final String WAITPRICE = "WaitPrice";
	public static final String PAYTYPE = "PayType";
	public static final String USERCONPON = "UserConpon";
	public static final String BLANCE = "blance";
	/**
	 * 价格数组
	 */
	private List<PriceListEntity> priceList;
	/**
	 * 付款方式数组
	 */
	private List<PayTypeEntity> payTypeList;
	/**
	 * 电子券数组
	 */
	private List<CouponEntity> couponList;
	/**
	 * 余额
	 */
	private String blance;
	/**
	 * 等待加费时间数组
	 */
	private List<WaitPriceEntity> waitPriceList;

	public List<WaitPriceEntity> getWaitPriceList() {
		return waitPriceList;
	}

	public void setWaitPriceList(List<WaitPriceEntity> waitPriceList) {
		this.waitPriceList = waitPriceList;
	}

	public List<PriceListEntity> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<PriceListEntity> priceList) {
		this.priceList = priceList;
	}

	public List<PayTypeEntity> getPayTypeList() {
		return payTypeList;
	}

	public void setPayTypeList(List<PayTypeEntity> payTypeList) {
		this.payTypeList = payTypeList;
	}

	public List<CouponEntity> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponEntity> couponList) {
		this.couponList = couponList;
	}

	public String getBlance() {
		return blance;
	}

	public void setBlance(String blance) {
		this.blance = blance;
	}

}
