/*
 * Asks for the drivers near a longitude and latitude, one page at a time, and parses the reply.
 * The constructor appends the coordinates, key and paging values to Constants.GETDRIVERPOINT.
 * results copies the header and the paging counts curCount and sumCount onto a header
 * DriverEntity, then lists one DriverEntity per returned driver as its respResult. The declared
 * return type is a wildcard, so callers receive BaseResultEntity<?>.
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
 * 某地域附近司机列表
 */
public class GetDriverPointRequest extends HttpBaseRequest<DriverEntity> {
    public GetDriverPointRequest(String longitude, String latitude, String strKey, String pageIndex, String pageSize) {
        // pageIndex and pageSize arrive as strings and, like the coordinates and key, are inserted
        // verbatim without URL encoding.
        super(Constants.GETDRIVERPOINT + "?longitude=" + longitude + "&latitude=" + latitude + "&strKey=" + strKey + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize);
    }

    @Override
    public BaseResultEntity<?> results(String jsonString) {
        DriverEntity result = new DriverEntity();
        List<DriverEntity> driverEntities = new ArrayList<DriverEntity>();
        try {
            // Text with no opening brace makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException, which only the JSONException handler stands behind
            // and so does not catch.
            String str = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            JSONObject jsonObject = new JSONObject(str);
            result.setVersion(jsonObject.getString("version"));
            result.setCharset(jsonObject.getString("charset"));
            result.setRespCode(jsonObject.getString("respCode"));
            result.setRespMessage(jsonObject.getString("respMessage"));
            result.setSign(jsonObject.getString("sign"));
            // curCount and sumCount are stored as strings; any numeric paging logic must parse
            // them.
            result.setCurCount(jsonObject.getString("curCount"));
            result.setSumCount(jsonObject.getString("sumCount"));

            // Each driver object must carry all ten keys, read case-sensitively (distance is
            // lowercase, the rest capitalized). The first missing key throws, and the catch
            // replaces the whole list with an empty one.
            JSONArray array = jsonObject.getJSONArray("respResult");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    DriverEntity driverEntity = new DriverEntity();
                    JSONObject object = array.getJSONObject(i);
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
            result.setRespResult(new ArrayList<DriverEntity>());
        }
        return result;
    }
}
