package com.talrolia.intelligenceportal.net;

/**
 * A reply kept in the CACHE table: the request's key (an MD5 of address, user and body), the
 * reply text and when it was saved.
 */
public class Cache {

	private int id;
	private String key;
	private String result;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
