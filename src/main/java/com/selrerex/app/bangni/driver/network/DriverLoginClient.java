/*
 * Logs a driver in through the driverLogin function, sending login name, password, a hashed key
 * and a signature. results first fills the envelope fields. Only for respCode "000" does it also
 * read curCount, sumCount and each element of respResult, turning each element into its own
 * DriverLoginEntity in a list set on the root.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.DriverLoginEntity;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverLoginClient extends ChauffeurBaseRequest<DriverLoginEntity>{

	public DriverLoginClient(String loginName,String passWord,String strKey) {
		paremeters.put("loginName", loginName);
		paremeters.put("passWord", passWord);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// Last put, so getSign sees loginName, passWord and strKey in the map.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "driverLogin";
	}

	@Override
	public com.fenvidor.network.result.BaseResultEntity<DriverLoginEntity> results(String jsonString) {
		DriverLoginEntity root = new DriverLoginEntity();
		JSONObject jsonObject;
		JSONArray array;
		List<DriverLoginEntity> list= new ArrayList<DriverLoginEntity>();
		try {
			jsonObject = new JSONObject(jsonString);
			root.setVersion(jsonObject.getString("version"));
			root.setCharset(jsonObject.getString("charset"));
			root.setRespCode(jsonObject.getString("respCode"));
			root.setRespMessage(jsonObject.getString("respMessage"));
			root.setSign(jsonObject.getString("sign"));
			// ValidateUtil.isNull guards respCode before equals is called on it. For any other
			// code, this method never sets respResult.
			if(!ValidateUtil.isNull(jsonObject.getString("respCode"))&&jsonObject.getString("respCode").equals("000")){
				root.setCurCount(jsonObject.getString("curCount"));
				root.setSumCount(jsonObject.getString("sumCount"));
				array = jsonObject.getJSONArray("respResult");
				// This check only skips a loop that would run zero times anyway. An empty array
				// still yields an empty list set on root.
				if(array.length()>0){
					for (int i = 0; i < array.length(); i++) {
						// A missing key in any element throws and abandons the list built so far.
						DriverLoginEntity entity = new DriverLoginEntity();
						JSONObject json= array.getJSONObject(i);
						entity.setDriverID(json.getString("DriverID"));
						entity.setLoginName(json.getString("LoginName"));
						entity.setName(json.getString("Name"));
						entity.setIsOnline(json.getString("CountyTo"));
						entity.setStatus(json.getString("Status"));
						entity.setDriverCount(json.getString("DriverCount"));
						entity.setDriverNumber(json.getString("DriverNumber"));
						entity.setDriverType(json.getString("DriverType"));
						entity.setDriving(json.getString("Driving"));
						entity.setNativePlace(json.getString("NativePlace"));
						entity.setPhoneNumber(json.getString("PhoneNumber"));
						entity.setBlance(json.getString("Blance"));
						entity.setiDCard(json.getString("IDCard"));
						entity.setPhotos(json.getString("Photos"));
						entity.setCityName(json.getString("CityName"));
						list.add(entity);
					}
				}
				root.setRespResult(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On any JSONException, whether in the envelope or inside the loop, respResult becomes
			// an empty list rather than a partial one.
			root.setRespResult(new ArrayList<DriverLoginEntity>());
		}
		return root;

	}

}
