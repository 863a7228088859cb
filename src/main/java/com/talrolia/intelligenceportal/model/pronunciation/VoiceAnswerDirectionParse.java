/*
 * Carries ten string fields, among them origin, destination, their regions, waypoints, mode,
 * tactics, focus and prompt. parse creates instances from JSON text through Gson and needs no
 * prior setup. Other than through parse, the fields are only read and written via getters and
 * setters.
 */
package com.talrolia.intelligenceportal.model.pronunciation;

import com.google.gson.Gson;

/**
 * @Description (语音解析实体类)
 */

public class VoiceAnswerDirectionParse {

	private String region;
	private String destination_region;
	private String origin;
	private String origin_region;
	private String focus;
	private String prompt;
	private String tactics;
	private String waypoints;
	private String mode;
	private String destination;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDestination_region() {
		return destination_region;
	}

	public void setDestination_region(String destination_region) {
		this.destination_region = destination_region;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getOrigin_region() {
		return origin_region;
	}

	public void setOrigin_region(String origin_region) {
		this.origin_region = origin_region;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getTactics() {
		return tactics;
	}

	public void setTactics(String tactics) {
		this.tactics = tactics;
	}

	public String getWaypoints() {
		return waypoints;
	}

	public void setWaypoints(String waypoints) {
		this.waypoints = waypoints;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * 对json字符串进行解析，获取到VoiceAnswerDirectionParse对象
	 */
	public static VoiceAnswerDirectionParse parse(String string)
			throws Exception {

		Gson gson = new Gson();
		try {
			// Gson matches JSON keys to field names exactly, so keys such as destination_region
			// need the underscore. Unknown keys are ignored, absent keys leave the field null, and
			// null or empty input returns null rather than throwing.
			VoiceAnswerDirectionParse parse = gson.fromJson(string,
					VoiceAnswerDirectionParse.class);
			return parse;

		} catch (Exception e) {
			// A failure such as malformed JSON is rethrown as a bare Exception with no message or
			// cause, so callers learn only that parsing failed.
			throw new Exception();
		}

	}

}
