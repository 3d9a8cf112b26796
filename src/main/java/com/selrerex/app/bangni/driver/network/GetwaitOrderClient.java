/*
 * Fetches the paged list of orders waiting to be accepted through HttpBaseRequest, with
 * caller-supplied strKey and sign in the query, and parses OrderEntity rows from the reply. The
 * reply text is trimmed to its outer JSON object before parsing.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: GetwaitOrderClient
 * @Description: TODO(等待接单订单列表接口)
 */
public class GetwaitOrderClient extends HttpBaseRequest<OrderEntity> {

	public GetwaitOrderClient(String driverID, String strKey, int pageIndex,
			int pageSize, String sign) {
		// Here strKey comes before the paging values; with driverID "7", pageIndex 1 and pageSize
		// 10 this yields "getwaitOrder?driverID=7&strKey=…&pageIndex=1&pageSize=10&sign=…".
		super("getwaitOrder?driverID=" + driverID + "&strKey=" + strKey
				+ "&pageIndex=" + pageIndex + "&pageSize=" + pageSize
				+ "&sign=" + sign);
	}

	@Override
	public BaseResultEntity<OrderEntity> results(String jsonString) {
		OrderEntity root = new OrderEntity();
		List<OrderEntity> list = new ArrayList<OrderEntity>();

		try {
			// Keeps the text from the first '{' through the last '}', so any surrounding text is
			// cut away.
			jsonString = jsonString.substring(jsonString.indexOf("{"),
					jsonString.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			root.setSign(jsonObject.getString("sign"));

			JSONArray array = jsonObject.getJSONArray("respResult");
			if (array.length() > 0) {
				// curCount and sumCount are read only when respResult has elements. On an empty
				// page they stay unset, and a reply that lacks them is still accepted.
				root.setCurCount(jsonObject.getString("curCount"));
				root.setSumCount(jsonObject.getString("sumCount"));
				for (int i = 0; i < array.length(); i++) {
					OrderEntity entity = new OrderEntity();
					JSONObject json = array.getJSONObject(i);
					entity.setDriverID(json.getString("DriverID"));
					entity.setDriverPhoneNumber(json
							.getString("DriverPhoneNumber"));
					entity.setUserPhoneNumber(json.getString("UserPhoneNumber"));
					entity.setUserName(json.getString("UserName"));
					entity.setOrderNumber(json.getString("OrderNumber"));
					entity.setStartLongitude(json.getString("StartLongitude"));
					entity.setStartLatitude(json.getString("StartLatitude"));
					entity.setStartAddress(json.getString("StartAddress"));
					entity.setStartDate(json.getString("StartDate"));
					entity.setEndDate(json.getString("EndDate"));
					entity.setOrderstatus(json.getString("Orderstatus"));
					entity.setPayType(json.getString("PayType"));
					entity.setMileage(json.getString("Mileage"));
					list.add(entity);
				}
			}
			root.setRespResult(list);
		} catch (JSONException e) {
			// A missing key replaces the list with an empty one, dropping the rows read before it.
			e.printStackTrace();
			root.setRespResult(new ArrayList<OrderEntity>());
		}
		return root;
	}
}
