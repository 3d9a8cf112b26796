/*
 * Sends a createOrderTo request with driver id, phone number, DepID, a hashed key and a signature.
 * The reply's envelope fields are parsed into a raw BaseResultEntity.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代叫
 * **/
public class CreateOrderToClient extends ChauffeurBaseRequest<com.fenvidor.network.result.BaseResultEntity<?>>{

	public CreateOrderToClient(String driverID,String phoneNumber,String strKey, String sign,String DepID) {
		paremeters.put("driverID", driverID);
		paremeters.put("phoneNumber", phoneNumber);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		paremeters.put("sign", SignUtil.getSign(paremeters));
		paremeters.put("DepID", DepID);
	}

	@Override
	public String getFunctionName() {
		return "createOrderTo";
	}

	@Override
	public com.fenvidor.network.result.BaseResultEntity<com.fenvidor.network.result.BaseResultEntity<?>> results(String jsonString) {
		// Raw type, as in CreateOrderClient: the wildcard type argument leaves no concrete type to
		// instantiate.
		com.fenvidor.network.result.BaseResultEntity rootTempEntity = new com.fenvidor.network.result.BaseResultEntity();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			rootTempEntity.setVersion(jsonObject.getString("version"));
			rootTempEntity.setCharset(jsonObject.getString("charset"));
			rootTempEntity.setRespCode(jsonObject.getString("respCode"));
			rootTempEntity.setRespMessage(jsonObject.getString("respMessage"));
			rootTempEntity.setSign(jsonObject.getString("sign"));
		} catch (JSONException e) {
			// A missing key is printed here, and the partly filled entity is still returned.
			e.printStackTrace();
		}
		return rootTempEntity;

	}

}
