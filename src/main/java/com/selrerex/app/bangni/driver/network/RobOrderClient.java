/*
 * Fetches orders for a driver by building a GET query string directly instead of a parameter map.
 * It then parses the reply into a list of OrderEntity values when respCode is "000". The query
 * string is handed to the HttpBaseRequest constructor.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.fenvidor.network.sender.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获得订单
public class RobOrderClient extends HttpBaseRequest<OrderEntity> {

	public RobOrderClient(String OrderNumber, String DriverID, String strKey, int pageIndex, int pageSize,String sign) {
		// String values are URL-encoded and the two page ints are appended as they are; for
		// example, pageIndex 1 and pageSize 10 yield "&pageIndex=1&pageSize=10".
		super("RobOrder?OrderNumber=" + encode(OrderNumber) + "&DriverID=" + encode(DriverID) + "&strKey=" + encode(strKey) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&sign=" + encode(sign));
	}

	/**
	 * Encodes one query value as UTF-8 form data, so "a b&c" becomes "a+b%26c"; a null value
	 * becomes the literal text "null".
	 */
	private static String encode(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is not expected to run.
			return value;
		}
	}

	@Override
	public BaseResultEntity<OrderEntity> results(String jsonString) {
		OrderEntity entity = new OrderEntity();
		List<OrderEntity> list = new ArrayList<OrderEntity>();
		try {
			// Keeps only the text from the first "{" to the last "}", so "abc{...}xyz" becomes
			// "{...}". A reply with no "{" throws StringIndexOutOfBoundsException, which the
			// JSONException catch here does not stop and which Sender reports as a data error.
			jsonString = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(jsonString);
			// 版本号
			entity.setVersion(jsonObject.getString("version"));
			// 编码格式
			entity.setCharset(jsonObject.getString("charset"));
			// 响应码
			entity.setRespCode(jsonObject.getString("respCode"));
			// 响应码信息
			entity.setRespMessage(jsonObject.getString("respMessage"));
			// 签名信息
			entity.setSign(jsonObject.getString("sign"));

			if (!ValidateUtil.isNull(jsonObject.getString("respCode"))) {
				if (jsonObject.getString("respCode").equals("000")) {
					entity.setCurCount(jsonObject.getString("curCount"));
					entity.setSumCount(jsonObject.getString("sumCount"));
					JSONArray respResult = jsonObject.getJSONArray("respResult");
					if (respResult.length() > 0) {
						for (int i = 0; i < respResult.length(); i++) {
							OrderEntity orderEntity = new OrderEntity();
							JSONObject job = respResult.getJSONObject(i);
							orderEntity.setOrderNumber(job.getString("OrderNumber"));//订单编号
							orderEntity.setStatusName(job.getString("statusName"));//状态
							orderEntity.setStartDate(job.getString("StartDate"));//出发时间
							orderEntity.setStartAddress(job.getString("StartAddress"));//地点
							orderEntity.setUserName(job.getString("UserName"));//乘客姓名
							orderEntity.setNote(job.getString("Note"));//备注
							orderEntity.setUserDate(job.getString("UserDate"));//用车时间
							orderEntity.setUserPhoneNumber(job.getString("UserPhoneNumber"));//客户手机
							orderEntity.setStartLongitude(job.getString("StartLongitude"));//经度
							orderEntity.setStartLatitude(job.getString("StartLatitude"));//纬度
							orderEntity.setOrderType(job.getString("OrderType"));//订单类型
							orderEntity.setRemarks(job.getString("Remarks"));//航班号/车次号
							
							list.add(orderEntity);
						}
					}
					entity.setRespResult(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A bad element discards the orders already parsed in the loop, since the list is
			// replaced by a new empty one.
			entity.setRespResult(new ArrayList<OrderEntity>());
		}
		return entity;
	}
}
