/*
 * Marks a system message as read: the constructor fills a signed parameter map, and results()
 * copies the reply's envelope fields into a bare entity.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.util.Constants;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息已读
 */
public class MsgReadClient extends ChauffeurBaseRequest<BaseResultEntity<?>> {
	public MsgReadClient(String driverID,String systemMsgID,String strKey,String sign,String DepID) {
		paremeters.put("driverID", driverID);
		paremeters.put("systemMsgID", systemMsgID);
		// strKey is the MD5 of SignUtil.STR_KEY and goes in before sign, so the signature covers
		// it.
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		paremeters.put("sign", SignUtil.getSign(paremeters));
		// DepID is put after getSign runs, so it is not among the entries the sign was computed
		// from.
		paremeters.put("DepID", DepID);
	}

	@Override
	public String getFunctionName() {
		return Constants.SYSTEMMSGREAD;
	}

	@Override
	public BaseResultEntity<BaseResultEntity<?>> results(String jsonString) {
		BaseResultEntity<BaseResultEntity<?>> entity = new BaseResultEntity<BaseResultEntity<?>>();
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
			// A missing key ends parsing here; fields read earlier keep their values and the
			// partial entity is still returned.
			e.printStackTrace();
		}
		return entity;
	}

}
