/*
 * Renders an object as indented text by reflection. toBaseString calls each public, parameterless
 * getter declared by the object's own class (inherited ones are not included) and writes one
 * "name=value" line per result. append recurses on each result: collections and map values are
 * flattened under the same getter name, numbers, strings and dates become lines, and any other
 * object becomes a nested block indented four more spaces. The two-argument toString fills the
 * shared static list with allowed getter names, and that filter also applies to every nested
 * object.
 */
package com.fenvidor.uitls;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>
 * Title: ToStringUtil.java
 * </p>
 * Description:
 * 此工具类用户获取pojo对象，list对象的有效信息，假如需要获取的pojo中有list，set，以及其他的POJO等等
 * 只需要调用ToStringUtil.toString(obj)方法就可以获取到其中的有效信息(以String为结果，每行为get方法名=返回值)
 * obj的类型需要有get方法
 * 
 */
public class ToStringUtil {

	/**
	 * 将对象的信息放到String里面去
	 * @param obj
	 * @return
	 */
	public static String toString(Object obj) {
		return toBaseString(obj, "", POJO_GET);
	}

	/**
	 * 将对象的信息放到String里面去
	 * @param obj
	 * @param strs
	 * @return
	 */
	public static String toString(Object obj, String strs) {
		// Empties the shared list so names from an earlier call are not carried over.
		list.removeAll(list);
		String[] s = null;
		if (strs != null) {
			// For example, "getName;getAge" yields the entries getName and getAge; a null strs
			// leaves the list empty, so only the class header and closing bracket are written.
			s = strs.split(";");
			for (int i = 0; i < s.length; i++) {
				list.add(s[i]);
			}
		}
		return toBaseString(obj, "", POJO_EQUAL);

	}

	/**
	 * POJO_GET accepts any name starting with "get", and POJO_EQUAL also requires an exact entry
	 * in list; any other strategy accepts nothing.
	 */
	private static boolean volidate(String methodName, int strategy) {
		boolean flag = false;
		if (strategy == POJO_GET) {
			flag = methodName.startsWith(C_GET);
		} else if (strategy == POJO_EQUAL) {
			flag = methodName.startsWith(C_GET) && list.contains(methodName);
		}
		return flag;

	}

	/**
	 * 将对象的信息放到String里面去
	 * @param obj
	 * @param padding
	 * @return
	 */
	private static String toBaseString(Object obj, String padding, int strategy) {
		StringBuffer buf = new StringBuffer();

		// Only the top-level object can be null here, because append writes a null getter result
		// as a "name=null" line instead of recursing.
		if (obj == null) {
			return buf.toString();
		}

		Class clazz = obj.getClass();

		// The output looks like "com.x.User[", then one line per getter, then "]", each prefixed
		// with padding.
		buf.append(padding + clazz.getName() + "[\n");

		Method[] methods = clazz.getDeclaredMethods();

		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			// Only public getters without parameters are called.
			if (volidate(method.getName(), strategy) && Modifier.isPublic(method.getModifiers())
					&& method.getParameterTypes().length == 0) {
				try {
					// Passing null as the varargs array calls with no arguments.
					Object rs = method.invoke(obj, null);
					// Exceptions thrown inside append, including the Blob and Clob errors from
					// nested levels, are also caught below and rethrown as "invoke exception".
					buf = append(method, rs, buf, padding, strategy);
				} catch (Exception e) {
					e.printStackTrace();
					throw new UnsupportedOperationException(
							"invoke exception");
				}
			}
		}

		buf.append(padding + "]\n");
		return buf.toString();
	}

	/**
	 * append
	 * 这点说明一下，此处用了递归代，因为可能出现这样的情况，例如obj为List，而List的内容可能为map等等可能需要循环的数据，这样就需要一直遍历
	 * @param method
	 * @param rs
	 * @param buf
	 * @param padding
	 * @return
	 */
	private static StringBuffer append(Method method, Object rs,
			StringBuffer buf, String padding, int strategy) {
		if (rs == null) {
			buf = appendTypeValue(rs, buf, method, padding);
		} else if (java.util.Collection.class.isInstance(rs)) {
			java.util.Collection tmpList = (java.util.Collection) rs;
			Iterator iter = tmpList.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				buf = append(method, element, buf, padding, strategy);
			}

		} else if (java.util.Map.class.isInstance(rs)) {
			java.util.Map tmpMap = (java.util.Map) rs;
			Iterator iter = tmpMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object value = tmpMap.get(key);
				buf = append(method, value, buf, padding, strategy);
			}

		} else if (Integer.class.isInstance(rs) || int.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Long.class.isInstance(rs) || long.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Short.class.isInstance(rs) || short.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Byte.class.isInstance(rs) || byte.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Double.class.isInstance(rs) || double.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Float.class.isInstance(rs) || float.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Character.class.isInstance(rs)
				|| char.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (String.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (BigDecimal.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (BigInteger.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Timestamp.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Time.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Date.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (java.sql.Date.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Blob.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else if (Clob.class.isInstance(rs)) {
			buf = appendTypeValue(rs, buf, method, padding);

		} else {

			buf.append(padding + method.getName() + "\n");
			buf = buf.append(toBaseString(rs, padding + "    ", strategy));
		}
		return buf;
	}

	/**
	 * appendTypeValue
	 * 
	 * @param rs
	 * @param buf
	 * @param method
	 * @param padding
	 * @return
	 */
	private static StringBuffer appendTypeValue(Object rs, StringBuffer buf,
			Method method, String padding) {
		buf.append(padding);
		// Timestamp, Time and java.sql.Date are Date subclasses, so they are also formatted here
		// with the pattern, where hh is the 12-hour clock.
		if (Date.class.isInstance(rs)) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss.SSS");
			String strDate = formatter.format(rs);
			buf.append(method.getName());
			buf.append("=");
			buf.append(strDate);

		} else if (Blob.class.isInstance(rs)) {
			// Blob and Clob values reach this branch from append and always throw.
			throw new UnsupportedOperationException("the type Blob is unsupported");

		} else if (Clob.class.isInstance(rs)) {
			throw new UnsupportedOperationException("the type Clob is unsupported");

		} else {
			buf.append(method.getName());
			buf.append("=");
			buf.append(rs);
		}
		buf.append("\n");
		return buf;

	}

	private static List list = new ArrayList();// method names to include, split from strs
	/**
	 * Strategy codes passed through the recursion and checked by volidate.
	 */
	private static final int POJO_GET = 0;
	private static final int POJO_EQUAL = 1;
	private static final String C_GET = "get";

}
