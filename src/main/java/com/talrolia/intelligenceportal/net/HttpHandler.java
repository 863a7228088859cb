package com.talrolia.intelligenceportal.net;

/**
 * Receives the reply of a Request: the HTTP status code, the reply's bytes and their count.
 */
public interface HttpHandler {
	void response(int code, byte[] data, int n);
}
