package com.talrolia.intelligenceportal.model.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;

import org.json.JSONObject;

/**
 * 登录成功后保存登录状态
 */
public class LoginUtils {

	/**
	 * Stores what a successful login (request 37 or 504) returns: user id first, since the token
	 * and role are kept under keys prefixed with the user id, then the token, real-name state,
	 * user name, id number and mobile (name, id number and mobile always, so that no field of the
	 * previous person stays). Marks the session as logged in with login flag 3 for a verified person
	 * (real-name state "1"), else 2.
	 *
	 * @param context 上下文
	 * @param result  登录接口返回的body (JSONObject)
	 */
	public static void saveLoginStatus(Context context, Object result) {
		if (!(result instanceof JSONObject)) {
			return;
		}
		JSONObject json = (JSONObject) result;
		IpApplication app = IpApplication.getInstance();
		String userId = json.optString("userId");
		if (!"".equals(userId)) {
			app.setUserId(userId);
		}
		app.setUserIdStr(app.getUserId_2());
		app.setSPData("verifyToken", json.optString("token"));
		app.setCurTokenStatus(IpApplication.TokenStatus_NO);
		if (json.has("realNameState")) {
			app.setRealNameState(json.optString("realNameState"));
		}
		if (json.has("isRoleAuth")) {
			app.setIsRoleAuth(json.optString("isRoleAuth"));
		}
		// the person of this answer: a field it lacks is empty, not the last person's
		IpApplication.MY_NICKNAME = json.optString("userName");
		app.setUserName(IpApplication.MY_NICKNAME);
		app.setIdNumber(json.optString("idNumber"));
		app.setTelPhone(json.optString("mobile"));
		if (json.has("squred")) {
			app.setSqured(json.optString("squred"));
		}
		app.setLoginUserFlag("1".equals(json.optString("realNameState")) ? 3 : 2);
		app.setRefreshToken(false);
		ConstRegister.isLogin = true;
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		sp.edit().putInt("loginout", 0).commit();
	}
}
