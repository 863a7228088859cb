/*
 * Reuses the web page screen with its own title and a fixed agreement address, through the two
 * getters that the parent's onCreate calls.
 */
package com.talrolia.intelligenceportal.activity.newregister;

/**
 * 用户协议页面
 */
public class ProtocolActivity extends OffLineWebActivity {

	/** 用户协议地址，与注册页面的协议链接相同 */
	public static final String PROTOCOL_URL = "http://portal.example:8080/app/yszc/index1.html";

	@Override
	protected String getPageTitle() {
		return "用户协议";
	}

	@Override
	protected String getPageUrl() {
		return PROTOCOL_URL;
	}
}
