/*
 * Result entity for one cancel reason, holding its id and name as strings.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * Extends the BaseResultEntity from com.fenvidor.network.result, not the one in this app's network
 * package.
 */
public class CancelEntity extends BaseResultEntity<CancelEntity> {

	private static final long serialVersionUID = 1L;
	/**
	 * These key strings are spelled exactly like the two fields below, QuReasonID and Name.
	 */
	public static final String QUREASONID = "QuReasonID";
	public static final String NAME = "Name";

	private String QuReasonID;
	private String Name;

	public CancelEntity() {
		super();
	}

	public String getQuReasonID() {
		return QuReasonID;
	}

	public void setQuReasonID(String quReasonID) {
		QuReasonID = quReasonID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
