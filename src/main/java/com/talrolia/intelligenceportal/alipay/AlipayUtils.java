/*
 * Starts an Alipay payment from a single shared instance that holds the activity, result handler,
 * order string and signature. The four-argument getInstance overwrites those fields on the one
 * instance, and payMoney then reads them, checks them and runs the blocking PayTask.pay call on a
 * new thread. The outcome reaches the caller only as a Message on the handler, so callers must set
 * a handler before paying.
 */
package com.talrolia.intelligenceportal.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through Alipay. The handler gets what 0 when the order is empty, what 2 when it
 * comes without its signature, otherwise what 1 with Alipay's answer as text (see PayResult).
 */
public class AlipayUtils {

	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	/**
	 * Lazily created and never cleared, so every caller shares the last values set through
	 * getInstance.
	 */
	private static AlipayUtils instance;

	private Activity activity;
	private Handler handler;
	private String orderInfo;
	private String sign;

	public static AlipayUtils getInstance() {
		if (instance == null) {
			instance = new AlipayUtils();
		}
		return instance;
	}

	/**
	 * Each call replaces all four fields, including with nulls, on the same shared instance.
	 */
	public static AlipayUtils getInstance(Activity activity, Handler handler, String orderInfo, String sign) {
		AlipayUtils utils = getInstance();
		utils.activity = activity;
		utils.handler = handler;
		utils.orderInfo = orderInfo;
		utils.sign = sign;
		return utils;
	}

	/** Whether the Alipay app is installed. */
	public boolean hasApplication(Context context) {
		try {
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void payMoney() {
		// Copying the fields into final locals fixes the values for the background thread, so a
		// later getInstance call cannot change a payment already started.
		final Activity payActivity = activity;
		final Handler payHandler = handler;
		final String payInfo = orderInfo;
		// Without a handler there is no way to report anything, so the call returns silently.
		if (payHandler == null) {
			return;
		}
		if (TextUtils.isEmpty(payInfo)) {
			payHandler.obtainMessage(0, "订单信息为空").sendToTarget();
			return;
		}
		// The empty-order check comes first, so an order that is empty and also unsigned is
		// reported with what 0, not what 2.
		if (TextUtils.isEmpty(sign)) {
			payHandler.obtainMessage(2).sendToTarget();
			return;
		}
		// 必须异步调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until Alipay answers, and the true argument asks it to show
				// its loading indicator; the raw result text then goes to the handler with what 1
				// for PayResult to parse.
				PayTask alipay = new PayTask(payActivity);
				String result = alipay.pay(payInfo, true);
				Message msg = payHandler.obtainMessage(1, result);
				payHandler.sendMessage(msg);
			}
		}).start();
	}
}
