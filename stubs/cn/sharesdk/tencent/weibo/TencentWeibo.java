// Stand-in for ShareSDK's Tencent Weibo platform (cn.sharesdk.tencent.weibo, not served on Maven
// Central): its name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {

	public static final String NAME = "TencentWeibo";
}
