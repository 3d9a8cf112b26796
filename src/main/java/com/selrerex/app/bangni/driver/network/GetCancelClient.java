/*
 * Fetches the list of order-cancellation reasons. The constructor fills the inherited paremeters
 * map, and getFunctionName supplies the endpoint from Constants. results trims the reply to its
 * outer braces and returns a header CancelEntity whose respResult holds one CancelEntity per
 * reason, carrying QuReasonID and Name.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.CancelEntity;
import com.selrerex.app.bangni.driver.util.Constants;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消原因
 */
public class GetCancelClient extends ChauffeurBaseRequest<CancelEntity> {
    public GetCancelClient() {
        paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
        // sign is computed while the map holds only strKey; DepID is put after getSign runs, so it
        // is not in the map at that point.
        paremeters.put("sign", SignUtil.getSign(paremeters));
        paremeters.put("DepID", "");
    }

    @Override
    public String getFunctionName() {
        return Constants.CANCELREASON;
    }

    @Override
    public com.fenvidor.network.result.BaseResultEntity<CancelEntity> results(String jsonString) {
        CancelEntity result = new CancelEntity();
        List<CancelEntity> orderEntities = new ArrayList<CancelEntity>();
        try {
            String str = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            JSONObject jsonObject = new JSONObject(str);
            // Only respCode, respMessage and sign are read from the header; version and charset
            // are not requested, so their absence does not fail parsing.
            result.setRespCode(jsonObject.getString("respCode"));
            result.setRespMessage(jsonObject.getString("respMessage"));
            result.setSign(jsonObject.getString("sign"));


            JSONArray array = jsonObject.getJSONArray("respResult");
            // An empty array skips the loop, and respResult is still set to the empty list below.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    CancelEntity cancelEntity = new CancelEntity();
                    JSONObject object = array.getJSONObject(i);
                    cancelEntity.setQuReasonID(object.getString("QuReasonID"));
                    cancelEntity.setName(object.getString("Name"));
                    orderEntities.add(cancelEntity);
                }
            }
            result.setRespResult(orderEntities);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing QuReasonID or Name in any reason drops all parsed reasons and returns an
            // empty list.
            result.setRespResult(new ArrayList<CancelEntity>());
        }
        return result;
    }
}
