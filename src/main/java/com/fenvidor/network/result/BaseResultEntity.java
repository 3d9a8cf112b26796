/*
 * Generic response envelope: string status fields (code, message, sign, counts, charset, version
 * and several service-specific values), plus a List of typed records and one separately held
 * record. The string constants spell the same keys as the field names, capitals included, such as
 * "DriverInFeeMonth". All counts are kept as text, not numbers.
 */
package com.fenvidor.network.result;

import com.fenvidor.network.result.entity.IResultEntity;

import java.util.List;

/**
 * 
 * @param <T>
 *            服务响应成功后返回对应类型
 */
public class BaseResultEntity<T> implements IResultEntity {
	private static final long serialVersionUID = 1L; // 序列化标示，加该标識可以避免兼容性问题

	/**
	 * RESP_RESULT names the list field respResult, and SUM_COUNT and CUR_COUNT name the two count
	 * fields.
	 */
	public static final String RESP_CODE = "respCode";
	public static final String RESP_RESULT = "respResult";
	public static final String RESP_MESSAGE = "respMessage";
	public static final String CHARSET = "charset";
	public static final String SUM_COUNT = "sumCount";// 总记录条数
	public static final String CUR_COUNT = "curCount";// 当前记录条数
	public static final String VERSION = "version";
	public static final String SIGN = "sign";
	public static final String ISREPORTNOTE = "isReportNote";// 是否向司机、车主端PUSH移动通知
	public static final String DRIVERINFEEMONTH = "DriverInFeeMonth";// 月信息费
	public static final String DRIVERINFEEDAY = "DriverInFeeDay";// 日信息费
	public static final String DRIVERCALCELORDER = "drivercalcelorder"; // 强制取消订单货主小计
	public static final String PHONECALLS = "PhoneCalls"; // 拨打次数
	private String respCode;
	private String respMessage;
	/**
	 * Unlike the other string fields, method has no matching key constant above.
	 */
	private String method;
	private String sign;
	/**
	 * Held as text, so a caller needing a number must parse it; it stays null until setSumCount is
	 * called.
	 */
	private String sumCount;
	private String curCount;
	private String charset;
	private String version;
	private String isReportNote; // 是否向司机、车主端PUSH移动通知
	private String DriverInFeeMonth; // 月信息费
	private String DriverInFeeDay; // 日信息费
	private String drivercalcelorder; // 强制取消订单货主小计
	private String PhoneCalls; // 拨打次数
	private List<T> respResult;
	/**
	 * Public and separate from respResult: setRespSingResult writes it and getRespOtherResult
	 * returns it, while getRespSingResult does not read it.
	 */
	public T respSingResult;

	/**
	 * @return the isReportNote
	 */
	public String getIsReportNote() {
		return isReportNote;
	}

	/**
	 * @param isReportNote
	 *            the isReportNote to set
	 */
	public void setIsReportNote(String isReportNote) {
		this.isReportNote = isReportNote;
	}

	/**
	 * @return the driverInFeeMonth
	 */
	public String getDriverInFeeMonth() {
		return DriverInFeeMonth;
	}

	/**
	 * @param driverInFeeMonth
	 *            the driverInFeeMonth to set
	 */
	public void setDriverInFeeMonth(String driverInFeeMonth) {
		DriverInFeeMonth = driverInFeeMonth;
	}

	/**
	 * @return the driverInFeeDay
	 */
	public String getDriverInFeeDay() {
		return DriverInFeeDay;
	}

	/**
	 * @param driverInFeeDay
	 *            the driverInFeeDay to set
	 */
	public void setDriverInFeeDay(String driverInFeeDay) {
		DriverInFeeDay = driverInFeeDay;
	}

	public String getDrivercalcelorder() {
		return drivercalcelorder;
	}

	public void setDrivercalcelorder(String drivercalcelorder) {
		this.drivercalcelorder = drivercalcelorder;
	}

	/**
	 * @return the phoneCalls
	 */
	public String getPhoneCalls() {
		return PhoneCalls;
	}

	/**
	 * @param phoneCalls
	 *            the phoneCalls to set
	 */
	public void setPhoneCalls(String phoneCalls) {
		PhoneCalls = phoneCalls;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getRespResult
	 * and getRespSingResult.
	 */
	public void setRespResult(List<T> respResult) {
		this.respResult = respResult;
	}

	/**
	 * Does not touch respResult, so getRespSingResult keeps returning the list's first element or
	 * null.
	 */
	public void setRespSingResult(T respSingResult) {
		this.respSingResult = respSingResult;
	}

	public List<T> getRespResult() {
		return respResult;
	}

	public String getCurCount() {
		return curCount;
	}

	public void setCurCount(String curCount) {
		this.curCount = curCount;
	}

	public String getSumCount() {
		return sumCount;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getRespMessage() {
		return respMessage;
	}

	public void setRespMessage(String respMessage) {
		this.respMessage = respMessage;
	}

	/**
	 * 获取一条记录，如果有多条返回第一条，没有则返回null
	 * 
	 * @return
	 */
	public T getRespSingResult() {
		// Example: a list [a, b] gives a, and an empty or null list gives null even when
		// respSingResult has been set.
		return respResult != null && respResult.size() > 0 ? respResult.get(0)
				: null;
	}

	/**
	 * Returns the record stored by setRespSingResult, which may be non-null while the list is
	 * empty.
	 */
	public T getRespOtherResult() {
		return respSingResult;
	}
}
