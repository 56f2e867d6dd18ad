/*
 * Holds two static stores: properties loaded from app.properties on the classpath when the class
 * is first used, and a map of one bean per class shared by all callers.
 */
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 应用工具：读取app.properties的配置，登记与获取bean
 */
public class AppUtil {

	private static final Properties PROPERTIES = new Properties();

	private static final Map<Class<?>, Object> BEANS = new HashMap<Class<?>, Object>();

	static {
		try (InputStream in = AppUtil.class.getClassLoader().getResourceAsStream("app.properties")) {
			// A missing app.properties leaves the properties empty, so getProperty returns null;
			// only a read failure stops class loading.
			if(in != null){
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("读取app.properties出错！", e);
		}
	}

	/**
	 * 获取app.properties中的配置
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}

	/**
	 * 登记该类型的bean，null表示取消
	 * @param clazz
	 * @param bean
	 */
	public static synchronized <T> void registerBean(Class<T> clazz, T bean) {
		BEANS.put(clazz, bean);
	}

	/**
	 * 获取该类型登记的bean，未登记返回null
	 * @param clazz
	 * @return
	 */
	public static synchronized <T> T getBean(Class<T> clazz) {
		return clazz.cast(BEANS.get(clazz));
	}
}
