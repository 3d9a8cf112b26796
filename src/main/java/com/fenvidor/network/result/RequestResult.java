/*
 * Holds a parsed reply: a few string fields such as response code and sign, two counts, and the
 * list of typed records that AbstractRequest.createResults returns.
 */
package com.fenvidor.network.result;

import java.util.List;

public class RequestResult<T> {

	private String respCode;
	private String respResult;
	private String signType;
	private String orderPayNumber;
	private String sign;
	/**
	 * totalCount starts at 1 and sumCount at 0 until a setter changes them.
	 */
	private int totalCount = 1;
	private int sumCount;
	private List<T> results;

	@DontParse(true)
	public void setResults(List<T> results) {
		this.results = results;
	}

	public List<T> getListResult() {
		return results;
	}

	public T getSingleResult() {
		// Unlike BaseResultEntity.getRespSingResult, a null or empty list throws RuntimeException
		// instead of returning null, so check getListResult first when a reply may hold no record.
		if (this.results == null || this.results.size() == 0) {
			throw new RuntimeException(
					"getSingleResult()出现异常,在数据list中一条数据都没有,检查一下是否是由于webservice返回结果不规范，造成解析数据出错。");
		}
		return results.get(0);
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getRespResult() {
		return respResult;
	}

	public void setRespResult(String respResult) {
		this.respResult = respResult;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

	public String getOrderPayNumber() {
		return orderPayNumber;
	}

	public void setOrderPayNumber(String orderPayNumber) {
		this.orderPayNumber = orderPayNumber;
	}

}
