/*
 * Holds the details of a finished order: its number, start and end dates, money, mileage, waiting
 * time and charge, pay type, coupon, user balance, amount to pay and end position, plus some
 * dates, a type, an arrival time and a distance. Eighteen getters, those of every @Expose field
 * and of FirstCouponFee, turn a value rejected by ValidateUtil.isNull into the empty string and
 * store it back, so reading such a field also changes it; the other getters return what was set.
 * The key and name constants are not referenced anywhere in the class itself.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.ValidateUtil;
import com.google.gson.annotations.Expose;

public class OrderFinishEntity extends BaseResultEntity<OrderFinishEntity> {

	private static final long serialVersionUID = 1L;
	/**
	 * No field is named WaitTime or Waitpice; the closest fields are waitDate and waitMoney, and
	 * PAYTYPEID is "PayTypeID" while the field is payTypeId.
	 */
	public static final String ID = "_id";
	public static final String ORDERNUMBER = "OrderNumber";
	public static final String STARTDATE = "StartDate";
	public static final String ENDDATE = "EndDate";
	public static final String MONEY = "Money";
	public static final String MILEAGE = "Mileage";
	public static final String USERDATE = "UserDate";
	public static final String WAITTIME = "WaitTime";
	public static final String WAITPICE = "Waitpice";
	public static final String PAYTYPEID = "PayTypeID";
	public static final String STARTPRICE = "StartPrice";
	public static final String COUPONNUMBER = "CouponNumber";
	public static final String DRIVERUPDATE = "DriverUpDate";
	public static final String ORDERTYPE = "OrderType";
	public static final String CREATEDATE = "CreateDate";
	public static final String ORDERPRICE = "Orderprice";
	public static final String REACHTIME = "reachtime";
	public static final String CURRENTDISTANCE = "currentdistance";
	//数据库名字
	public static final String FILE_NAME ="bangni_order_finish";
	//表名
	public static final String TABLE_NAME="deviant_order";

	private String CreateDate;
	private String DriverUpDate;
	private String UserDate;
	private String OrderType;
	private Integer id;	
	@Expose
	private String orderNumber;
	@Expose
	private String startDate;
	@Expose
	private String endDate;
	@Expose
	private String money;
	@Expose
	private String mileage;
	@Expose
	private String waitDate;
	@Expose
	private String waitMoney;
	@Expose
	private String payTypeId;
	@Expose
	private String startPrice;
	@Expose
	private String couponNumber;
	@Expose
	private String couponMoney;
	@Expose
	private String payTypeName;
	@Expose
	private String userBalance;
	@Expose
	private String payMoney;
	@Expose
	private String endLatitude;
	@Expose
	private String endLongitude;
	@Expose
	private String endAddress;
	private String reachtime;
	private String currentdistance;
	private String FirstCouponFee;
	
	/**
	 * No defaulting: returns null when nothing was set.
	 */
	public String getCurrentdistance() {
		return currentdistance;
	}

	public void setCurrentdistance(String currentdistance) {
		this.currentdistance = currentdistance;
	}

	public String getReachtime() {
		return reachtime;
	}

	public void setReachtime(String reachtime) {
		this.reachtime = reachtime;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getDriverUpDate() {
		return DriverUpDate;
	}

	public void setDriverUpDate(String driverUpDate) {
		DriverUpDate = driverUpDate;
	}

	public String getUserDate() {
		return UserDate;
	}

	public void setUserDate(String userDate) {
		UserDate = userDate;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	/**
	 * The id is an Integer, so it is null rather than 0 when unset.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Example: with FirstCouponFee null, the first call sets it to "" and returns ""; later calls
	 * return "" and leave the field as it is.
	 */
	public String getFirstCouponFee() {
		if (ValidateUtil.isNull(FirstCouponFee)) {
			FirstCouponFee = "";
		}
		return FirstCouponFee;
	}

	public void setFirstCouponFee(String firstCouponFee) {
		FirstCouponFee = firstCouponFee;
	}

	public String getStartPrice() {
		if (ValidateUtil.isNull(startPrice)) {
			startPrice = "";
		}
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public String getCouponMoney() {
		if (ValidateUtil.isNull(couponMoney)) {
			couponMoney = "";
		}
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getPayTypeName() {
		if (ValidateUtil.isNull(payTypeName)) {
			payTypeName = "";
		}
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getUserBalance() {
		if (ValidateUtil.isNull(userBalance)) {
			userBalance = "";
		}
		return userBalance;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	/**
	 * Because the getter writes "" back, a default Gson, which skips null fields, leaves payMoney
	 * out before this call but writes it as "" after.
	 */
	public String getPayMoney() {
		if (ValidateUtil.isNull(payMoney)) {
			payMoney = "";
		}
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getEndAddress() {
		if (ValidateUtil.isNull(endAddress)) {
			endAddress = "";
		}
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getCouponNumber() {
		if (ValidateUtil.isNull(couponNumber)) {
			couponNumber = "";
		}
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getStartDate() {
		if (ValidateUtil.isNull(startDate)) {
			startDate = "";
		}
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		if (ValidateUtil.isNull(endDate)) {
			endDate = "";
		}
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMoney() {
		if (ValidateUtil.isNull(money)) {
			money = "";
		}
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMileage() {
		if (ValidateUtil.isNull(mileage)) {
			mileage = "";
		}
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getWaitDate() {
		if (ValidateUtil.isNull(waitDate)) {
			waitDate = "";
		}
		return waitDate;
	}

	public void setWaitDate(String waitDate) {
		this.waitDate = waitDate;
	}

	public String getWaitMoney() {
		if (ValidateUtil.isNull(waitMoney)) {
			waitMoney = "";
		}
		return waitMoney;
	}

	public void setWaitMoney(String waitMoney) {
		this.waitMoney = waitMoney;
	}

	/**
	 * Once ValidateUtil.isNull has rejected the value, the field keeps "" until setOrderNumber
	 * stores something else.
	 */
	public String getOrderNumber() {
		if (ValidateUtil.isNull(orderNumber)) {
			orderNumber = "";
		}
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getPayTypeId() {
		if (ValidateUtil.isNull(payTypeId)) {
			payTypeId = "";
		}
		return payTypeId;
	}

	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}

	/**
	 * Coordinates are strings, so an unset latitude reads as "" rather than a number.
	 */
	public String getEndLatitude() {
		if (ValidateUtil.isNull(endLatitude)) {
			endLatitude = "";
		}
		return endLatitude;
	}

	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}

	public String getEndLongitude() {
		if (ValidateUtil.isNull(endLongitude)) {
			endLongitude = "";
		}
		return endLongitude;
	}

	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}

}
