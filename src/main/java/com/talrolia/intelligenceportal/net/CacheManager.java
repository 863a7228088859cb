/*
 * Turns a successful network reply into a cache entry: createOrUpdateCache hashes the request into
 * a key, drops replies that report failure, and posts the key and raw reply text to a Handler,
 * which passes them on as a DBOperator.NET_UPDATECACHE request. Because the write goes through the
 * message queue, it happens later on the Handler's thread, not inside the call. The class also
 * keeps a lazily created shared instance and a shared BitmapCache.
 */
package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.BaseParseResponse1;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {
	/**
	 * Never assigned here, so it keeps the default 0; it is the what code for cache-write
	 * messages, and the Handler acts only on messages carrying it.
	 */
	public static int CREATE_OR_UPDATECACHE;// 更新缓存
	static CacheManager cacheManager;
	static BitmapCache bitmaCache = new BitmapCache();
	private Context mContext;

	public CacheManager(Context context) {
		mContext = context;
	}

	public static CacheManager initInstace(Context context) {
		cacheManager = new CacheManager(context);
		return cacheManager;
	}

	/**
	 * Falls back to the application instance as context when initInstace has not run yet;
	 * initInstace later replaces this instance.
	 */
	public static CacheManager getInstance() {
		if (cacheManager == null) {

			cacheManager = new CacheManager(IpApplication.getInstance());

		}
		return cacheManager;
	}

	public static BitmapCache getBitmapCacheInstance() {
		bitmaCache.init();
		return bitmaCache;
	}

	/**
	 * Builds a fresh cache on each call; the local variable hides the static field, which stays
	 * untouched.
	 */
	public static BitmapCache newBitmapCache() {
		BitmapCache bitmaCache = new BitmapCache();
		bitmaCache.init();
		return bitmaCache;
	}

	/**
	 * 生成key，然后缓存网络请求成功的数据
	 * 
	 * @param mServiceCode
	 *            请求的serviceCode
	 * @param url
	 *            请求的url地址
	 * @param postdata
	 *            请求的参数json数据
	 * @param responseJson
	 *            响应成功的结果数据
	 * @param response
	 *            队应成功的结果数据解析的实体
	 * @param key
	 *            用户的userKey信息
	 * @return 若处理缓存处理完毕，则返回true
	 */
	public boolean createOrUpdateCache(int mServiceCode, String url,
			String postdata, Object responseJson, BaseParseResponse1 response,
			String key) {
		try {

			// The key is the MD5 of url, user key and postdata joined directly, so identical
			// requests by the same user share one entry; a null part joins as the text null.
			String en_url = MD5.getMD5(url + key + postdata);
			Map<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("key", en_url);
			resultMap.put("responseResult", responseJson.toString());
			JSONObject result = new JSONObject(responseJson.toString());
			JSONObject json2 = result.optJSONObject("header");
			// Only replies whose header retStatus is 0 are cached. Any other status returns true
			// without caching, and a reply with no header throws, is caught below, and also caches
			// nothing.
			if (json2.optString("retStatus").equals("0")) {
				System.out.println("--cache-retStatus--"
						+ json2.optString("retStatus"));

			} else {
				System.out.println("--cache-retStatus--"
						+ json2.optString("retStatus"));
				return true;
			}
			switch (mServiceCode) {
			case 2922:// 费用明细查询
				JSONObject body1 = result.optJSONObject("body");
				if ("1".equals(body1.optString("status"))) {// 查询结果成功，更新缓存。
					System.out.println("---powerdetail-updatecache--");
				} else {
					System.out.println("---powerdetail-notupdatecache--");
					return true;
				}
				break;
			case 2623:// 模块菜单列表
				JSONObject body = result.optJSONObject("body");
				if (body.has("menuVersion")
						&& !body.optString("menuVersion").equals("")
						&& body.optString("menuVersion") != null
						&& body.has("moduleList")
						&& body.optString("moduleList") != null) {
					JSONArray array = body.optJSONArray("moduleList");
					if (array != null && array.length() > 0) {

						// 带上menuVersion重新生成缓存的key
						JSONObject putJson = new JSONObject(postdata);
						putJson.put("menuVersion", body.optString("menuVersion"));
						String en_url1 = MD5.getMD5(url + key
								+ putJson.toString());
						System.out.println("---menulist-updatecache"
								+ body.optString("menuVersion"));
						// resultMap now holds this versioned key, and the send after the switch
						// reuses the same map, so that message carries this key too.
						resultMap.put("key", en_url1);
						mHandler.obtainMessage(
								CREATE_OR_UPDATECACHE,
								resultMap).sendToTarget();
					}
				} else {
					System.out.println("---menulist-notupdatecache--");
					return true;
				}
				break;
			default:
				break;
			}

			mHandler.obtainMessage(CREATE_OR_UPDATECACHE, resultMap)
					.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Built with the no-argument Handler constructor during construction, so it binds to the
	 * Looper of the thread that creates the CacheManager; that thread must have a Looper or
	 * construction throws.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				// A reply to keep (createOrUpdateCache above): DBOperator writes its key and
				// responseResult to the CACHE table, where HttpManger reads it back.
				if (msg.what == CREATE_OR_UPDATECACHE) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("map", msg.obj);
					new HttpManger(mContext, this).dbRequset(DBOperator.NET_UPDATECACHE, params);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

}
