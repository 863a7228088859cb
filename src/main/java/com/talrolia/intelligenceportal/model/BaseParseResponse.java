/*
 * parseResponse turns the reply text into JSON, fills the header through parseHeader, and sets the
 * body. It accepts a body sent as an object, as JSON text, or not at all.
 */
package com.talrolia.intelligenceportal.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply text {"header":{"retStatus":..,"retMessage":..},"body":{..}} into a
 * ParseResponse.
 */
public class BaseParseResponse {

	public ParseResponse parseResponse(Object obj) throws JSONException {
		JSONObject json = new JSONObject(String.valueOf(obj));
		ParseResponse response = new ParseResponse();
		response.setHeader(parseHeader(json));
		JSONObject body = json.optJSONObject("body");
		if (body == null) {
			String text = json.optString("body", "");
			// A missing body, or one that is not an object, becomes an empty object, so the
			// response always gets a non-null body.
			body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		}
		response.setBody(body);
		return response;
	}

	/** The reply's header; it may be an object or a text holding one. */
	static ResponseHeader parseHeader(JSONObject json) throws JSONException {
		JSONObject head = json.optJSONObject("header");
		if (head == null) {
			// When the reply has no header at all, getString throws a JSONException, which reaches
			// the caller.
			head = new JSONObject(json.getString("header"));
		}
		ResponseHeader header = new ResponseHeader();
		// Gives -1 when retStatus is absent or cannot be read as a number.
		header.setRetStatus(head.optInt("retStatus", -1));
		header.setRetMessage(head.optString("retMessage", ""));
		return header;
	}
}
