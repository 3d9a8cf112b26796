package com.fenvidor.network.sender;

import com.fenvidor.network.result.RequestResult;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 结果数据解析接口，处理网络数据结果解析的接口定义
 */
public interface IResultParser {
	/**
	 * 得到SOAP协议中的Data所在的Element
	 * 
	 * @param so
	 * @return
	 */
	SoapObject getDataRootElement(SoapObject so);

	/**
	 * 判断单条数据是否有效，例如数据为null时无效<br>
	 * 如果解析得到的实体类存在getId方法，那么判断getId()是否有返回值<br>
	 * 如果不存在getId方法，将直接返回true
	 * 
	 * @param object
	 * @return
	 */
	boolean isOkData(Object object);

	<T> T parseToSingle(SoapObject soapObject, Class<T> type)
			throws InstantiationException, IllegalAccessException;

	<T> T parseToSingle(SoapObject soapObject, Class<T> type,
			String prefix) throws IllegalAccessException,
			InstantiationException;

	<T> RequestResult<T> parseToRequestResult(SoapObject soapObject,
			Class<T> type);

	<T> List<T> parseToList(SoapObject soapObject, Class<T> type);
}
