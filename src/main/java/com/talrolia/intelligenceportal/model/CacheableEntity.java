package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * A reply body that may come from the local cache: data_type_cache tells where it came from
 * (see BaseParseResponse1.getDataType).
 */
public class CacheableEntity implements Serializable {

	private int data_type_cache;
	/**
	 * 1 when the body was read from the cache; otherwise the cache method of the request that
	 * fetched it (2: a cached request, now refreshed from the network; 4: an uncached one, such as
	 * a further page). Screens replace their list for 1 and 2 and append to it otherwise.
	 */
	private int cacheDataType;

	public int getData_type_cache() {
		return data_type_cache;
	}

	public void setData_type_cache(int data_type_cache) {
		this.data_type_cache = data_type_cache;
	}

	/** True when the body was read from the cache. */
	public boolean isFromCache() {
		return data_type_cache == BaseParseResponse1.DATA_TYPE_CACHE;
	}

	public int getCacheDataType() {
		return cacheDataType;
	}

	public void setCacheDataType(int cacheDataType) {
		this.cacheDataType = cacheDataType;
	}

	/** True when the body came from the network, not from the cache. */
	public boolean isDataFromNet() {
		return !isFromCache();
	}
}
