/*
 * Maps a ksoap2 SoapObject tree onto Java beans by reflection, treating every bean property as a
 * flat scalar. parseToSingle instantiates the bean and, for each public setter, setValue reads the
 * primitive child named prefix plus the derived property name, converts it by the setter's
 * parameter type and calls the setter. There is no List or nested-object handling here.
 * parseToList and parseToRequestResult apply parseToSingle to child nodes and keep beans accepted
 * by isOkData.
 */
package com.fenvidor.network.sender;

import com.fenvidor.network.log.PrintLog;
import com.fenvidor.network.result.DontParse;
import com.fenvidor.network.result.RequestResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 这是一个通过包来遍历,拿到数据之后再具标签名来和javabean匹配的实现 Result解析实现.
 */
public class ResultParser implements IResultParser {
	boolean debug = false;
	final String TAG = ResultParser.class.getSimpleName();
	private SimpleDateFormat dateFormat;

	public ResultParser() {
		dateFormat = getSimpleDateFormat();
	}

	protected SimpleDateFormat getSimpleDateFormat() {
		// Expects a 24-hour hour field, e.g. "2014-03-05 15:07:09".
		return new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
	}

	@Override
	public SoapObject getDataRootElement(SoapObject so) {
		SoapObject soap = so;
		soap = (SoapObject) soap.getProperty(0);
		SoapObject resultElement = (SoapObject) soap.getProperty(1);
		soap = (SoapObject) resultElement.getProperty(0);
		return soap;
	}

	/** 解析数据列表实现，得到的List中记载着一个个的T */
	@Override
	public <T> List<T> parseToList(SoapObject soapObject, Class<T> type) {
		// Every child must be a SoapObject. Children whose bean cannot be built, or that fail
		// isOkData, are left out.
		List<T> rss = new ArrayList<T>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			PrintLog.i(TAG, soapObject.toString());
			SoapObject tem = (SoapObject) soapObject.getProperty(i);
			T tin = null;
			try {
				tin = parseToSingle(tem, type, null);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (tin != null) {
				if (isOkData(tin)) {
					rss.add(tin);
				}
			}
		}
		return rss;
	}

	@Override
	public boolean isOkData(Object object) {
		boolean ret = false;
		if (object != null) {
			Method method;
			try {
				method = object.getClass().getMethod("getId");
				Object result = method.invoke(object);
				if (result != null) {
					ret = true;
				} else {
					ret = false;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				ret = true;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public <T> T parseToSingle(SoapObject soapObject, Class<T> type)
			throws InstantiationException, IllegalAccessException {
		return parseToSingle(soapObject, type, null);
	}

	@Override
	public <T> T parseToSingle(SoapObject soapObject, Class<T> type,
			String prefix) throws IllegalAccessException,
			InstantiationException {
		// A non-null prefix is trimmed and suffixed with "_". For example, "item" makes setName
		// read "item_name"; null reads "name".
		String custom_prefix = prefix != null ? (prefix.trim() + "_") : "";
		T t_instance = type.newInstance();
		Method methods[] = type.getMethods();
		for (Method sub : methods) {
			if (sub.getName().startsWith("set")) {
				try {
					DontParse dontParse = sub.getAnnotation(DontParse.class);
					// Only @DontParse(true) excludes a setter. Any exception from setValue is
					// printed and that property keeps its default.
					if (dontParse == null || !dontParse.value()) {
						setValue(sub, t_instance, soapObject, custom_prefix);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return t_instance;
	}

	private String getPropertyName(String methodName) {
		char[] chars = methodName.toCharArray();
		StringBuffer sb = new StringBuffer(methodName.length());
		// Strips "set" and lowercases the first letter unless the second is also uppercase. For
		// example, setUserName gives "userName", while setURL gives "URL".
		for (int i = 3; i < chars.length; i++) {
			char ch = chars[i];
			if (i == 3) {
				char first_next_ch = chars[i + 1];
				if (!Character.isUpperCase(first_next_ch)) {
					ch = Character.toLowerCase(ch);
				}
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	private void setValue(Method method, Object t_instance,
			SoapObject soapObject, String prefix) throws NumberFormatException,
			IllegalArgumentException, IllegalAccessException {
		String methodName = method.getName();
		String propertyName = getPropertyName(methodName);
		PrintLog.i(TAG, methodName);
		// Every setter goes through scalar conversion. A parameter type outside the supported list
		// yields null and the RuntimeException below, which parseToSingle catches, leaving that
		// property unset.
		Class<?> type = method.getParameterTypes()[0];
		Object result = soapObject.getProperty(prefix + propertyName);
		// Absent or complex nodes become "". Numeric setters then throw NumberFormatException,
		// Boolean gets false, String gets "", and Date becomes null and raises the exception
		// below.
		if (!(result instanceof SoapPrimitive)) {
			PrintLog.w(TAG, "解析节点出错(此节点为空值.) propertyName="
					+ getPropertyName(method.getName()) + ",");
			result = "";
		}
		result = parseBaseDataType(result, type);
		if (result == null) {
			PrintLog.w(TAG, "未知属性类型:" + type.toString());
			throw new RuntimeException("类型信息未知:" + type.toString());
		}
		try {
			method.invoke(t_instance, result);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * 对基础数据类型进行解析
	 * 
	 * @param so
	 * @param type
	 * @return
	 */
	private Object parseBaseDataType(Object so, Class<?> type) {
		// Type checks are independent and at most one matches. Unsupported types fall through to
		// null.
		String value = so.toString();
		Object result = null;
		if (type.equals(byte.class) || type.equals(Byte.class)) {
			result = Byte.valueOf(value);
		}
		if (type.equals(short.class) || type.equals(Short.class)) {
			result = Short.valueOf(value);
		}
		if (type.equals(int.class) || type.equals(Integer.class)) {
			result = Integer.valueOf(value);
		}
		if (type.equals(long.class) || type.equals(Long.class)) {
			result = Long.valueOf(value);
		}
		if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			result = Boolean.valueOf(value);
		}
		if (type.equals(float.class) || type.equals(Float.class)) {
			result = Float.valueOf(value);
		}
		if (type.equals(double.class) || type.equals(Double.class)) {
			result = Double.valueOf(value);
		}
		if (type.equals(String.class)) {
			result = value;
		}
		if (type.equals(Date.class)) {
			result = parseDate(value);
		}
		return result;
	}

	private Date parseDate(String value) {
		Date date = null;
		try {
			// The pattern expects a time part. A date-only value such as "2014-03-05" fails and
			// yields null.
			date = dateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		PrintLog.i(TAG, "解析出的Date为:" + date);
		return date;
	}

	@Override
	public <T> RequestResult<T> parseToRequestResult(SoapObject soapObject,
			Class<T> type) {
		RequestResult<T> requestResult = null;
		try {
			requestResult = parseToSingle(soapObject, RequestResult.class);
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}

		// A zero totalCount returns an empty result list without reading any children.
		if(requestResult.getTotalCount()==0){
			requestResult.setResults(new ArrayList<T>());
			return requestResult;
		}
		
		List<T> rss = new ArrayList<T>();
		PrintLog.i(TAG, "注意哦个数为:" + requestResult.getTotalCount());
		// Reads every child; primitive children such as totalCount are passed over.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			PrintLog.i(TAG, soapObject.toString());
			Object tem = soapObject.getProperty(i);
			// Unlike MutipleResultParser, no totalCount limit is applied: every complex child is
			// parsed.
			if (tem instanceof SoapObject) {
				T tin = null;
				try {
					tin = parseToSingle((SoapObject) tem, type, null);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (tin != null) {
					if (isOkData(tin)) {
						rss.add(tin);
					}
				}
			}
		}
		requestResult.setResults(rss);
		return requestResult;
	}
}
