/*
 * Fetches customers waiting for a driver to take their order. The signed request holds only
 * driverID and strKey, and each respResult element becomes a CustomerEntity with a name, a phone
 * number and coordinates. The reply header is read without curCount, and only sumCount is taken.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.CustomerEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: GetWaitCustomerClient 
 * @Description: 获取等待接单的用户信息 
 */
public class GetWaitCustomerClient extends ChauffeurBaseRequest<CustomerEntity> {

	public GetWaitCustomerClient(String driverID, String strKey) {
		super();
		paremeters.put("driverID", driverID);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed after driverID and strKey are in the map, so it covers both.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "getWaitCustomer";
	}

	@Override
	public BaseResultEntity<CustomerEntity> results(String jsonString) {
		
		CustomerEntity root = new CustomerEntity();
		List<CustomerEntity> list = new ArrayList<CustomerEntity>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setSumCount(jsonObject.getString("sumCount"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			root.setSign(jsonObject.getString("sign"));
			JSONArray array = jsonObject.getJSONArray("respResult");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					CustomerEntity entity = new CustomerEntity();
					JSONObject json = array.getJSONObject(i);
					entity.setUserName(json.getString("UserName"));
					entity.setPhoneNumber(json.getString("PhoneNumber"));
					// Longitude and latitude are kept as the strings received, and any numeric
					// conversion is up to callers.
					entity.setLongitude(json.getString("Longitude"));
					entity.setLatitude(json.getString("Latitude"));	
					list.add(entity);
				}
			}
			root.setRespResult(list);
		} catch (JSONException e) {
			// Any missing key discards the rows parsed so far and leaves an empty list.
			e.printStackTrace();
			root.setRespResult(new ArrayList<CustomerEntity>());
		}
		return root;
	}
}
