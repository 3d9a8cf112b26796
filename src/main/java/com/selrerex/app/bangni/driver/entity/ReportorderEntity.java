/*
 * Data holder for one order report row: twenty-nine String fields, each with a getter and setter,
 * plus thirty key-name constants. It extends BaseResultEntity typed on itself, so a parser can
 * store envelope fields and report fields in the same object. Nothing is parsed, checked or
 * derived here; each accessor reads or writes its field directly.
 */
package com.selrerex.app.bangni.driver.entity;

import com.fenvidor.network.result.BaseResultEntity;

public class ReportorderEntity  extends BaseResultEntity<ReportorderEntity>{
    /**
     * Fixed serialization id; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Constants keep their own spelling, which does not always match the field. WAITTIME is
     * "WaitTime" for field Waittime, and DRIVERUPDATE is "DriverUpDate" for field DriverUpdate.
     * Take keys from these constants, not from field or accessor names.
     */
    public static final String CREATEDATE = "CreateDate";
    public static final String ORDERPRICE = "Orderprice";
    public static final String LAIYUANORDER = "LaiYuanOrder";
    public static final String USERDATE = "UserDate";
    public static final String DRIVERUPDATE = "DriverUpDate";
    public static final String REPORTNAME = "ReportName";
    public static final String MONEY = "Money";
    public static final String WAITTIME = "WaitTime";
    public static final String MILEAGE = "Mileage";
    public static final String ORDERID = "OrderID";
    public static final String DRIVERID = "DriverID";
    public static final String ADDRESSID = "AddressID";
    public static final String DRIVERPHONENUMBER = "DriverPhoneNumber";
    public static final String NAME = "Name";
    public static final String USERID = "UserID";
    public static final String USERPHONENUMBER = "UserPhoneNumber";
    public static final String USERNAME = "UserName";
    public static final String CARNUMBER = "CarNumber";
    public static final String NOTE = "Note";
    public static final String ORDERNUMBER = "OrderNumber";
    public static final String STARTDATE = "StartDate";
    public static final String ENDDATE = "EndDate";
    public static final String ORDERSTATUS = "Orderstatus";
    public static final String STATUSNAME = "statusName";
    public static final String PAYTYPE = "PayType";
    public static final String DISCOUNT = "Discount";
    public static final String ORDERTYPE = "OrderType";
    /**
     * CRETEDATE ("CreteDate") is a separate key from CREATEDATE ("CreateDate"), and this class has
     * a field only for CreateDate.
     */
    public static final String CRETEDATE = "CreteDate";
    public static final String STARTADDRESS = "StartAddress";
    public static final String ENDADDRESS = "EndAddress";
    
    /**
     * Every value is a String, including amounts, durations and distances such as Money,
     * Orderprice, Waittime, Mileage and Discount. Callers must parse them and handle null
     * themselves, since no field gets a default here.
     */
    private String CreateDate;
    private String Orderprice;
    private String LaiYuanOrder;
    private String UserDate;
    private String DriverUpdate;
    private String ReportName;
    private String Money;
    private String Waittime;
    private String Mileage;
    private String OrderID;
    private String DriverID;
    private String AddressID;
    private String DriverPhoneNumber;
    private String Name;
    private String UserID;
    private String UserPhoneNumber;
    private String UserName;
    private String CarNumber;
    private String Note;
    private String OrderNumber;
    private String StartDate;
    private String EndDate;
    private String Orderstatus;
    /**
     * statusName is the one field that starts lowercase, which changes how its setter has to be
     * written.
     */
    private String statusName;
    private String PayType;
    private String Discount;
    private String OrderType;
    private String StartAddress;
    private String EndAddress;
    
    
    public String getUserDate() {
        return UserDate;
    }
    /**
     * Setters assign without this. because each field begins with a capital letter and its
     * parameter with a lowercase one, so the bare capitalized name can only be the field. If a
     * parameter were renamed to exactly match its field, the assignment would silently assign the
     * parameter to itself.
     */
    public void setUserDate(String userDate) {
        UserDate = userDate;
    }
    public String getDriverUpdate() {
        return DriverUpdate;
    }
    public void setDriverUpdate(String driverUpdate) {
        DriverUpdate = driverUpdate;
    }
    public String getReportName() {
        return ReportName;
    }
    public void setReportName(String reportName) {
        ReportName = reportName;
    }
    public String getMoney() {
        return Money;
    }
    public void setMoney(String money) {
        Money = money;
    }
    public String getWaittime() {
        return Waittime;
    }
    public void setWaittime(String waittime) {
        Waittime = waittime;
    }
    public String getMileage() {
        return Mileage;
    }
    public void setMileage(String mileage) {
        Mileage = mileage;
    }
    public String getLaiYuanOrder() {
        return LaiYuanOrder;
    }
    public void setLaiYuanOrder(String laiYuanOrder) {
        LaiYuanOrder = laiYuanOrder;
    }
    public String getEndAddress() {
        return EndAddress;
    }
    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }
    public String getStartAddress() {
        return StartAddress;
    }
    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }
    /**
     * OrderID and OrderNumber are distinct fields under distinct keys; this class keeps no link
     * between them.
     */
    public String getOrderID() {
        return OrderID;
    }
    public void setOrderID(String orderID) {
        OrderID = orderID;
    }
    public String getDriverID() {
        return DriverID;
    }
    public void setDriverID(String driverID) {
        DriverID = driverID;
    }
    public String getAddressID() {
        return AddressID;
    }
    public void setAddressID(String addressID) {
        AddressID = addressID;
    }
    public String getDriverPhoneNumber() {
        return DriverPhoneNumber;
    }
    public void setDriverPhoneNumber(String driverPhoneNumber) {
        DriverPhoneNumber = driverPhoneNumber;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getUserID() {
        return UserID;
    }
    public void setUserID(String userID) {
        UserID = userID;
    }
    public String getUserPhoneNumber() {
        return UserPhoneNumber;
    }
    public void setUserPhoneNumber(String userPhoneNumber) {
        UserPhoneNumber = userPhoneNumber;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getCarNumber() {
        return CarNumber;
    }
    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }
    public String getNote() {
        return Note;
    }
    public void setNote(String note) {
        Note = note;
    }
    public String getOrderNumber() {
        return OrderNumber;
    }
    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }
    public String getStartDate() {
        return StartDate;
    }
    public void setStartDate(String startDate) {
        StartDate = startDate;
    }
    public String getEndDate() {
        return EndDate;
    }
    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
    public String getOrderstatus() {
        return Orderstatus;
    }
    public void setOrderstatus(String orderstatus) {
        Orderstatus = orderstatus;
    }
    public String getStatusName() {
        return statusName;
    }
    /**
     * Field and parameter are both named statusName here, so this. is required to reach the field.
     */
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
    public String getPayType() {
        return PayType;
    }
    public void setPayType(String payType) {
        PayType = payType;
    }
    public String getDiscount() {
        return Discount;
    }
    public void setDiscount(String discount) {
        Discount = discount;
    }
    public String getOrderType() {
        return OrderType;
    }
    public void setOrderType(String orderType) {
        OrderType = orderType;
    }
    public String getCreateDate() {
        return CreateDate;
    }
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
    public String getOrderprice() {
        return Orderprice;
    }
    public void setOrderprice(String orderprice) {
        Orderprice = orderprice;
    }
}
