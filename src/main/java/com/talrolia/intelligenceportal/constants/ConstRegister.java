/*
 * Keeps registration keys, type codes and flags as static constants, plus one shared instance
 * whose getter and setter pairs read and write registration values in the private
 * SharedPreferences file "data". Each setter writes with commit(), so the value is on disk before
 * it returns. Each string getter returns "" for a missing key. Some getters also copy the read
 * value into the matching public field, so that field holds the last read, not the last write. The
 * handler, authority schema, data info and isFromAuthority live only in memory on the instance and
 * are lost when the process ends.
 */
package com.talrolia.intelligenceportal.constants;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public class ConstRegister {
	/**
	 * getRegisterType returns 0 when nothing was stored, and 0 matches none of these codes, so
	 * callers can tell "unset" apart from a real type.
	 */
	public static final int REGISER_TYPE_PHONE = 100;
	public static final int REGISER_TYPE_ZMXY = 18;
	public static final int REGISER_TYPE_DORMENIX = 19;//常驻人口人脸识别
	public static final int REGISER_TYPE_FOREIGNERS = 20;//港澳台外籍人士认证
	public static final int REGISER_TYPE_WHOLECOUNTRY = 21;//公安部人脸识别
	/**
	 * These three display names line up with codes 19, 20 and 21 above, in the same order.
	 */
	public static final String REGISTERNAME_MINIVISIONFACE="常驻人口人脸识别";
	public static final String REGISTERNAME_FORGIENGERS="港澳台/外籍人士认证";
	public static final String REGISTERNAME_WHOLECOUNTRY="公安部人脸识别注册";
	/**
	 * Key for an int, not a string, in the "data" file; only setRegisterType and getRegisterType
	 * use it.
	 */
	public static final String Register_Type = "Register_Type";
	
	/**
	 * Each size key is paired with the int constant on the line below it (600 for the max key, 50
	 * for the min key).
	 */
	public static final String Picture_MaxSize = "pic_maxsize";// 裁剪图片大小
	public static final int Picture_MaxSize_NUM = 600;// 裁剪图片大小
	public static final String Picture_MinSize = "pic_minsize";// 裁剪图片大小
	public static final int Picture_MinSize_NUM = 50;// 裁剪图片大小
	
	public static final String KEY_photoAll="photoAll";
	public static final String KEY_onlyCamera="onlyCamera";
	public static final String KEY_onlyAlbum="onlyAlbum";
	public static final String KEY_selectPhotoType="selectPhotoType";
	public static final int PHOTO = 4;
	/**
	 * Each Register_* key is the SharedPreferences key for one getter and setter pair below.
	 * Renaming a value leaves data saved under the old key unreachable.
	 */
	public static final String Register_UserName = "Register_UserName";
	public static final String Register_Phone = "Register_Phone";
	public static final String Register_BindingAccount = "Register_BindingAccount";
	public static final String Register_BindingPassword = "Register_BindingPassword";
	public static final String Register_IdNumber = "Register_IdNumber";
	public static final String Register_CitizenCard = "Register_CitizenCard";
	public static final String Register_Password = "Register_Password";
	
	public static final String Register_regType = "Register_regType";
	public static final String Register_bindType = "Register_bindType";
	public static final String Register_Nfcmail = "Register_Nfcmail";
	public static final String Register_NfcCard = "Register_NfcCard";
	
	public static final String Register_Tel = "Register_Tel";
	
	public static final String UNDERLINE_NAME_DFZ = "UNDERLINE_NAME_DFZ";
	
	public static final String PartnerFlowNo = "partnerFlowNo";
	
	public static final String CommMatrixSearch = "CommMatrixSearch";
	public static final String CommMatrixEdit = "CommMatrixEdit";
	public static final String CommMatrixTel = "手机";
	public static final String CommMatrixZJ = "座机";
	
	/** 图片上传的处理*/
	public static final String ResType = "ResType";
	public static final int SMS_RECEIVER_TYPE = 1;
	public static final String RetParam = "retParam";
	
	/**
	 * Three distinct values for the ResType key, so a receiver can branch on 1, 2 or 3.
	 */
	public static final int ResBind = 1;
	public static final int ResReg = 2;
	public static final int ResRel = 3;
	
	public static final int Progress_Dismiss = 10;
	
	/**
	 * Upload result codes run consecutively from 10000, well away from the small codes above such
	 * as Progress_Dismiss (10).
	 */
	public final static int UPLOAD_SUCCESS = 10000;
	public final static int UPLOAD_FAIL = 10001;
	public final static int UPLOAD_ABORT = 10002;
	public final static int UPLOAD_TIME_OUT = 10003;
	
	/**
	 * These strings are static but not final, so any code can reassign them for the whole process;
	 * every comparison against them sees the current value.
	 */
	public static String isSocialSample = "1";

	/**
	 * Origin markers "0" to "4". FromLogin is "0", the same value as ToMain.
	 */
	public static String FromFastRegister = "1";
	public static String FromRenzheng = "2";
	public static String FromRealName = "3";
	public static String FromIdenyity = "4";
	public static String FromLogin = "0";

	public static String ToMain = "0";
	
	public static String isSample = "1";
	
	/**
	 * ZMXY keys go into the same "data" file as the Register_* keys. Their getters return the
	 * value without caching it in a field.
	 */
	public static final String ZMXY_NAME = "zmxy_name";
	public static final String ZMXY_IDNUMBER = "zmxy_idnumber";
	public static final String ZMXY_OEMID = "zmxy_oemid";
	public static final String ZMXY_RETURNSCHEME = "zmxy_returnScheme";
	
	public static final String Offline_Register_Url = "http://www.portal.example/home.html";
	
	/**
	 * Field copies of the stored values. The initial "0" for regType and bindType only lasts until
	 * the first getter call, which replaces it with "" when the key is missing. Setters do not
	 * touch these fields.
	 */
	public String regType = "0";

	public String bindType = "0";
	public String userName = "";
	public String phone = "";

	public String bindingAccount = "";
	public String bindingPassword = "";
	public String idNumber = "";
	public String citizenCard = "";
	public String password = "";

	public String nfcmail = "";
	public String nfcCard = "";

	
	/**
	 * Social type codes are strings; the values skip from "1" to "4".
	 */
	public final static String SocialType_Endownment = "1";
	public final static String SocialType_Industrialinjury = "4";
	public final static String SocialType_Matemilty = "5";
	public final static String SocialType_Medical = "6";
	public final static String SocialType_Unemployment = "7";
	/**
	 * Context given to the first getInstance call; every SharedPreferences read and write goes
	 * through it.
	 */
	private final Context mContext;

	/**
	 * Process-wide static flags. They start false and change only when some code assigns them or
	 * the process restarts.
	 */
	public static boolean isNFCFinish = false;
	
	public static boolean isRegToBind = false;
	public static boolean From_Back = false;
	
	public static boolean isActivityBack = false;
	
	public static boolean isUnderlineIdentify = false;
	
	public static boolean isLogin = false;
	public static boolean isShowGrid = false;

	public static boolean blnShowGrid = false;

	/**
	 * Static slots that stay null until other code assigns them; nothing in this class does.
	 */
	public static AlarmManager mAlarmManager;
	public static PendingIntent pi;
	/** 芝麻分授权Schema*/
	private String authoritySchema;
	/** 芝麻分授权返回标识*/
	public boolean isFromAuthority ;
	/**
	 * Memory-only; set by setZmxyHandler and returned unchanged by getZmxyHandler.
	 */
	private Handler zmxyHandler;
	/** 芝麻分授权返回的dataInfo*/
	private String authorityDataInfo;
	/**
	 * The constructor only stores the context. Separate instances made through it share the "data"
	 * file but not the in-memory fields such as zmxyHandler.
	 */
	public ConstRegister(Context context) {
		mContext = context;

	}

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	static ConstRegister constRegister;

	/**
	 * Creates the instance on the first call only. Later calls ignore their context argument and
	 * return the same object.
	 */
	public static ConstRegister getInstance(Context context) {
		if (constRegister == null) {
			constRegister = new ConstRegister(context);
		}
		return constRegister;
	}

	/**
	 * Reads Register_regType, overwrites the regType field with the result and returns it. An
	 * absent key gives "", not the field's initial "0".
	 */
	public String getRegType() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		regType = sp.getString(Register_regType, "");
		return regType;
	}

	/**
	 * commit() writes synchronously, so a getRegType call right after this returns the new value.
	 */
	public void setRegType(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_regType, value);
		editor.commit();
	}

	/**
	 * Same read-and-cache pattern as getRegType, under Register_bindType.
	 */
	public String getBindType() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		bindType = sp.getString(Register_bindType, "");
		return bindType;
	}

	public void setBindType(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_bindType, value);
		editor.commit();
	}

	public String getUserName() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		userName = sp.getString(Register_UserName, "");
		return userName;
	}

	public void setUserName(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_UserName, value);
		editor.commit();
	}

	public String getPhone() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		phone = sp.getString(Register_Phone, "");
		return phone;
	}

	public void setPhone(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_Phone, value);
		editor.commit();
	}

	public String getBindingAccount() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		bindingAccount = sp.getString(Register_BindingAccount, "");
		return bindingAccount;
	}

	public void setBindingAccount(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_BindingAccount, value);
		editor.commit();
	}

	public String getBindingPassword() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		bindingPassword = sp.getString(Register_BindingPassword, "");
		return bindingPassword;
	}

	public void setBindingPassword(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_BindingPassword, value);
		editor.commit();
	}

	public String getIdNumber() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		idNumber = sp.getString(Register_IdNumber, "");
		return idNumber;
	}

	public void setIdNumber(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_IdNumber, value);
		editor.commit();
	}

	public String getCitizenCard() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		citizenCard = sp.getString(Register_CitizenCard, "");
		return citizenCard;
	}

	public void setCitizenCard(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_CitizenCard, value);
		editor.commit();
	}

	public String getPassword() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		password = sp.getString(Register_Password, "");
		return password;
	}

	public void setPassword(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_Password, value);
		editor.commit();
	}

	public String getNfcmail() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		nfcmail = sp.getString(Register_Nfcmail, "");
		return nfcmail;
	}

	public void setNfcmail(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_Nfcmail, value);
		editor.commit();
	}

	public String getNfcCard() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		nfcCard = sp.getString(Register_NfcCard, "");
		return nfcCard;
	}

	public void setNfcCard(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_NfcCard, value);
		editor.commit();
	}
	
	/**
	 * Stores an int under Register_Type; read it back only with getRegisterType, since the key
	 * holds an int.
	 */
	public void setRegisterType(int type) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Register_Type, type);
		editor.commit();
	}
	
	/**
	 * Defaults to 0 when nothing was stored. Example: on a fresh install this returns 0, not 100.
	 */
	public int getRegisterType() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		int type = sp.getInt(Register_Type, 0);
		return type;
	}
	
	/**
	 * Register_Tel is a separate key from Register_Phone, so setPhone and setRegisterTel never
	 * overwrite each other.
	 */
	public void setRegisterTel(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Register_Tel, value);
		editor.commit();
	}
	
	/**
	 * Unlike getPhone, this does not cache the value in a field.
	 */
	public String getRegisterTel() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		String tel = sp.getString(Register_Tel, "");
		return tel;
	}
	
	/**
	 * Writes under ZMXY_NAME; getZmxyName reads it back with "" as the default.
	 */
	public void setZmxyName(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ZMXY_NAME, value);
		editor.commit();
	}

	public void setZmxyHandler(Handler zmxyHandler) {
		this.zmxyHandler = zmxyHandler;
	}

	public Handler getZmxyHandler() {
		return zmxyHandler;
	}

	public String getZmxyName() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		String zmxyName = sp.getString(ZMXY_NAME, "");
		return zmxyName;
	}
	
	public void setZmxyIdNumber(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ZMXY_IDNUMBER, value);
		editor.commit();
	}
	
	public String getZmxyIdNumber() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		String zmxyIdNumber = sp.getString(ZMXY_IDNUMBER, "");
		return zmxyIdNumber;
	}
	
	public void setZmxyOemId(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ZMXY_OEMID, value);
		editor.commit();
	}
	
	public String getZmxyOemId() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		String zmxyOemId = sp.getString(ZMXY_OEMID, "");
		return zmxyOemId;
	}
	
	public void setZmxyReturnScheme(String value) {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ZMXY_RETURNSCHEME, value);
		editor.commit();
	}
	
	public String getZmxyReturnScheme() {
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		String zmxyReturnScheme = sp.getString(ZMXY_RETURNSCHEME, "");
		return zmxyReturnScheme;
	}

	/**
	 * authoritySchema is held only in memory and is not saved to the "data" file.
	 */
	public String getAuthoritySchema() {
		return authoritySchema;
	}

	public void setAuthoritySchema(String authoritySchema) {
		this.authoritySchema = authoritySchema;
	}

	/**
	 * The same flag is also reachable through the public isFromAuthority field; both paths read
	 * and write one value.
	 */
	public boolean isFromAuthority() {
		return isFromAuthority;
	}

	public void setFromAuthority(boolean fromAuthority) {
		isFromAuthority = fromAuthority;
	}


	/**
	 * Null until setAuthorityDataInfo is called on this instance.
	 */
	public String getAuthorityDataInfo() {
		return authorityDataInfo;
	}

	public void setAuthorityDataInfo(String authorityDataInfo) {
		this.authorityDataInfo = authorityDataInfo;
	}
	
}
