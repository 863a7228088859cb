package com.talrolia.intelligenceportal.model;

import java.io.Serializable;

/**
 * A reply body that may come from the local cache: data_type_cache tells where it came from
 * (see BaseParseResponse1.getDataType).
 */
public class CacheableEntity implements Serializable {

	private int data_type_cache;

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
}
