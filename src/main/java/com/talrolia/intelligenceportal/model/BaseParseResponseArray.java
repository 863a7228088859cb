/*
 * Builds a reply with a header and a JSON array body. The body may arrive as a real array or as a
 * string that holds one.
 */
package com.talrolia.intelligenceportal.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply text whose body is a JSON array into a ParseResponseArray.
 */
public class BaseParseResponseArray {

	/**
	 * String.valueOf turns a null obj into the text "null". JSONObject rejects that text with a
	 * JSONException, so a null reply fails here rather than producing an empty response.
	 */
	public ParseResponseArray parseResponse(Object obj) throws JSONException {
		JSONObject json = new JSONObject(String.valueOf(obj));
		ParseResponseArray response = new ParseResponseArray();
		response.setHeader(BaseParseResponse.parseHeader(json));
		JSONArray body = json.optJSONArray("body");
		// When "body" is missing or not an array, a string starting with "[" is parsed and
		// anything else gives an empty array, never null. For example, "[1,2]" gives two elements,
		// "ok" gives none, and "[bad" throws.
		if (body == null) {
			String text = json.optString("body", "");
			body = text.startsWith("[") ? new JSONArray(text) : new JSONArray();
		}
		response.setBody(body);
		return response;
	}
}
