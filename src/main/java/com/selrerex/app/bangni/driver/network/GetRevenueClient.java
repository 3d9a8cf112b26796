/*
 * Requests a driver's paged revenue records and parses the reply into GetRevenueEntity objects.
 * The root carries the Blance value and the day and month fee totals, and the list of revenue rows
 * is read only when respCode is "000". Two nested try blocks split failures: a missing header key
 * yields an empty list, while a failure inside the list keeps the rows already read.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.GetRevenueEntity;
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
 * @ClassName: GetRevenueClient 
 * @Description: TODO(查询其收益和流水资金的接口) 
 */
public class GetRevenueClient extends ChauffeurBaseRequest<GetRevenueEntity> {

	public GetRevenueClient(String driverID, String pageIndex, String pageSize, String strKey) {
		super();
		paremeters.put("driverID", driverID);
		// pageIndex and pageSize are put as strings here, where the other signed clients put ints.
		paremeters.put("pageIndex", pageIndex);
		paremeters.put("pageSize", pageSize);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "getRevenue";
	}

	@Override
	public BaseResultEntity<GetRevenueEntity> results(String jsonString) {
		GetRevenueEntity root = new GetRevenueEntity();
		List<GetRevenueEntity> list = new ArrayList<GetRevenueEntity>();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			// The Blance value is stored through setMethod.
			root.setMethod(jsonObject.getString("Blance"));
			root.setSign(jsonObject.getString("sign"));
			root.setDriverInFeeDay(jsonObject.getString("DriverInFeeDay"));
			root.setDriverInFeeMonth(jsonObject.getString("DriverInFeeMonth"));	
			
			// The inner block catches every exception, so a missing curCount, sumCount or row key
			// never reaches the outer handler. For example, if the third row lacks OrderNumber,
			// the first two rows are returned.
			try {
				// 返回码结果判断「000：成功」
				if (!ValidateUtil.isNull(jsonObject.getString("respCode"))
						&& jsonObject.getString("respCode").equals("000")) {
					root.setCurCount(jsonObject.getString("curCount"));	
					root.setSumCount(jsonObject.getString("sumCount"));
					JSONArray array = jsonObject.getJSONArray("respResult");
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							GetRevenueEntity entity = new GetRevenueEntity();
							JSONObject json = array.getJSONObject(i);
							entity.setRevenueID(json.getString("RevenueID"));
							entity.setDriverID(json.getString("DriverID"));
							entity.setRevenuePrice(json.getString("RevenuePrice"));
							entity.setPayPrice(json.getString("PayPrice"));
							entity.setCreateDate(json.getString("CreateDate"));
							entity.setName(json.getString("Name"));
							entity.setOrdernumber(json.getString("OrderNumber"));
							list.add(entity);
						}
					}
					root.setRespResult(list);
				}
			} catch (Exception e) {
				// 忽略列表解析异常; the rows read so far are kept
				root.setRespResult(list);
			}
		} catch (JSONException e) {
			// This is reached only when a header key read before the inner block is missing, and
			// the result then carries an empty list.
			e.printStackTrace();
			root.setRespResult(new ArrayList<GetRevenueEntity>());
		}
		return root;
	}
}
