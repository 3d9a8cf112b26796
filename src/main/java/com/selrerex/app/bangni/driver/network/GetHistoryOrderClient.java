/*
 * Requests a page of the driver's past orders and parses them. The constructor builds the getOrder
 * query, including a sign supplied by the caller. results trims the reply to its outer braces,
 * copies the header and paging counts onto an OrderEntity, and attaches a list of OrderEntity
 * items that each hold 14 fields.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取历史订单
 */
public class GetHistoryOrderClient extends HttpBaseRequest<OrderEntity> {


    public GetHistoryOrderClient(String driverID, String strKey, int pageIndex, int pageSize, String sign) {
        // The int page values become text through concatenation; for example, pageIndex 2 and
        // pageSize 10 give pageIndex=2&pageSize=10. All values go in without URL encoding.
        super("getOrder?driverID=" + driverID + "&strKey=" + strKey + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&sign=" + sign);
    }

    @Override
    public BaseResultEntity<OrderEntity> results(String jsonString) {
        OrderEntity result = new OrderEntity();
        List<OrderEntity> orderEntities = new ArrayList<OrderEntity>();
        try {
            // A reply with no opening brace makes substring throw StringIndexOutOfBoundsException,
            // which the JSONException handler does not catch.
            String str = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            JSONObject jsonObject = new JSONObject(str);
            result.setVersion(jsonObject.getString("version"));
            result.setCharset(jsonObject.getString("charset"));
            result.setRespCode(jsonObject.getString("respCode"));
            result.setRespMessage(jsonObject.getString("respMessage"));
            result.setSign(jsonObject.getString("sign"));
            result.setCurCount(jsonObject.getString("curCount"));
            result.setSumCount(jsonObject.getString("sumCount"));


            // A missing respResult key throws, and the catch leaves an empty list.
            JSONArray array = jsonObject.getJSONArray("respResult");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    OrderEntity orderEntity = new OrderEntity();
                    JSONObject object = array.getJSONObject(i);
                    // Each order needs all 14 keys, including ReportName and StartPrice; one
                    // missing key drops the whole page.
                    orderEntity.setOrderNumber(object.getString("OrderNumber"));
                    orderEntity.setStartAddress(object.getString("StartAddress"));
                    orderEntity.setEndAddress(object.getString("EndAddress"));
                    orderEntity.setOrderstatus(object.getString("Orderstatus"));
                    orderEntity.setOrderprice(object.getString("Orderprice"));
                    orderEntity.setMileage(object.getString("Mileage"));
                    orderEntity.setUsedTime(object.getString("UsedTime"));
                    orderEntity.setStartPrice(object.getString("StartPrice"));
                    orderEntity.setCouponPrice(object.getString("CouponPrice"));
                    orderEntity.setWaitpice(object.getString("Waitpice"));
                    orderEntity.setWaitTime(object.getString("WaitTime"));
                    orderEntity.setStartDate(object.getString("StartDate"));
                    orderEntity.setReportName(object.getString("ReportName"));
                    orderEntity.setEndDate(object.getString("EndDate"));
                    orderEntities.add(orderEntity);
                }
            }
            // respResult is set even for an empty array, so callers get an empty list rather than
            // an unset one.
            result.setRespResult(orderEntities);
        } catch (JSONException e) {
            e.printStackTrace();
            // After a failure, the header fields copied before it remain set beside the empty
            // list.
            result.setRespResult(new ArrayList<OrderEntity>());
        }
        return result;
    }
}
