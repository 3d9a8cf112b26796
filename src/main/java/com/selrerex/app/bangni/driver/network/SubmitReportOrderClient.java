/*
 * Submits a completed-trip report: the constructor puts trip, price and address fields into the
 * parameter map and signs them, and results() reads only the envelope fields back into a
 * ReportorderEntity.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.util.Constants;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *提交报单接口
 */
public class SubmitReportOrderClient extends ChauffeurBaseRequest<ReportorderEntity> {
	public SubmitReportOrderClient(String OrderNumber, String UserName,String CarNumber,String StartDate,String EndDate,String Orderprice,String Mileage,String WaitTime,String StartAddress,String EndAddress,String strKey,String Memo,String PhoneNumber,String BaoNumber) {
		paremeters.put("OrderNumber", OrderNumber);
		paremeters.put("UserName", UserName);
		paremeters.put("CarNumber", CarNumber);
		paremeters.put("StartDate", StartDate);
		paremeters.put("EndDate", EndDate);
		paremeters.put("Orderprice", Orderprice);
		paremeters.put("Mileage", Mileage);
		paremeters.put("WaitTime", WaitTime);
		paremeters.put("StartAddress", StartAddress);
		paremeters.put("EndAddress", EndAddress);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed from the ten trip fields and strKey present at this point. Memo,
		// PhoneNumber and BaoNumber are put afterwards and do not feed into it, so moving any line
		// across this one changes the signed set.
		paremeters.put("sign", SignUtil.getSign(paremeters));
		paremeters.put("Memo", Memo);
		paremeters.put("PhoneNumber", PhoneNumber);
		paremeters.put("BaoNumber", BaoNumber);
	}

	@Override
	public String getFunctionName() {
		return Constants.REPORTORDER;
	}

	@Override
	public BaseResultEntity<ReportorderEntity> results(String jsonString) {
		ReportorderEntity entity = new ReportorderEntity();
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
			// A missing envelope key stops parsing there; fields already set stay, and the entity
			// is returned with no respResult list.
			e.printStackTrace();
		}
		return entity;
	}

}
