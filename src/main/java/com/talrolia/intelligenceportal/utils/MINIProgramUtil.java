package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;

/**
 * WeChat mini programs: opens one through WeChat, and signs the user for the mini-program
 * platform's pages (appId and sign parameters).
 */
public class MINIProgramUtil {

	/** The app's id at WeChat. */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/** The app's id and secret at the mini-program platform. */
	public static String appId = "YOUR_MINIPROGRAM_APP_ID";
	private static final String APP_SECRET = "YOUR_MINIPROGRAM_APP_SECRET";

	/**
	 * Opens the mini program with the original id userName at path (may be empty); type 0 is the
	 * released version, 1 the test and 2 the preview one.
	 */
	public static void openMiNiProgram(Context context, String userName, String path, int miniProgramType) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;
		req.path = path;
		req.miniprogramType = miniProgramType;
		api.sendReq(req);
	}

	/**
	 * MD5 (lower-case hex) of appId, userId and the app secret.
	 */
	public static String sign(String userId) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((appId + userId + APP_SECRET).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
