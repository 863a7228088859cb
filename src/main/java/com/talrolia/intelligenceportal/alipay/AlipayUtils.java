package com.talrolia.intelligenceportal.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 支付宝相关工具
 */
public class AlipayUtils {

	/** 支付宝客户端包名 */
	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	private static AlipayUtils mInstance;

	public static synchronized AlipayUtils getInstance() {
		if (mInstance == null) {
			mInstance = new AlipayUtils();
		}
		return mInstance;
	}

	/**
	 * 是否安装了支付宝客户端
	 */
	public boolean hasApplication(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			manager.getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// 支付宝的scheme能被处理时也视为已安装
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
			return intent.resolveActivity(manager) != null;
		}
	}
}
