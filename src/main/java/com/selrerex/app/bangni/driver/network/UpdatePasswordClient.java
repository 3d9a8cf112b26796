/*
 * Changes a driver's password by sending the login name with the old and new passwords, signed
 * together. A "000" reply is parsed into a list of DriverLoginEntity records describing the driver
 * account.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.DriverLoginEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePasswordClient extends ChauffeurBaseRequest<DriverLoginEntity> {
	public UpdatePasswordClient(String loginName,String passWord,String strKey,String newPassword) {
		paremeters.put("loginName", loginName);
		paremeters.put("passWord", passWord);
		paremeters.put("newPassword", newPassword);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// loginName, passWord, newPassword and strKey are all in the map here, so the sign covers
		// every parameter sent.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "updatePassWord";
	}

	@Override
	public BaseResultEntity<DriverLoginEntity> results(String jsonString) {
		DriverLoginEntity entity = new DriverLoginEntity();
		List<DriverLoginEntity> list = new ArrayList<DriverLoginEntity>();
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
			// Only a "000" respCode reads curCount, sumCount and respResult; any other code leaves
			// the list unset rather than empty.
			if (!ValidateUtil.isNull(jsonObject.getString("respCode"))) {
				if (jsonObject.getString("respCode").equals("000")) {
					entity.setCurCount(jsonObject.getString("curCount"));
					entity.setSumCount(jsonObject.getString("sumCount"));
					JSONArray respResult = jsonObject.getJSONArray("respResult");
					if (respResult.length() > 0) {
						for (int i = 0; i < respResult.length(); i++) {
							DriverLoginEntity det = new DriverLoginEntity();
							JSONObject job = respResult.getJSONObject(i);
							det.setDriverID(job.getString("DriverID"));
							det.setLoginName(job.getString("LoginName"));
							det.setName(job.getString("Name"));
							// The online flag is filled from the reply's CountyTo key, so a reply
							// without CountyTo fails the whole parse.
							det.setIsOnline(job.getString("CountyTo"));
							det.setStatus(job.getString("Status"));
							det.setDriverCount(job.getString("DriverCount"));
							det.setDriverNumber(job.getString("DriverNumber"));
							det.setDriverType(job.getString("DriverType"));
							det.setDriving(job.getString("Driving"));
							det.setNativePlace(job.getString("NativePlace"));
							det.setPhoneNumber(job.getString("PhoneNumber"));
							det.setBlance(job.getString("Blance"));
							// Every key in this block is read with getString, so one missing key
							// in any element throws and no record is kept.
							det.setiDCard(job.getString("IDCard"));
							det.setPhotos(job.getString("Photos"));
							
							list.add(det);
						}
					}
					// An empty respResult array still yields an empty list here.
					entity.setRespResult(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any records parsed before the failure are dropped, because this replaces them with a
			// fresh empty list.
			entity.setRespResult(new ArrayList<DriverLoginEntity>());
		}
		return entity;
	}

}
