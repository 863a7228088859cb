/*
 * Singleton that drives an Alipay payment in two asynchronous steps. A worker thread POSTs the
 * order parameters to a server URL built from requestId. On the UI thread, an "ok" reply's
 * aliOrderMsg goes to PayTask on a second thread. The SDK result comes back through mHandler to
 * the listener. Other replies go straight to the listener. PayParams, requestId and listener live
 * on the shared instance. Calling setOnAuthListener before setAlipay lets results reach a
 * listener, and each setAlipay overwrites the previous parameters.
 */
package com.talrolia.intelligenceportal.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talrolia.intelligenceportal.alipay.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 */
public class PayUtils {

	/**
	 * This field is non-null while a server request is in flight, and requestAlipay starts nothing
	 * during that time.
	 */
	private Thread threadAli;
	private static final int SDK_PAY_FLAG = 1;
	private static PayUtils util = null;
	private OnAlipayListener listener;
	private String PayParams="";
	private String requestId="";




	public static PayUtils getInstance() {
		if (util == null) {
			util = new PayUtils();
		}
		return util;
	}

	public void setAlipay(Activity activity, String orderInfo,String requestId) {
		this.PayParams=orderInfo;
        this.requestId=requestId;
		requestAlipay(activity);

	}

	private void requestAlipay(final Activity activity) {
		final Map<String, Object> body = new HashMap<>();
		body.put("param", PayParams);
		// A call made while a request is running is ignored, even though setAlipay has already
		// overwritten PayParams and requestId.
		if (threadAli == null) {
			threadAli = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final String jsonString = HttpUtil.doJsonPost("http://203.0.113.10:8001/greenmall/alipay/doAliOder/" + requestId +".htm", body);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// When the POST fails, doJsonPost returns "", and new
									// JSONObject("") throws. The listener then receives "-10001".
									JSONObject jsonObject = new JSONObject(jsonString);
									if ("ok".equals(jsonObject.optString("result"))) {
										String aliOrderMsg = jsonObject.optString("aliOrderMsg");
										aliPay(activity, aliOrderMsg);
									} else {
										// Any server result other than "ok" is passed on as the
										// status, with aliOrderMsg as the memo.
										aliPayResult(jsonObject.optString("result"), jsonObject.optString("aliOrderMsg"));
									}
								} catch (JSONException e) {
									aliPayResult("-10001", "数据异常");
									e.printStackTrace();
								}
							}
						});

					} catch (Exception e) {
						e.printStackTrace();

					} finally {
						// The field is cleared once the result is posted to the UI thread,
						// possibly before that runnable runs, so a later call can start a new
						// request.
						threadAli = null;
					}
				}
			});
			threadAli.start();
		}
	}

	public void aliPayResult(String resultStatus,String memo){
		// Concatenating an empty string turns a null memo into the text "null".
		if (listener!=null)
			listener.onAlipayResult(resultStatus,memo+"");
	}

	public void setOnAuthListener(OnAlipayListener listener) {
		this.listener = listener;
	}

	/**
	 * 支付宝支付
	 *
	 * @param orderInfo
	 */
	private void aliPay(final Activity activity ,final String orderInfo) {
		if (orderInfo != null) {
			final Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(activity);
					// payV2 blocks until the payment ends, which is why it runs on this worker
					// thread. Its result map is handed to mHandler rather than used here.
					Map<String, String> result = alipay.payV2(orderInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the singleton, so listener
	 * callbacks for SDK results run on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						aliPayResult(resultStatus,payResult.getMemo());
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						aliPayResult(resultStatus,payResult.getMemo());
					}
					break;
				}
				default:
					break;
			}
		}
	};

	public interface OnAlipayListener{
		void onAlipayResult(String resStat,String resMsg);
	}

}
