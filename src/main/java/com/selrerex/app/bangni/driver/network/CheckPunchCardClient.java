/*
 * Asks the checkPunchCard function whether a driver has punched in, sending the driver id, a
 * hashed key and a signature. The constructor fills the inherited paremeters map, and results
 * turns the JSON reply into a PunchCardEntity.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.PunchCardEntity;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测是否已经打卡
 * 
 * **/
public class CheckPunchCardClient extends ChauffeurBaseRequest<PunchCardEntity>{

    public CheckPunchCardClient(String driverID,String strKey) {
        paremeters.put("driverID", driverID);
        paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
        // getSign receives the map as filled so far, so this put must come after driverID and
        // strKey for both to be in its input.
        paremeters.put("sign", SignUtil.getSign(paremeters));
    }

    @Override
    public String getFunctionName() {
        return "checkPunchCard";
    }

    @Override
    public com.fenvidor.network.result.BaseResultEntity<PunchCardEntity> results(String jsonString) {
        PunchCardEntity root = new PunchCardEntity();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            root.setVersion(jsonObject.getString("version"));
            root.setCharset(jsonObject.getString("charset"));
            root.setRespCode(jsonObject.getString("respCode"));
            root.setRespMessage(jsonObject.getString("respMessage"));
            root.setMethod(jsonObject.getString("Isonline"));
    
        } catch (JSONException e) {
            // A missing key or malformed JSON makes getString or the constructor throw. The trace
            // is printed, and root returns with only the fields set before the failure.
            e.printStackTrace();
        }
        return root;

    }

}
