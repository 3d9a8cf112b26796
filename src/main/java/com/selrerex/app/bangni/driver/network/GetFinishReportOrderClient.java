/*
 * Fetches one page of a driver's finished order records and parses them into ReportorderEntity
 * objects. The constructor puts driverID, the paging values and the hashed key into the inherited
 * paremeters map and signs them, and getFunctionName names the endpoint through
 * Constants.GETREPORTORDER. results reads the header and paging counts, then one entity per order,
 * each with 27 fields.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.util.Constants;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报单中的已完成订单列表
 */
public class GetFinishReportOrderClient extends ChauffeurBaseRequest<ReportorderEntity> {

    public GetFinishReportOrderClient(String driverID, String strKey, int pageIndex, int pageSize) {
        paremeters.put("driverID", driverID);
        paremeters.put("pageIndex", pageIndex);
        paremeters.put("pageSize", pageSize);
        paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
        // sign is put last, after driverID, pageIndex, pageSize and strKey, so all four are in the
        // map when getSign runs and the sign itself is not.
        paremeters.put("sign", SignUtil.getSign(paremeters));
    }

    @Override
    public String getFunctionName() {
        return Constants.GETREPORTORDER;
    }

    @Override
    public com.fenvidor.network.result.BaseResultEntity<ReportorderEntity> results(String jsonString) {
        ReportorderEntity result = new ReportorderEntity();
        List<ReportorderEntity> reportorderEntities = new ArrayList<ReportorderEntity>();
        try {
            // The reply is parsed as given, without trimming to the outer braces, so any text
            // before the opening brace makes the JSONObject constructor throw; the catch then
            // returns an empty list.
            JSONObject jsonObject = new JSONObject(jsonString);
            result.setVersion(jsonObject.getString("version"));
            result.setCharset(jsonObject.getString("charset"));
            result.setRespCode(jsonObject.getString("respCode"));
            // curCount and sumCount hold the paging counts as strings.
            result.setCurCount(jsonObject.getString("curCount"));
            result.setSumCount(jsonObject.getString("sumCount"));
            result.setRespMessage(jsonObject.getString("respMessage"));
            result.setSign(jsonObject.getString("sign"));


            // Keys are case-sensitive and read as written: statusName is lowercase while the rest
            // are capitalized, and WaitTime feeds setWaittime.
            JSONArray array = jsonObject.getJSONArray("respResult");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ReportorderEntity reportorderEntity = new ReportorderEntity();
                    // getJSONObject throws if an element is not an object, so a non-object element
                    // such as a plain string fails the whole page.
                    JSONObject object = array.getJSONObject(i);
                    reportorderEntity.setOrderID(object.getString("OrderID"));
                    reportorderEntity.setDriverID(object.getString("DriverID"));
                    reportorderEntity.setAddressID(object.getString("AddressID"));
                    reportorderEntity.setDriverPhoneNumber(object.getString("DriverPhoneNumber"));
                    reportorderEntity.setName(object.getString("Name"));
                    reportorderEntity.setUserID(object.getString("UserID"));
                    reportorderEntity.setUserPhoneNumber(object.getString("UserPhoneNumber"));
                    reportorderEntity.setUserName(object.getString("UserName"));
                    reportorderEntity.setCarNumber(object.getString("CarNumber"));
                    reportorderEntity.setNote(object.getString("Note"));
                    reportorderEntity.setOrderNumber(object.getString("OrderNumber"));
                    reportorderEntity.setStartDate(object.getString("StartDate"));
                    reportorderEntity.setEndDate(object.getString("EndDate"));
                    reportorderEntity.setOrderstatus(object.getString("Orderstatus"));
                    reportorderEntity.setStatusName(object.getString("statusName"));
                    reportorderEntity.setPayType(object.getString("PayType"));
                    reportorderEntity.setDiscount(object.getString("Discount"));
                    reportorderEntity.setOrderType(object.getString("OrderType"));
                    reportorderEntity.setCreateDate(object.getString("CreateDate"));
                    reportorderEntity.setStartAddress(object.getString("StartAddress"));
                    reportorderEntity.setEndAddress(object.getString("EndAddress"));
                    reportorderEntity.setLaiYuanOrder(object.getString("LaiYuanOrder"));
                    reportorderEntity.setMileage(object.getString("Mileage"));
                    reportorderEntity.setMoney(object.getString("Money"));
                    reportorderEntity.setOrderprice(object.getString("Orderprice"));
                    reportorderEntity.setWaittime(object.getString("WaitTime"));
                    reportorderEntity.setUserDate(object.getString("UserDate"));
                    reportorderEntities.add(reportorderEntity);
                }
            }
            result.setRespResult(reportorderEntities);
        } catch (Exception e) {
            e.printStackTrace();
            result.setRespResult(new ArrayList<ReportorderEntity>());
        }
        return result;
    }
}
