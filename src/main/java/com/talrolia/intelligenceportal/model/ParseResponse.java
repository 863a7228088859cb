package com.talrolia.intelligenceportal.model;

import org.json.JSONObject;

/**
 * A server reply whose body is kept as a JSON object.
 */
public class ParseResponse {

	private ResponseHeader header;
	private JSONObject body;

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public JSONObject getBody() {
		return body;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}
}
