/*
 * Reports a finished trip and parses the reply into OrderEntity records. The constructor copies
 * fields of an OrderFinishEntity, plus the caller's key, sign and location type, into the query
 * string. results trims the reply to its outermost braces, copies the header onto a fresh
 * OrderEntity, and builds one OrderEntity per element of respResult, which becomes the header
 * entity's respResult.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.selrerex.app.bangni.driver.entity.OrderFinishEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成订单
 */
public class FinishOrderClient extends HttpBaseRequest<OrderEntity> {
    /**
     * Several query names differ from the getters that fill them: Orderprice takes getMoney, Money
     * takes getPayMoney, WaitTime takes getWaitDate and Waitpice takes getWaitMoney. Values are
     * concatenated without URL encoding, and a null entity throws NullPointerException while the
     * path is being built.
     */
    public FinishOrderClient(OrderFinishEntity entity, String DriverPhoneKey, String strKey, String sign, String locationType) {
        super("finshOrder?OrderNumber=" + entity.getOrderNumber() + "&CouponNumber=" + entity.getCouponNumber() + "&StartDate=" + entity.getStartDate() + "&EndDate=" + entity.getEndDate() + "&Orderprice=" + entity.getMoney() + "&Money=" + entity.getPayMoney() + "&Mileage=" + entity.getMileage() + "&WaitTime=" + entity.getWaitDate() + "&Waitpice=" + entity.getWaitMoney() + "&PayTypeID=" + entity.getPayTypeId() + "&EndLongitude=" + entity.getEndLongitude() + "&EndLatitude=" + entity.getEndLatitude() + "&DriverPhoneKey=" + DriverPhoneKey + "&StartPrice=" + entity.getStartPrice() + "&strKey=" + strKey + "&sign=" + sign + "&isBaidu=" + locationType);
    }

    @Override
    public BaseResultEntity<OrderEntity> results(String jsonString) {
        OrderEntity result = new OrderEntity();
        List<OrderEntity> orderEntities = new ArrayList<OrderEntity>();
        try {
            // Text with no opening brace makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException, which the JSONException handler below does not
            // catch.
            String str = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            JSONObject jsonObject = new JSONObject(str);
            result.setVersion(jsonObject.getString("version"));
            result.setCharset(jsonObject.getString("charset"));
            result.setRespCode(jsonObject.getString("respCode"));
            result.setRespMessage(jsonObject.getString("respMessage"));
            result.setSign(jsonObject.getString("sign"));


            // Every element must carry all 22 keys read below; one missing key throws
            // JSONException, and the catch drops the orders parsed so far.
            JSONArray array = jsonObject.getJSONArray("respResult");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    OrderEntity orderEntity = new OrderEntity();
                    JSONObject object = array.getJSONObject(i);
                    orderEntity.setDriverPhoneNumber(object.getString("DriverPhoneNumber"));
                    orderEntity.setUserPhoneNumber(object.getString("UserPhoneNumber"));
                    orderEntity.setUserName(object.getString("UserName"));
                    orderEntity.setOrderNumber(object.getString("OrderNumber"));
                    orderEntity.setStartAddress(object.getString("StartAddress"));
                    orderEntity.setEndAddress(object.getString("EndAddress"));
                    orderEntity.setStartDate(object.getString("StartDate"));
                    orderEntity.setEndDate(object.getString("EndDate"));
                    orderEntity.setOrderstatus(object.getString("Orderstatus"));
                    orderEntity.setPayType(object.getString("PayType"));
                    orderEntity.setOrderprice(object.getString("Orderprice"));
                    orderEntity.setMileage(object.getString("Mileage"));
                    orderEntity.setUsedTime(object.getString("UsedTime"));
                    orderEntity.setWaitpice(object.getString("Waitpice"));
                    orderEntity.setWaitTime(object.getString("WaitTime"));
                    orderEntity.setCouponNumber(object.getString("CouponNumber"));
                    orderEntity.setCouponPrice(object.getString("CouponPrice"));
                    orderEntity.setMoney(object.getString("Money"));
                    orderEntity.setLaiYuanOrder(object.getString("LaiYuanOrder"));
                    orderEntity.setCreateDate(object.getString("CreateDate"));
                    orderEntity.setDriverUpdate(object.getString("DriverUpDate"));
                    orderEntity.setUserDate(object.getString("UserDate"));
                    orderEntities.add(orderEntity);
                }
                // respResult is set here only when the array has elements, so an empty array
                // leaves it as OrderEntity was constructed.
                result.setRespResult(orderEntities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure yields an empty list, while any header fields copied before the
            // failure remain on result.
            result.setRespResult(new ArrayList<OrderEntity>());
        }
        return result;
    }

}
