/*
 * Holds one registration option: its id constant, a drawable, a label, a description and a
 * recommend flag. It also builds lists of these options from switches in IpApplication.configMap.
 * Each switch key disables its option only when the key is present and its value is exactly "1",
 * so a missing key keeps the option. getList and getRegisterList run the same four checks in the
 * same order (ids 21, 9, 12, 0) and differ only in the drawables they attach.
 */
package com.talrolia.intelligenceportal.activity.newregister.entity;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are immutable, since every field is final and set once in the constructor.
 */
public class TypeItem {
	/**
	 * One of the REGISTER_ constants below, which is how callers tell options apart.
	 */
	private final int id;
	private final int imgId;
	private final String type;
	private final String describe;
	/**
	 * A string flag rather than a boolean, and every entry built in this class passes "1".
	 */
	private final String isRecommend;
	/**
	 * The constants are not contiguous: they run 0 to 12, then 19 to 21.
	 */
	public static final int REGISTER_unionpay=0;
	public static final int REGISTER_chinaunicon=1;
	public static final int REGISTER_pic=2;
	public static final int REGISTER_citizen=3;
	public static final int REGISTER_invi=4;
	public static final int REGISTER_underline=5;
	public static final int REGISTER_social=6;
	public static final int REGISTER_fund=7;
    public static final int REGISTER_telecom = 8;   //电信对接
    public static final int REGISTER_Alipay = 9;   //支付宝实名认证
    public static final int REGISTER_yidong = 10;   //中国移动对接
    public static final int REGISTER_ZMXY = 11;   //芝麻信用实名
    public static final int REGISTER_PHONE = 12;    //手机号码实名
    public static final int REGISTER_DORMENIX = 19;
	public static final int REGISTER_FOREIGNER=20;
	public static final int REGISTER_WHOLECOUNTRY=21;
	/**
	 * Values are stored as given, with no null or range checks.
	 */
	public TypeItem(int id,int imgId,String type,String describe,String isRecommend) {
		this.id=id;
		this.imgId=imgId;
		this.type=type;
		this.describe=describe;
		this.isRecommend=isRecommend;
	}
	public int getId() {
		return id;
	}
	public int getImgId() {
		return imgId;
	}
	public String getType() {
		return type;
	}
	public String getDescribe() {
		return describe;
	}
	public String getIsRecommend() {
		return isRecommend;
	}
	/**
	 * Builds a new list on each call, so callers may modify it freely, and returns an empty list
	 * when all four switches are "1".
	 */
	public static List<TypeItem> getList(){
		List<TypeItem> list=new ArrayList<TypeItem>();

        // Example: with no "is_gab_open" key the entry is added, with value "0" it is added, and
        // only with value "1" is it left out.
        if (!IpApplication.configMap.containsKey("is_gab_open") ||
                (IpApplication.configMap.containsKey("is_gab_open") && !"1".equals(IpApplication.configMap.get("is_gab_open").getValue()))) {
            list.add(new TypeItem(TypeItem.REGISTER_WHOLECOUNTRY, R.drawable.register_gabsmrz, "公安部人脸识别注册", "", "1"));
        }
        if(!IpApplication.configMap.containsKey("is_alipay_good") || (IpApplication.configMap.containsKey("is_alipay_good") && !"1".equals(IpApplication.configMap.get("is_alipay_good").getValue()) ) ){
            list.add(new TypeItem(TypeItem.REGISTER_Alipay, R.drawable.register_alipay, "支付宝实名认证", "","1"));
        }

        if(!IpApplication.configMap.containsKey("is_mobileReg_good") || (IpApplication.configMap.containsKey("is_mobileReg_good") && !"1".equals(IpApplication.configMap.get("is_mobileReg_good").getValue()) ) ){
            list.add(new TypeItem(TypeItem.REGISTER_PHONE, R.drawable.register_phone, "手机实名认证", "", "1"));
        }

        if (IpApplication.configMap.containsKey("is_faceRec_good") && "1".equals(IpApplication.configMap.get("is_faceRec_good").getValue())) {
        }
        // The bank-card option goes last, so its position depends on how many of the earlier three
        // options were kept.
        if(!IpApplication.configMap.containsKey("is_bank_good") || (IpApplication.configMap.containsKey("is_bank_good") && !"1".equals(IpApplication.configMap.get("is_bank_good").getValue()) )){
            list.add(new TypeItem(TypeItem.REGISTER_unionpay, R.drawable.register_unionpay, "银联卡实名认证", "", "1"));
        }

        if (IpApplication.configMap.containsKey("is_face_good") && "1".equals(IpApplication.configMap.get("is_face_good").getValue())) {
        }
        if (IpApplication.configMap.containsKey("is_gab_open") && "1".equals(IpApplication.configMap.get("is_gab_open").getValue())) {
        }
		return list;
	}

	/**
	 * Mirrors getList entry for entry, with the same keys, ids, labels and order, but uses the
	 * register_gab, register_ctid, register_mobile and register_bank drawables.
	 */
	public static List<TypeItem> getRegisterList() {
		List<TypeItem> list = new ArrayList<TypeItem>();

        if (!IpApplication.configMap.containsKey("is_gab_open") ||
                (IpApplication.configMap.containsKey("is_gab_open") && !"1".equals(IpApplication.configMap.get("is_gab_open").getValue()))) {
            list.add(new TypeItem(TypeItem.REGISTER_WHOLECOUNTRY, R.drawable.register_gab, "公安部人脸识别注册", "", "1"));
        }
        if (!IpApplication.configMap.containsKey("is_alipay_good") || (IpApplication.configMap.containsKey("is_alipay_good") && !"1".equals(IpApplication.configMap.get("is_alipay_good").getValue()))) {
            list.add(new TypeItem(TypeItem.REGISTER_Alipay, R.drawable.register_ctid, "支付宝实名认证", "", "1"));
        }

        if (!IpApplication.configMap.containsKey("is_mobileReg_good") || (IpApplication.configMap.containsKey("is_mobileReg_good") && !"1".equals(IpApplication.configMap.get("is_mobileReg_good").getValue()))) {
            list.add(new TypeItem(TypeItem.REGISTER_PHONE, R.drawable.register_mobile, "手机实名认证", "", "1"));
        }

        if (IpApplication.configMap.containsKey("is_faceRec_good") && "1".equals(IpApplication.configMap.get("is_faceRec_good").getValue())) {
        }
        if (!IpApplication.configMap.containsKey("is_bank_good") || (IpApplication.configMap.containsKey("is_bank_good") && !"1".equals(IpApplication.configMap.get("is_bank_good").getValue()))) {
            list.add(new TypeItem(TypeItem.REGISTER_unionpay, R.drawable.register_bank, "银联卡实名认证", "", "1"));
        }

        if (IpApplication.configMap.containsKey("is_face_good") && "1".equals(IpApplication.configMap.get("is_face_good").getValue())) {
        }
        if (IpApplication.configMap.containsKey("is_gab_open") && "1".equals(IpApplication.configMap.get("is_gab_open").getValue())) {
        }
		return list;
	}

    /**
     * Returns the "china_mobile_flow" config value, or "" when the key is absent or its value is
     * null or empty. Example: a value of "2" gives "2".
     */
    private static String getYiDongFlow() {
        String result = "";
        if (IpApplication.configMap.containsKey("china_mobile_flow")) {
            if (IpApplication.configMap.get("china_mobile_flow").getValue() != null && !"".equals(IpApplication.configMap.get("china_mobile_flow").getValue())) {
                result = IpApplication.configMap.get("china_mobile_flow").getValue();
            }
        }
        return result;
    }

}
