package com.talrolia.intelligenceportal.activity.pronunciation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.baidu.location.LocationClient;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ForegroundService;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {

    private WebView webView;
    private ImageButton imageOperate;

    private String url;
    private String title;
    private PopupWindow popup;
    private List<WebMenuItem> menuList = new ArrayList<WebMenuItem>();
    private List<WebParam> paramList = new ArrayList<WebParam>();

    private HttpManger http;

    boolean hasShare;
    String shareTitle;
    String shareMsg;
    String shareUrl;

    private WebViewStack stack;

    private LocationClient mLocationClient;	//定位客户端

    private MyLocationListener listener = new MyLocationListener();
    private String key = "";

    private String currentRequestPaySign = "";
    private String currentRequestPayParams = "";

    private String bizCode;
    private String certifyId;
    private boolean waitForResult = false;

    /**
     * The getters return "" + field, so an unset name or value comes back as the text "null",
     * never as null.
     */
    public static class WebParam {
        public String getName() {
            return "" + name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return "" + value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private String name;
        private String value;

    }

    class WebMenuItem {
        public String getTitle() {
            return "" + title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return "" + url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String title;
        private String url;

    }


    @Override
    public void onDestroy() {
        // The stack is destroyed before naviWebClose, and super.onDestroy runs last.
        if (stack != null) {
            stack.destroy();
        }

        naviWebClose();
        super.onDestroy();

    }
    private LoadingDiaolog mPopupDialogNotCancelable;
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the query so that a second resume does not send the result
        // query again.
        if (waitForResult) {
            waitForResult = false;
            alipayDetectionCallback(certifyId);
        }
    }

    /**
     * A returned intent whose data carries queryResult=true clears the pending flag, so onResume
     * will not send the result query.
     */
    protected void queryCertifyResult(Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null) return;
        String resultData = data.getQueryParameter("queryResult");
        if ("true".equals(resultData)) {
            waitForResult = false;
        }
    } 
    
    @Override
	public void onPause() {
		super.onPause();
		if(getActivity().isFinishing()){
			if(null!=mLocationClient){
				 getActivity().stopService(new Intent(getActivity(),ForegroundService.class));
				 mLocationClient.unRegisterLocationListener(listener);
		 		 mLocationClient.stop();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
    }
	
	@Override
	protected void onPostHandle(int taskID, Object objArg0, boolean isSuccess, int requestID) {
		super.onPostHandle(taskID, objArg0, isSuccess, requestID);
		if(isSuccess){
			if(taskID == 2919||taskID==2989){
				/*
				response =
				JSONObject{"resp":{"respCode":0,"respMsg":"操作成功"，"url":" "}}

				url:跳转到的url
				respCode = 0，正常 1，异常
				 */
				JSONObject response = (JSONObject)objArg0;
				response =response.optJSONObject("resp");
				String reponCode =response.optString("respCode");
				String reponMsg =response.optString("respMsg");
				String url =response.optString("url");

				// Only respCode "0" navigates. Every other code, including a missing one, shows
				// respMsg as a toast.
				if("0".equals(reponCode)){
					loadUrl(webView, url);
				}else if("1".equals(reponCode)){
					ToastUtils.makeText(getActivity(), reponMsg, Toast.LENGTH_SHORT).show();
				}else{
					ToastUtils.makeText(getActivity(), reponMsg, Toast.LENGTH_SHORT).show();
				}


			}

		}else{
			ReservationUtil.showNetWorkError(getActivity(), requestID);
		}




	}

    @Override
	protected void onPostHandle(int taskID, Object objArg0, boolean isSuccess, int requestID
            , String msg) {
		super.onPostHandle(taskID, objArg0, isSuccess, requestID, msg);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
        // Only 2305 and 2312 show the non-cancelable dialog, so only they dismiss it here, before
        // any branch can return or throw.
        if (taskID == 2305 || taskID == 2312) {
            if (mPopupDialogNotCancelable != null && mPopupDialogNotCancelable.isShowing()) {
                mPopupDialogNotCancelable.dismiss();
            }
        }
        System.out.println("-----onposthandle----"+taskID+"error:"+isSuccess);
		if(isSuccess){
			switch(taskID){
                case 2325:
                    try {
                        JSONObject res = new JSONObject(objArg0.toString());
                        if(res.optBoolean("result")){
                            showPopupWindow();
                        }else {
                            // data_type_cache is removed before the JSON is handed to the page, so
                            // only the response fields reach scanResult.
                            if(res.has("data_type_cache")){
                                res.remove("data_type_cache");
                            }
                            webView.loadUrl("javascript:scanResult('"+escapeJsString(res.toString())+"')");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2326:
                case 2327: {
                    JSONObject res = (JSONObject) objArg0;
                    if(res.has("data_type_cache")){
                        res.remove("data_type_cache");
                    }
                    webView.loadUrl("javascript:scanResult('"+escapeJsString(res.toString())+"')");
                }
                break;
                case 2310:
                    JSONObject menuobject = (JSONObject) objArg0;
                    String menuurl = menuobject.optString("menuUrl");
                    webView.loadUrl(menuurl);
                    break;
                case 2312: {
                    try {
                        JSONObject res = (JSONObject) objArg0;
                        if (res.has("data_type_cache")) {
                            res.remove("data_type_cache");
                        }
                        // On success the raw response goes to the page as a string in "body",
                        // wrapped with success="true".
                        JSONObject faceResult = new JSONObject();
                        faceResult.put("success", "true");
                        faceResult.put("msg", "请求成功！");
                        faceResult.put("body", res.toString());
                        detectFaceCallback(faceResult.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2305:
                    String menuURL =((JSONObject) objArg0).optString("url");
                    Intent intent = new Intent(getActivity(),MoudleWebFragmentNew.class);
                    intent.putExtra("url",menuURL);
                    intent.putExtra("title", title);
                    intent.putExtra("key", key);
                    startActivity(intent);
                    break;
                case 2972: //授权
                    setDataUserAuthory(objArg0);
                    break;
                case 100098:
                    System.out.println("--MoudleWebActivity--sendGetAccessToken--callback-");
                    getAccessTokenCallback(objArg0.toString());
                    break;
                case 100099:
                    setRenewalCallback(objArg0.toString());
                    break;
                case 100100:
                    checkAccessTokenCallback(objArg0.toString());
                    break;
                case 100101:
                    getUserInfoByTokenCallback(objArg0.toString());
                    break;
                case 100135://认证初始化
                    try {
                        JSONObject initInfo = (JSONObject) objArg0;
                        com.alibaba.fastjson.JSONObject initInfoJson = new com.alibaba.fastjson.JSONObject();
                        // certifyId is kept in a field because the pending path reads it later in
                        // onResume, not inside this callback.
                        bizCode = ServiceFactory.build().getBizCode(getActivity());
                        certifyId = initInfo.optString("certifyId");
                        initInfoJson.put("url", initInfo.optString("url"));
                        initInfoJson.put("certifyId", certifyId);
                        initInfoJson.put("bizCode", bizCode);
                        ServiceFactory.build().startService(getActivity(), initInfoJson,
                                new ICallback() {
                                    @Override
                                    public void onResponse(Map<String, String> result) {
                                        String resultStatus = result.get("resultStatus");
                                        // 9001 leaves the check pending: the result is queried in
                                        // onResume once the user comes back. 9000 queries it now,
                                        // and any other status reports failure with the stored
                                        // certifyId.
                                        if ("9001".equals(resultStatus)) {
                                            waitForResult = true;
                                        } else if ("9000".equals(resultStatus)) {
                                            alipayDetectionCallback(certifyId);
                                        } else {
                                            faceAuthCallback(false, certifyId);
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100136: {//人脸识别结果查询
                    try {
                        JSONObject alipayResult = new JSONObject((String) objArg0);

                        // A response that cannot be parsed still reports a failed face check with
                        // an empty id, so the page is never left waiting.
                        faceAuthCallback(true, alipayResult.optString("certifyId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        faceAuthCallback(false, "");
                    }
                }
                break;
                case 2971: {//支付
                    try {
                        JSONObject payParamObj = (JSONObject) objArg0;
                        String payParamStr = payParamObj.optString("params");
                        String payType = payParamObj.optString("paymentType");
                        // The payment params are decrypted with the key sent in the request. Any
                        // failure, including an unknown payType throwing later, ends in
                        // payError("00001").
                        String param = rsaDecryptParamByPrivateKey(currentRequestPayParams, payParamStr);
                        if ("wxpay".equals(payType)) {
                            wxPay(param);
                        } else if ("alipay".equals(payType)) {
                            AlipayUtils.getInstance(getActivity(), mAlipayHandler, param, currentRequestPaySign).payMoney();
                        }
                    } catch (Exception e) {
                        payError("00001", "");
                        e.printStackTrace();
                    }
                }
                break;
                case 2994:
                    //保存
                    setDataDecryptedData(objArg0);
                    // Both success and failure report requestID and msg to the page, so it always
                    // gets a reply for the message update.
                    dataDecryptCallback(requestID + "", msg );
                    break;
            }

		}else{
            if(taskID == 2971){//支付
                if(msg != null && !"".equals(msg)){
                    ToastUtils.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();
                }
                payError("00001", "");

            }else if(taskID == 2972){//授权
                authoryCallback("-5", "授权接口调用失败（网络异常）", "");
            } else if (taskID == 2312) {
                try {
                    JSONObject res = new JSONObject();
                    res.put("success", "false");

                    if(msg != null && !"".equals(msg)){
                        res.put("msg", ""+msg);
                    }else{
                        res.put("msg", "网络异常");
                    }

                    detectFaceCallback(res.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (taskID == 2325 || taskID == 2326 || taskID == 2327) {
                JSONObject result = new JSONObject();
                try
                {
                    result.put("result", false);
                    result.put("message", "连接失败");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:scanResult('"+result.toString()+"')");
            }else if(taskID==2994) {
                dataDecryptCallback(requestID + "", msg );
            }else {
				switch (taskID) {
				case 100098:
					// An empty or missing error message is replaced by a generic network error, so
					// the auth callbacks never receive a blank reason.
					if(msg!=null && !msg.equals("")){
						getAccessTokenCallback(getAuthErrorMsg(msg));
					} else {
						getAccessTokenCallback(getAuthErrorMsg("网络异常！"));
					}
					break;
				case 100099:
					if(msg!=null && !msg.equals("")){
						setRenewalCallback(getAuthErrorMsg(msg));
					} else {
						setRenewalCallback(getAuthErrorMsg("网络异常！"));
					}
					break;
				case 100100:
					if(msg!=null && !msg.equals("")){
						checkAccessTokenCallback(getAuthErrorMsg(msg));
					} else {
						checkAccessTokenCallback(getAuthErrorMsg("网络异常！"));
					}
					break;
				case 100101:
					if(msg!=null && !msg.equals("")){
						getUserInfoByTokenCallback(getAuthErrorMsg(msg));
					} else {
						getUserInfoByTokenCallback(getAuthErrorMsg("网络异常！"));
					}
					break;
				case 100135://人脸识别验证初始化
					faceAuthCallback(false, "");
					break;

				case 100136://人脸识别结果查询
					faceAuthCallback(false, "");
					break;
				default:
					break;
				}

			}
		}

	}

    /**
     * Queries the face-check result by certifyId as busCertifyId. The shared dialog is shown only
     * if it is not already up.
     */
    private void alipayDetectionCallback(String certifyId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("busCertifyId", certifyId);
        http.getRequest(100136, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void setDataDecryptedData(Object objArg0) {

        JSONObject paramsJobj=null;
        paramsJobj = (JSONObject) objArg0;

        String oemID = paramsJobj.optString("oemid");
        String userID = paramsJobj.optString("userid");
        String Count = paramsJobj.optString("count");


        // The unread count is stored only when the response belongs to the logged-in user. The
        // module refresh and the changed flag happen either way.
        if (IpApplication.getInstance().getUserId_2().equals(userID)) {
            IpApplication.getInstance().setUnreadCount(oemID, Count);
        }

        IpApplication.getInstance().updateModule();
        IpApplication.getInstance().setUnreadCountChanged(true);
    }



    private void dataDecryptCallback(String code, String msg) {

        String fn = "javascript:msgUpadateCallback('"+escapeJsString(code)+"','"+escapeJsString(msg)+"')";
        System.out.println("------dataDecryptCallback----"+fn);
        webView.loadUrl(fn);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // U+2028 and U+2029 end a line inside older JS string literals, so they are escaped
            // like the control characters below 0x20.
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == (char) 0x2028 || c == (char) 0x2029) {
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Quality 100 is the highest JPEG quality, so the output is larger, and any alpha is lost.
     * Base64.DEFAULT inserts line breaks into long output.
     */
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
        byte[] bytes=bos.toByteArray();
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);

    }


    public WebParam getParam(String name){
        return getParam(paramList, name);
    }

    /**
     * Only share_title turns sharing on. share_msg or share_url alone leave hasShare false. A
     * value that fails to decode stays "".
     */
    private void parseShareInfo(){
        hasShare = false;
        shareTitle = "";
        shareMsg = "";
        shareUrl = "";
        WebParam param = getParam("share_title");
        if(param != null){
            hasShare = true;
            try {
                shareTitle = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = getParam("share_msg");
        if(param != null){
            try {
                shareMsg = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        param = getParam("share_url");
        if(param != null){
            try {
                shareUrl = URLDecoder.decode(param.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads menu_title1/menu_url1, menu_title2/menu_url2 and so on, and stops at the first index
     * missing either key. With keys 1 and 3 only, one item is built. A title without its url is
     * dropped. A value that fails to decode keeps its raw text.
     */
    private void parseMenuInfo(){

        menuList = new ArrayList<MoudleWebFragmentNew.WebMenuItem>();
        boolean isend = false;
        int i = 1;
        while(!isend){
            String titlekey = "menu_title" + i;
            String urlkey = "menu_url" + i;
            WebMenuItem item = new WebMenuItem();
            String title;
            String url;
            WebParam param = getParam(titlekey);
            if(param != null){
                title = param.getValue();
                try {
                    title = URLDecoder.decode(param.getValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                item.setTitle(title);
                param = getParam(urlkey);
                if(param != null){
                    url = param.getValue();
                    try {
                        url = URLDecoder.decode(param.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    item.setUrl(url);
                }else{
                    isend = true;
                    break;
                }
            }else{
                isend = true;
                break;
            }
            menuList.add(item);
            i ++;
        }
    }

    private void parseUrl(String url){
        // A null url returns early and keeps the previous params, share info and menu.
        if(url == null){
            return;
        }
        paramList = MoudleWebFragmentNew.parasParams(url);

        // 从url中解析分享的信息
        parseShareInfo();
        parseMenuInfo();
        checkNavicationInstalled();
        // The dots icon means a popup menu follows, and the share icon means a tap shares
        // directly. The button is hidden only when there is neither share nor menu.
        if(hasShare){
            if(menuList.size() > 0){
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);

            }else{
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.my_share_icon);
            }

        }else{
            if(menuList.size() > 0){
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);

            }else{
                imageOperate.setVisibility(View.GONE);
            }
        }
    }

    private void showMenu(View v){
        // Returning while the popup is showing keeps a second tap from stacking another window.
        if(popup != null){
            if(popup.isShowing() ){
                return;
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
        //判断是否加内容
        if(hasShare){
            Map<String, Object> menu = new HashMap<String, Object>();
            menu.put("web_popshare_text", "分享");
            list.add(menu);
        }
        for(int i = 0; i < menuList.size(); i ++){
            Map<String, Object> menu = new HashMap<String, Object>();
            menu.put("web_popshare_text", menuList.get(i).getTitle());
            list.add(menu);
        }

        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.web_popup, null);
        ListView poplist = (ListView)popview.findViewById(R.id.web_popuplist);
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.web_popupitem, new String[]{"web_popshare_text"}, new int[]{R.id.web_popshare_text});
        poplist.setAdapter(adapter);
        poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                if(hasShare){
                    if(position == 0){
                        showShare();
                    }else{
                        // position - 1 maps past the share row back to the menu index.
                        WebMenuItem item = menuList.get(position - 1);
                        showMenu(item);
                    }
                }else{
                    WebMenuItem item = menuList.get(position);
                    showMenu(item);
                }

                popup.dismiss();
            }
        });
        popup = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popup.setBackgroundDrawable(new PaintDrawable());
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(v, 0, 0);

    }

    /**
     * The page loads the item url only when checkIntent returns false for it.
     */
    private void showMenu(WebMenuItem item){
        if(!checkIntent(item.getUrl())){
            String url = item.getUrl();
            loadUrl(webView, url);
        }
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare(MHandler);
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon, "我的江宁");
        // address是接收短信的手机号码
        oks.setAddress("12345678901");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）来使用
        oks.setTitle(shareTitle);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareMsg);
        // Sina and Tencent Weibo are hidden from the share platform list.
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share));

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();

        oks.show(getActivity());
    }

    public void showShareDialog(Context context,String shareTitle_,String shareMsg_,String shareUrl_,String urlpath){

        OnekeyShare oks = new OnekeyShare(MHandler);
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon, "我的江宁");
        // address是接收短信的手机号码
        oks.setAddress("12345678901");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）来使用
        oks.setTitle(shareTitle_);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareMsg_);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-in支持此字段
        if(!TextUtils.isEmpty(urlpath)){
            oks.setImageUrl(urlpath);
        }else{
            oks.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share));
        }

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl_);
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();

        oks.show(context);
    }

    public void showShareDialog(Context context, String shareTitle_, String shareMsg_, String shareUrl_, String imageUrl, String imagePath, Bitmap bitmap) {
        OnekeyShare oks = new OnekeyShare(MHandler);
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon, "江宁");
        // address是接收短信的手机号码
        oks.setAddress("12345678901");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）来使用
        oks.setTitle(shareTitle_);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareMsg_);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-in支持此字段
        if(imageUrl != null){
            oks.setImageUrl(imageUrl);
        }else if(imagePath != null){
            oks.setImagePath(imagePath);
        }else if(bitmap != null){
            oks.setImageData(bitmap);
        }
        oks.setUrl(shareUrl_);
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

}
