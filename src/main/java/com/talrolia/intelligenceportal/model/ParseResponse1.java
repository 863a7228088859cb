package com.talrolia.intelligenceportal.model;

/**
 * A server reply whose body has been turned into an object of the request's entity class
 * (or is the JSON object itself when there is no such class).
 */
public class ParseResponse1 {

	private ResponseHeader header;
	private Object body;

	public ResponseHeader getHeader() {
		return header;
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
