/*
 * Runs an Alipay account authorization. auth builds the signed request on the calling thread, then
 * a background thread runs AuthTask.authV2. parseAuthCode reads the result, and the thread posts
 * MSG_AUTH_SUCCESS with the code, or MSG_AUTH_FAIL with the memo, to the handler. getInstance
 * returns a new object on every call, so no state is shared between requests.
 */
package com.talrolia.intelligenceportal.activity.newregister.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝授权登录（实名注册）
 * <p>
 * Builds the signed auth request from the private key, app id and partner id that the server
 * returns (request 2964), runs the Alipay AuthTask off the main thread and, when the user grants
 * the authorization (resultStatus 9000, result_code 200), sends message 0 with the auth code to
 * the given handler.
 */
public class AlipayEntity {

	public static final int MSG_AUTH_SUCCESS = 0;
	public static final int MSG_AUTH_FAIL = 1;

	private Activity activity;
	private String privateKey;
	private String appID;
	private String pID;
	private Handler handler;

	private AlipayEntity(Activity activity, String privateKey, String appID, String pID, Handler handler) {
		this.activity = activity;
		this.privateKey = privateKey;
		this.appID = appID;
		this.pID = pID;
		this.handler = handler;
	}

	public static AlipayEntity getInstance(Activity activity, String privateKey, String appID, String pID,
			Handler handler) {
		return new AlipayEntity(activity, privateKey, appID, pID, handler);
	}

	/**
	 * 发起支付宝授权
	 */
	public void auth() {
		final String authInfo = buildAuthInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = null;
				try {
					// authV2 blocks until the user finishes, which is why it runs on its own
					// thread. If it throws, result stays null and the handler receives
					// MSG_AUTH_FAIL.
					result = new AuthTask(activity).authV2(authInfo, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String authCode = parseAuthCode(result);
				Message msg = handler.obtainMessage();
				if (authCode != null) {
					msg.what = MSG_AUTH_SUCCESS;
					msg.obj = authCode;
				} else {
					msg.what = MSG_AUTH_FAIL;
					// A null result gives "" as the failure text. Otherwise the memo is sent,
					// which may be null if the map lacks it.
					msg.obj = result == null ? "" : result.get("memo");
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 授权成功时返回auth_code，否则返回null
	 */
	static String parseAuthCode(Map<String, String> result) {
		// Traced: resultStatus "9000" with result 'result_code="200"&auth_code="abc"' gives ok
		// true and code abc. Any other status returns null at once.
		if (result == null || !"9000".equals(result.get("resultStatus"))) {
			return null;
		}
		String code = null;
		boolean ok = false;
		String rs = result.get("result");
		if (rs == null) {
			return null;
		}
		// Items without '=' are skipped. If a key repeats, the later value overwrites the earlier
		// one, and the keys may come in any order.
		for (String item : rs.split("&")) {
			int i = item.indexOf('=');
			if (i < 0) {
				continue;
			}
			String key = item.substring(0, i);
			String value = item.substring(i + 1).replace("\"", "");
			if ("result_code".equals(key)) {
				ok = "200".equals(value);
			} else if ("auth_code".equals(key)) {
				code = value;
			}
		}
		return ok && !TextUtils.isEmpty(code) ? code : null;
	}

	/**
	 * 授权参数，按key排序后用RSA2签名
	 */
	String buildAuthInfo() {
		// The insertion order does not matter, because the keys are sorted before the string is
		// built.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("apiname", "com.alipay.account.auth");
		map.put("app_id", appID);
		map.put("app_name", "mc");
		map.put("auth_type", "AUTHACCOUNT");
		map.put("biz_type", "openservice");
		map.put("method", "alipay.open.auth.sdk.code.get");
		map.put("pid", pID);
		map.put("product_id", "APP_FAST_LOGIN");
		map.put("scope", "kuaijie");
		map.put("sign_type", "RSA2");
		// The target_id is ten digits running from month to second, so it changes every second.
		map.put("target_id", new SimpleDateFormat("MMddHHmmss", Locale.CHINA).format(new Date()));
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			// A null appID or pID becomes an empty value rather than the text "null".
			String value = map.get(key) == null ? "" : map.get(key);
			if (i > 0) {
				content.append('&');
				encoded.append('&');
			}
			// The signature covers the raw values, while the string sent carries URL-encoded
			// values. Traced: scope=kuaijie is identical in both, because encoding leaves it
			// unchanged.
			content.append(key).append('=').append(value);
			encoded.append(key).append('=').append(encode(value));
		}
		// sign is appended after the sorted pairs and is not part of the signed content. Its
		// Base64 value is URL-encoded as well.
		return encoded.toString() + "&sign=" + encode(sign(content.toString()));
	}

	private String sign(String content) {
		try {
			// The key is Base64-encoded PKCS#8. On any failure sign returns "", and the request
			// goes out with an empty sign.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
