package com.talrolia.intelligenceportal.model;

import org.json.JSONArray;

/**
 * A server reply whose body is a JSON array.
 */
public class ParseResponseArray {

	private ResponseHeader header;
	private JSONArray body;

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public JSONArray getBody() {
		return body;
	}

	public void setBody(JSONArray body) {
		this.body = body;
	}
}
