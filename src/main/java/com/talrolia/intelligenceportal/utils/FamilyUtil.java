/*
 * Static helpers for family-account screens: account and address values kept in static fields,
 * plus a lazily created singleton that holds the health member count, family id and type. The rest
 * are stateless helpers. They mask ID-like numbers, parse and convert coordinates and measure
 * great-circle distance. They check QR URLs by reading parameters through MoudleWebActivity, and
 * they turn delimiter-marked text into colored spans. Account values set through the static
 * setters are read back process-wide by the matching getters, so whatever code sets them last
 * wins.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity.WebParam;
import com.talrolia.intelligenceportal.model.family.CompanyEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static fields are shared by every caller, while healthMemberCount, familyId and type live on one
 * object, so callers should reach those three through getInstance rather than a new FamilyUtil.
 */
public class FamilyUtil {
	private static FamilyUtil familyutil;
	private int healthMemberCount = 0;
	private static String account;
	private static String password;
	private static String accountId;
	private static String infoSource;
	private static String familyAddress;
	public static final String SAMPLE_ACCOUNT = "3201111123476464";
	public static final String SAMPLE_FAMILYID = "EAA585B0A3A5156DE040650A0E025C67";
	public static final String ISPASSWORDCHANGED = "ispasswordchanged";
	/**
	 * Value is in meters, so getDistance returns meters.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	public static final String REPLACE = "*";
	public static final String GAS_INITDATE = "";
	public static final String MAX_DAY = "2022-08-13";
	public static final String MAX_DATE = "2019-10-10 00:00:00";
	public static final String WATER_COMPANYNAME = "南京水务集团有限公司";
	public static final String Famliy_Longitude = "Longitude";
	public static final String Famliy_Latitude = "Latitude";
	/** 报装业务类型 **/
	public static final String WATER_OPER = "water_oper";
	public static final String Water_ADD = "water_add";
	public static final String Water_EDIT = "water_edit";
	public static String WATER_PHONE = "025-96055";
	public static double WATER_Latitude = 32.046575;
	public static double WATER_Longitude = 118.807764;
	public static double GAS_Latitude = 32.078545;
	public static double GAS_Longitude = 118.790883;
	public static String WATER_ADDRESS = "中山东路460号";
	public static String GAS_ADDRESS = "中央路214号";
	public static String GAS_PHONE = "025-96889688";
	public static double GAS_Longitude_GAOCHUN = 118.790883;
	public static double GAS_Latitude_GAOCHUN = 32.078545;
	public static double WATER_Longitude_GAOCHUN = 118.874236;
	public static double WATER_Latitude_GAOCHUN = 31.329731;
	public static String WATER_PHONE_GAOCHUN = "57312544";
	public static String WATER_ADDRESS_GAOCHUN = "高淳区镇北路27号";
	public static String GAS_PHONE_GAOCHUN = "025-57326971";
	public static String GAS_ADDRESS_GAOCHUN = "高淳区宝塔路117号";
	private static int powerMsgUnreadCount;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FamilyUtil getInstance() {
		if (null == familyutil) {
			familyutil = new FamilyUtil();
		}
		return familyutil;
	}

	public static String getAccount() {
		return account;
	}

	public int getHealthMemberCount() {
		return healthMemberCount;
	}

	public void setHealthMemberCount(int healthMemberCount) {
		this.healthMemberCount = healthMemberCount;
	}

	public static void setAccount(String account) {
		FamilyUtil.account = account;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		FamilyUtil.password = password;
	}

	public static String getAccountId() {
		return accountId;
	}

	public static void setAccountId(String accountId) {
		FamilyUtil.accountId = accountId;
	}

	public static String getInfoSource() {
		return infoSource;
	}

	public static void setInfoSource(String infoSource) {
		FamilyUtil.infoSource = infoSource;
	}

	public static String getFamilyAddress() {
		return familyAddress;
	}

	public static void setFamilyAddress(String familyAddress) {
		FamilyUtil.familyAddress = familyAddress;
	}

	/**
	 * 替换字符串.
	 * 
	 * @param from
	 *            the from
	 * @param to
	 *            the to
	 * @param source
	 *            the source
	 * @return the string
	 */
	public static String replaceStr(String from, String to, int source, int index) {
		// Replaces positions source through index, both inclusive, with one copy of to per
		// position. Both bounds are first clamped to the string length. Example:
		// replaceStr("01234567890", "*", 3, 6) keeps "012", appends four stars for positions 3 to
		// 6, then appends substring(7, 11) "7890", giving "012****7890".
		int endIndex = from.length();
		if (endIndex < source) {
			source = endIndex;
		}
		if (endIndex < index) {
			index = endIndex;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(from.substring(0, source));
		for (int i = source; i <= index; i++) {
			builder.append(to);
		}
		// index is moved one past the masked range, so the suffix starts right after the last
		// replaced position; when that reaches the end, no suffix is added.
		if (++index < endIndex) {
			String end = from.substring(index, endIndex);
			builder.append(end);
		}
		return builder.toString();
	}

	/**
	 * Gets the hide string.
	 * 
	 * @param content
	 *            the content
	 * @return the hide string
	 */
	public static String getHideString(String content) {
		// content must be non-null, since length() is called on it directly. 18 and 15 character
		// values keep only their first and last characters, and 11 character values keep the first
		// 3 and last 4. Any other length yields an empty string, so shouldHideString should be
		// checked first.
		if (content.length() == 18) {
			return replaceStr(content, REPLACE, 1, 16);
		} else if (content.length() == 15) {
			return replaceStr(content, REPLACE, 1, 13);
		} else if (content.length() == 11) {
			return replaceStr(content, REPLACE, 3, 6);
		} else {
			return "";
		}
	}

	/**
	 * Should hide string.
	 * 
	 * @param content
	 *            the content
	 * @return true, if successful
	 */
	public static boolean shouldHideString(String content) {
		// Accepts exactly the lengths getHideString masks and returns false for null instead of
		// throwing.
		if (null == content) {
			return false;
		} else if (content.length() == 18) {
			return true;
		} else if (content.length() == 15) {
			return true;
		} else if (content.length() == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 坐标匹配:以跑出来的点为原点，来偏移.
	 *
	 * @param point
	 *            the point
	 * @return the lat lng
	 */
	public LatLng convertCoord(LatLng point) {
		// Approximately inverts the GPS-to-map conversion. It converts the point, measures the
		// shift, and steps the opposite way to get a first guess. It then converts that guess and
		// adds back the remaining error. The result is a point whose converted position lands
		// close to the input.
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(point);
		LatLng desLatLng = converter.convert();
		double latOffset = desLatLng.latitude - point.latitude;
		double lngOffset = desLatLng.longitude - point.longitude;
		LatLng newPoint = new LatLng(point.latitude - latOffset, point.longitude - lngOffset);
		// The converter keeps its GPS source type, so only the coordinate is reset before
		// converting the guess.
		converter.coord(newPoint);
		desLatLng = converter.convert();
		latOffset = point.latitude - desLatLng.latitude;
		lngOffset = point.longitude - desLatLng.longitude;
		LatLng newPoint2 = new LatLng(newPoint.latitude + latOffset, newPoint.longitude + lngOffset);
		return newPoint2;
	}

	/**
	 * 解析经纬度（纬度，经度）.
	 * 
	 * @param location
	 *            the location
	 * @return the lat lng
	 * @Title: getLatLng
	 * @Description: 纬度，经度
	 */
	public static LatLng getLatLng(String location) {
		// Expects "latitude,longitude" and returns null for null, empty, one-character or
		// comma-free input. Example: "32.0,118.7" gives LatLng(32.0, 118.7). Non-numeric parts
		// throw NumberFormatException. "32.0," throws ArrayIndexOutOfBoundsException, because
		// String.split drops the trailing empty piece.
		if (location == null || location.equals("") || location.length() == 1 || location.indexOf(",") == -1) {
			return null;
		}
		String[] locationSplit = location.split(",");
		double latitude = Double.parseDouble(locationSplit[0]);// 纬度
		double longitude = Double.parseDouble(locationSplit[1]);// 经度
		LatLng LatLng = new LatLng(latitude, longitude);
		return LatLng;
	}

	private final static double PI = 3.14159265;
	/**
	 * Multiplier from degrees to radians.
	 */
	private static final double RAD = Math.PI / 180.0;

	/**
	 * Haversine formula on a sphere of EARTH_RADIUS; note longitude comes before latitude in each
	 * pair. Example: two points one degree of latitude apart on the same longitude give a =
	 * 0.0174533 rad, so value = a and the distance is about 111319.4908 m.
	 */
	public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		double radLongitude1 = longitude1 * RAD;
		double radLatitude1 = latitude1 * RAD;
		double radLongitude2 = longitude2 * RAD;
		double radLatitude2 = latitude2 * RAD;
		double a = radLatitude1 - radLatitude2;
		double b = radLongitude1 - radLongitude2;
		double value = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLatitude1)
				* Math.cos(radLatitude2) * Math.pow(Math.sin(b / 2), 2)));
		value = value * EARTH_RADIUS;
		// Math.round returns a long; dividing by 10000.0 keeps four decimal places.
		value = Math.round(value * 10000) / 10000.0;
		return value;
	}

	/**
	 * 解析返回的坐标点.
	 * 
	 * @param location
	 *            the location
	 * @return the LatLng
	 */
	public static LatLng getLocation(BDLocation location) {
		// Reads the SDK location's coordinates and city code, then lets filterGeoPoint decide
		// whether the reading is kept.
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		String cityCode = location.getCityCode();
		LatLng endLatLng = filterGeoPoint(cityCode, latLng);
		return endLatLng;
	}

	/**
	 * 根据城市的区号，判断是定位在哪个城市的
	 * 
	 * @param cityCode
	 *            the city code
	 * @param latLng
	 *            the lat lng
	 * @return the lat lng
	 */
	public static LatLng filterGeoPoint(String cityCode, LatLng latLng) {
		// Only the city code "315" keeps the given point. Any other code, including null (equals
		// is called on the literal), is replaced by one fixed point.
		if ("315".equals(cityCode)) {
			return latLng;
		}
		return new LatLng(32.047999, 118.790610);
	}

	/**
	 * Instance field, so it is only shared through the getInstance singleton.
	 */
	private String familyId;
	private int type;// 1.正常情况 2.修改房产信息情况--点击传参

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private static boolean familyInfoChanged;

	public static boolean isFamilyInfoChanged() {
		return familyInfoChanged;
	}

	public static void setFamilyInfoChanged(boolean familyInfoChanged) {
		FamilyUtil.familyInfoChanged = familyInfoChanged;
	}

	/**
	 * 获取市政自来水公司列表
	 * 
	 * @return the water company list
	 */
	public static List<CompanyEntity> getWaterCompanyList() {
		// Each call builds a fresh list, so callers can modify it without affecting later calls.
		List<CompanyEntity> companies = new ArrayList<CompanyEntity>();
		companies.add(new CompanyEntity("00001", "南京市自来水公司"));
		companies.add(new CompanyEntity("00023", "南京市江宁区自来水公司"));
		return companies;
	}

	/**
	 * 获取燃气供应公司列表
	 * 
	 * @return the gas company list
	 */
	public static List<CompanyEntity> getGasCompanyList() {
		List<CompanyEntity> companies = new ArrayList<CompanyEntity>();
		companies.add(new CompanyEntity("05601", "南京港华燃气有限公司"));
		companies.add(new CompanyEntity("07802", "南京北江燃气有限公司"));
		return companies;
	}

	/**
	 * 获取用电供电公司.
	 * 
	 * @return the elec compnay list
	 */
	public static List<CompanyEntity> getElecCompnayList() {
		// Code "00001" also appears in the water list, so codes identify a company only within one
		// list.
		List<CompanyEntity> companies = new ArrayList<CompanyEntity>();
		companies.add(new CompanyEntity("00001", "南京电力公司"));
		return companies;
	}

	/**
	 * 判断是否是url.
	 * 
	 * @param phoneno
	 *            the text to check
	 * @return true, if is url
	 */
	public static boolean isUrl(String phoneno) {
		Pattern p = Pattern.compile("(http://|ftp://|https://|www){0,1}[^一-龥\\s]*?\\.(com|net|cn|me|tw|fr)[^一-龥\\s]*");
		Matcher matcher = p.matcher(phoneno);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 获得二维码的qid.
	 * 
	 * @param url
	 *            the url
	 * @return the qrid
	 */
	public static String getQrid(String url) {
		// Returns an empty string when the URL has no qid parameter.
		ArrayList<WebParam> params = MoudleWebActivity.parasParams(url);
		WebParam param = MoudleWebActivity.getParam(params, "qid");
		if (param != null) {
			return param.getValue();
		}
		return "";
	}

	/**
	 * 
	 * 判断二维码的有效性.
	 *
	 * @param url
	 *            the url
	 * @return true, if is qr code vaild
	 */
	public static boolean isZnmhQrCode(String url) {
		// Checks only that qid, qt, ts, met, uid and in are all present; their values are not
		// inspected, and the first missing one returns false.
		ArrayList<WebParam> params = MoudleWebActivity.parasParams(url);
		WebParam param = MoudleWebActivity.getParam(params, "qid");
		if (param == null) {
			return false;
		}
		param = MoudleWebActivity.getParam(params, "qt");
		if (param == null) {
			return false;
		}
		param = MoudleWebActivity.getParam(params, "ts");
		if (param == null) {
			return false;
		}
		param = MoudleWebActivity.getParam(params, "met");
		if (param == null) {
			return false;
		}
		param = MoudleWebActivity.getParam(params, "uid");
		if (param == null) {
			return false;
		}
		param = MoudleWebActivity.getParam(params, "in");
		if (param == null) {
			return false;
		}
		return true;
	}

	/**
	 * 是否是null.
	 * 
	 * @param str
	 *            the str
	 * @return true, if is str null
	 */
	public static boolean isStrNull(String str) {
		// The literal text "null" counts as empty, alongside null and "".
		if (str == null || "".equals(str) || "null".equals(str)) {
			return true;
		}
		return false;
	}

	/**
	 * Null or any unlisted code returns an empty string.
	 */
	public static String getPowerStatus(String status) {
		if ("01".equals(status)) {
			return "欠费";
		} else if ("02".equals(status)) {
			return "部分结清";
		} else if ("03".equals(status)) {
			return "全部结清";
		} else if ("04".equals(status)) {
			return "坏账核销";
		} else if ("05".equals(status)) {
			return "差错";
		}
		return "";
	}

	/**
	 * Null or non-numeric input resets the stored count to 0 rather than keeping the previous
	 * value.
	 */
	public static void setPowerMsgUnreadCount(String unreadCount) {
		int count = 0;
		try {
			count = Integer.parseInt(unreadCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FamilyUtil.powerMsgUnreadCount = count;

	}

	public static int getPowerMsgUnreadCount() {
		return powerMsgUnreadCount;
	}

	/**
	 * Returns 0.0 on null or unparsable input, so callers cannot tell a bad value from a real
	 * zero.
	 */
	public static double parseDouble(String str){
		double temp=0.00d;
		try {
			temp = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	/*
	 * 文字显示的颜色：
	 * 内容中#号里面的显示成橙色
	 * 如果加*表示浅绿色的
	 * 如果加$表示是红色的
	 */
	public static SpannableStringBuilder parseNewTipInfo(Context context, String content) {
		// One delimiter is chosen by priority: "#", then "$", then "*", even if others also
		// appear. Only the first three pieces are used. "Pay #12# now" splits into "Pay ", "12"
		// and " now", giving "Pay 12 now" with "12" in the highlight color.
		int color = context.getResources().getColor(R.color.newmy_orange);
		String split = "\\#";
		if (content.contains("#")) {
			color = context.getResources().getColor(R.color.newmy_orange);
			split = "\\#";
		} else if (content.contains("$")) {
			color = context.getResources().getColor(R.color.reservation_red);
			split = "\\$";
		} else if (content.contains("*")) {
			color = context.getResources().getColor(R.color.reservation_lightgreen);
			split = "\\*";
		}
		// Limit -1 keeps trailing empty pieces, so "a#b#" still yields three parts.
		String[] arrays = content.split(split, -1);
		// Zero or one delimiter yields fewer than three parts; the raw text, delimiters included,
		// is shown entirely in the detail color.
		if (arrays.length < 3) {
			SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
			ForegroundColorSpan fgcs = new ForegroundColorSpan(context.getResources().getColor(
					R.color.newmy_detailcolor));
			sBuilder.setSpan(fgcs, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			return sBuilder;
		}
		String tip = "";
		// Parts after the third are dropped: "a#b#c#d" shows only "abc".
		tip = arrays[0] + arrays[1] + arrays[2];
		SpannableStringBuilder sBuilder = new SpannableStringBuilder(tip);
		ForegroundColorSpan fgcs = new ForegroundColorSpan(context.getResources()
				.getColor(R.color.newmy_detailcolor));
		sBuilder.setSpan(fgcs, 0, arrays[0].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		fgcs = new ForegroundColorSpan(color);
		sBuilder.setSpan(fgcs, arrays[0].length(), arrays[0].length() + arrays[1].length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		fgcs = new ForegroundColorSpan(context.getResources().getColor(R.color.newmy_detailcolor));
		sBuilder.setSpan(fgcs, arrays[0].length() + arrays[1].length(), arrays[0].length()
				+ arrays[1].length() + arrays[2].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return sBuilder;
	}
	/*
	 * 文字显示的颜色：
	 * 内容中#号里面的显示成mecolor颜色
	 * 如果加*表示浅绿色的
	 * 如果加$表示是红色的
	 */
	public static SpannableStringBuilder parseTipInfo(Context context, String content) {
		// Same splitting and coloring as parseNewTipInfo, with mecolor as the "#" highlight and
		// my_gray as the base color.
		int color = context.getResources().getColor(R.color.mecolor);
		String split = "\\#";
		if (content.contains("#")) {
			color = context.getResources().getColor(R.color.mecolor);
			split = "\\#";
		} else if (content.contains("$")) {
			color = context.getResources().getColor(R.color.reservation_red);
			split = "\\$";
		} else if (content.contains("*")) {
			color = context.getResources().getColor(R.color.reservation_lightgreen);
			split = "\\*";
		}
		String[] arrays = content.split(split, -1);
		if (arrays.length < 3) {
			SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
			ForegroundColorSpan fgcs = new ForegroundColorSpan(context.getResources().getColor(
					R.color.my_gray));
			sBuilder.setSpan(fgcs, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			return sBuilder;
		}
		String tip = "";
		tip = arrays[0] + arrays[1] + arrays[2];
		SpannableStringBuilder sBuilder = new SpannableStringBuilder(tip);
		ForegroundColorSpan fgcs = new ForegroundColorSpan(context.getResources().getColor(R.color.my_gray));
		sBuilder.setSpan(fgcs, 0, arrays[0].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		fgcs = new ForegroundColorSpan(color);
		sBuilder.setSpan(fgcs, arrays[0].length(), arrays[0].length() + arrays[1].length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		fgcs = new ForegroundColorSpan(context.getResources().getColor(R.color.my_gray));
		sBuilder.setSpan(fgcs, arrays[0].length() + arrays[1].length(), arrays[0].length()
				+ arrays[1].length() + arrays[2].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return sBuilder;
	}

	/**
	 * 判断是否为有效double
	 *
	 * @param str
	 */
	public static boolean isDouble(String str) {
		// Double.parseDouble trims surrounding whitespace and accepts forms such as "NaN" and
		// "Infinity". Null throws NullPointerException, which is caught and gives false.
		try {
			Double.parseDouble(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * ##之间的文字显示成橙色，其余显示成详情颜色
	 */
	public static SpannableString getSpannableString(Context context, String money) {
		// "Total ##30## yuan" shows "Total 30 yuan" with "30" in orange. Without any "##", the
		// split has one part, so reading moneyStrings[1] throws; the exception is caught and the
		// text keeps only the first span, all in the detail color.
		if (money == null) {
			return null;
		}
		// Without a limit, split drops trailing empty pieces, so "a##b##" yields just "a" and "b";
		// the last span then has zero length.
		String[] moneyStrings = money.split("##");
		money = money.replaceAll("##", "");
		SpannableString result = new SpannableString(money);
		try {
			result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newmy_detailcolor)), 0,
					(moneyStrings[0]).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newmy_orange)), (moneyStrings[0]).length(),
					(moneyStrings[0]).length() + (moneyStrings[1]).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			result.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(R.color.newmy_detailcolor)),
					(moneyStrings[0]).length() + (moneyStrings[1]).length(), result.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Only 1, 2 and 3 are mapped; any other type returns an empty string.
	 */
	public static String getFeeType(int type){
		String result = "";
		switch (type) {
			case 1:
				result ="SF";
				break;
			case 2:
				result ="DF";
				break;
			case 3:
				result ="RQ";
				break;
			default:
				break;
		}
		return result;
	}
}
