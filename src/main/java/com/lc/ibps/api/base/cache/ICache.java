package com.lc.ibps.api.base.cache;

/**
 * 缓存接口
 */
public interface ICache<T> {

	/**
	 * 添加缓存
	 * @param key
	 * @param value
	 * @param timeout 过期时间，秒
	 */
	void add(String key, T value, int timeout);

	/**
	 * 获取缓存，不存在或已过期返回null
	 * @param key
	 * @return
	 */
	T getByKey(String key);
}
