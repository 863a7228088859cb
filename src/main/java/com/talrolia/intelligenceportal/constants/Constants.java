package com.talrolia.intelligenceportal.constants;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Global constants and shared settings: the server address prefixes (set again by
 * HttpManger.initUrl), the keys that encrypt request bodies and saved passwords, and
 * the preference names under which passwords are kept.
 */
public class Constants {

	/** Address prefix of the portal's services. */
	public static String URLPRE = "https://portal.example:13002/znmh_FEP/";
	/** Address prefix of the city's pictures and new services. */
	public static String URLPRE_New = "http://city.example:8080/";
	/** Picture upload addresses. */
	public static String UPLOAD_PIC_URL = "https://portal.example:13002/znmh_FEP/commons/uploadPic.action";
	public static String UPLOAD_PIC_URL_UNDERLINE = "https://portal.example:13002/znmh_FEP/commons/uploadPicXianXia.action";

	/** Key of the AES encryption of request bodies, the user id in headers and replies. */
	public static final String NET_KEY = "PLACEHOLDER_NET_KEY";
	/** Key of the AES encryption of the passwords saved on the device. */
	public static final String AES_KEY = "PLACEHOLDER_AES_KEY";

	/** Preference names of the saved password and its companions. */
	public static final String PASSWORD = "password";
	public static final String PASSWORD2 = "password2";
	public static final String PASSWORD3 = "password3";
	public static final String PASSWORD4 = "password4";

	/** The user id got while registering, before login. */
	public static String CurUserId = "";
	/** The last verification SMS read by SMSReceiver. */
	public static String smsContent = "";

	/** Last known position (latitude and longitude) for the reverse geocoding request. */
	public static String addrLat = "";
	public static String addrLon = "";

	private static final String AD_PREFS = "adimage";
	private static final String AD_DOWNLOAD_PIC = "ad_downloadpic";

	/** Keeps the JSON list of ads to download. */
	public static void setAdDownloadPic(Context context, String downloadPic) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
		sp.edit().putString(AD_DOWNLOAD_PIC, downloadPic).commit();
	}

	/** The JSON list of ads saved by setAdDownloadPic, or "". */
	public static String getAdDownloadPic(Context context) {
		SharedPreferences sp = context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
		return sp.getString(AD_DOWNLOAD_PIC, "");
	}

	/**
	 * The folder the ad images are downloaded into: FileOperator.AD_IMAGEPATH. It is read at run
	 * time, so that these constants, which nearly every class reads, do not need FileOperator and
	 * the application class to build.
	 */
	public static String getNewAdPicPath() {
		try {
			return (String) Class.forName("com.talrolia.intelligenceportal.utils.FileOperator")
					.getField("AD_IMAGEPATH").get(null);
		} catch (Exception e) {
			throw new IllegalStateException("FileOperator.AD_IMAGEPATH", e);
		}
	}

	/** The path of an ad image file of the given name. */
	public static String getAdPicPath(String fileName) {
		return getNewAdPicPath() + File.separator + fileName;
	}
}
