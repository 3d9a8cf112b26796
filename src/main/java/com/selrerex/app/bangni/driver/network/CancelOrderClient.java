/*
 * Cancels an order through the cancelOrder function and reads the reply envelope into a
 * BaseEntity. Order number, reason, strKey and sign all go into the request string as the caller
 * passes them; none are computed here.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单类
 * 
 * **/
public class CancelOrderClient extends HttpBaseRequest<BaseEntity>{

    public CancelOrderClient(String OrderNumber,String cancelReason,String strKey,String sign) {
        super("cancelOrder?OrderNumber="+OrderNumber+"&cancelReason="+cancelReason+"&strKey="+strKey+"&sign="+sign);

    }

    @Override
    public BaseResultEntity<BaseEntity> results(String jsonString) {
        BaseEntity root = new BaseEntity();
        JSONObject jsonObject;
        try {
            // 截取响应中的 JSON 对象部分
            String str= jsonString.substring(jsonString.indexOf("{"),jsonString.lastIndexOf("}")+1);
            // Only the span from the first '{' to the last '}' is parsed, so the input
            // abc{"k":1}xyz yields {"k":1}. With no '{', indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException, which this catch does not handle.
            jsonObject = new JSONObject(str);
            root.setVersion(jsonObject.getString("version"));
            root.setCharset(jsonObject.getString("charset"));
            root.setRespCode(jsonObject.getString("respCode"));
            root.setRespMessage(jsonObject.getString("respMessage"));
            root.setSign(jsonObject.getString("sign"));
            return root;
        } catch (JSONException e) {
            // A missing key stops parsing here, and root is returned with only the fields set
            // before it.
            e.printStackTrace();
        }
    
        return root;

    }

}
