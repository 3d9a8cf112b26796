/*
 * Retrieves one page of nearby drivers for a given position and maps the reply onto DriverEntity
 * objects. The constructor builds the path from Constants.GETDRIVERPOINT with the coordinates, key
 * and paging values. results reads version, charset, response code, message, sign and the two
 * paging counts into a header entity, then creates one entity per element of respResult. The
 * return type is BaseResultEntity<DriverEntity>, so callers get the element type without a cast.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.selrerex.app.bangni.driver.entity.DriverEntity;
import com.selrerex.app.bangni.driver.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某地域附近司机
 */
public class GetDriverpointClient extends HttpBaseRequest<DriverEntity> {
    public GetDriverpointClient(String longitude, String latitude, String strKey, String pageIndex, String pageSize) {
        // Every argument is a string concatenated as given, so a null argument becomes the text
        // null in the query.
        super(Constants.GETDRIVERPOINT + "?longitude=" + longitude + "&latitude=" + latitude + "&strKey=" + strKey + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize);
    }

    @Override
    public BaseResultEntity<DriverEntity> results(String jsonString) {
        DriverEntity result = new DriverEntity();
        List<DriverEntity> driverEntities = new ArrayList<DriverEntity>();
        try {
            // For example, a reply of x{"a":1} is cut at index 1 up to the last closing brace,
            // leaving {"a":1}; a reply with no opening brace makes substring throw
            // StringIndexOutOfBoundsException, which escapes the JSONException handler.
            String str = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            JSONObject jsonObject = new JSONObject(str);
            result.setVersion(jsonObject.getString("version"));
            result.setCharset(jsonObject.getString("charset"));
            result.setRespCode(jsonObject.getString("respCode"));
            result.setRespMessage(jsonObject.getString("respMessage"));
            result.setSign(jsonObject.getString("sign"));
            result.setCurCount(jsonObject.getString("curCount"));
            result.setSumCount(jsonObject.getString("sumCount"));

            // The array is required: a missing respResult key throws JSONException, and the result
            // keeps its header fields but gets an empty list.
            JSONArray array = jsonObject.getJSONArray("respResult");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    DriverEntity driverEntity = new DriverEntity();
                    JSONObject object = array.getJSONObject(i);
                    // Keys are case-sensitive, so the lowercase distance key must match the
                    // server's spelling exactly.
                    driverEntity.setDistance(object.getString("distance"));
                    driverEntity.setDriverID(object.getString("DriverID"));
                    driverEntity.setName(object.getString("Name"));
                    driverEntity.setLongitude(object.getString("Longitude"));
                    driverEntity.setLatitude(object.getString("Latitude"));
                    driverEntity.setDriverNumber(object.getString("DriverNumber"));
                    driverEntity.setPhotos(object.getString("Photos"));
                    driverEntity.setPhoneNumber(object.getString("PhoneNumber"));
                    driverEntity.setStatus(object.getString("Status"));
                    driverEntity.setAddress(object.getString("Address"));
                    driverEntities.add(driverEntity);
                }
            }
            result.setRespResult(driverEntities);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any failure inside an element discards every driver parsed so far, so callers see
            // either the full page or nothing.
            result.setRespResult(new ArrayList<DriverEntity>());
        }
        return result;
    }
}
