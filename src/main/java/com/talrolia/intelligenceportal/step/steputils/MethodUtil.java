/*
 * Static helpers for the step screens: string null checks, decimal and time-string formatting,
 * compositing an image over a frame resource, great-circle distance between coordinates, and
 * compact large-number labels. The methods share no state and are independent except for internal
 * reuse, such as getReturn calling stringIsNotNull and getDistance.
 */
package com.talrolia.intelligenceportal.step.steputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 方法Util
 * 
 */
public class MethodUtil {

	public static boolean stringIsNotNull(String str) {
		// The literal text "null" also counts as empty.
		if (str != null && str.length() > 0 && !"null".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	public static String returnOnePoint(float f1) {
		return new DecimalFormat("0.0").format(f1);
	}

	public static String returnTwoPoint(float f1) {
		return new DecimalFormat("0.00").format(f1);
	}
	
	public static String returnTwoPointTwo(float f1) {
		// Same pattern as returnTwoPoint, so the output is identical.
		return new DecimalFormat("0.00").format(f1);
	}

	public static String getCurrentTime() {
		String date = "";
		SimpleDateFormat sdt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = sdt2.format(new Date(System.currentTimeMillis()));
		return date;
	}
	
	public static String getCurrentTimeTwo() {
		String date = "";
		// Concatenates to the pattern yyyyMM/dd/: four-digit year, two-digit month, then
		// slash-separated day with a trailing slash.
		SimpleDateFormat sdt2 = new SimpleDateFormat("yyyy"+"MM/dd/");
		date = sdt2.format(new Date(System.currentTimeMillis()));
		return date;
	}

	public static Bitmap getBitmapBianKuang(Context context, Bitmap bitmap,
			int kuangBitmap) {
		Bitmap kuangbitmap = decodeBitmap(context, kuangBitmap);
		/**
		 * 含有两个图片的数组
		 * */
		Drawable[] array = new Drawable[2];
		/** 把数据给集合丢进去，底层为边框 */
		array[0] = new BitmapDrawable(kuangbitmap);
		/** 把数据给集合丢进去，上层为图片 */
		array[1] = new BitmapDrawable(bitmap);
		/** 初试化LayerDrawable对象，实现多张图片重叠 */
		LayerDrawable la = new LayerDrawable(array);
		/**
		 * 第一个int参数为层的索引号 后面的四个int参数分别为left、top、right、bottom;
		 * */
		la.setLayerInset(0, 0, 0, 0, 0);
		// The frame fills the whole layer stack, and the photo is inset 5 px on each side so the
		// frame shows as a border.
		la.setLayerInset(1, 5, 5, 5, 5);

		/** 转换为bitmap */
		bitmap = drawableToBitmap(la);
		return bitmap;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Uses the drawable's intrinsic size, so that size must be positive for createBitmap to
		// succeed; non-opaque drawables get an alpha-capable config.
		Bitmap bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
								: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap decodeBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static String getReturn(double latLonNOW_LAT,
			double latLonNOW_LON, String lon, String lat) {
		// Stays "0" when either coordinate string is empty, the text "null", or unparseable.
		String r = "0";
		try {
			if (MethodUtil.stringIsNotNull(lon)
					&& MethodUtil.stringIsNotNull(lat)) {
				double distance = getDistance(latLonNOW_LAT, latLonNOW_LON,
						Double.parseDouble(lon), Double.parseDouble(lat));
				// "#.#" keeps at most one decimal and drops a trailing zero, so 3.04 km becomes
				// "3".
				DecimalFormat myformat = new DecimalFormat("#.#");
				r = myformat.format(distance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "" + r;
	}

	/**
	 * 根据两点间经纬度坐标（double值），计算两点间距离， 单位为KM
	 * 
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return
	 */
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {

		// Spherical law of cosines: the cosine of the central angle between the two points.
		double cosAngle = Math.sin(rad(lat1)) * Math.sin(rad(lat2))
				+ Math.cos(rad(lat1)) * Math.cos(rad(lat2))
				* Math.cos(rad(lng1 - lng2));

		// 浮点误差可能使值略超出[-1, 1]
		cosAngle = Math.max(-1.0, Math.min(1.0, cosAngle));

		// Arc length on a sphere of radius 6371.004 km; identical points give acos(1) = 0.
		return Math.acos(cosAngle) * 6371.004;

	}

	private static double rad(double d) {
		return d * Math.PI / (double) 180;
	}

	/**
	 * 将分钟转换为小时：分钟 ：00
	 * 
	 * @param totaltime
	 * @return
	 */
	public static String chageTime(String totaltime) {
		String timeShow = "";
		if (MethodUtil.stringIsNotNull(totaltime)) {
			// Throws NumberFormatException for non-numeric input. Example: "125" gives h 2 and m
			// 5, so the result is "02:05:00"; hours of 100 or more are printed unpadded.
			int timeInt = Integer.parseInt(totaltime);
			int h = timeInt / 60;
			int m = timeInt % 60;
			if (h >= 10) {
				if (m >= 10) {
					timeShow = h + ":" + m + ":00";
				} else {
					timeShow = h + ":0" + m + ":00";
				}
			} else {
				if (m >= 10) {
					timeShow = "0" + h + ":" + m + ":00";
				} else {
					timeShow = "0" + h + ":0" + m + ":00";
				}
			}
		} else {
			timeShow = "00:00:00";
		}
		return timeShow;
	}

	// 从time中取出小时数
	public static int lastHour(String time) {
		int timeLong = 0;
		int firstDian = time.indexOf(":");
		// Precondition: a colon at index 2 or later with two digits before it, otherwise substring
		// throws. "09:30" parses the single digit 9, while "14:30" parses 14.
		String timeShow = time.substring(firstDian - 2, firstDian - 1);
		String timeShow2 = time.substring(firstDian - 1, firstDian);
		String timeShow3 = time.substring(firstDian - 2, firstDian);
		if ("0".equals(timeShow)) {
			timeLong = Integer.parseInt(timeShow2);
		} else {
			timeLong = Integer.parseInt(timeShow3);
		}
		return timeLong;
	}

	// 通过time的时间，判断分钟是否为50或55
	public static boolean lastMinute(String time) {
		boolean lastMinuteBool = false;
		int firstDian = time.indexOf(":");
		// Requires at least two characters after the first colon.
		String timeShow = time.substring(firstDian + 1, firstDian + 3);
		if ("50".equals(timeShow) || "55".equals(timeShow)) {
			lastMinuteBool = true;
		} else {
			lastMinuteBool = false;
		}

		return lastMinuteBool;
	}
	
	/**
	 * 格式化因变量maxValue，大于等于10000时以万为单位显示
	 * 
	 * @return
	 */
	public static String formatMaxValue(int minValue) {
		DecimalFormat df = new DecimalFormat("0.0");
		String maxValueString = new String();
		int Value = minValue / 10000;

		// Integer division is positive only for values of 10000 or more. Example: 12345 becomes
		// "1.2万".
		if (Value > 0) {
			maxValueString = df.format(Double.parseDouble(minValue+"") / 10000) + "万";
		} else {
			maxValueString = minValue+ "";
		}

		return maxValueString;
	}
	
	/**
	 * 格式化纵坐标的值maxValue，大于10000时以万为单位显示
	 * 
	 * @return
	 */
	public static String formatColumMaxValue(Float minValue) {
		DecimalFormat df = new DecimalFormat("0.0");
		String maxValueString = new String();

		// Strictly greater than 10000, so 10000 itself shows as "10000.0", while 25000 becomes
		// "2.5万"; a null argument throws on unboxing.
		if (minValue>10000) {
			maxValueString = df.format(Double.parseDouble(minValue+"") / 10000) + "万";
		} else {
			maxValueString = df.format(minValue)+"";
		}

		return maxValueString;
	}

}
