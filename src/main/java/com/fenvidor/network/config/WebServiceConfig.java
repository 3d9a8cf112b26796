/*
 * Holds process-wide, mutable SOAP endpoint settings and the result parser that AbstractRequest
 * reads on each call, so changing a field or calling setIResultParser affects all later requests.
 */
package com.fenvidor.network.config;

import com.fenvidor.network.sender.IResultParser;
import com.fenvidor.network.sender.ResultParser;

/**
 * 相关的webservice的配置
 */
public class WebServiceConfig {

	private static IResultParser parser = new ResultParser();

	public static String NAMESPACE = "http://tempuri.org/";
	public static String CONNECTIONADDR = "http://203.0.113.10:8231/EBookService.asmx";
	public static boolean DOTNET = true;

	public static IResultParser getIResultParser() {
		return parser;
	}

	public static void setIResultParser(IResultParser iResultParser) {
		WebServiceConfig.parser = iResultParser;
	}

}
