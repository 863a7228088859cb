package com.talrolia.intelligenceportal.activity.pronunciation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.model.navigation.NavigationParams;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.utils.tts.TTSManager;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类表示模块化的Fragment
 * key:模块化的标识
 * title:模块化的标题
 */
public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener{



	/**
	 * 保存图片到系统相册
	 * @param context
	 * @param bitmap
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		// Screenshots go into a screen_shots folder under the app's base path; mkdir creates only
		// that last level, so the base path must already exist.
		File appDir = new File(FileOperator.getBaseFilePath(), "screen_shots");
		if (!appDir.exists()) {
		    appDir.mkdir();
		}
		// The name is the current time in milliseconds, so two saves in the same millisecond write
		// to the same file.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
		    // A failed write is only printed; the code still goes on to hand the file to the media
		    // store and the scanner.
		    FileOutputStream fos = new FileOutputStream(file);
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		    fos.flush();
		    fos.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		try {
			// insertImage copies the file into the system media store and returns the new content
			// URL, or null if the insert fails; title and description are both fixed.
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "我的江宁截图", "我的江宁截图");

			System.out.println("-----url----:" + url);
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
	}

	private PopupWindow popPayConfrimWindow;
	private String currentRequestPaySign = "";
	private String currentRequestPayType = "";
	private String currentRequestPayParams = "";
	/**
	 * Type, params and sign are stored before the dialog opens, because payError picks its JSON
	 * shape from the type and wxPay checks the returned sign against the stored one.
	 */
	private void payConfirm(final String paymentType, final String key, final String params, final String sign){
		this.currentRequestPaySign = sign;
		this.currentRequestPayType = paymentType;
		this.currentRequestPayParams = params;
		popPayConfrimWindow = TipPopuWindow.getInstance().TipTwoPopuWindow(getActivity(),"请确认金额后付款","确认付款","取消", new View.OnClickListener() {
            public void onClick(View v) {
            	requestPay(paymentType, key, params, sign);
                popPayConfrimWindow.dismiss();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling never reaches the server; the page gets code 00003 in the shape of
                // the current payment type.
                payError("00003","");
                popPayConfrimWindow.dismiss();
            }
        });
		// 显示窗口
        popPayConfrimWindow.showAtLocation(getActivity().findViewById(com.huawei.hms.scankit.R.id.layout),
                Gravity.CENTER, 0, 0);
	}

	private void requestPay(final String paymentType, final String key, final String cipherParams, final String sign){
		// The progress dialog is shown only if it is not already up; the pay callbacks dismiss it.
		if(mPopupDialog != null  && !mPopupDialog.isShowing()){

		  	mPopupDialog.show();
		}   	
		Map<String, String> map = new HashMap<String, String>();
		map.put("paymentType", ""+paymentType);
		map.put("key", key);
		map.put("cipherParams", cipherParams);
		map.put("sign", sign);
		map.put("userParams", "");
		System.out.println("-----requestpay-------"+map.toString());
		// userParams is always sent empty; request id 2971 is the pay request.
		http.httpRequest(2971, map, false);				
	}

	/**
	 * 根据当前支付方式回调支付失败结果
	 * @param resultCode
	 * @param result
	 */
	private void payError(String resultCode, String result){
		// Alipay reports its code under resultStatus and also gets empty result and memo, bestpay
		// gets resultCode and an empty result, and wxpay gets resultCode only. Any other type
		// sends nothing back to the page.
		try {
			if("bestpay".equals(currentRequestPayType)){
				JSONObject obj = new JSONObject();
				obj.put("resultCode", resultCode);
				obj.put("result", "");
				payCallback("bestpay", obj.toString());
			}else if("wxpay".equals(currentRequestPayType)){
				JSONObject obj = new JSONObject();
				obj.put("resultCode", resultCode);
				payCallback("wxpay", obj.toString());
			}else if("alipay".equals(currentRequestPayType)){
				JSONObject obj = new JSONObject();
				obj.put("resultStatus", resultCode);
				obj.put("result", "");
				obj.put("memo", "");
				payCallback("alipay", obj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void payCallback(String paymentChannel, String paymentResult){
		String functionName = "paycallback";
		// Both arguments are JS string literals, so the page receives the result JSON as text,
		// e.g. javascript:paycallback("wxpay","{\"resultCode\":\"00003\"}").
		String url = "javascript:"+ functionName +"("+jsString(paymentChannel)+","+jsString(paymentResult)+")";
		// This uses whichever WebView is current, which stack navigation may have swapped.
		webView.loadUrl(url);
	}

	private static String jsString(String value){
		return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
	}

	/**
	 * 使用私钥解密参数
	 * @param data
	 * @param privateKey
	 * @return 解密失败时返回空串
	 */
	private String rsaDecryptParamByPrivateKey(String data, String privateKey){
		String decrypted;
		try {
			// Both key and data are URL-decoded first, and the data is then Base64-decoded before
			// RSA. Any failure at any step returns "".
			String decodedKey = URLDecoder.decode(privateKey, "utf-8");
			byte[] bytes = RSAUtils.decryptByPrivateKey(Base64Utils.decode(URLDecoder.decode(data, "utf-8")), decodedKey);
			decrypted = new String(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			decrypted = "";
		}
		return decrypted;
	}

	/**
	 * 发起微信支付
	 * @param payInfo
	 */
	private void wxPay(String payInfo){
		try {
			JSONObject obj = new JSONObject(payInfo);
			String sign = obj.optString("sign");
			// The sign in the returned order must equal the one stored by payConfirm. On a
			// mismatch the page gets 00000 and WeChat is never called.
			if(!currentRequestPaySign.equals(sign)){
				payError("00000", "");
				return;
			}
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), obj.optString("appid"));
			if(!api.isWXAppInstalled()){
				popWxConfirmWindow = TipPopuWindow.getInstance().TipOnePopuWindow(getActivity(), "您尚未安装微信", "确定", new View.OnClickListener() {
					public void onClick(View v) {
						payError("00002", "");
						popWxConfirmWindow.dismiss();
					}
				});
				popWxConfirmWindow.showAtLocation(getActivity().findViewById(com.huawei.hms.scankit.R.id.layout),
						Gravity.CENTER, 0, 0);
			}
			api.registerApp(obj.optString("appid"));
			PayReq req = new PayReq();
			req.appId = obj.optString("appid");
			req.partnerId = obj.optString("partnerid");
			req.prepayId = obj.optString("prepayid");
			req.packageValue = obj.optString("package");
			req.nonceStr = obj.optString("noncestr");
			req.timeStamp = obj.optString("timestamp");
			req.sign = obj.optString("sign");
			IpApplication.getInstance().setWxPayAppId(req.appId);
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestAuthory(final String parameter, final String oemkey){
		if(mPopupDialog != null && !mPopupDialog.isShowing()) {

			mPopupDialog.show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("parameter", parameter);
		map.put("oemkey", oemkey);
		// The module key is sent as appId.
		map.put("appId", key);
		System.out.println("-----requestpay-------"+map.toString());
		http.httpRequest(2972, map, false);
	}

	private void requestGetDecryptedData(final String oemId, final String data){

		Map<String, String> map = new HashMap<String, String>();
		map.put("oemid", oemId);
		map.put("data", data);
		http.httpRequest(2994, map);
	}

	/**
	 * 提交用户个人信息授权信息
	 */
	private void submitAuthInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appModule", key);
		map.put("userId", IpApplication.getInstance().getUserId_2());
		map.put("userName", IpApplication.getInstance().getUserName());
		map.put("mobile", IpApplication.getInstance().getTelPhone());
		map.put("idCard", IpApplication.getInstance().getIdNumber());
		// authContent and authStatus are fixed values on every submit.
		map.put("authContent","6");
		map.put("authStatus", "1");
		http.httpRequest(100138, map);
	}

	private void setDataUserAuthory(Object data){

		// data must be a JSONObject; anything else throws ClassCastException.
		JSONObject obj = (JSONObject)data;
		final String stateCode = obj.optString("stateCode");
		final String stateMes = obj.optString("stateMes");
		final String params = obj.optString("params");
		final String paramsInfo = obj.optString("paramsInfo");
		// Only stateCode "1" asks the user. Every other code goes straight back to the page with
		// empty params.
		if("1".equals(stateCode)){
			showAuthoryDialog(stateCode, stateMes,params,paramsInfo);
		}else{
			authoryCallback(stateCode, stateMes, "");
		}


	}

	/**
	 * 显示个人信息授权对话框
	 * @param stateCode
	 * @param stateMes
	 * @param params
	 * @param paramsInfo 以|分隔的授权信息项
	 */
	private void showAuthoryDialog(final String stateCode, final String stateMes, final String params, String paramsInfo){
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		dialog.setContentView(R.layout.authorydialog);
		String moduleTitle = "" + title;
		LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.authory_content);
		// The layout's placeholder children are removed, so only the items below are listed.
		contentLayout.removeAllViews();
		TextView authoryTitle = (TextView) dialog.findViewById(R.id.authory_titile);
		((TextView) dialog.findViewById(com.hoge.hoosdk.R.id.dialog_title)).setText("“" + getResources().getString(R.string.jn_app_name) + "”个人信息使用授权");
		authoryTitle.setText("您授权“" + moduleTitle + "”获得您的以下信息");
		// The pipe is escaped because split takes a regex. "A|B" gives two rows, an empty string
		// gives one empty row, and trailing empty items are dropped.
		String[] items = paramsInfo.split("\\|");
		for(int i = 0; i < items.length; i++){
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.authory_item, null);
			((TextView) itemLayout.findViewById(R.id.authory_name)).setText("" + items[i]);
			contentLayout.addView(itemLayout);
		}
		((InnerScrollView) dialog.findViewById(R.id.scroll)).setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));
		Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
		Button rightBtn = (Button) dialog.findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Refusing always reports "-1" and never passes the server params to the page.
				authoryCallback("-1", "用户拒绝授权", "");
				dialog.cancel();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Accepting forwards the server's own stateCode, stateMes and params.
				authoryCallback(stateCode, stateMes, params);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void authoryCallback(String stateCode, String stateMes, String params){
		String url = "javascript:authorycallback(" + jsString(stateCode) + "," + jsString(stateMes) + "," + jsString(params) + ")";
		System.out.println("----authoryCallback-----" + url);
		jsCallback(webView, url, null);
	}

	private void wxPayCallback(String resultCode) {

		// The progress dialog shown by requestPay is closed before the result reaches the page.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("resultCode", resultCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payCallback("wxpay", obj.toString());
	}

	private void bestPayCallback(String resultCode, String resultStatus) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("resultCode", resultCode);
			obj.put("result", resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payCallback("bestpay", obj.toString());
	}

	private void aliPayCallback(String resultStatus, String result, String memo) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("resultStatus", resultStatus);
			obj.put("result", result);
			obj.put("memo", memo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payCallback("alipay", obj.toString());
	}

	/**
	 * The getters prepend "", so an unset field comes back as the text "null", never as null.
	 */
	public static class WebParam{
		private String name;
		private String value;

		public String getName() {
			return "" +name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return "" +value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

	private String key = "";

	/**
	 * 启动导航
	 */
	private void naviStart(String para){
		List<WebParam> paras = parasParams(para);
		// getParamValue returns null when the parameter is absent.
		String frequency = getParamValue(paras, "frequency");//导航请求频率
		String naviKey = getParamValue(paras, "key");//导航请求的Key
		String naviTitle = "";
		try {
			// A failed decode of the title leaves it as "".
			naviTitle =  URLDecoder.decode(getParamValue(paras, "content"),"utf-8");//导航的标题
		} catch (Exception e) {
			e.printStackTrace();
			naviTitle = "";
		}
		String naviUrl = "";
		try {
			naviUrl = URLDecoder.decode(getParamValue(paras, "url"),"utf-8");//导航回调的Url
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String timeout = getParamValue(paras, "timeout");//导航过期时间
		IpApplication.getInstance().startH5Navigation(stack, frequency, timeout, naviKey, naviUrl, naviTitle);
	}

	/**
	 * 停止导航
	 */
	private void naviStop(String para){
		// While navigation is running, the stack is handed over before stopping. Otherwise only
		// the page is told through the stop callback.
		if(IpApplication.getInstance().isH5Navigationing()){
			IpApplication.getInstance().updateNavigationWeb(stack);
			IpApplication.getInstance().stopH5Navigation();//停止当前页面的导航
		}else{
			NavigationParams.naviStopCallback(webView);
		}
		String naviStopVoiceStr = "";
		try {
			naviStopVoiceStr = URLDecoder.decode(getParam(para, "content"),"utf-8");//停止导航前的语音播报文本
		} catch (Exception e) {
			e.printStackTrace();
			naviStopVoiceStr = "";
		}
		// Text is spoken only when the decoded content is non-empty.
		if(naviStopVoiceStr != null && !naviStopVoiceStr.equals("")){
			TTSManager.getInstance(IpApplication.getInstance()).playVoice(IpApplication.getInstance(), naviStopVoiceStr);
		}

	}

	/**
	 * 查询导航信息
	 */
	private void naviQuery(String para){
		// The page is answered first; the navigation view is refreshed only while navigation is
		// running.
		NavigationParams.naviQueryCallback(webView);
		if(IpApplication.getInstance().isH5Navigationing()){
			IpApplication.getInstance().updateNavigationWeb(stack);
		}
	}

	/**
	 * 关闭弹出导航页面
	 */
	private void naviWebClose(){
		IpApplication.getInstance().closeNavigationWeb();
	}

	/**
	 * 获取参数名字对应的值
	 * @param paras
	 * @param name
	 * @return
	 */
	private String getParamValue(List<WebParam> paras, String name){
		WebParam param = getParam(name);
		return param != null ? param.getValue() : null;
	}

	/**
	 * 根据url校验模块内容的titlebar是否显示
	 * @param urlStr
	 */
	private void checkTitleBarVisibie(String urlStr){
		try {
			// This is a plain substring test. Every URL without the flag shows the bar again, and
			// a null URL throws inside the try and leaves the bar as it was.
			if(urlStr.contains("setTitleBarVisible=false")){
				layoutTitleBar.setVisibility(View.GONE);
			}else{
		        layoutTitleBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private RelativeLayout no_tip;

	private LinearLayout layoutTitleBar;
	private LinearLayout layoutWebClose;
	private RelativeLayout butBack;
	private TextView textTitle;
	private WebView webView;
	private String homeUrl;
	private boolean isTab;
	private String title;
	private WebViewStack stack;

	private HttpManger http;
	
	private PopupWindow popWxConfirmWindow;

	private void updateTitle(WebView mWebView){
		updateTitle(mWebView.getUrl());
	}

	/**
	 * 更新动态标题
	 * @param url
	 */
	private void updateTitle(String url){
		//url为空时使用模块内部固定标题
		if(url == null){
			try {
			textTitle.setText(""+title);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("--updatetitle--null--");
			return;
		}

		// The moduletitle query value is URL-decoded. When it is missing or empty, the module's
		// fixed title is used.
		String updateUrl = ""+url;
		String moduletitle = getParam("" + updateUrl, "moduletitle");
		System.out.println("--updatetitle--"+moduletitle);
		if(moduletitle == null || "".equals(moduletitle)) {
			textTitle.setText("" + title);
		}else{
			try {
				moduletitle = URLDecoder.decode(moduletitle,"utf-8");
				textTitle.setText(moduletitle);
			} catch (UnsupportedEncodingException e) {
				textTitle.setText("" + title);
				e.printStackTrace();
			}
		}

	}
	
	private boolean back(String paraName){
		System.out.println("backJS:" + paraName);
		if(key.equals("interact_url")){
			//返回键，判断当前是否为文章内容页，是则直接关闭activity，不需要返回到其他页面
			if(webView!=null&&webView.getUrl()!=null&&webView.getUrl().startsWith("http://paper.cnyixing.cn/")&&!webView.getUrl().endsWith(".htm")){
				getActivity().finish();
			}
		}
		System.out.println("url----"+webView.getUrl());
		boolean ret=false;
		// Outside a tab, the close button is shown, and reaching homeUrl closes the activity.
		if(!isTab){//如果为隐藏tab加载的
			layoutWebClose.setVisibility(View.VISIBLE);
			if(homeUrl.equals(webView.getUrl())){//如果模块返回到首页
				getActivity().finish();
				return true;
			}
		}
		// In-page history is used only when the URL has a '#', the WebView has no tag under that
		// id, and it can go back. This is the same test cangoBack uses.
		if(webView!=null&&webView.getUrl()!=null&&webView.getUrl().contains("#")&&webView.getTag(com.huawei.hms.scankit.R.id.layout)==null&&webView.canGoBack()){
			WebBackForwardList  mWebBackForwardList = webView.copyBackForwardList();
			 if(mWebBackForwardList==null){
				 webView.goBack();
				 return true;
			 }
			 int curIndex=mWebBackForwardList.getCurrentIndex();
			 WebHistoryItem webHistoryItem=mWebBackForwardList.getItemAtIndex(curIndex);
			 
			 // i starts below the current entry and moves further down while entries are marked
			 // isReplaced=1. An index below 0 returns null and ends the loop.
			 int i=curIndex-1;
			 // 跳过被替换的页面
			 while(webHistoryItem!=null && !TextUtils.isEmpty( webHistoryItem.getUrl())&& webHistoryItem.getUrl().contains("isReplaced=1")){
				 webHistoryItem = mWebBackForwardList.getItemAtIndex(i);
				 i--;
			 }
			 int topContinue=i;
			 // 查找包含指定参数的历史页面
			 for( int j=topContinue;j>=0;j--){
				 if(!TextUtils.isEmpty(paraName))
					 if(mWebBackForwardList.getItemAtIndex(j).getUrl().contains(paraName)){
						 i=j;
						 break;
					 }
			 }
			 
			  // Entries with target=self and data:text/html pages are skipped. Hitting index 0
			  // this way, or running below 0, closes the activity.
			  for( ;i>=0;i--){
				  String url=mWebBackForwardList.getItemAtIndex(i)==null?null:mWebBackForwardList.getItemAtIndex(i).getUrl();
				  if(!TextUtils.isEmpty(url)&&(url.contains("target=self")||url.startsWith("data:text/html"))){
					  if(i==0&&getActivity()!=null){
						  getActivity().finish();
						  return true;
					  }
					  continue;
				  }else{
					  break;
				  }
			  } 
			  if(i<0&&getContext()!=null){
				  getActivity().finish();
				  return true;
			  }
			 // The offset is negative: with curIndex 5 and i 3 this is goBackOrForward(-2).
			 // Landing on a type=home page closes the activity.
			 webView.goBackOrForward(-curIndex+i);
	         if(contantParam(webView.getUrl(), "type", "home")){
					getActivity().finish();
				}
			 ret= true;
		}else{
			// Without usable in-page history, the previous WebView is popped from the stack. It
			// reloads if its URL has refresh=yes, and its title and URL are re-applied.
			if(stack.canStackBack()){
				webView=stack.stackBack();
				if(webView.getUrl()!=null&&webView.getUrl().contains("refresh=yes")){//判断页面栈的返回页面是否需要刷新
					webView.reload();
				}
				updateTitle(webView);//切换回退页面，则更新标题
				System.out.println("---webviewstackback---"+webView.getUrl());
				parseUrl(webView.getUrl());
				ret=true;
			}else{
				// For a hidden-tab module with an empty stack, module exit is recorded and the
				// same history walk runs, without the '#' condition.
				if(!isTab){
					RecordManager.getInstance(getActivity()).addRecordJNBehavior("moduleOut", key);
					if(webView==null){
						return true;
					}
					if(homeUrl.equals(webView.getUrl())){//如果模块返回到首页
						getActivity().finish();
						return true;
					}
					WebBackForwardList  mWebBackForwardList = webView.copyBackForwardList();
					if(mWebBackForwardList==null){
						webView.goBack();
						return true;
					}
					int curIndex=mWebBackForwardList.getCurrentIndex();
					WebHistoryItem webHistoryItem=mWebBackForwardList.getItemAtIndex(curIndex);
					int i=curIndex-1;
					// 跳过被替换的页面
					while(webHistoryItem!=null && !TextUtils.isEmpty( webHistoryItem.getUrl())&& webHistoryItem.getUrl().contains("isReplaced=1")){
						webHistoryItem = mWebBackForwardList.getItemAtIndex(i);
						i--;
					}
					int topContinue=i;
					// 查找包含指定参数的历史页面
					for( int j=topContinue;j>=0;j--){
						 if(!TextUtils.isEmpty(paraName))
				              if(mWebBackForwardList.getItemAtIndex(j).getUrl().contains(paraName)){
							   i=j;
							   break;
							}
					}

					for( ;i>=0;i--){
						String url=mWebBackForwardList.getItemAtIndex(i)==null?null:mWebBackForwardList.getItemAtIndex(i).getUrl();
						if(!TextUtils.isEmpty(url)&&(url.contains("target=self")||url.startsWith("data:text/html"))){
							if(i==0&&getActivity()!=null){
								getActivity().finish();
								return true;
							}
							continue;
						}else{
							break;
						}
					}
					if(i<0&&getContext()!=null){
						getActivity().finish();
						return true;
					}
					webView.goBackOrForward(-curIndex+i);
					if(contantParam(webView.getUrl(), "type", "home")){
						getActivity().finish();
					}
				}
			}

		}

		checkBackBtn();//刷新返回键状态
		
		return ret;
	}

	boolean b = false;

	/**
	 * 设置返回按钮的状态
	 */
	private void checkBackBtn() {
		// Only tab-loaded modules show or hide the back button; b mirrors its visibility.
		if(!isTab){//仅在tab标签加载模块内容时做返回键的显示逻辑判断
			return;
		}
			if(cangoBack()){
				System.out.println("----checkBackBtn----"+cangoBack());
				butBack.setVisibility(View.VISIBLE);
				b = true;
	 		}else{
				System.out.println("----checkBackBtn----"+cangoBack());
				butBack.setVisibility(View.INVISIBLE);
				b = false;
			}

	}

	/**
	 * 是否可后退
	 * @return
     */
	private boolean cangoBack(){
		try {
			// Any exception here counts as "cannot go back".
			if(webView!=null&&webView.getUrl()!=null&&webView.getUrl().contains("#")&&webView.getTag(com.huawei.hms.scankit.R.id.layout)==null&&webView.canGoBack()){
				System.out.println("----checkBackBtn----cangoBack--historyback--");
				return true;
			}else{
				if(stack.canStackBack()){
					System.out.println("----checkBackBtn----cangoBack--stackback--");
					return true;
				}else{
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void stackBack(){
		// The reload tip is hidden before the previous WebView is restored.
		if(no_tip.getVisibility()==View.VISIBLE){
			no_tip.setVisibility(View.INVISIBLE);//隐藏 重新加载的Button
		}
		webView=stack.stackBack();
		if(webView.getUrl()!=null&&webView.getUrl().contains("refresh=yes")){//判断页面栈的返回页面是否需要刷新
			webView.reload();
		}
		updateTitle(webView);//切换回退页面，则更新标题
		System.out.println("---webviewstackback---"+webView.getUrl());
		parseUrl(webView.getUrl());
	}

	public boolean isPageNotAddTohistory(String url){
		// Plain substring test; a null URL counts as added to history.
		if(url!=null&&url.contains("type=notaddtohistory")){
			return true;
		}
		return false;
	}


}
