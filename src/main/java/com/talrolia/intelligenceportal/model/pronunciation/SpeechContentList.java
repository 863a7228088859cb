/*
 * Carries a batch of SpeechContentEntity results along with three strings: stringContent, a count
 * kept as text, and type. The fields are only read and written through getters and setters.
 */
package com.talrolia.intelligenceportal.model.pronunciation;

import java.util.List;

public class SpeechContentList {
	
	//分类内容
	private String stringContent;
	/**
	 * Kept as a string and never compared with the size of results.
	 */
	private String resultCount;
	private String type;
	
	private List<SpeechContentEntity> results;

	public String getStringContent() {
		return stringContent;
	}

	public void setStringContent(String stringContent) {
		this.stringContent = stringContent;
	}

	public String getResultCount() {
		return resultCount;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<SpeechContentEntity> getResults() {
		return results;
	}

	public void setResults(List<SpeechContentEntity> results) {
		this.results = results;
	}
}
