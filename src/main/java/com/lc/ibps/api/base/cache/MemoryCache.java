/*
 * Stores each value with its expiry time in a synchronized map; expiry is checked only on read,
 * and a read removes a stale entry.
 */
package com.lc.ibps.api.base.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，条目过期后失效
 */
public class MemoryCache<T> implements ICache<T> {

	private final Map<String, Object[]> entries = Collections.synchronizedMap(new HashMap<String, Object[]>());

	@Override
	public void add(String key, T value, int timeout) {
		entries.put(key, new Object[]{value, System.currentTimeMillis() + timeout*1000L});
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getByKey(String key) {
		Object[] entry = entries.get(key);
		if(entry == null){
			return null;
		}
		// Uses <=, so timeout 0 expires at once: an entry added at time t has expiry t, and any
		// read at t or later gives null.
		if((Long) entry[1] <= System.currentTimeMillis()){
			entries.remove(key);
			return null;
		}
		return (T) entry[0];
	}
}
