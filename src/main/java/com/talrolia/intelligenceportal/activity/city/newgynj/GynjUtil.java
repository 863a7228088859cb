/*
 * Shares the page shown in a WebView: it copies the page URL to the clipboard, pulls an image id
 * out of that URL, and asks the server for share details, which MHandler then opens in the
 * OnekeyShare share panel. URLs from which no id can be taken are reported through shareOnServer
 * with the exception flag set, and a toast is shown. The helpers are static except share and the
 * handler, which use the context held by the single shared instance.
 */
package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.HttpSubmitGynj;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GynjUtil {

	private final Context mContext;
	private static GynjUtil gynjUtil;

	public GynjUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * Creates the instance lazily on the first call and keeps that first context, so any context
	 * passed on later calls is ignored.
	 */
	public static GynjUtil getInstance(Context context) {
		if (gynjUtil == null) {
			gynjUtil = new GynjUtil(context);
		}
		return gynjUtil;
	}

	/**
	 * 复制当前页面地址，并根据地址中的图片 id 请求分享信息
	 * @param webview
	 */
	public void share(WebView webview) {
		webview.setDrawingCacheEnabled(true);
        webview.buildDrawingCache();
		webview.getDrawingCache();

		String url = webview.getUrl();
		ClipboardManager clip = (ClipboardManager) webview.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
		
		final String mUrl = webview.getUrl();
		// Image pages carry the id as a query value, e.g. "...type=jpg&id=42" splits on "id=" into
		// two parts and sends "42"; any text after a second "id=" would be dropped.
		if (mUrl.contains("type=jpg")) {
			if(mUrl.split("id=").length >= 2){
				String getImgIdUrl = "http://ids.nanjing.gov.cn:8081/12345/GynjAppInterface?id=" + mUrl.split("id=")[1];
				new HttpSubmitGynj(mContext, MHandler, getImgIdUrl, 12).start();
			}else {
				shareOnServer(mUrl, "", 0, "", 1, "分享失败，url 格式不合法");
			}
		}else {
			if(mUrl.contains("_ext")){
				// Takes the last path segment before "_ext", e.g. "abc_123" from
				// ".../abc_123_ext.html"; the pattern requires an underscore followed later by a
				// non-underscore character, so "abc_" fails and goes to the error branch.
				if(mUrl.split("_ext")[0].replaceAll(".*/", "").matches(".*_.*[^_].*")){
					String[] urlSplit = mUrl.split("_ext")[0].split("/");
					// The id is the second underscore-separated piece of that segment, "123" in
					// the example above.
					String postImgIdUrl = "http://ids.nanjing.gov.cn:8081/12345/GynjAppInterface?id=" + urlSplit[urlSplit.length - 1].split("_")[1];
					new HttpSubmitGynj(mContext, MHandler, postImgIdUrl, 12).start();
				}else{
					shareOnServer(mUrl, "", 0, "", 1, "分享失败，url 格式不合法");					
					ToastUtils.makeText(mContext, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
				}
			}else {
				shareOnServer(mUrl, "", 0, "", 1, "分享失败，url 格式不合法");
				ToastUtils.makeText(mContext, "分享失败，请稍后再试！", Toast.LENGTH_LONG).show();
			}
	    }
	}

	Handler MHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message codes 5 and 6 are handled; other codes are ignored.
			switch (msg.what) {
			case 5:
				String result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					// optString returns "" for a missing key, so a reply that lacks either URL is
					// treated the same as one where it is empty, and no share panel is opened.
					if(("").equals(json.optString("weburl")) || ("").equals(json.optString("imgurl"))){
						ToastUtils.makeText(mContext, "服务器返回异常", Toast.LENGTH_LONG).show();
					}else {
						// The description field fills both the title and the text, and the
						// platform is left null so the panel is shown rather than sharing straight
						// to one platform.
						showShare(mContext, false, json.optString("discription"), json.optString("discription"), null, json.optString("weburl"), json.optString("imgurl"));
					}
				} catch (JSONException e) {
					ToastUtils.makeText(mContext, "服务器返回异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			case 6:
				ToastUtils.makeText(mContext, "图片信息获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public static void shareWX(String title, String text, String platform, 
			String url, String imageUrl){
		 Platform.ShareParams sp = new Platform.ShareParams();
	     sp.setTitle(title);
	     sp.setText(text);
	     sp.setShareType(4);           
	     sp.setUrl(url);
	     sp.setImageUrl(imageUrl);
	     Platform plat = ShareSDK.getPlatform(platform);
	     plat.share(sp);
	}
	
	
	public static void showShare(Context context, boolean silent, String title, String text, String platform, String url, String imgurl) {
		 OnekeyShare oks = new OnekeyShare();
		 // 通知栏标题
         oks.setNotification(R.drawable.icon, "我的江宁");
		 oks.setAddress("12345678901");
		 oks.setTitle(title);
         oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
		 oks.setText(text);
		 oks.setImagePath("/storage/sdcard0/DCIM/Carmera/1410908702381.jpg");//确保SDcard下面存在此张图片
		 oks.setImageUrl(imgurl);
		 oks.setUrl(url);
		 oks.setLatitude(23.056082F);
		 oks.setLongitude(113.385710F);
		 oks.setSilent(silent);
		 // A platform is only set when one is given.
		 if (platform != null) {
			 oks.setPlatform(platform);
		 }
		 
		 // Sina Weibo and Tencent Weibo are hidden from the list of targets in the panel.
		 oks.addHiddenPlatform(SinaWeibo.NAME);
		 oks.addHiddenPlatform(TencentWeibo.NAME);
		 // 在自动授权时禁用SSO方式
		 oks.disableSSOWhenAuthorize();
		 oks.show(context);
	}

	/**
	 * Sends the share record as request 2706 through the HttpManger held by GynjTabActivity, so an
	 * instance of that activity must exist before this is called.
	 */
	public static void shareOnServer(String weburl, String imgurl, int target, String description, int isException, String errorInfo) {
		HttpManger mMyHttp = GynjTabActivity.getInstance().getHttp();
		Map<String, String> requestParams = new HashMap<String, String>();
		// Stamps the record with the local time, e.g. "2020年01月02日   03:04:05", with three spaces
		// between date and time.
		requestParams.put("currenttime", new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis())));
		requestParams.put("weburl", weburl);
		requestParams.put("imgurl", imgurl);
		requestParams.put("talkabout", "");
		requestParams.put("target", target + "");
		requestParams.put("isexception", isException + "");
		requestParams.put("errorinfo", errorInfo);
		requestParams.put("description", description);
		mMyHttp.httpRequest(2706, requestParams);
	}

    /**
     * Returns the full stack trace as text, or null when no exception is given.
     */
    public static String getExceptionString(Exception thr) {
        if(thr == null)
        return null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        thr.printStackTrace(pw);
        return sw.toString();
    }
}
