/*
 * Reports the driver's current coordinates with the order number, distance and an isBaidu flag,
 * and reads back only the envelope fields of the reply.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传司机位置信息
 */
public class UploadDriverPositionClient extends ChauffeurBaseRequest<BaseResultEntity<BaseResultEntity<?>>> {
	public UploadDriverPositionClient(String driverID,String longitude,String latitude,String OrderNumber,String Distance,String strKey,String isBaidu) {
		paremeters.put("driverID", driverID);
		paremeters.put("longitude", longitude);
		paremeters.put("latitude", latitude);
		paremeters.put("OrderNumber", OrderNumber);
		paremeters.put("Distance", Distance);
		// isBaidu goes in before strKey and sign, so, like the position fields, it is part of what
		// the sign is computed from.
		paremeters.put("isBaidu", isBaidu);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "uploadDriverPosition";
	}

	@Override
	public BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>> results(String jsonString) {
		// The entity type is generic with no payload, so callers get only version, charset,
		// respCode, respMessage and sign.
		BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>> entity = new BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>>();
		try {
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
		}catch (JSONException e) {
			// If a key is missing, fields read before it stay set and the entity is still
			// returned; Sender then judges it by respCode.
			e.printStackTrace();
		}
		return entity;
	}

}
