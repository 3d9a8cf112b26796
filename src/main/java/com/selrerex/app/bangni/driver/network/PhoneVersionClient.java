/*
 * Asks the server whether a newer driver client exists. The constructor signs versionCode and
 * clientVersion, and results() reads the envelope fields and the feature switches. Only when
 * respCode is "000" does it also read one VersionUpdateEntity per element of respResult. Sender
 * passes a "000" reply on when its message is either the success text or the no-upgrade-needed
 * text, so both outcomes reach the listener.
 */
package com.selrerex.app.bangni.driver.network;

import com.selrerex.app.bangni.driver.entity.VersionUpdateEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MD5;
import com.fenvidor.uitls.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测更新接口
 */
public class PhoneVersionClient extends ChauffeurBaseRequest<VersionUpdateEntity> {
	public PhoneVersionClient(String versionCode,String clientVersion,String strKey) {
		paremeters.put("versionCode", versionCode);
		paremeters.put("clientVersion", clientVersion);
		paremeters.put("strKey", MD5.getIntance().getMD5ofStr(SignUtil.STR_KEY));
		// The sign is computed from the map as it stands here: versionCode, clientVersion and
		// strKey.
		paremeters.put("sign", SignUtil.getSign(paremeters));
	}

	@Override
	public String getFunctionName() {
		return "phoneVersionDriver";
	}

	@Override
	public BaseResultEntity<VersionUpdateEntity> results(String jsonString) {
		VersionUpdateEntity entity = new VersionUpdateEntity();
		List<VersionUpdateEntity> list = new ArrayList<VersionUpdateEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// 版本号
			entity.setVersion(jsonObject.getString("version"));
			// 编码格式
			entity.setCharset(jsonObject.getString("charset"));
			// 响应码
			entity.setRespCode(jsonObject.getString("respCode"));
			// 响应码信息
			entity.setRespMessage(jsonObject.getString("respMessage"));
			// 签名信息
			entity.setSign(jsonObject.getString("sign"));
			//控制拨打电话
			entity.setPhoneCalls(jsonObject.getString("PhoneCalls"));
			//控制是否允许报单
			entity.setIsReportNote(jsonObject.getString("isReportNote"));
			// These three switches are read before respCode is checked, so a reply lacking any of
			// them jumps to the catch, which leaves respResult as an empty list.
			entity.setDrivercalcelorder(jsonObject.getString("drivercalcelorder"));
			
			if (!ValidateUtil.isNull(jsonObject.getString("respCode"))) {
				if (jsonObject.getString("respCode").equals("000")) {
					entity.setCurCount(jsonObject.getString("curCount"));
					entity.setSumCount(jsonObject.getString("sumCount"));
					JSONArray respResult = jsonObject.getJSONArray("respResult");
					if (respResult.length() > 0) {
						for (int i = 0; i < respResult.length(); i++) {
							VersionUpdateEntity	versionUpdateEntity = new VersionUpdateEntity();
							JSONObject job = respResult.getJSONObject(i);
							//操作系列编码
							versionUpdateEntity.setVersionCode(job.getString("versionCode"));
							//版本名称
							versionUpdateEntity.setVersionName(job.getString("versionName"));
							//是否升级
							versionUpdateEntity.setUpgrade(job.getString("upgrade"));
							//客户端下载地址
							versionUpdateEntity.setClientUrl(job.getString("clientUrl"));
							//版本号
							versionUpdateEntity.setClientVersion(job.getString("clientVersion"));
							//备注
							versionUpdateEntity.setNote(job.getString("note"));
							
							list.add(versionUpdateEntity);
						}
					}
					// An empty array still sets an empty list; a respCode other than "000" leaves
					// respResult untouched.
					entity.setRespResult(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An error midway through the array discards the entries parsed so far, since this
			// replaces them with a fresh empty list.
			entity.setRespResult(new ArrayList<VersionUpdateEntity>());
		}
		return entity;
	}

}
