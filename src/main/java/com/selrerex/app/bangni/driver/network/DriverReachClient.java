/*
 * Requests a fare estimate when the driver reaches the pickup point, and turns the JSON reply into
 * a two-level BaseEntity. The constructor fixes the request path and query. results copies the
 * reply header onto an outer entity, and gathers the balance and the price-rule, waiting-price and
 * coupon lists into one inner entity. The outer entity's respResult is a one-element list holding
 * that inner entity, so callers reach the lists through its first element.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.CouponEntity;
import com.selrerex.app.bangni.driver.entity.PayTypeEntity;
import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.selrerex.app.bangni.driver.entity.WaitPriceEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机到达上车地点时算预估价格
 */
public class DriverReachClient extends HttpBaseRequest<BaseEntity> {
    /**
     * Builds the request path by plain string concatenation, so every argument is inserted as
     * given, with no URL encoding, and a null argument becomes the text "null".
     */
    public DriverReachClient(String OrderNumber, String strKey, String strAddressID, String driverPhoneKey, String deviceNumber, String longitude, String latitude, String sign, String IsBaidu) {
        super("driverReach?OrderNumber=" + OrderNumber + "&strKey=" + strKey + "&strAddressID=" + strAddressID + "&driverPhoneKey=" + driverPhoneKey + "&deviceNumber=" + deviceNumber + "&longitude=" + longitude + "&latitude=" + latitude + "&sign=" + sign + "&isBaidu=" + IsBaidu);
    }

    @Override
    public BaseResultEntity<?> results(String jsonString) {
        // root carries the reply header; broot, created inside the try, carries the balance and
        // every list, and is attached to root only after all sections have parsed.
        BaseEntity root = new BaseEntity();
        BaseEntity broot;
        // The lists start empty, so a skipped section leaves an empty list in broot rather than
        // null.
        List<PriceListEntity> priceList = new ArrayList<PriceListEntity>();
        List<PayTypeEntity> payTypeList = new ArrayList<PayTypeEntity>();
        List<WaitPriceEntity> waitPriceList = new ArrayList<WaitPriceEntity>();
        List<CouponEntity> couponList = new ArrayList<CouponEntity>();
        try {
            // Keeps the text from the first opening brace to the last closing brace; for example
            // abc{"a":1}xyz gives indexOf 3 and lastIndexOf 9, so substring(3, 10) yields {"a":1}.
            // Text with no opening brace makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException, which the JSONException handler does not catch.
            String str = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            broot = new BaseEntity();
            JSONObject jsonObject = new JSONObject(str);
            // getString throws JSONException when a key is missing, which jumps to the catch;
            // header fields copied before that point stay on root.
            root.setVersion(jsonObject.getString("version"));
            root.setCharset(jsonObject.getString("charset"));
            root.setRespCode(jsonObject.getString("respCode"));
            root.setRespMessage(jsonObject.getString("respMessage"));
            broot.setBlance(jsonObject.getString("blance"));

            JSONArray priceArray = jsonObject.getJSONArray("respResult");
            List<BaseEntity> list = new ArrayList<BaseEntity>();
            // A first element that prints as {} marks an empty section, so [{}] gives an empty
            // priceList. Only the first element is tested, so after a non-empty first element
            // every element must carry all six keys, or the whole reply falls to the catch.
            if (priceArray.length() > 0 && !priceArray.get(0).toString().equals("{}")) {
                for (int i = 0; i < priceArray.length(); i++) {
                    JSONObject priceObject = priceArray.getJSONObject(i);
                    PriceListEntity priceEntity = new PriceListEntity();
                    priceEntity.setStartTime(priceObject.getString("StartTime"));
                    priceEntity.setEndTime(priceObject.getString("EndTime"));
                    priceEntity.setMileage(priceObject.getString("Mileage"));
                    priceEntity.setAddPrice(priceObject.getString("AddPrice"));
                    priceEntity.setPrice(priceObject.getString("Price"));
                    priceEntity.setAddMileage(priceObject.getString("AddMileage"));
                    priceList.add(priceEntity);
                }
            }
            // A missing WaitPrice key is not tolerated: getJSONArray throws and parsing ends in
            // the outer catch, before any list is attached.
            JSONArray waitPriceArray = jsonObject.getJSONArray("WaitPrice");
            if (waitPriceArray.length() > 0 && !waitPriceArray.get(0).toString().equals("{}")) {
                for (int i = 0; i < waitPriceArray.length(); i++) {
                    JSONObject waitPriceObject = waitPriceArray.getJSONObject(i);
                    WaitPriceEntity waitPriceEntity = new WaitPriceEntity();
                    waitPriceEntity.setWaitPriceID(waitPriceObject.getString("WaitPriceID"));
                    waitPriceEntity.setTime(waitPriceObject.getString("Time"));
                    waitPriceEntity.setPrice(waitPriceObject.getString("Price"));
                    waitPriceEntity.setAddPrice(waitPriceObject.getString("AddPrice"));
                    waitPriceEntity.setAddTime(waitPriceObject.getString("AddTime"));
                    waitPriceList.add(waitPriceEntity);
                }
            }
            // The coupon section has its own catch for any Exception. A missing UserConpon key or
            // a bad coupon entry leaves couponList holding the entries added before the failure,
            // and parsing carries on.
            try {
                JSONArray couponArray = jsonObject.getJSONArray("UserConpon");
                if (couponArray.length() > 0 && !couponArray.get(0).equals("{}")) {
                    for (int i = 0; i < couponArray.length(); i++) {
                        JSONObject couponObject = couponArray.getJSONObject(i);
                        CouponEntity couponEntity = new CouponEntity();
                        couponEntity.setCouponNumber(couponObject.getString("CouponNumber"));
                        couponEntity.setSourceName(couponObject.getString("SourceName"));
                        couponEntity.setCouponFee(couponObject.getString("CouponFee"));
                        couponList.add(couponEntity);
                    }
                }
            } catch (Exception e) {

            }
            // These setters run only when the header, price and waiting-price parsing have all
            // succeeded.
            broot.setWaitPriceList(waitPriceList);
            broot.setPriceList(priceList);
            broot.setPayTypeList(payTypeList);
            broot.setCouponList(couponList);
            list.add(broot);
            root.setRespResult(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return root;
        }
        return root;
    }
}
