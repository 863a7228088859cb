/*
 * Turns numeric request types into HTTP calls. initUrl maps each type to an endpoint address,
 * wrapHeader builds the common header, and the request methods hand the result to a fresh
 * RestClient along with the shared Handler that receives replies. The cached POST path runs on the
 * Handler's thread: it looks up a stored reply by an MD5 key, replays it through
 * BasePaserMessageUtil, and then uses the cache mode and the one-shot only_usechache flag to
 * decide whether to go to the network. Except for types 37 and 2990, and 100137 in the
 * two-argument overload, the httpRequest overloads first register the request with the application
 * object and stop while it reports a token refresh. The client, cache mode, flag and listener live
 * on the instance and are shared by every call made through it.
 */
package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.db.ReservationDataService;
import com.talrolia.intelligenceportal.interfaces.ControlcurrentThread;
import com.talrolia.intelligenceportal.model.BaseParseResponse1;
import com.talrolia.intelligenceportal.model.BasePaserMessageUtil;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request method assigns mClient a new RestClient right before sending, so the field only
 * ever holds the client of the most recent call.
 */
public class HttpManger {
	private RestClient mClient;
	private final Context mContext;
	/**
	 * Passed to every RestClient call as the target for results. The three-argument httpRequest
	 * also posts its cache lookup and send to this Handler, so that work runs on the Handler's
	 * thread.
	 */
	private final Handler mHandler;
	private Message message;

	/**
	 * Cache mode for the two-argument httpRequest and for getRequest, uploadRequest and dbRequset.
	 * It starts at 4 and changes only through setCacheMethod. The three-argument httpRequest
	 * ignores it, because its parameter of the same name shadows this field.
	 */
	int cacheMethod = 4;
	ParseResponse1 parseResponse1 = null;

	BaseParseResponse1 baseParseResponse1 = new BaseParseResponse1();

	private ControlcurrentThread controlcurrentThread;
	
	/**
	 * One-shot switch. When a cached reply is found and replayed, a true value suppresses the
	 * network send and is reset to false, so only the next cache hit is affected. If no cache
	 * entry exists, the flag stays true and the request still goes out.
	 */
	boolean only_usechache = false;
	/**
	 * Called on the Handler thread when a cache lookup finds no stored entry. It is never called
	 * for cache mode 4, because that mode does no lookup.
	 */
	NoChacheCallbackListener noChacheCallbackListener;
	String url;
	/**
	 * Leaves controlcurrentThread null, and that null is passed on to each RestClient call that
	 * takes it.
	 */
	public HttpManger(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}
	
	/**
	 * Same as the two-argument constructor, but keeps a ControlcurrentThread that most send
	 * methods pass to RestClient next to the Handler.
	 */
	public HttpManger(Context context, Handler handler, ControlcurrentThread controlcurrentThread) {
		mContext = context;
		mHandler = handler;
		this.controlcurrentThread = controlcurrentThread;
	}

	/**
	 * Arms the one-shot flag described on only_usechache. It has an effect only for calls whose
	 * cache mode is not 4 and only when a cached entry is found.
	 */
	public void setOnlyUseCache(boolean b){
		this.only_usechache = b;
	}

	/**
	 * Affects later two-argument httpRequest, getRequest, uploadRequest and dbRequset calls. It
	 * does not affect the three-argument or boolean httpRequest, which bring their own mode.
	 */
	public void setCacheMethod(int method){
		this.cacheMethod = method;
	}


	public NoChacheCallbackListener getNoChacheCallbackListener() {
		return noChacheCallbackListener;
	}

	public void setNoChacheCallbackListener(NoChacheCallbackListener noChacheCallbackListener) {
		this.noChacheCallbackListener = noChacheCallbackListener;
	}

	/**
	 * Single-callback hook that tells a caller, on the Handler thread, that a cache lookup came
	 * back empty, before any network send that follows.
	 */
	public interface NoChacheCallbackListener{
		void noCallback();
	}

	/**
	 * Convenience overload. True picks cache mode 2: a stored reply is replayed and a fresh
	 * request still follows unless only_usechache is set. False picks mode 4, which skips the
	 * cache entirely and only sends.
	 */
	public void httpRequest(int requestType, Map body, boolean isNeedCache) {
		LogUtil.d("", "httpRequest");
		LogUtil.d("requestType", requestType + "   " + IpApplication.getInstance().getUserId_2());

		httpRequest(requestType, body, isNeedCache ? 2 : 4);
	}

	/**
	 * Cached POST. The token gate below runs on the calling thread, and everything after it is
	 * posted to mHandler, so the cache read, the replay of any stored reply and the send happen on
	 * that Handler's thread in posting order. The parameter picks the path: 4 skips the cache, 1
	 * only replays the cache and never sends, and any other value replays the cache and then
	 * sends.
	 */
	public void httpRequest(final int requestType, final Map body,final int cacheMethod) {
		// Types 37 and 2990 resolve in initUrl to the user-login and guest-login paths and skip
		// this gate. Every other type is first passed with its body to setTokenMap; if
		// isRefreshToken then reports true, the method returns without posting anything.
		if(requestType != 37 && requestType != 2990){
			IpApplication.getInstance().setTokenMap(requestType,body);
			if(IpApplication.getInstance().isRefreshToken()){
				return;
			}
		}
		LogUtil.d("", "httpRequest");
		LogUtil.d("requestType", requestType + "   " + IpApplication.getInstance().getUserId_2());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final Gson gson = new Gson();
				// Built with the mode so the client knows it. For mode 4 the else branch below
				// replaces it with a client made without a mode.
				mClient = new RestClient(mContext, cacheMethod);

				if(cacheMethod != 4){
					String userid = IpApplication.getInstance().getUserId_2();
					// This local url shadows the field of the same name; the field is never
					// assigned anywhere in this class.
					final String url = initUrl(requestType);
					String urladd = gson.toJson(body);
					// The cache key covers endpoint, user and request body, so the same type with
					// another body or user gets its own entry. For example, type 2 for user u1
					// with body {"id":"5"} hashes the fund.action address, then u1, then
					// {"id":"5"}, joined into one string.
					String md5url = MD5.getMD5(url + userid+ urladd);
					try {
						// A new ReservationDataService is built on the application object for each
						// lookup. An exception from it is printed by the outer catch, and
						// execution carries on to the send step below.
						Cache cache = new ReservationDataService(IpApplication.getInstance()).getCache(md5url);
						if(cache==null){//如果缓存里面没有数据，就直接执行下面请求
							if(noChacheCallbackListener!=null){
								noChacheCallbackListener.noCallback();
							}
						}else if(cache != null){
							try{
								BasePaserMessageUtil basePaserMessageUtil = new BasePaserMessageUtil();
								// Replays the stored result through the same parser as a live
								// reply, with this request's type, url, mode, JSON body and user
								// id. An exception from parsing is swallowed by the inner catch,
								// and the send step still runs.
								basePaserMessageUtil.parse(requestType, cache.getResult(), mHandler, mContext,
										url, cacheMethod, false, gson.toJson(body),true,userid);
								// Clearing the flag and returning here skips the network send
								// below, so for this one request the caller sees only the cached
								// data.
								if(only_usechache){
									only_usechache = false;
									return;
								}
							}catch (Exception e){
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{// no cache
					// Mode 4 replaces the client built above with one made without a cache mode,
					// then falls through to the send.
					mClient = new RestClient(mContext);
				}
				//如果不是第1种请求，即只读取保存；方式
				if (cacheMethod != 1) {
					// Every mode except 1 sends. With mode 1 the runnable ends after the cache
					// replay, or after the listener call when nothing was cached, and no network
					// request is made.
					Map request = new HashMap();
					// The header is serialized on its own, so its JSON travels as a string value
					// inside the outer object, e.g.
					// {"header":"{\"devType\":\"1\",...}","body":"<ciphertext>"}.
					request.put("header", gson.toJson(wrapHeader()));
					// The body is turned into JSON first and then AES-encrypted with
					// Constants.NET_KEY. Only the header stays readable, apart from its encrypted
					// userId.
					request.put("body", AesUtil.encrypt(gson.toJson(body), Constants.NET_KEY));
					String json = gson.toJson(request);
					// initUrl is called again here instead of reusing the url from the cache
					// branch, because that local exists only when the mode is not 4.
					mClient.SendRequest(requestType, mHandler, initUrl(requestType), "POST", json, controlcurrentThread);
				}
			}
		});

	}

	/**
	 * Uncached POST, sent straight from the calling thread with the field cacheMethod. Unlike the
	 * three-argument overload it does not post to mHandler. It also has per-type rules for where
	 * funcId goes and how the body becomes text before encryption.
	 */
	public void httpRequest(int requestType, Map body) {
		// Type 100137 skips the token gate, the common header and encryption. The raw body map
		// goes to sendRequest (lower-case s), addressed to initUrl's fixed external address for
		// that type.
		if(requestType == 100137) {
			mClient = new RestClient(mContext, cacheMethod);
			mClient.sendRequest(requestType, mHandler, initUrl(requestType), "POST", body, controlcurrentThread);
			return;
		}else if(requestType != 37 && requestType != 2990){
			IpApplication.getInstance().setTokenMap(requestType,body);
			if(IpApplication.getInstance().isRefreshToken()){
				return;
			}
		}

		LogUtil.d("requestType", requestType + "   " + IpApplication.getInstance().getUserId_2());
		final Gson gson = new Gson();
		mClient = new RestClient(mContext, cacheMethod);
		Map request = new HashMap();
		// wrapHeader returns a new mutable map on each call, so adding funcId below changes only
		// this request's header.
		Map<String, String> header = wrapHeader();
		// For 100113 and 2312, the body's funcId replaces the application-wide funcId that
		// wrapHeader put in. A missing key becomes the text "null", because null + "" concatenates
		// that way.
		if (requestType == 100113||requestType == 2312) {
			// funcId travels in the header instead of the body
			header.put("funcId",body.get("funcId")+"");
			// This removes the key from the caller's own map, so a caller that reuses the same
			// body for a later call no longer has funcId in it.
			body.remove("funcId");
		}
		request.put("header", gson.toJson(header));
		// These four types encrypt Map.toString() instead of JSON. For a HashMap holding the
		// String "1" under key a, the plaintext is {a=1} rather than {"a":"1"}.
		if(requestType == 2804||requestType == 2902||requestType == 2713||requestType == 2977) {
			request.put("body", AesUtil.encrypt(body.toString(), Constants.NET_KEY));
		}else {
			request.put("body", AesUtil.encrypt(gson.toJson(body), Constants.NET_KEY));
		}

		String json = gson.toJson(request);

		// Called on whatever thread invoked this method; replies reach the caller through
		// mHandler.
		mClient.SendRequest(requestType, mHandler, initUrl(requestType), "POST", json, controlcurrentThread);
	}

	
	/**
	 * GET with the body map handed to RestClient as is: no common header, no encryption and no
	 * token gate.
	 */
	public void getRequest(int requestType, Map<String, Object> body){
		mClient = new RestClient(mContext, cacheMethod);
		mClient.SendGetRequest(requestType, mHandler, initUrl(requestType), "GET", body);
	}
	
	/**
	 * Upload marked by the POST_UPLOADFILE method string. The JSON argument is null and the data
	 * travels in body, with no common header, encryption or token gate.
	 */
	public void uploadRequest(int requestType, Map<String, Object> body) {
		mClient = new RestClient(mContext, cacheMethod);
		mClient.sendUploadRequest(requestType, mHandler, initUrl(requestType), "POST_UPLOADFILE", null, controlcurrentThread, body);
	}
	
	/**
	 * Same shape as uploadRequest, but with the DBOPERATE method string in place of an HTTP verb.
	 */
	public void dbRequset(int requestType, Map<String, Object> body){
		mClient = new RestClient(mContext, cacheMethod);
		mClient.sendDbRequset(requestType, mHandler, initUrl(requestType), "DBOPERATE", null, controlcurrentThread, body);
	}

	/**
	 * Sends an image request.
	 *
	 * @param requestType
	 * @param body_body
	 */
	public void httpPicRequest(int requestType, Map body_body, int sing) {
		LogUtil.d("", "httpRequest");
		// Builds the same header and encrypted-body envelope as httpRequest, but uses a client
		// made without a cache mode and applies no token gate. sing is passed through to
		// SendPicRequest unchanged.
		mClient = new RestClient(mContext);
		Map request = new HashMap();
		Gson gson = new Gson();
		request.put("header", gson.toJson(wrapHeader()));
		// Only type 2804 uses Map.toString() here. Types 2902, 2713 and 2977, which use it in the
		// two-argument httpRequest, are JSON-encoded on this path.
		if (requestType == 2804) {
			request.put("body", AesUtil.encrypt(body_body.toString(), Constants.NET_KEY));
		} else {
			request.put("body", AesUtil.encrypt(gson.toJson(body_body), Constants.NET_KEY));
		}
		String json = gson.toJson(request);
		mClient.SendPicRequest(requestType, mHandler, initUrl(requestType), "POST", json, controlcurrentThread, sing);
	}

	/**
	 * The url parameter is not the endpoint; initUrl(requestType) is. The url value goes to
	 * SendMapRequest as its fifth argument, next to the GET verb.
	 */
	public void httpMapRequest(int requestType, String url, int sing) {
		LogUtil.d("", "httpMapRequest");
		mClient = new RestClient(mContext);
		mClient.SendMapRequest(requestType, mHandler, initUrl(requestType), "GET", url, controlcurrentThread, sing);
	}
	
	public void sendSearchImgRequest(String url, String str){
		LogUtil.d("", "sendSearchImgRequest");
		mClient = new RestClient(mContext);
		// Uses the fixed type 101 and the caller's url directly, without consulting initUrl. str
		// goes along as the last argument.
		mClient.SendImageRequest(101, mHandler, url, "GET", str);
	}

	

	/**
	 * Maps a request type to its server URL.
	 * 
	 * @return
	 */
	public String initUrl(int request) {

		// Each initUrl call writes these four public static fields before choosing a URL. Code
		// reading them sees these values once initUrl has run at least once, and any value set
		// elsewhere is overwritten by the next call.
		Constants.UPLOAD_PIC_URL = "https://portal.example:13002/znmh_FEP/" 
				+ "commons/upload.action";
		Constants.UPLOAD_PIC_URL_UNDERLINE = "https://portal.example:13002/znmh_FEP/" + "commons/uploadPicXianXia.action";// 照片上传
		Constants.URLPRE = "https://portal.example:13002/znmh_FEP/";
		// URLPRE_New prefixes the zjsy-menu-v2, myjn-server, push-server and qrcode-server paths
		// below. URLPRE prefixes most other cases.
		Constants.URLPRE_New = "http://city.example:8080/";

		// Stays empty only for 510 and 511, which assign an empty string. Every other case, and
		// the default, sets a non-empty address.
		String url = "";
		// Grouped labels share one endpoint, and RestClient still receives the distinct type next
		// to the address. Some types also repeat another label's path under a separate case, such
		// as 126 and 62, or 151 and 11.
		switch (request) {

		case 1:
			url = Constants.URLPRE + "me/me.action";
			break;
		case 2:
			url = Constants.URLPRE + "fund/fund.action";
			break;
		case 3:
			url = Constants.URLPRE + "fund/fundDetail.action";
			break;
		case 5:
			url = Constants.URLPRE + "water/water.action";
			break;
		case 6:
			url = Constants.URLPRE + "water/waterDetail.action";
			break;
		case 7:
			url = Constants.URLPRE + "power/power.action";
			break;
		case 8:
			url = Constants.URLPRE + "power/powerDetail.action";
			break;
		case 9:
			url = Constants.URLPRE + "tax/personTaxDetPerMon.action";
			break;
		case 10:
			url = Constants.URLPRE + "gas/gas.action";
			break;
		case 11:
			url = Constants.URLPRE + "gas/gasDetail.action";
			break;
		case 12:
			url = Constants.URLPRE + "calendar/addCalendarTask.action";
			break;
		case 13:
			url = Constants.URLPRE + "calendar/queryTaskDetail.action";
			break;
		case 14:
			url = Constants.URLPRE + "calendar/updateCalendarTask.action";
			break;
		case 15:
			url = Constants.URLPRE + "calendar/deleteCalendarTask.action";
			break;
		case 16:
			url = Constants.URLPRE + "calendar/queryCommonTaskDetail.action";
			break;
		case 17:
			url = Constants.URLPRE + "calendar/queryCommCalTaskByDay.action";
			break;
		case 18:
			url = Constants.URLPRE + "calendar/changeCommToMyCal.action";
			break;
		case 19:
			url = Constants.URLPRE + "calendar/setMyRemindCalendarTask.action";
			break;
		case 20:
			url = Constants.URLPRE + "calendar/queryMyCalendarByMonth.action";
			break;
		case 21:
			url = Constants.URLPRE + "calendar/queryMyCalendarByDay.action";
			break;
		case 22:
			url = Constants.URLPRE + "me/socialSecurity/queryAll.action";
			break;
		case 23:
			url = Constants.URLPRE + "me/socialSecurity/query.action";
			break;
		case 24:
			url = Constants.URLPRE + "me/peccancy/queryCarInfo.action";
			break;
		case 25:
			url = Constants.URLPRE + "me/peccancy/queryPeccancyInfo.action";
			break;

		// start===工单系统===========
		case 26:
			url = Constants.URLPRE + "community/service.action";
			break;
		case 27:
			url = Constants.URLPRE + "community/station.action";
			break;
		case 28:
			url = Constants.URLPRE + "community/property.action";
			break;
		case 29:
			url = Constants.URLPRE + "community/social.action";
			break;
		case 30:
			url = Constants.URLPRE + "community/volunteer.action";
			break;
		// start===工单系统=== end

		case 32:
			url = Constants.URLPRE + "home/getNotBandBizs.action";
			break;
		case 33:
			url = Constants.URLPRE + "city/mediprice/queryMediPrice.action";
			break;
		case 35:
			url = Constants.URLPRE + "city/weather/queryWeaAndAqi.action";
			break;
		case 36:
			url = Constants.URLPRE + "user/registerUser.action";
			break;
		case 37:
			// Types 37 and 2990 use a fixed address on another port instead of URLPRE, and both
			// are exempt from the token gate in httpRequest.
			url = "https://portal.example:11111/znmh_FEP/" + "user/userLogin.action";
			break;
		case 38:
			url = Constants.URLPRE + "user/sendSms.action";
			break;
		case 39:
			url = Constants.URLPRE + "user/createUserRealname.action";
			break;
		case 40:
			url = Constants.URLPRE + "user/queryRegUserForModify.action";
			break;
		case 41:
			url = Constants.URLPRE + "user/modifyUserPassword.action";
			break;
		case 42:
			url = Constants.URLPRE + "home/guard/deleteAlarmScope.action";
			break;
		case 49:
			url = Constants.URLPRE + "home/guard/getAlarmScope.action";
			break;
		case 57:
			url = Constants.URLPRE + "home/guard/getPath2.action";
			break;
		case 59:
			url = Constants.URLPRE + "home/guard/getLocate.action";
			break;
		case 61:
			url = Constants.URLPRE + "home/move.action";
			break;
		case 62:
			url = Constants.URLPRE + "home/addFamily.action";
			break;
		case 63:
			url = Constants.URLPRE + "home/modifyFamily.action";
			break;
		case 64:
			url = Constants.URLPRE + "home/deleteFamily.action";
			break;
		case 65:
			url = Constants.URLPRE + "home/addBandBiz.action";
			break;
		case 67:
			url = Constants.URLPRE + "home/deleteBandBiz.action";
			break;

		// commons/download 公共文件下载接口
		case 80:
		case 121:
		case 330:
		case 508:
		case 660:
		case 8002:
			// Six types share the commons/download path. Unlike most cases, it has no .action
			// suffix.
			url = Constants.URLPRE + "commons/download";
			break;

		case 81:
			url = Constants.URLPRE + "me/peccancy/queryPeccancyPics.action";
			break;
		case 110:
			url = Constants.URLPRE + "city/wharf/queryAllWharf.action";
			break;
		case 122:
			url = Constants.URLPRE + "school/districts.action";
			break;
		case 123:
		case 124:
		case 125:
			// 123, 124 and 125 all resolve to the same school query path.
			url = Constants.URLPRE + "school/queryDistrict.action";
			break;
		case 126:
			url = Constants.URLPRE + "home/addFamily.action";
			break;
		case 127:
		case 128:
		case 129:
		case 130:
		case 135:
		case 136:
		case 137:
		case 138:
		case 139:
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 145:
		case 146:
		case 147:
		case 148:
		case 304:
		case 305:
		case 77756:
		case 77757:
		case 77758:
		case 77759:
		case 77760:
		case 77761:
		case 77762:
		case 77763:
		case 77764:
		case 77765:
		case 77766:
		case 77767:
		case 77768:
		case 77769:
		case 77770:
			// Thirty-five types share this one community address: the small codes above and the
			// run from 77756 to 77770.
			url = Constants.URLPRE + "home/community/sendReqToEpoint.action";
			break;
		case 131:
			url = Constants.URLPRE + "user/createUserRealname.action";
			break;
		case 134://根据驾驶证编号查询持有人相关信息
			url = Constants.URLPRE + "dLicense/queryDLicenseById.action";
			break;
		case 150:
			url = Constants.URLPRE + "speechContent/queryCatagory.action";
			break;
		case 151:
			url = Constants.URLPRE + "gas/gasDetail.action";
			break;
		case 152:
			url = Constants.URLPRE + "city/mediprice/queryMedi.action";
			break;
		case 153:
			url = Constants.URLPRE + "city/mediprice/queryMediHot.action";
			break;
		case 154:
			url = Constants.URLPRE + "commons/queryPicList.action";
			break;
		case 155:
			url = Constants.URLPRE + "score/inserVoiceUserScore.action";
			break;
		case 156:
			url = Constants.URLPRE + "gas/gasList.action";
			break;
		case 157:
			url = Constants.URLPRE + "log/addLogByClient.action";
			break;
		case 220:
			url = Constants.URLPRE + "city/wharf/queryWharfDetailById.action";
			break;
		case 263:
			url = Constants.URLPRE + "hotspot/queryHotspotList.action";
			break;
		case 264:
			url = Constants.URLPRE + "hotspot/queryHotspotDetail.action";
			break;
		case 272:
			url = Constants.URLPRE + "home/guard/createProtected.action";
			break;
		case 273:
			url = Constants.URLPRE + "home/guard/deleteProtected.action";
			break;
		case 274:
			url = Constants.URLPRE + "home/guard/updateProtected.action";
			break;
		case 276:
			url = Constants.URLPRE + "subway/querySubwayLineById.action";
			break;
		case 288:
			url = Constants.URLPRE + "home/queryAllWeather.action";
			break;
		case 289:
			url = Constants.URLPRE + "home/queryHomeWeather.action";
			break;
		case 290:
			url = Constants.URLPRE + "home/queryWeatherMes.action";
			break;
		case 291:
			url = Constants.URLPRE + "user/modifyUserPwd.action";
			break;
		case 292:
			url = Constants.URLPRE + "user/createFeedback.action";
			break;
		case 293:
			url = Constants.URLPRE + "home/deleteWeatherBiz.action";
			break;
		case 296:
			url = Constants.URLPRE + "home/modifyHomeWeather.action";
			break;
		case 297:
			url = Constants.URLPRE + "user/modifyUserNickName.action";
			break;
		case 306:
			url = Constants.URLPRE + "medicare/queryMedicareByName.action";
			break;
		case 307:
			url = Constants.URLPRE + "medicare/uploadMedicare.action";
			break;
		case 308:
			url = Constants.URLPRE + "config/queryConfig.action";
			break;
		case 309:
			url = Constants.URLPRE + "city/weather/getAqiForYear.action";
			break;
		case 310:
			url = Constants.URLPRE + "city/weather/getAqiFor24.action";
			break;

		/** 判断实名认证 500 **/
		case 500:
			url = Constants.URLPRE + "user/checkRealname.action";
			break;

		/** 注册新方式 501 **/
		case 501:
			url = Constants.URLPRE + "user/registerUserNew.action";
			break;

		case 502:
			url = Constants.URLPRE + "user/checkRandom.action";
			break;

		/** 注册时用新接口发送短信验证码 503 **/
		case 503:
			url = Constants.URLPRE + "user/sendSmsNew.action";
			break;

		/** 认证登陆新方式 504 **/
		case 504:
			url = Constants.URLPRE + "user/userLoginForsmk.action";
			break;

		/** 登陆之前验证是否快捷 505 **/
		case 505:
			url = Constants.URLPRE + "user/checkQuickAccount.action";
			break;

		/** 判断验证码及登录和激活 506 **/
		case 506:
			url = Constants.URLPRE + "user/checkSmsAndLogin.action";
			break;

		/** 判断验证码及实名认证 507 **/
		case 507:
			url = Constants.URLPRE + "user/checkSmsAndRealname.action";
			break;

		case 509:
			url = Constants.URLPRE + "water/water.action";
			break;

		case 510:
		case 511:
			// 510 and 511 return an empty string as their URL.
			url = "";
			break;

		case 512:
			url = Constants.URLPRE + "version/getPlugVersion.action";
			break;
		case 513:
			url = Constants.URLPRE + "water/waterDetail.action";
			break;

		/** 版本号 544 **/
		case 544:
		case 2911:
			url = Constants.URLPRE + "/version/getCurVersionByType.action";
			break;

		case 545:
			url = Constants.URLPRE + "home/queryFamilyIsBand.action";
			break;
		case 546:
			url = Constants.URLPRE + "me/bandMeMap.action";
			break;
		case 800:
			url = Constants.URLPRE + "home/guard/getProtected.action";
			break;
		case 1500:
			// Some cases, like this one, build on the fixed prefix with the other port instead of
			// URLPRE, so changing URLPRE does not move them.
			url = "https://portal.example:11111/znmh_FEP/" + "fund/fundList.action";
			break;
		case 1501:
			url = Constants.URLPRE + "fund/queryFundBypas.action";
			break;
		case 1502:
			url = Constants.URLPRE + "fund/findFundDetail.action";
			break;
		case 1503:
			url = Constants.URLPRE + "fund/queryFundLoan.action";
			break;
		case 1504:
			url = Constants.URLPRE + "fund/queryFundLoanList.action";
			break;
		case 2048:
			url = Constants.URLPRE + "user/queryFeedback.action";
			break;
		case 2300:
			url = Constants.URLPRE + "user/userLogout.action";
			break;
		case 2301:
			url = Constants.URLPRE + "barcode/queryBarcode.action";
			break;
		case 2302:
			url = Constants.URLPRE + "barcode/queryPayResult.action";
			break;
		case 2303:
			url = Constants.URLPRE + "barcode/queryCitizenCard.action";
			break;
		case 2305:
			url = Constants.URLPRE + "ewallet/queryPayoutUrl.action";
			break;
		case 2306:
			url = "https://portal.example:11111/znmh_FEP/" + "health/queryHealthRecord.action";
			break;
		case 2307:
			// From 2307 through 2327, every address uses URLPRE_New.
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/getCityTemplateForJn.action";
			break;
		case 2308:
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/updateTemplateForJn.action";
			break;
		case 2309:
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/getImgInfoForJn.action";
			break;
		case 2310:
			url = Constants.URLPRE_New + "myjn-server/water/getWaterUserRegist.action";
			break;
		case 2311:
			url = Constants.URLPRE_New + "zjsy-menu-v2/version/getVersionUpgradeForJn.action";
			break;
		case 2312:
			url = Constants.URLPRE_New + "zjsy-menu-v2/faceRecognition/checkFaceResult.action";
			break;
		case 2313:
			url = Constants.URLPRE_New + "myjn-server/educate/queryJnAppSchoolList.do";
			break;
		case 2314:
			url = Constants.URLPRE_New + "myjn-server/educate/getJnNewsList.do";
			break;
		case 2315:
			url = Constants.URLPRE_New + "myjn-server/educate/getJnNewsInfo.do";
			break;
		case 2316:
			url = Constants.URLPRE_New + "myjn-server/educate/setSuggest.do";
			break;
		case 2317:
			url = Constants.URLPRE_New + "myjn-server/educate/getSuggestList.do";
			break;
		case 2318:
			url = Constants.URLPRE_New + "myjn-server/electronicNews/getCategoryList.do";
			break;
		case 2319:
			url = Constants.URLPRE_New + "myjn-server/electronicNews/getVideoListByCategoryID.do";
			break;
		case 2320:
			url = Constants.URLPRE_New + "myjn-server/mooc/firstColumnsAndChapters.do";
			break;
		case 2321:
			url = Constants.URLPRE_New + "myjn-server/mooc/videos.do";
			break;
		case 2322:
			url = Constants.URLPRE_New + "myjn-server/educate/schoolSearch.do";
			break;
		case 2323:
			url = Constants.URLPRE_New + "myjn-server/educate/getSchoolType.do";
			break;
		case 2324:
			url = Constants.URLPRE_New + "myjn-server/educate/getSchoolsByType.do";
			break;
		case 2325:
			url = Constants.URLPRE_New + "qrcode-server/qrcode/scanQrcode.action";
			break;
		case 2326:
			url = Constants.URLPRE_New + "qrcode-server/qrcode/scanLogin.action";
			break;
		case 2327:
			url = Constants.URLPRE_New + "qrcode-server/qrcode/cancleLogin.action";
			break;
		case 2600:
			url = Constants.URLPRE + "reservation/queryReservationBind.action";
			break;
		case 2601:
			url = Constants.URLPRE + "reservation/createReservationBind.action";
			break;
		case 2602:
		case 2803:
			url = Constants.URLPRE + "reservation/callReservationForAdd.action";
			break;
		case 2603:
			url = Constants.URLPRE + "reservation/queryAllHospital.action";
			break;
		case 2604:
			url = Constants.URLPRE + "reservation/queryHospitalDepart.action";
			break;
		case 2605:
			url = Constants.URLPRE + "reservation/queryHospitalDoctor.action";
			break;
		case 2606:
		case 2810:
			url = Constants.URLPRE + "reservation/callReservationForDoctor.action";
			break;
		case 2607:
			url = "https://portal.example:11111/znmh_FEP/" + "reservation/queryAllReservationBind.action";
			break;
		case 2608:
		case 2812:
			url = Constants.URLPRE + "reservation/callReservationForYuYue.action";
			break;
		case 2609:
			url = Constants.URLPRE + "reservation/callReservationForYuYueRecord.action";
			break;
		case 2610:
		case 2814:
			url = Constants.URLPRE + "reservation/callReservationForcancle.action";
			break;
		case 2611:
			url = Constants.URLPRE + "reservation/callReservationForaddPrice.action";
			break;
		case 2612:
			url = Constants.URLPRE + "reservation/queryKeepDepart.action";
			break;
		case 2613:
			url = Constants.URLPRE + "reservation/queryKeepDoctor.action";
			break;
		case 2614:
			url = Constants.URLPRE + "reservation/createHospitalKeep.action";
			break;
		case 2615:
			url = Constants.URLPRE + "reservation/modifyHospitalKeep.action";
			break;
		case 2616:
			url = Constants.URLPRE + "log/modifyLogStatus.action";
			break;
		case 2617:
			url = Constants.URLPRE + "user/underLineSms.action";
			break;
		case 2619:
			url = Constants.URLPRE + "user/registerUserForActivation.action";
			break;
		case 2620:
			url = Constants.URLPRE + "user/activeUser.action";
			break;
		case 2621:
			url = Constants.URLPRE + "user/validateActive.action";
			break;
		case 2622:
			url = Constants.URLPRE + "user/queryRoleList.action";
			break;
		case 2623:
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/getMenuForJn.action";
			break;
		case 2624:
			url = Constants.URLPRE + "user/queryUserMsg.action";
			break;
		case 2625:
			url = Constants.URLPRE + "user/queryUserTuijian.action";
			break;
		case 2702:
			url = Constants.URLPRE + "me/socialSecurity/querySocialInfo.action";
			break;
		case 2703:
			url = Constants.URLPRE + "me/socialSecurity/querySocialDetailNew.action";
			break;
		case 2704:
		case 2816:
			url = Constants.URLPRE + "reservation/modifyReservationBind.action";
			break;
		case 2705:
			url = Constants.URLPRE + "gynj/createGyPic.action";
			break;
		case 2706:
			url = Constants.URLPRE + "gynj/createGyShare.action";
			break;
		case 2707://专项基金
			url = Constants.URLPRE + "config/queryFundConfig.action";
			break;
		case 2708:
			url = Constants.URLPRE + "infoUpload/createInfoUpload.action";
			break;
		case 2709:
			url = Constants.URLPRE + "user/modifyUserMobile.action";
			break;
		case 2710:
			url = Constants.URLPRE + "user/queryBankRecord.action";
			break;
		case 2711:
			url = Constants.URLPRE + "user/mobileAuthentication.action";
			break;
		case 2712:
			url = Constants.URLPRE + "user/sendSmsUpdateMobile.action";
			break;
		case 2713:
			url = Constants.URLPRE + "infoUpload/createInfoUploads.action";
			break;
		case 2801:
			url = "https://portal.example:11111/znmh_FEP/" + "reservation/queryReservationBind.action";
			break;
		case 2804:
			url = Constants.URLPRE + "reservation/queryUpdateDate.action";
			break;
		case 2808:
			url = Constants.URLPRE + "reservation/queryDocTuijian.action";
			break;
		case 2809:
			url = Constants.URLPRE + "reservation/queryDepartDoctor.action";
			break;
		case 2811:
		case 2841:
			url = Constants.URLPRE + "reservation/queryAllReservationBind.action";
			break;
		case 2813:
			url = Constants.URLPRE + "/reservation/callReservationForYuYueRecord.action";
			break;
		case 2818:
			url = Constants.URLPRE + "reservation/queryHosByName.action";
			break;
		case 2819://自动预约
			url = Constants.URLPRE + "reservation/createAutoYuyue.action";
			break;
		case 2820:
			url = Constants.URLPRE + "reservation/yuueDoctorNext.action";
			break;
		case 2821:
			url = Constants.URLPRE + "reservation/queryNewTabVersion.action";
			break;
		case 2822:
			url = Constants.URLPRE + "reservation/callReservationForModify.action";
			break;
		case 2823:
			url = Constants.URLPRE + "reservation/createReservationCheck.action";
			break;
		case 2824:
			url = Constants.URLPRE + "reservation/queryTotalYuYueCount.action";
			break;
		case 2825:
			url = Constants.URLPRE + "reservation/queryYuYueCountById.action";
			break;
		case 2901:
			url = Constants.URLPRE + "commons/uploadPicXianXia.action";
			break;
		case 2903:
			url = Constants.URLPRE + "me/socialSecurity/querySocialRycbxz.action";
			break;
		case 2904:
			url = Constants.URLPRE + "me/socialSecurity/querySocialNewPay.action";
			break;
		case 2905:
			url = Constants.URLPRE + "me/socialSecurity/querySocialShow.action";
			break;
		case 2906:
			url = "https://portal.example:11111/znmh_FEP/" + "user/querySsoRecord.action";
			break;
		case 2907:
			url = "https://portal.example:11111/znmh_FEP/" + "config/queryShareConfig.action";
			break;
		case 2908:
			url = Constants.URLPRE + "log/queryLoginHistory.action";
			break;
		case 2909:
			url = Constants.URLPRE + "user/modifyUserMsg.action";
			break;
		case 2910:
			url = Constants.URLPRE + "user/queryUserNotReadMsg.action";
			break;
		case 2913:
			url = Constants.URLPRE + "config/addShareRecord.action";
			break;
		case 2918:
			url = Constants.URLPRE + "user/updateSquaredSwitch.action";
			break;
		case 2919:
			url = Constants.URLPRE + "dimension/updateQR.action";
			break;
		case 2920:
			url = Constants.URLPRE + "power/bindingPowerCard.action";
			break;
		case 2921:
			url = Constants.URLPRE + "power/unBundlingPowerCard.action";
			break;
		case 2922:
			url = Constants.URLPRE + "power/showPowerDetail.action";
			break;
		case 2923:
			url = Constants.URLPRE + "power/payPowerHistory.action";
			break;
		case 2924:
			url = Constants.URLPRE + "power/receiveMessageList.action";
			break;
		case 2925:
			url = Constants.URLPRE + "power/receiveMessageDetail.action";
			break;
		case 2926:
			url = Constants.URLPRE + "power/setDefaultPowerCard.action";
			break;
		case 2927:
			url = Constants.URLPRE + "power/getDefaultPower.action";
			break;
		case 2928:
			url = Constants.URLPRE + "power/listBindingPowerCard.action";
			break;
		case 2929:
			url = Constants.URLPRE + "me/queryPersonalInfo.action";
			break;
		case 2930:
			url = "https://portal.example:11111/znmh_FEP/" + "me/queryUserRealInfo.action";
			break;
		case 2931:
			url = Constants.URLPRE + "me/updateUserRealInfo.action";
			break;
		case 2932:
			url = Constants.URLPRE + "dimension/createQR.action";
			break;
		case 2933:
			url = Constants.URLPRE + "dimension/queryQrUse.action";
			break;
		case 2934:
			url = Constants.URLPRE + "power/getReceiveMessageCount.action";
			break;
		case 2935:
			url = "https://portal.example:11111/znmh_FEP/" + "push/bindUser.action";
			break;
		case 2936:
			url = Constants.URLPRE + "power/querytPowerStatus.action";
			break;
		case 2937:
			url = Constants.URLPRE + "power/querytPowerDetailStatus.action";
			break;
		case 2938:
			url = Constants.URLPRE + "config/queryDictionaryConfig.action";
			break;
		case 2939:
			url = Constants.URLPRE + "setting/setUserSettings.action";
			break;
		case 2940:
			url = Constants.URLPRE + "power/queryPlaceList.action";
			break;
		case 2941:
			url = Constants.URLPRE + "log/queryLoginHistoryCount.action";
			break;
		case 2943:
			url = Constants.URLPRE + "gas/gasFeeList.action";
			break;
		case 2944:
			url = Constants.URLPRE + "water/waterInfo.action";
			break;
		case 2945:
			url = "https://portal.example:11111/znmh_FEP/" + "bloodRec/queryBloodRecNew.action";
			break;
		case 2946:
			url = Constants.URLPRE + "medicare/queryMedicareByNameNew.action";
			break;
		case 2947:
			url = Constants.URLPRE + "tuxedo/queryEpayBindRealName.action";
			break;
		case 2948:
			url = Constants.URLPRE + "tuxedo/addBandEpay.action";
			break;
		case 2949:
			url = Constants.URLPRE + "tuxedo/queryFeeResult.action";
			break;
		case 2950:
			url = Constants.URLPRE + "tuxedo/createFeeResult.action";
			break;
		case 2951:
			url = Constants.URLPRE + "epay/recharge.action";
			break;
		case 2952:
			url = Constants.URLPRE + "tuxedo/queryEpayHistoricalRecords.action";
			break;
		case 2953:
			url = Constants.URLPRE + "tuxedo/epayPasswordReset.action";
			break;
		case 2954:
			url = Constants.URLPRE + "reservation/querydjzCount.action";
			break;
		case 2955:
			url = Constants.URLPRE + "reservation/queryAutoList.action";
			break;
		case 2956:
			url = Constants.URLPRE + "tuxedo/queryEpayUserActivityList.action";
			break;
		case 2957:
			url = Constants.URLPRE + "tuxedo/epayAccnbrPayment.action";
			break;
		case 2958:
			url = Constants.URLPRE + "tuxedo/queryEpayUserIsPayment.action";
			break;
		case 2959:
			url = Constants.URLPRE + "dfunctip/queryTip.action";
			break;
		case 2960:
			url = Constants.URLPRE + "tuxedo/queryEpayTodayRecords.action";
			break;
		case 2961:
			url = Constants.URLPRE + "tuxedo/addBandEpayFormyNj.action";
			break;
		case 2962:
			url = Constants.URLPRE + "fund/loanableFundCalculator.action";
			break;
		case 2963:
			url = Constants.URLPRE + "fund/providentFundCalculator.action";
			break;
		case 2964:
			url = Constants.URLPRE + "user/alipayAuthentication.action";
			break;
		case 2965:
			url = Constants.URLPRE + "user/checkUserInfoForAlipay.action";
			break;
		case 2966:
			url = Constants.URLPRE + "alipay/queryAlipayzmxy.action";
			break;
		case 2971:
			url = Constants.URLPRE + "thirdPayment/querykeyAndSavePayRecords.action";
			break;
		case 2972:
			url = Constants.URLPRE + "thirdPayment/userAuthorization.action";
			break;
		case 2973:
			url = Constants.URLPRE + "bicycle/queryBicyleCount.action";
			break;
		case 2974:
			url = Constants.URLPRE + "score/queryUserRank.action";
			break;
		case 2977:
			url = Constants.URLPRE_New + "zjsy-menu-v2/log/saveLogs.do";
			break;
		case 2981:
		case 2984:
			url = Constants.URLPRE_New + "zjsy-menu-v2/config/getConfigInfoForJn.action";
			break;
		case 2982:
		case 2985:
			url = "https://portal.example:11111/znmh_FEP/" + "data/getHomeInfo.action";
			break;
		case 2983:
		case 2986:
			url = "https://portal.example:11111/znmh_FEP/" + "data/getPersonInfo.action";
			break;
		case 2987:
			url = "https://portal.example:11111/znmh_FEP/" + "template/getHomeTemplate.action";
			break;
		case 2988:
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/getHomeTemplateForJn.action";
			break;
		case 2989:
			url = Constants.URLPRE + "dimension/scanQR.action";
			break;
		case 2990:
			url = "https://portal.example:11111/znmh_FEP/" + "user/guestUserLogin.action";
			break;
		case 2991:
			url = "https://portal.example:11111/znmh_FEP/" + "menu/queryUserApp.action";
			break;
		case 2992:
			url = "https://portal.example:11111/znmh_FEP/" + "menu/uploadUserApp.action";
			break;
		case 2993:
			url = Constants.URLPRE + "message/getUnreadMsgNumber.action";
			break;
		case 2994:
			url = Constants.URLPRE + "message/getDecryptedData.action";
			break;
		case 2995:
			url = Constants.URLPRE + "zmxy/getZmxyUrlAPP.action";
			break;
		case 2996:
			url = Constants.URLPRE + "zmxy/getZmxyUrlThirdparty.action";
			break;
		case 2997:
			url = Constants.URLPRE + "zmxy/getZmxyResult.action";
			break;
		case 2998:
			url = Constants.URLPRE + "user/zmxyAuthentication.action";
			break;
		case 4097:
			url = Constants.URLPRE + "commonPhone/queryCommonPhone.action";
			break;
		case 4098:
			url = Constants.URLPRE + "city/flight/queryLeftArrive.action";
			break;
		case 4099:
			url = Constants.URLPRE + "home/addBandBizRemote.action";
			break;
		case 4100:
			url = Constants.URLPRE + "tax/personTaxDetPerMon2.action";
			break;
		case 4101:
			url = Constants.URLPRE + "tax/findTaxList.action";
			break;
		case 4102:
			url = Constants.URLPRE + "smart/querySTBCode.action";
			break;
		case 4103:
			url = Constants.URLPRE + "remote/channels.action";
			break;
		case 4104:
			url = Constants.URLPRE + "remote/programsForDay.action";
			break;
		case 4105:
			url = Constants.URLPRE + "smart/smartController.action";
			break;
		case 4112:
			url = Constants.URLPRE + "remote/modifyChannelByUserId.action";
			break;
		case 4113:
			url = Constants.URLPRE + "home/deleteBandBiz.action";
			break;
		case 4129:
			url = Constants.URLPRE + "user/squaredUpdate.action";
			break;
		case 4354:
			url = Constants.URLPRE + "videoSurv/getDevUrl.action";
			break;
		case 7775:
			url = Constants.URLPRE +"user/checkRandomAndBind.action";
			break;
		case 7777:
			url = Constants.URLPRE + "me/socialSecurity/querySocialList.action";
			break;
		case 7778:
			url = Constants.URLPRE+"me/socialSecurity/querySocialDetail.action";
			break;
		case 7779:
			url = Constants.URLPRE+"me/socialSecurity/querySingleSocial.action";
			break;
		case 8000:
			url = Constants.URLPRE + "bicycle/queryPublicStations.action";
			break;
		case 8001:
			url = Constants.URLPRE + "bicycle/queryPublicStationById.action";
			break;
		case 8885:
			url = Constants.URLPRE + "identity/queryIdentity.action";
			break;
		case 8888:
			// Reads Constants.addrLat and addrLon when initUrl runs, so the address carries the
			// coordinates held at that moment, latitude first.
			url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="
					+ Constants.addrLat + "," + Constants.addrLon + "&output=json&pois=0";
			break;
		//取飞机航班动态信息
		case 65537:
			url = Constants.URLPRE + "city/flight/query.action";
			break;
		case 65538:
			url = Constants.URLPRE + "city/flight/queryCity.action";
			break;
		case 65539:
			url = Constants.URLPRE + "city/weather/queryWeaAndAqi2.action";
			break;
		case 65540:
			url = Constants.URLPRE + "city/module/list.action";
			break;
		case 77771:
			url = Constants.URLPRE + "identity/queryName.action";
			break;
		case 77772:
			url = Constants.URLPRE + "city/tip/queryTipDetail.action";
			break;
		case 77773:
			url = Constants.URLPRE + "city/tip/queryTip.action";
			break;
		case 77774:
			url = Constants.URLPRE + "city/tip/queryColumn.action";
			break;
		case 88888:
			url = Constants.URLPRE + "me/socialSecurity/querySocial.action";
			break;
		case 100083:
			url = Constants.URLPRE_New + "push-server/push/deleteRegistId.do";
			break;
		case 100092:
			url = Constants.URLPRE_New + "push-server/push/updateMsgCount.do";
			break;
		case 100093:
			url = Constants.URLPRE_New + "push-server/push/findMsgCountByRedis.do";
			break;
		case 100094:
			url = Constants.URLPRE_New + "push-server/push/pushOfflineMsg.do";
			break;
		case 100095:
			url = Constants.URLPRE_New + "push-server/push/findALlMsg.do";
			break;
		case 100096:
			url = Constants.URLPRE_New + "push-server/push/findHistoryMsg.do";
			break;
		case 100097:
			url = Constants.URLPRE_New + "push-server/push/updateOfflineToRead.do";
			break;
		case 100098:
			url = Constants.URLPRE_New + "zjsy-menu-v2/auth/getAccessTokenNew.action";
			break;
		case 100099:
			url = Constants.URLPRE_New + "zjsy-menu-v2/auth/setRenewal.action";
			break;
		case 100100:
			url = Constants.URLPRE_New + "zjsy-menu-v2/auth/checkAccessToken.action";
			break;
		case 100101:
			url = Constants.URLPRE_New + "zjsy-menu-v2/auth/getUserInfoByToken.action";
			break;
		case 100102:
			url = Constants.URLPRE_New + "zjsy-menu-v2/moodQuotes/queryAll.do";
			break;
		case 100103:
			url = Constants.URLPRE_New + "zjsy-menu-v2/news/getNews.do";
			break;
		case 100104:
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/searchJnMenu.action";
			break;
		case 100105:
			url = Constants.URLPRE_New + "zjsy-menu-v2/menu/hotSearch.action";
			break;
		//查询当日常用功能模块信息
		case 100106:
			url = Constants.URLPRE_New + "zjsy-menu-v2/common/commonUsed.do";
			break;
		case 100108:
			url = Constants.URLPRE_New + "zjsy-menu-v2/weather/liveWeatherSituation.action";
			break;
		case 100109:
			url = Constants.URLPRE_New + "zjsy-menu-v2/weather/getHoursWeather.action";
			break;
		case 100110:
			url = Constants.URLPRE_New + "zjsy-menu-v2/weather/getDaysWeather.action";
			break;
		case 100111://分享配置
			url = Constants.URLPRE_New + "zjsy-menu-v2/config/share/query.action";
			break;
		case 100112:
			url =  Constants.URLPRE + "user/queryInfoForFace.action";
			break;
		case 100114:
			url = Constants.URLPRE + "rz/getCertToken.action";
			break;
		case 100115:
			url = Constants.URLPRE + "rz/rzResult.action";
			break;
		case 100116:
			url = Constants.URLPRE_New + "zjsy-menu-v2/login/checkIsMyNjUser";
			break;
		case 100117:
			url = Constants.URLPRE_New + "zjsy-menu-v2/login/loginByPassword";
			break;
		case 100118:
			url = Constants.URLPRE_New + "zjsy-menu-v2/login/sendSmsCodeForLogin";
			break;
		case 100119:
			url = Constants.URLPRE_New + "zjsy-menu-v2/login/loginBySmsCode";
			break;
		case 100120:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/sendSmsCodeAfterLogin";
			break;
		case 100121:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/checkSmsCode";
			break;
		case 100122:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/setPasswordAfterLogin";
			break;
		case 100123:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/updPassword";
			break;
		case 100124:
			url = Constants.URLPRE_New + "zjsy-menu-v2/login/getUserMsg";
			break;
		case 100125:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/sendSmsCodeForForget";
			break;
		case 100126:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/checkIdCardForForget";
			break;
		case 100127:
			url = Constants.URLPRE_New + "zjsy-menu-v2/passwordManage/setPasswordForForget";
			break;
		case 100128:
			url = Constants.URLPRE_New + "zjsy-menu-v2/logout/exit";
			break;
		case 100129://刷新token
			url = Constants.URLPRE_New + "zjsy-menu-v2/login/flushToken";
			break;
		case 100130:
			url = Constants.URLPRE_New + "zjsy-menu-v2/mobileManage/sendSmsCodeByUpdMobile";
			break;
		case 100131:
			url = Constants.URLPRE_New + "zjsy-menu-v2/mobileManage/updMobile";
			break;
		case 100132:
			url = Constants.URLPRE_New + "zjsy-menu-v2/mobileManage/isMatchIdCardAndMobileNo";
			break;
		case 100133:
			url = Constants.URLPRE_New + "zjsy-menu-v2/mobileManage/succVerified";
			break;
		case 100134:
			url = Constants.URLPRE_New + "zjsy-menu-v2/appUser/saveAppUser";
			break;
		case 100135:
			url = Constants.URLPRE_New + "zjsy-menu-v2/alipayCertifyCom/certify";
			break;
		case 100136:
			url = Constants.URLPRE_New + "zjsy-menu-v2/alipayCertifyCom/callback";
			break;
		case 100137:
			// A full external address. The two-argument httpRequest uses it for 100137 and sends
			// the raw map there, without header or encryption.
			url = "https://api.spiderid.cn/api/router/rest";
			break;
		case 100138:
			url = Constants.URLPRE_New + "myjn-server/module/auth/addRecord";
			break;
		case 100139:
			url = Constants.URLPRE_New + "zjsy-menu-v2/pop/getPopList.action";
			break;
		case 100140:
			// 100140 and 100141 use full addresses on the second host instead of URLPRE_New, so
			// changing that prefix does not move them.
			url = "https://city.example:8443/api/uc/users/check/getToken";
			break;
		case 100141:
			url = "https://city.example:8443/api/uc/users/check/getResult";
			break;
		case 1000000:
			url = Constants.URLPRE + "school/districts.action";
			break;
		case 1000001:
			url = Constants.URLPRE + "school/schools.action";
			break;
		case 1000002:
			url = Constants.URLPRE + "school/queryDetailBySchoolId.action";
			break;
		case 1000003:
			url = Constants.URLPRE + "user/queryUserCiticardEntity.action";
			break;
		case 1000004:
			url = Constants.URLPRE + "bloodRec/queryBloodBankTotalEntity.action";
			break;
		case 1000005:
			url = Constants.URLPRE + "bloodRec/queryBloodBcpEntity.action";
			break;
		case 1000006:
			url = Constants.URLPRE + "bloodRec/queryBloodRecPhone.action";
			break;
		case 1000007:
			url = Constants.URLPRE + "bloodRec/queryBloodRec.action";
			break;
		case 1000008:
			url = Constants.URLPRE + "calendar/queryHistiryTodayByDay.action";
			break;

		default:
			// Any unlisted type falls back to this fixed address instead of failing, so an unknown
			// code still yields a URL here.
			url = "http://10.101.2.12:8080/znmh_FEP/login/login.action";
			break;
		}

		return url;
	}

	/**
	 * 公共请求头
	 * 
	 * @return
	 */
	public Map<String, String> wrapHeader() {
		// Builds a new map on every call, so callers may add or replace keys, as the two-argument
		// httpRequest does with funcId. retStatus, retMessage and appId are always sent empty, and
		// devType is always 1.
		Map<String, String> map = new HashMap<String, String>();
		IpApplication mApp = IpApplication.getInstance();
		map.put("retStatus", "");
		map.put("retMessage", "");
		map.put("devId", mApp.getDeviceId_2());
		map.put("devType", "1");
		// Concatenating with "" turns the login flag into text, whatever type it has.
		map.put("userType", IpApplication.getInstance().getLoginUserFlag()+"");
		map.put("appId", "");
		// Application-wide funcId. For types 100113 and 2312, the two-argument httpRequest
		// overwrites it with the body's value.
		map.put("funcId", IpApplication.getInstance().getFuncId());
		// Only the user id is encrypted in the header, with the same key as the body. The other
		// values go in clear inside the header JSON.
		map.put("userId", AesUtil.encrypt(mApp.getUserId_2(), Constants.NET_KEY));
		map.put("appName", "jiangning");
		map.put("appVersion", mApp.getAppVersion());
		map.put("osVersion", mApp.getOsVersion());
		map.put("deviceModel", mApp.getDeviceModel());
		// The token is read from the application's stored data under verifyToken on each call, so
		// a token saved after a refresh is picked up by the next request.
		map.put("accessToken", mApp.getSPData("verifyToken"));

		return map;
	}
}
