/*
 * Recovers from expired tokens. When a response carries TOKEN_STATUS, one background re-login
 * starts, and after it succeeds every request saved in the application's token map is sent again.
 * getInstnce builds a new instance on each call and keeps it in a static field. Each instance
 * holds the caller's context, its own request type, and a HttpManger bound to the caller's handler
 * that is used for the replays. Re-login replies go through the private MHandler into
 * onPostHandle, which either updates IpApplication and calls reRequest or retries before falling
 * back to intentToLogin. intentToLogin casts the context to Activity, so the context has to be an
 * Activity.
 */
package com.talrolia.intelligenceportal_extends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.ExecutorUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.TouristUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import android.widget.Toast;

public class TokenOper {
	public static final int TOKEN_STATUS = 99;
	private Context mContext;
	private HttpManger mainHttp;
	private int tokenRequestType;
	private String tipMessage;
	private SharedPreferences sp;
	private static TokenOper mTokenOper;
	/**
	 * Replaces the static instance on every call, which also resets requestCount to 0 for the new
	 * object.
	 */
	public static TokenOper getInstnce(Context context,Handler mHandler,int requestType){
		mTokenOper=new TokenOper(context,mHandler,requestType);
		return mTokenOper;
	}
	public int requestCount = 0;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param mHandler
	 *            当前界面背handler
	 * @param requestType
	 *            当前界面的请求类型
	 */
	public TokenOper(Context context, Handler mHandler, int requestType) {
		mContext = context;
		tokenRequestType=requestType;
		// Holds the default text for the logout toast; checkToken replaces it with any non-empty
		// server message.
		tipMessage=context.getString(R.string.token_lose_tip);
		sp = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		mainHttp = new HttpManger(context,mHandler);
		requestCount = 0;
	}

	/**
	 * 判断Token的有效性
	 * 
	 * @param requestCode
	 *            请求返回码
	 * @param message
	 *            请求返回的信息
	 * @param isThread
	 *            是否在子线程里用
	 */
	public boolean checkTokenValid(int requestCode, String message,
								   boolean isThread) {
		if (!isThread){
			// Only logs the URL path after Constants.URLPRE together with the code, and only off
			// worker threads. It does not affect the result.
			String url=mainHttp.initUrl(tokenRequestType);
			url=url.substring(Constants.URLPRE.length(),url.length());
			System.out.println("---token----checkTokenValid-----url:"+url+"||"+requestCode);

		}
		// Types 37 and 2990 are the re-login requests themselves, so their replies never trigger
		// another re-login from here.
		if(tokenRequestType==37||tokenRequestType==2990){
			return false;
		}else{
			return checkToken(requestCode, message, isThread);
		}
	}

	/**
	 * 判断Token的有效性
	 * 
	 * @param requestCode
	 *            请求返回码
	 * @param message
	 *            请求返回的信息
	 * @param isThread
	 *            是否在子线程里用
	 */
	public boolean checkToken(int requestCode, String message, boolean isThread) {
		// A non-empty server message replaces the toast text that intentToLogin shows later.
		if (message != null&&!"".equals(message)) {
			tipMessage=message;
		}
		// When the status is TokenStatus_YES, the value intentToLogin sets on logout, the method
		// returns true at once and no re-login starts.
		if (IpApplication.TokenStatus_YES.equals(IpApplication
				.getInstance().getCurTokenStatus())) {
			return true;
		} else {
			if(tokenRequestType==37||tokenRequestType==2990){
				return true;
			}
		}

		// Only the first 99 response starts a login. The isRefreshToken flag stops parallel
		// failing requests from each sending one, and the request type must be in the token map so
		// it can be replayed. The ExecutorUtil queue is cleared first, and the password login is
		// sent when getLoginUserFlag() is 3, otherwise the tourist login.
		if (TOKEN_STATUS == requestCode) {//token失效，开始重新获取token
			synchronized (TokenOper.class) {
				if (!IpApplication.getInstance().isRefreshToken()&&IpApplication.getInstance().getTokenMap().containsKey(tokenRequestType)) {
					System.out.println("---token----checkTokenValid---sendlogin--");
					IpApplication.getInstance().setRefreshToken(true);
					ExecutorUtil.clearQueue();
					if(IpApplication.getInstance().getLoginUserFlag() == 3){
						sendLogin();
					}else{
						sendTouristLogin();
					}
				}
			}
			// Returns true for every 99 response, even when a refresh is already running or the
			// type is not in the token map and nothing new was sent.
			return true;
		} else {
			// 正常的访问数据
			if (!isThread) {
				// A normal reply on the main thread removes this type from the token map so it is
				// not replayed later. Calls made with isThread true leave the entry in place.
				IpApplication.getInstance().getTokenMap().remove(Integer.valueOf(tokenRequestType));
			}
		}

		// False means the caller should treat the response as ordinary data.
		return false;
	}

	/**
	 * 自动登录方法
	 * 
	 */
	private void sendLogin() {//发送带密码的登录请求
		// Skipped after a logout has set TokenStatus_YES, so a retry cannot run once intentToLogin
		// has fired.
		if (IpApplication.TokenStatus_YES.equals(IpApplication
				.getInstance().getCurTokenStatus())) {
			return;
		}

		// Nothing is sent unless getLoginUserFlag() is 3.
		if(IpApplication.getInstance().getLoginUserFlag() == 3){
			// 网络数据请求
			String userId_account = sp.getString("username", "");
			// The stored password is decrypted with Constants.AES_KEY and sent as-is, not
			// MD5-hashed, with loginType "6". A missing name or password goes straight to logout.
			String userPwd_2 = AesUtil.decrypt(sp.getString(Constants.PASSWORD, ""), Constants.AES_KEY);
			if (userId_account == null || "".equals(userId_account)
					|| userPwd_2 == null || "".equals(userPwd_2)) {
				intentToLogin();
				return;
			}
			Map<String, String> param = new HashMap<String, String>();
			param.put("loginName", userId_account);
			param.put("password", userPwd_2);
			param.put("loginType", "6");
			// This is a fresh HttpManger bound to MHandler rather than the caller's handler, so
			// the login reply comes back into this object's onPostHandle.
			HttpManger mainHttp = new HttpManger(mContext, MHandler);
			mainHttp.httpRequest(37, param);
		}
	}
	private void sendTouristLogin(){
		// 游客登录
		if (IpApplication.TokenStatus_YES.equals(IpApplication.getInstance().getCurTokenStatus())){
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		// The tourist login sends only the ciphertext from TouristUtil, as request 2990.
		param.put("ciphertext", TouristUtil.getInstance().getTouristContent());
		HttpManger mainHttp = new HttpManger(mContext, MHandler);
		mainHttp.httpRequest(2990, param);
	}
	private void reRequest(){
		// The keys are copied into a list first so entries can be removed from the map during the
		// loop. For example, {12: params, 40: null} sends 12 with its params, then 40 with an
		// empty map, and leaves the map empty.
		Iterator<Integer> iterator=IpApplication.getInstance().getTokenMap().keySet().iterator();
		List<Integer> list=new ArrayList<>();
		while(iterator.hasNext()){
			list.add(iterator.next());
		}
		for(int i=0;i<list.size();i++){
			int key=list.get(i);
			Map<String,String> param=IpApplication.getInstance().getTokenMap().get(key);
			if(IpApplication.getInstance().getTokenMap().get(key)==null){
				param=new HashMap();
			}
			// Replays go through mainHttp, which is bound to the original screen's handler, so
			// that screen receives the replayed responses.
			mainHttp.httpRequest(key, param);
			IpApplication.getInstance().getTokenMap().remove(Integer.valueOf(key));
		}
	}

	private void onPostHandle(int requestCode, Object data, boolean isRetPost,
							  int retCode, String message) {
		if (isRetPost) {//登录成功
			switch (requestCode) {
				case 37:
					// The refresh flag is cleared before the result is checked, so a later 99
					// response can start a new refresh whether this login succeeded or not.
					IpApplication.getInstance().setRefreshToken(false);
					JSONObject jsonObject = (JSONObject) data;
					int resultFlag = jsonObject.optInt("resultFlag");
					// A resultFlag other than 1, including a missing flag read as 0, logs the user
					// out.
					if (resultFlag == 1) {//用户状态正常1
						IpApplication.getInstance().setRealNameState(jsonObject.optString("realNameState"));
						IpApplication.getInstance().setUserId(jsonObject.optString("userId"));
						IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
						IpApplication.getInstance().setSPData("verifyToken",jsonObject.optString("token"));
						reRequest();

					}else{
						intentToLogin();
					}
					break;
				case 2990:
					// The tourist reply is not checked for a result flag. The token, user id and
					// developFlag are stored, hasOa is set to "0", and the queue is replayed.
					IpApplication.getInstance().setRefreshToken(false);
					JSONObject touristObject = (JSONObject) data;
					IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
					IpApplication.getInstance().setUserId(touristObject.optString("userId"));
					IpApplication.getInstance().setHasOa("0");
					IpApplication.getInstance().setSPData("verifyToken",touristObject.optString("token"));
					IpApplication.getInstance().setDevelopFlag(touristObject.optString("developFlag"));
					reRequest();
					break;
			}
		} else {//登录失败
			switch (requestCode) {
				case 37:
					// A failed login (37 or 2990) is retried until requestCount reaches 2, which
					// makes three attempts in all before logout.
					if(requestCount==2){
						intentToLogin();
					}else{
						// requestCount belongs to this instance, so retries made through a newer
						// getInstnce instance start counting from 0 again.
						requestCount++;
						sendLogin();
					}
					break;
				case 2990:
					if(requestCount == 2){
						intentToLogin();
					}else{
						requestCount ++;
						sendTouristLogin();
					}
					break;
			}
		}
	}
	private void intentToLogin(){
		// The refresh flag is cleared before the status check, so even the early return lets later
		// 99 responses start a refresh.
		IpApplication.getInstance().setRefreshToken(false);
		if (IpApplication.TokenStatus_YES.equals(IpApplication
				.getInstance().getCurTokenStatus())) {
			return;
		}
		// Clearing the token map stops any queued request from being replayed after logout.
		IpApplication.getInstance().getTokenMap().clear();
		IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_YES);
		IpApplication.getInstance().setSPData("verifyToken","");
		ConstRegister.isLogin = false;
		((Activity) mContext).finish();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Commits loginout 1 to the "data" preferences before the activities are killed and the
		// stored passwords are cleared.
		sharedPreferences.edit().putInt("loginout", 1).commit();
		// 断开推送链接
		IpApplication.getInstance().stopXmppService();
		IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Blanking every stored password key means the automatic login cannot reuse the old
		// credentials.
		editor.putString(Constants.PASSWORD, "");
		editor.putString("password", "");
		editor.putString(Constants.PASSWORD2, "");
		editor.putString(Constants.PASSWORD3, "");
		editor.putString(Constants.PASSWORD4, "");
		editor.commit();
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
		// The user id is cleared, real-name state set to "2" and role auth emptied, and then the
		// toast shows tipMessage.
		IpApplication.getInstance().setUserId("");
		IpApplication.getInstance().setRealNameState("2");
		IpApplication.getInstance().setIsRoleAuth("");
		ToastUtils.makeText(mContext, tipMessage,
				Toast.LENGTH_LONG).show();
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs the TokenOper.
	 */
	private Handler MHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Negative codes are passed to onPostHandle with isRetPost set by whether obj is
				// present, or -20001 if not. onPostHandle acts only on 37 and 2990, so these calls
				// change nothing.
				if (msg.what < 0) {// 网络错误信息
					if (msg.obj != null) {
						onPostHandle(msg.what, msg.obj, true, 0,"");
					} else {
						onPostHandle(msg.what, msg.obj, false, -20001,"");
					}
				} else {
					switch (msg.what) {
						case 37:
						case 2990:
							BaseParseResponse mBaseParseResponse = new BaseParseResponse();
							try {
								LogUtil.d("sdfsf","mHandler msg.what="+msg.what);
								LogUtil.d("requestType-BaseActivity", msg.what+"  "+IpApplication.getInstance().getUserId_2());
								ParseResponse mParseResponse = mBaseParseResponse.parseResponse(msg.obj);
								int mRetCode = mParseResponse.getHeader().getRetStatus();// 成功失败标志
								String mRetMsg = mParseResponse.getHeader()
										.getRetMessage();// 成功或描述相关文字信息
								// A header retStatus of 0 counts as success. Any other value is
								// passed on as a failure with that code and the server message.
								if (mRetCode == 0) {
									onPostHandle(msg.what, mParseResponse.getBody(),
											true, 0, mRetMsg);
								} else {
									onPostHandle(msg.what, mParseResponse.getBody(),
											false, mRetCode, mRetMsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A reply that cannot be parsed counts as a failed attempt with
								// code -10001, so it uses up one retry.
								onPostHandle(msg.what, "", false, -10001,"");// 解析失败
							}
							break;

						// Other request types are ignored, because this handler only receives the
						// two re-login requests.
						default:
							break;
					}
				}
			} catch (Exception e) {
				// 捕获整个处理过程中的异常
				ErrorTracker.e_crash(e, IpApplication.getInstance(),
						"BaseActivity Parse OBJ:" + msg.obj);
			}
		}

	};
}
