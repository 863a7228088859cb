package com.talrolia.intelligenceportal.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply text into a ParseResponse1 whose body is an object of the given class, made
 * by Gson from the reply's body.
 */
public class BaseParseResponse1 {

	/** data_type_cache of a body that came from the network. */
	public static final int DATA_TYPE_NET = 1;
	/** data_type_cache of a body that came from the cache. */
	public static final int DATA_TYPE_CACHE = 2;

	/**
	 * Where a body came from: DATA_TYPE_CACHE when read from the cache, else DATA_TYPE_NET.
	 * cacheMethod is the request's cache mode (4: no cache).
	 */
	public static int getDataType(boolean isFromCache, int cacheMethod) {
		return isFromCache ? DATA_TYPE_CACHE : DATA_TYPE_NET;
	}

	public Object parseResponse(Object resultMeg, Class bodyClass, int cacheMethod,
			boolean isFromCache) throws JSONException {
		JSONObject json = new JSONObject(String.valueOf(resultMeg));
		ParseResponse1 response = new ParseResponse1();
		if (json.has("header")) {
			response.setHeader(BaseParseResponse.parseHeader(json));
		} else {
			ResponseHeader header = new ResponseHeader();
			header.setRetStatus(0);
			response.setHeader(header);
		}
		JSONObject body = json.has("header") ? json.optJSONObject("body") : json;
		if (body == null) {
			String text = json.optString("body", "");
			body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		}
		// A reply kept in the cache still holds the network's mark that RestClient gave it, so a
		// read from the cache marks it anew.
		if (isFromCache || !body.has("data_type_cache")) {
			body.put("data_type_cache", getDataType(isFromCache, cacheMethod));
		}
		// Read by the bodies' getCacheDataType() and isDataFromNet() (CacheableEntity and the
		// models that carry the same fields).
		if (isFromCache || !body.has("cacheDataType")) {
			body.put("cacheDataType", isFromCache ? 1 : cacheMethod);
		}
		if (isFromCache || !body.has("dataFromNet")) {
			body.put("dataFromNet", !isFromCache);
		}
		if (bodyClass == null || bodyClass == JSONObject.class) {
			response.setBody(body);
		} else {
			response.setBody(new Gson().fromJson(body.toString(), bodyClass));
		}
		return response;
	}
}
