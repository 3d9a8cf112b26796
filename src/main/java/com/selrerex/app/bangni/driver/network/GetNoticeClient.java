/*
 * Asks the service for a driver's notice summary, which is counts of orders rather than a message
 * list, and stores those counts in the header fields of one SystemMsgEntity. No respResult list is
 * built.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: GetNoticeClient
 * @Description:  系统通知栏未读系统消息、已完成和未完成接单数量
 */
public class GetNoticeClient extends ChauffeurBaseRequest<SystemMsgEntity> {

	public GetNoticeClient(String strKey, String driverId) {
		super();
		paremeters.put("driverID", driverId);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed last, so it covers driverID and strKey.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "getNotice";
	}

	@Override
	public BaseResultEntity<SystemMsgEntity> results(String jsonString) {
		
		SystemMsgEntity root = new SystemMsgEntity();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			// The three counters reuse existing setters: RobOrderCount goes into method,
			// HistoryOrderCount into curCount, and NotFinishOrderCount into charset, replacing the
			// charset read above.
			root.setMethod(jsonObject.getString("RobOrderCount"));
			root.setCurCount(jsonObject.getString("HistoryOrderCount"));	
			root.setCharset(jsonObject.getString("NotFinishOrderCount"));			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return root;
	}
}
