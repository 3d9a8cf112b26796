/*
 * Base class for requests whose method string, a name plus any query, addresses a service path. It
 * builds a Gson instance and rejects an empty method when constructed. Subclasses implement
 * results to parse the reply text, and createResults offers a generic Gson decode.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.result.BaseResultEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvidor.network.sender.ValidateUtil;

/**
 * http方式API网关请求
 * 
 */
public abstract class HttpBaseRequest<T extends BaseResultEntity<T>> {

	/** 公用的请求地址 */
	private static String REQUEST_URL = "https://ws.service.example/drivers.asmx";
	/** 请求方法名 */
	private String method;
	
	/** 实体构造器（生成正常的json串） */
	private Gson json;
	/** 构造器构造器 */
	private GsonBuilder builder;

	public String getAddr() {
		// The "bangni.service" system property, when set, replaces the default address.
		return System.getProperty("bangni.service", REQUEST_URL);
	}

	/**
	 * 构造接口
	 * 
	 * @param method
	 *            请求方法名
	 */
	public HttpBaseRequest(String method) {
		this.method = method; // 赋值方法名

		builder = new GsonBuilder();
		// This Gson instance reads and writes only the fields marked @Expose, and other fields
		// stay at their defaults.
		builder.excludeFieldsWithoutExposeAnnotation();
		json = builder.create();

		// 验证方法名是否为空
		if (ValidateUtil.isNull(method)) {
			// This is thrown after the Gson setup, so a subclass whose super call passes an empty
			// method string fails during construction.
			throw new RuntimeException("请求方法名不能为空");
		}
	}

	/** 获取方法名 */
	public String getMethod() {
		return method;
	}

	/** 设置方法名 */
	public void setMethod(String method) {
		this.method = method;
	}

	/** 构造返回值 */
	public BaseResultEntity<?> createResults(String jsonString) {
		// It decodes to the raw BaseResultEntity class, so the element type T is not passed to
		// Gson.
		return json.fromJson(jsonString, BaseResultEntity.class);
	}

	/** 结果转换 */
	public abstract BaseResultEntity<?> results(String jsonString);
}
