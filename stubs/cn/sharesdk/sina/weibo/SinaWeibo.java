// Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo, not served on Maven
// Central): its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
