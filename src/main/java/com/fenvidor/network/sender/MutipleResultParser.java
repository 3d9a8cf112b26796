/*
 * Maps a ksoap2 SoapObject tree onto Java beans by reflection. parseToSingle creates the bean with
 * its no-argument constructor and walks every public setter. setValue derives a node name from
 * each setter, reads the matching child, converts it and calls the setter. Beyond flat scalars,
 * setValue fills List setters from repeated same-named children and fills ParseAbleType setters by
 * recursing into the nested node. parseToList and parseToRequestResult run parseToSingle over
 * child nodes and keep only beans that isOkData accepts. Dates are read with the "yyyy-MM-dd"
 * pattern.
 */
package com.fenvidor.network.sender;

import com.fenvidor.network.log.PrintLog;
import com.fenvidor.network.result.DontParse;
import com.fenvidor.network.result.ItemType;
import com.fenvidor.network.result.ParseAbleType;
import com.fenvidor.network.result.RequestResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MutipleResultParser implements IResultParser {
	boolean debug = false;
	final String TAG = ResultParser.class.getSimpleName();
	/**
	 * Built once in the constructor through the overridable getSimpleDateFormat, then reused by
	 * every parseDate call on this parser.
	 */
	private SimpleDateFormat dateFormat;

	public MutipleResultParser() {
		dateFormat = getSimpleDateFormat();
	}

	protected SimpleDateFormat getSimpleDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public SoapObject getDataRootElement(SoapObject so) {
		SoapObject soap = so;
		soap = (SoapObject) soap.getProperty(0);
		SoapObject resultElement = (SoapObject) soap.getProperty(1);
		soap = (SoapObject) resultElement.getProperty(0);
		return soap;
	}

	@Override
	public <T> List<T> parseToList(SoapObject soapObject, Class<T> type) {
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
		// Example: prefix " order " becomes "order_", so setName reads the node "order_name". A
		// null prefix gives "", and node names are then used bare.
		String custom_prefix = prefix != null ? (prefix.trim() + "_") : "";
		// Needs an accessible no-argument constructor. Failures propagate to the caller rather
		// than being swallowed here.
		T t_instance = type.newInstance();
		// getMethods includes inherited public setters, so superclass properties are filled too.
		// The order they are visited in is not fixed.
		Method methods[] = type.getMethods();
		for (Method sub : methods) {
			if (sub.getName().startsWith("set")) {
				try {
					DontParse dontParse = sub.getAnnotation(DontParse.class);
					// Only @DontParse(true) skips a setter. @DontParse(false) behaves as if
					// unannotated.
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
		// Drops the "set" prefix and lowercases the first letter unless the next one is upper
		// case: setName -> "name", setURL -> "URL", setX -> "x".
		for (int i = 3; i < chars.length; i++) {
			char ch = chars[i];
			if (i == 3) {
				char first_next_ch = i + 1 < chars.length ? chars[i + 1] : ' ';
				if (!Character.isUpperCase(first_next_ch)) {
					ch = Character.toLowerCase(ch);
				}
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setValue(Method method, Object t_instance, SoapObject soapObject,
			String prefix) throws NumberFormatException,
			IllegalArgumentException, IllegalAccessException {
		String methodName = method.getName();
		String propertyName = getPropertyName(methodName);
		PrintLog.i(TAG, methodName);
		// Only the first parameter's type decides the conversion path.
		Class<?> type = method.getParameterTypes()[0];
		Object result = null;
		// This is an exact match on List.class: a setter taking ArrayList falls through to the
		// scalar branch instead.
		if (type.equals(List.class)) {
			PrintLog.i(TAG, "数组类型:" + propertyName);
			ItemType it = method.getAnnotation(ItemType.class);
			Class<?> item_type;
			// Without @ItemType each element is parsed as a plain Object, which has no setters, so
			// every element comes out empty.
			if (it != null)
				item_type = it.value();
			else
				item_type = Object.class;
			List<Object> datas = new ArrayList<Object>();

			int count = soapObject.getPropertyCount();
			// Every child whose name equals prefix+propertyName becomes one element. For example,
			// three <items> children with setItems give a list of three. Each matching child must
			// be a SoapObject. Matching nodes are parsed without any prefix.
			for (int i = 0; i < count; i++) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject.getPropertyInfo(i, propertyInfo);
				if (propertyInfo.getName().equals(prefix + propertyName)) {
					try {
						SoapObject soapObject2 = (SoapObject) soapObject
								.getProperty(i);
						PrintLog.i(TAG, "数组中的item：" + soapObject2);
						// parseToSingle always returns a new instance or throws, so the null
						// branch below is not reached by this call.
						Object o = parseToSingle(soapObject2, item_type);
						if (o != null) {
							datas.add(o);
						} else {
							PrintLog.w(TAG, "未知属性类型:" + type.toString());
							throw new RuntimeException("类型信息未知:" + type.toString());
						}
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
				}

			}
			result = datas;
		} else {
			try {
				// Nested elements are parsed for setter types that implement ParseAbleType; String,
				// wrappers and the other scalars are read from a primitive node below.
				if (!type.isPrimitive() && ParseAbleType.class.isAssignableFrom(type)) {
					SoapObject so = (SoapObject) soapObject
							.getProperty(prefix + propertyName);
					// Nested objects are parsed without a prefix, whatever prefix the outer bean
					// used.
					result = parseToSingle(so, type);
				} else {
					Object so = soapObject.getProperty(prefix + propertyName);
					// A missing or complex node is replaced by "", with these effects: String gets
					// "", Boolean gets false, numeric types throw NumberFormatException (caught in
					// parseToSingle, property left at default), and Date fails to parse, yielding
					// null and the exception below.
					if (!(so instanceof SoapPrimitive)) {
						PrintLog.w(TAG,
								"解析节点出错(此节点为空值.) propertyName="
										+ getPropertyName(method.getName()) + ",");
						so = "";
					}
					result = parseBaseDataType(so, type);
					// Null here means the setter type matched none of the supported scalars, or a
					// Date failed to parse.
					if (result == null) {
						PrintLog.w(TAG, "未知属性类型:" + type.toString());
						throw new RuntimeException("类型信息未知:" + type.toString());
					}
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		try {
			// On the List path this passes the ArrayList built above. Exceptions thrown inside the
			// setter are printed and the property is abandoned.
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
		// Each check is independent and at most one can match. Boolean.valueOf gives true only for
		// "true" in any case, so "1" yields false.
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
			// DateFormat.parse reads from the start of the text and need not consume all of it.
			// Example: "2014-03-05T10:00" still yields the date. Unparsable text logs the
			// exception and returns null.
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

		List<T> rss = new ArrayList<T>();
		PrintLog.i(TAG, "注意哦个数为:" + requestResult.getTotalCount());
		int hasCount = 0;
		int totalCount = requestResult.getTotalCount();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			PrintLog.i(TAG, soapObject.toString());
			// Primitive children, such as the header fields read above, are passed over and not
			// counted.
			Object tem = soapObject.getProperty(i);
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
				hasCount++;
				if (hasCount >= totalCount) {
					break;
				}
			}
		}
		requestResult.setResults(rss);
		return requestResult;
	}
}
