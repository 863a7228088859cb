/*
 * Constants for the about-the-city feature. Integer codes report upload and fetch results and pick
 * the home-page target, and the strings are page addresses plus matching type= query fragments.
 * The mine and share addresses end with an empty userId or id parameter, so callers append the
 * value.
 */
package com.talrolia.intelligenceportal.constants;

/**
 * 专门用来存放 “关于南京”常量
 */
public class ConstGynj {
	/**
	 * Each success code is odd and its failure code is the next even number, for example 1 and 2
	 * for picture upload.
	 */
	public static final int UPLOAD_GYNJ_PIC_SUCCESS = 1;
	public static final int UPLOAD_GYNJ_PIC_FAil = 2;
	public static final int UPLOAD_GYNJ_Info_SUCCESS = 3;
	public static final int UPLOAD_GYNJ_Info_FAIL = 4;
	public static final int GET_IMAGE_INFO_SUCCESS = 5;
	public static final int GET_IMAGE_INFO_FAIL = 6;
	/**
	 * GET_IMAGE is 12, distinct from result codes 1 to 6 and from the navigation codes 10 and 11
	 * below.
	 */
	public static final int GET_IMAGE = 12;
	/** 用来设置关于南京首页跳转的接口1*/
	public static final int GYNJ_PIC = 10;
	/** 用来设置关于南京首页跳转的接口2*/
	public static final int GYNJ_INFO = 11;
	/** 关于南京 首页*/
	public static final String GYNJ_HOME_WEB_URL = "http://www.nj.gov.cn/njgov_2014/gointonj/lightnj/index_8269.html?type=home";
	/** 关于南京 搜索*/
	public static final String GYNJ_SEARCH_WEB_URL = "http://ids.nanjing.gov.cn:8081/12345/gynjApp/searchResult.jsp?type=search";
	/** 关于南京 我的*/
	public static final String GYNJ_MINE_WEB_URL = "http://ids.nanjing.gov.cn:8081/12345/gynjApp/myPhoto.jsp?type=mine&userId=";
	
	/** 分享二维码图片 */  
	public static final String GYNJ_SHARE_PIC_URL = "http://ids.nanjing.gov.cn:8081/12345/GynjAppInterface?id=";
	/** 首页*/
	public static final String TYPE_HOME = "type=home";
	/** 搜索*/
	public static final String TYPE_SEARCH = "type=search";
	/** 我的*/
	public static final String TYPE_MINE = "type=mine";
	/** 我享 列表*/
	public static final String TYPE_LIST = "type=list";
	/** 我享 杰作*/
	public static final String TYPE_JPG = "type=jpg";
}
