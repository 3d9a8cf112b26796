/*
 * Result entity for one pay type, holding its id and name as strings.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

public class PayTypeEntity extends BaseResultEntity<PayTypeEntity> {

	private static final long serialVersionUID = 1L;

	/**
	 * These keys start with a capital letter, while the matching fields start in lowercase.
	 */
	public static final String PAYTYPEID = "PayTypeID";
	public static final String TYPENAME = "TypeName";

	private String payTypeID;
	private String typeName;

	public PayTypeEntity() {
		super();
	}

	public String getPayTypeID() {
		return payTypeID;
	}

	public void setPayTypeID(String payTypeID) {
		this.payTypeID = payTypeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
