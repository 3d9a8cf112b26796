/*
 * Builds a signed request for a driver's paged list of orders not yet reported, and turns the
 * service's JSON reply into a ReportorderEntity. The constructor fills the inherited paremeters
 * map and then signs it, getFunctionName names the remote function, and results parses the reply.
 * The returned root entity carries the reply's header fields, and its respResult holds one
 * ReportorderEntity for each element of the respResult array.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.util.Constants;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @ClassName: GetNotReportorderClient 
 * @Description: TODO(未上报订单查询接口) 
 */
public class GetNotReportorderClient extends ChauffeurBaseRequest<ReportorderEntity> {

	public GetNotReportorderClient(String driverID, String strKey,
			int pageIndex, int pageSize) {
		super();
		paremeters.put("driverID", driverID);
		paremeters.put("pageIndex", pageIndex);
		paremeters.put("pageSize", pageSize);
		// The strKey value sent is the MD5 digest of SignUtil.STR_KEY.
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed from the map as it stands at this call, so it covers driverID, the
		// paging values and strKey, and any parameter put after this line is left out of the
		// signature.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return Constants.GETNOTREPORTORDER;
	}
    
	@Override
	public BaseResultEntity<ReportorderEntity> results(String jsonString) {
		
		ReportorderEntity root = new ReportorderEntity();
		List<ReportorderEntity> list = new ArrayList<ReportorderEntity>();

		// Every field is read with getString, which throws when the key is absent, so one missing
		// key in the header or in any row sends control to the catch.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setCurCount(jsonObject.getString("curCount"));	
			root.setSumCount(jsonObject.getString("sumCount"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			root.setSign(jsonObject.getString("sign"));
			JSONArray array = jsonObject.getJSONArray("respResult");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					ReportorderEntity entity = new ReportorderEntity();
					JSONObject json = array.getJSONObject(i);
					entity.setOrderID(json.getString("OrderID"));
					entity.setDriverID(json.getString("DriverID"));
					entity.setAddressID(json.getString("AddressID"));
					entity.setDriverPhoneNumber(json.getString("DriverPhoneNumber"));
					entity.setName(json.getString("Name"));
					entity.setUserID(json.getString("UserID"));
					entity.setUserPhoneNumber(json.getString("UserPhoneNumber"));
					entity.setUserName(json.getString("UserName"));
					entity.setCarNumber(json.getString("CarNumber"));
					entity.setNote(json.getString("Note"));
					entity.setOrderNumber(json.getString("OrderNumber"));
					entity.setStartDate(json.getString("StartDate"));
					entity.setEndDate(json.getString("EndDate"));
					entity.setOrderstatus(json.getString("Orderstatus"));	
					entity.setStatusName(json.getString("statusName"));
					entity.setPayType(json.getString("PayType"));
					entity.setDiscount(json.getString("Discount"));
					entity.setOrderType(json.getString("OrderType"));
					entity.setCreateDate(json.getString("CreateDate"));
					entity.setStartAddress(json.getString("StartAddress"));
					entity.setEndAddress(json.getString("EndAddress"));
					entity.setLaiYuanOrder(json.getString("LaiYuanOrder"));
					entity.setMileage(json.getString("Mileage"));
					entity.setMoney(json.getString("Money"));
					entity.setOrderprice(json.getString("Orderprice"));
					// The JSON keys WaitTime and DriverUpDate are spelled differently from their
					// setters, setWaittime and setDriverUpdate.
					entity.setWaittime(json.getString("WaitTime"));
					entity.setUserDate(json.getString("UserDate"));
					entity.setDriverUpdate(json.getString("DriverUpDate"));
					list.add(entity);
				}
			}
			root.setRespResult(list);
		} catch (Exception e) {
			e.printStackTrace();
			root.setRespResult(new ArrayList<ReportorderEntity>());
		}
		return root;
	}
}
