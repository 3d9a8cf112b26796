/*
 * Fetches a driver's paged system messages, signing the parameters as the other
 * ChauffeurBaseRequest clients do, and parses the reply into SystemMsgEntity rows. The header
 * fields are read for every reply, including RobOrderCount (stored through setMethod) and the
 * paging counts. The message rows are read only when respCode is "000".
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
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
 * @ClassName: GetSystemMsgClient
 * @Description: TODO(系统通知栏消息接口)
 */
public class GetSystemMsgClient extends
		ChauffeurBaseRequest<SystemMsgEntity> {

	public GetSystemMsgClient(String driverID, String strKey, int pageIndex,
			int pageSize) {
		super();
		paremeters.put("driverID", driverID);
		paremeters.put("pageIndex", pageIndex);
		paremeters.put("pageSize", pageSize);
		paremeters.put("strKey",
				MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed last, so it covers driverID, the paging values and strKey.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "getSystemMsg";
	}

	@Override
	public BaseResultEntity<SystemMsgEntity> results(
			String jsonString) {

		SystemMsgEntity root = new SystemMsgEntity();
		List<SystemMsgEntity> list = new ArrayList<SystemMsgEntity>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			root.setSign(jsonObject.getString("sign"));
			// These counts are read before the respCode check, so an error reply that lacks
			// curCount or sumCount throws and ends in the catch with an empty list.
			root.setMethod(jsonObject.getString("RobOrderCount"));
			root.setCurCount(jsonObject.getString("curCount"));
			root.setSumCount(jsonObject.getString("sumCount"));

			// 返回码结果判断「000：成功」
			if (!ValidateUtil.isNull(jsonObject.getString("respCode"))
					&& jsonObject.getString("respCode").equals("000")) {

				JSONArray array = jsonObject.getJSONArray("respResult");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						SystemMsgEntity entity = new SystemMsgEntity();
						JSONObject json = array.getJSONObject(i);
						entity.setSystemMsgID(json.getString("SystemMsgID"));
						entity.setTitle(json.getString("Title"));
						entity.setContent(json.getString("Content"));
						entity.setIspush(json.getString("Ispush"));
						entity.setDate(json.getString("Date"));
						entity.setIsUp(json.getString("IsUp"));
						list.add(entity);
					}
				}
				root.setRespResult(list);
			}
		} catch (JSONException e) {
			// Rows parsed before the failure are dropped, because an empty list replaces them.
			e.printStackTrace();
			root.setRespResult(new ArrayList<SystemMsgEntity>());
		}

		return root;
	}
}
