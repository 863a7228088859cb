/*
 * After login, sends request 2981 through HttpManger with the stored configUpId. The reply reaches
 * the caller through the Handler it passes in.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.os.Handler;

import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import java.util.HashMap;

/**
 * 登录后的初始化请求
 */
public class NetInitUtil {

	private static NetInitUtil mInstance;

	public static synchronized NetInitUtil getInstance() {
		if (mInstance == null) {
			mInstance = new NetInitUtil();
		}
		return mInstance;
	}

	/**
	 * 登录成功后重新拉取接口配置 (2981)，结果交给调用页面的handler
	 */
	public void sendInitHttpRequest(Context context, Handler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The configUpId value is read from the DataDictionary store and sent as the request's
		// only parameter.
		params.put("configUpId", DataDictionary.newInstance(context).getDataDictionary("configUpId"));
		new HttpManger(context, handler).httpRequest(2981, params);
	}
}
