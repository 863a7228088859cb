/*
 * Turns a generic map into a typed result: an int code, a message, and a list of
 * VoiceTrafficItemParse entries. parse casts each objlist entry to a map and copies its keys into
 * a new item one field at a time, keeping list order. Any failure propagates out of parse.
 */
package com.talrolia.intelligenceportal.model.pronunciation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description (语音解析实体类)
 */
public class VoiceTrafficListParse {

	private int code;
	private String msg;

	private List<VoiceTrafficItemParse> objlist;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<VoiceTrafficItemParse> getObjlist() {
		return objlist;
	}

	public void setObjlist(List<VoiceTrafficItemParse> objlist) {
		this.objlist = objlist;
	}

	/**
	 * 对Map进行解析，获取到VoiceTrafficListParse对象
	 */
	@SuppressWarnings("unchecked")
	public static VoiceTrafficListParse parse(Map<String, Object> map)
			throws Exception {

		VoiceTrafficListParse parse = new VoiceTrafficListParse();
		// code must be an Integer. A missing key unboxes null and throws NullPointerException, and
		// another numeric type such as Double throws ClassCastException.
		parse.setCode((Integer) map.get("code"));
		parse.setMsg((String) map.get("msg"));
		// objlist must be present, because a null here makes size() throw. An empty list produces
		// an empty objlist.
		List<Object> objlist = (List<Object>) map.get("objlist");
		List<VoiceTrafficItemParse> parses = new ArrayList<VoiceTrafficItemParse>();
		VoiceTrafficItemParse item = null;
		Map<String, Object> map1 = null;
		for (int i = 0; i < objlist.size(); i++) {

			item = new VoiceTrafficItemParse();
			map1 = (Map<String, Object>) objlist.get(i);
			item.setDISPLAY_NAME((String) map1.get("DISPLAY_NAME"));
			item.setDIRECTION((String) map1.get("DIRECTION"));
			item.setPOINT_NO((String) map1.get("POINT_NO"));
			item.setPic((String) map1.get("pic"));
			item.setPIC((String) map1.get("PIC"));
			item.setPOINT_NAME((String) map1.get("POINT_NAME"));
			item.setPOINTLEVEL((String) map1.get("POINTLEVEL"));
			item.setINSTANT_SPEED((String) map1.get("INSTANT_SPEED"));
			// SPEED is read with toString, so numbers are accepted as well as text, but a missing
			// SPEED throws NullPointerException. The other keys are cast directly and may be
			// absent, leaving null.
			item.setSPEED(map1.get("SPEED").toString());
			item.setROAD_NAME((String) map1.get("ROAD_NAME"));
			item.setLATITUDE((String) map1.get("LATITUDE"));
			item.setLONGITUDE((String) map1.get("LONGITUDE"));
			item.setUPDATETIME((String) map1.get("UPDATETIME"));
			item.setCONG_LEVEL((String) map1.get("CONG_LEVEL"));
			item.setSEGMENT_ID((String) map1.get("SEGMENT_ID"));
			parses.add(item);

		}
		parse.setObjlist(parses);
		return parse;

	}

}
