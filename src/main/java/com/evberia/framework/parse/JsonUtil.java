/*
 * Maps JSON objects onto new instances of a given class by reflection. The caller supplies a map
 * from JSON key to setter method, and each setter is fed according to its first parameter type.
 * The array methods call the object methods once per element; the variants that take a second
 * class also fill List-typed setters by parsing a nested array into that class. Errors on a single
 * element or field are printed and skipped instead of thrown, so a result can hold null elements
 * or fields left at their defaults.
 */
package com.evberia.framework.parse;

import com.evberia.framework.FrameworkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>对Json解析的常用工具类。</p>
 * <p>
 		通过反射，将JSON对象转换为对应的java对象。
 * </p>
 *
 */
public final class JsonUtil {

	/**
	 * Key names that the response parser looks up in a response object.
	 */
	public static final String DATA_LIST_JSONARRAY_NAME = "data";
	public static final String SHARETO_LIST_JSONARRAY_NAME = "shareTo";
	public static final String HOTFAV_JSONARRAY_NAME = "records";
	public static final String USER_INFO_JSONARRAY_NAME = "userInfo";
	public static final String RANKING_APP_JSONARRAY_NAME = "shareTo";
	
	/**
	 * Only static methods; no instances.
	 */
	private JsonUtil() {}
	
	/**
	 * Returns null when clazz is null or cannot be instantiated; with a null or empty map it
	 * returns a fresh instance with no fields set.
	 */
	public static  <T> T parseObject(JSONObject jsonObj, Class<T> clazz,  Map<String, Method> methodMap) {
		T obj = newInstance(clazz);
		if(obj == null) {
			return null;
		} else {
			if(methodMap != null && !methodMap.isEmpty()) {
				Set<Entry<String, Method>> entrys = methodMap.entrySet();
				for(Iterator<Entry<String, Method>> iter = entrys.iterator(); iter.hasNext();) {
					Entry<String, Method> entry = iter.next();
					doSetProperty(entry.getKey(), entry.getValue(), obj, jsonObj);
				}
			}
		}
		return obj;
	}
	
	/**
	 * Same as the three-argument form, but forwards secondClazz so List-typed setters get filled.
	 */
	public static  <T> T parseObject(JSONObject jsonObj, Class<T> clazz, Class<?> secondClazz, Map<String, Method> methodMap) {
		T obj = newInstance(clazz);
		if(obj == null) {
			return null;
		} else {
			if(methodMap != null && !methodMap.isEmpty()) {
				Set<Entry<String, Method>> entrys = methodMap.entrySet();
				for(Iterator<Entry<String, Method>> iter = entrys.iterator(); iter.hasNext();) {
					Entry<String, Method> entry = iter.next();
					doSetProperty(entry.getKey(), entry.getValue(), obj, jsonObj, secondClazz);
				}
			}
		}
		return obj;
	}
	
	/**
	 * Returns null, not an empty list, when clazz or the array is null; an empty array gives an
	 * empty list. An element that is not an object is skipped, so [{...}, 5, {...}] yields two
	 * items.
	 */
	public static <T> List<T> parseArray(JSONArray jsonArray, Class<T> clazz, Map<String, Method> methodMap) {
		List<T> dataList = null;
		if(clazz != null && !isNull(jsonArray)) {
			int len = jsonArray.length();
			dataList = new ArrayList<T>(len);
			for(int i = 0; i < len; i++) {
				try {
					dataList.add(parseObject(jsonArray.getJSONObject(i), clazz, methodMap));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}
	
	/**
	 * The second class reaches only one level of nesting, because the nested parse uses the
	 * three-argument parseArray.
	 */
	public static <T> List<T> parseArray(JSONArray jsonArray, Class<T> clazz, Class<?> secondClazz, Map<String, Method> methodMap) {
		List<T> dataList = null;
		if(clazz != null && !isNull(jsonArray)) {
			int len = jsonArray.length();
			dataList = new ArrayList<T>(len);
			for(int i = 0; i < len; i++) {
				try {
					dataList.add(parseObject(jsonArray.getJSONObject(i), clazz, secondClazz, methodMap));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}
	
	/**
	 * Types are matched by simple name: "String" and "Integer"/"int" exactly, and Long, Double and
	 * Boolean case-insensitively, so both boxed and primitive setters match. Other types are
	 * ignored. A missing key makes the getter throw, which is printed, so the field keeps its
	 * default.
	 */
	private static void doSetProperty(String key, Method method, Object obj, JSONObject jsonObj) {
		if(key != null && !"".equals(key.trim())) {
			Class<?>[] clss = method.getParameterTypes();
			String argType = null;
			// A setter with no parameters leaves argType null and is skipped.
			if(clss.length > 0) {
				argType = clss[0].getSimpleName();
			}
			if(argType != null) {
				try {
					if("String".equals(argType)) {
						method.invoke(obj, jsonObj.getString(key));
					} else if("Integer".equals(argType) || "int".equals(argType)) {
						method.invoke(obj, jsonObj.getInt(key));
					} else if("Long".equalsIgnoreCase(argType)) {
						method.invoke(obj, jsonObj.getLong(key));
					} else if("Double".equalsIgnoreCase(argType)) {
						method.invoke(obj, jsonObj.getDouble(key));
					} else if("Boolean".equalsIgnoreCase(argType)) {
						method.invoke(obj, jsonObj.getBoolean(key));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Adds a List case on top of the scalar cases.
	 */
	private static void doSetProperty(String key, Method method, Object obj, JSONObject jsonObj, Class<?> clazz) {
		if(key != null && !"".equals(key.trim())) {
			Class<?>[] clss = method.getParameterTypes();
			String argType = null;
			if(clss.length > 0) {
				argType = clss[0].getSimpleName();
			}
			if(argType != null) {
				try {
					if("String".equals(argType)) {
						method.invoke(obj, jsonObj.getString(key));
					} else if("Integer".equals(argType) || "int".equals(argType)) {
						method.invoke(obj, jsonObj.getInt(key));
					} else if("Long".equalsIgnoreCase(argType)) {
						method.invoke(obj, jsonObj.getLong(key));
					} else if("Double".equalsIgnoreCase(argType)) {
						method.invoke(obj, jsonObj.getDouble(key));
					} else if("Boolean".equalsIgnoreCase(argType)) {
						method.invoke(obj, jsonObj.getBoolean(key));
					} else if("List".equalsIgnoreCase(argType)) {
						// optJSONArray gives null for a missing key, parseArray then returns null,
						// and the setter is called with null.
						method.invoke(obj, parseArray(jsonObj.optJSONArray(key), clazz, FrameworkUtils.getMethodMap(clazz)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * For a JSONObject this compares against the JSONObject.NULL sentinel; for anything else,
	 * including the JSONArray passed in by parseArray, it is a plain null check.
	 */
	private static boolean isNull(Object obj) {
		if(obj instanceof JSONObject) {
			return JSONObject.NULL.equals(obj);
		}
		return obj == null;
	}
	
	/**
	 * Needs an accessible no-argument constructor; any failure is printed and null is returned.
	 */
	private static  <T> T newInstance(Class<T> clazz) {
		if(clazz == null) {
			return null;
		} else {
			T obj = null;
			try {
				obj = clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}
	}
	
}
