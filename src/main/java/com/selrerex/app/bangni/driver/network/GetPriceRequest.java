/*
 * Fetches the price tables for a driver and department and parses two arrays from the reply:
 * respResult into PriceListEntity rows and WaitPrice into WaitPriceEntity rows. Both lists are
 * packed into a single BaseEntity, bRoot, which becomes the only element of the returned root's
 * respResult, so callers read the tables from the first result item. The return type is a wildcard
 * because the outer entity is a BaseEntity.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.selrerex.app.bangni.driver.entity.WaitPriceEntity;
import com.selrerex.app.bangni.driver.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: GetPriceRequest 
 * @Description: TODO(获取价格列表的请求) 
 */
public class GetPriceRequest extends HttpBaseRequest<PriceListEntity> {

	public GetPriceRequest(String driverID, String strKey ,String DepID) {
		// Only driverID, strKey and DepID go into the query, as passed.
		super(Constants.GETPRICEBYDRIVERID + "?driverID=" + driverID + "&strKey=" + strKey + "&DepID=" + DepID);
	}

	@Override
	public BaseResultEntity<?> results(String jsonString) {
		BaseEntity root = new BaseEntity();
		List<PriceListEntity> pricelist = new ArrayList<PriceListEntity>();
		List<WaitPriceEntity> waitPriceList = new ArrayList<WaitPriceEntity>();
		
		try {	
			// Trims the reply to the span from the first '{' to the last '}', so text around the
			// JSON object is discarded.
			jsonString=jsonString.substring(jsonString.indexOf("{"),jsonString.lastIndexOf("}")+1);
			BaseEntity bRoot = new BaseEntity();
			JSONObject jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			root.setSign(jsonObject.getString("sign"));
			
			JSONArray array = jsonObject.getJSONArray("respResult");
			List<BaseEntity> list = new ArrayList<BaseEntity>();
			// An array whose first element prints as "{}" counts as empty. For example, [{}] gives
			// an empty price list rather than a row whose missing keys would throw.
			if (array.length() > 0 && !array.get(0).toString().equals("{}")) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					PriceListEntity entity = new PriceListEntity();
					entity.setStartTime(json.getString("StartTime"));
					entity.setEndTime(json.getString("EndTime"));
					entity.setMileage(json.getString("Mileage"));
					entity.setAddPrice(json.getString("AddPrice"));
					entity.setPrice(json.getString("Price"));
					entity.setAddMileage(json.getString("AddMileage"));
					entity.setOrderType(json.getString("OrderType"));
					pricelist.add(entity);

				}
			}
			
			// WaitPrice must be present: getJSONArray throws when it is absent, and the price rows
			// read above are then never attached.
			JSONArray waitPriceArray = jsonObject.getJSONArray("WaitPrice");
			if (waitPriceArray.length() > 0 && !waitPriceArray.get(0).toString().equals("{}")) {
				for (int i = 0; i < waitPriceArray.length(); i++) {
					JSONObject json = waitPriceArray.getJSONObject(i);
					WaitPriceEntity entity = new WaitPriceEntity();
					entity.setWaitPriceID(json.getString("WaitPriceID"));
					entity.setTime(json.getString("Time"));
					entity.setPrice(json.getString("Price"));
					entity.setAddPrice(json.getString("AddPrice"));
					entity.setAddTime(json.getString("AddTime"));
					waitPriceList.add(entity);

				}
			}
			// bRoot is added even when both lists are empty, so a reply that parses fully always
			// yields exactly one result item.
			bRoot.setWaitPriceList(waitPriceList);
			bRoot.setPriceList(pricelist);
			list.add(bRoot);
			root.setRespResult(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return root;
	}
}
