/*
 * Sends a clock-on request with the driver's ID, phone and coordinates, and reads back the
 * envelope, the sign and the shift start and end times.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡上班
 */
public class PunchCardUpClient extends ChauffeurBaseRequest<BaseResultEntity<BaseResultEntity<?>>> {
	public PunchCardUpClient(String driverID,String phoneNumber,String longitude,String latitude,String strKey) {
		paremeters.put("driverID", driverID);
		paremeters.put("phoneNumber", phoneNumber);
		paremeters.put("longitude", longitude);//经度
		paremeters.put("latitude", latitude);//纬度
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed after driverID, phoneNumber, longitude, latitude and strKey are in
		// place, so all of them feed into it.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "punchCardUp";
	}

	@Override
	public BaseResultEntity<BaseResultEntity<BaseResultEntity<?>>> results(String jsonString) {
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
			// The start time goes into the method field and the end time into curCount; if
			// StartWorkTime is absent, the catch below leaves both unset.
			entity.setMethod(jsonObject.getString("StartWorkTime"));//上班时间
			entity.setCurCount(jsonObject.getString("EndWorkTime"));//下班时间
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

}
