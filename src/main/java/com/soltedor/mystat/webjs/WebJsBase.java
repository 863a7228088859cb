/*
 * Defines the JavaScript bridge that a WebView page calls into, where each exposed method is a
 * thin gate in front of a same-named handler inherited from WebJsFuncImpl. Nearly every bridge
 * method first asks WebJSUtils.checkPermission with urlHost and webView. If permission is refused,
 * it answers the page through the failure callback and stops. Otherwise it forwards the raw string
 * argument, unparsed, to the matching *Impl handler. Results go back to the page through callBack,
 * which targets either a platform WebView or a reflectively driven third-party view, depending on
 * which constructor or setter filled the fields.
 */
package com.soltedor.mystat.webjs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

 /**
  * The bridge itself holds no feature logic; every *Impl it calls is a no-op in WebJsFuncImpl
  * until a subclass overrides it.
  */
 public class WebJsBase extends WebJsFuncImpl {
    /**
     * Passed with webView to every permission check; nothing in this class assigns it, so the
     * owner sets it before the page starts calling.
     */
    public String urlHost;
    public Context context;
    /**
     * When non-null this view wins in callBack, even if thirdWebView is also set.
     */
    public WebView webView;
    /**
     * Held as a plain Object and used only together with webViewCls for a reflective JavaScript
     * call in callBack.
     */
    public Object thirdWebView;
    public String webViewCls;
    public static final JSONObject noImplObj;
    /**
     * A single shared instance sent as the payload of the no-argument callBack and callFailBack,
     * so anything put into it would reach every later empty callback.
     */
    public static final JSONObject emptyObj;

    static {
            noImplObj = new JSONObject();
            emptyObj = new JSONObject();
    }

    /**
     * Leaves both view fields null, so callBack drops results until setWebView supplies a view.
     */
    public WebJsBase(Context context) {
            this.context = context;
    }

    public WebJsBase(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
    }

    /**
     * Leaves webView null, so callbacks take the reflective path, and the permission checks
     * receive a null webView alongside urlHost.
     */
    public WebJsBase(Context context, Object webView, String webViewCls) {
            this.context = context;
            this.thirdWebView = webView;
            this.webViewCls = webViewCls;
    }

    @JavascriptInterface
    public void openArticle(String jsonStr) {
            if (!WebJSUtils.checkPermission(urlHost, webView)) {
                    callNoImplBack();
                    return;
            }
            openArticleImpl(jsonStr);
    }

    @JavascriptInterface
    public void reportStatistic(String params) {
            if (!WebJSUtils.checkPermission(urlHost, webView)) {
                    callNoImplBack();
                    return;
            }
            reportStatisticImpl(params);
    }

    @JavascriptInterface
    public void openAPP(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        openAPPImpl(params);
    }

    /**
     * Runs no check of its own; the one-argument overload it calls does the check and passes the
     * null on.
     */
    @JavascriptInterface
    public void openWXminiProgram(){
        openWXminiProgram(null);
    }

    @JavascriptInterface
    public void openWXminiProgram(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        openWXminiProgramImpl(params);
    }

    /**
     * The check and null argument here are the same as in the one-argument overload, which passes
     * the page's string instead.
     */
    @JavascriptInterface
    public void getUserToken(){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        getUserTokenImpl(null);
    }

    @JavascriptInterface
    public void getUserToken(String params){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        getUserTokenImpl(params);
    }

    @JavascriptInterface
    public void getUserInfo(){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        getUserInfoImpl(null);
    }

    @JavascriptInterface
    public void getUserInfo(String params){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        getUserInfoImpl(params);
    }

    /**
     * getUserInfoForceImpl() with no argument forwards null to the one-argument handler, so a
     * subclass overriding only that handler serves both overloads.
     */
    @JavascriptInterface
    public void getUserInfoForce(){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        getUserInfoForceImpl();
    }

    @JavascriptInterface
    public void getUserInfoForce(String params){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        getUserInfoForceImpl(params);
    }

    @JavascriptInterface
    public void shareWeiXinMiniProgram(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        shareWeiXinMiniProgramImpl(params);
    }

    @JavascriptInterface
    public void verifyIDCard(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        verifyIDCardImpl(params);
    }

    @JavascriptInterface
    public void updateTimelineShareData(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        updateTimelineShareDataImpl(params);
    }

    @JavascriptInterface
    public void updateAppMessageShareData(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        updateAppMessageShareDataImpl(params);
    }

    @JavascriptInterface
    public void updateShareData(String params){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        updateShareDataImpl(params);
    }

    @JavascriptInterface
    public void addPlayer(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        addPlayerImpl(params);
    }

    @JavascriptInterface
    public void playerSetUrl(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerSetUrlImpl(params);
    }

    @JavascriptInterface
    public void playerPlay(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerPlayImpl(params);
    }

    @JavascriptInterface
    public void playerPause(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerPauseImpl(params);
    }

    @JavascriptInterface
    public void playerStop(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerStopImpl(params);
    }

    @JavascriptInterface
    public void setPageScreenMode(String jsonStr) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        setPageScreenModeImpl(jsonStr);
    }

    @JavascriptInterface
    public void removePlayer(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        removePlayerImpl(params);
    }

    @JavascriptInterface
    public void playerGetInfo(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerGetInfoImpl(params);
    }

    @JavascriptInterface
    public void playerSetScreenMode(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerSetScreenModeImpl(params);
    }

    @JavascriptInterface
    public void addDanmaku(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        addDanmakuImpl(params);
    }
    
    @JavascriptInterface
    public void playerSetVol(String params) {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerSetVolImpl(params);
    }

    /**
     * The only player method with no argument; it calls a handler that takes none.
     */
    @JavascriptInterface
    public void playerStateChanged() {
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        playerStateChangedImpl();
    }

    /**
     * On the allowed path the check runs here and again inside logoutFinish(String), which then
     * hands null to logoutFinishImpl.
     */
    @JavascriptInterface
    public void logoutFinish(){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        logoutFinish(null);
    }

    @JavascriptInterface
    public void logoutFinish(String params){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        logoutFinishImpl(params);
    }

    /**
     * No check of its own; goToMainPage(String) performs it.
     */
    @JavascriptInterface
    public void goToMainPage() {
        goToMainPage(null);
    }

    /**
     * params is read by nothing: goToMainPageImpl takes no argument, so whatever the page sends is
     * dropped.
     */
    @JavascriptInterface
    public void goToMainPage(String params){
        if (!WebJSUtils.checkPermission(urlHost, webView)) {
            callNoImplBack();
            return;
        }
        goToMainPageImpl();
    }

	/**
	 * The id string goes to the handler unchanged; nothing here validates it.
	 */
	@JavascriptInterface
	public void setPlayerStateListener(String id) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		setPlayerStateListenerImpl(id);
	}

	@JavascriptInterface
	public void uploadImage(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		uploadImageImpl(params);
	}

	@JavascriptInterface
	public void openLocation(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		openLocationImpl(params);
	}

	@JavascriptInterface
	public void chooseImage(String param) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		chooseImageImpl(param);
	}

	@JavascriptInterface
	public void uploadVoice(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		uploadVoiceImpl(params);
	}

	@JavascriptInterface
	public void parseWebText(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		parseWebTextImpl(params);
	}

	@JavascriptInterface
	public void playVoice(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		playVoiceImpl(params);
	}

	/**
	 * Takes no argument from the page, so any result can reach it only through the callbacks.
	 */
	@JavascriptInterface
	public void getWebToken() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		getWebTokenImpl();
	}


	@JavascriptInterface
	public void onVoicePlayEnd() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		onVoicePlayEndImpl();
	}

	@JavascriptInterface
	public void uploadVideo(String param) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		uploadVideoImpl(param);
	}

	@JavascriptInterface
	public void scanQRCode(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		scanQRCodeImpl(params);
	}

	@JavascriptInterface
	public void needShowNavBar(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		needShowNavBarImpl(params);
	}
	@JavascriptInterface
	public void previewImage(String param) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		previewImageImpl(param);
	}

	@JavascriptInterface
	public void jsbcPay(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		jsbcPayImpl(params);
	}

	/**
	 * Unlike its neighbours, this method calls its handler with no permission check, so it reaches
	 * jsbcJSSDKCanIUseImpl whatever urlHost and webView hold.
	 */
	@JavascriptInterface
	public void jsbcJSSDKCanIUse(String params) {
		jsbcJSSDKCanIUseImpl(params);
	}

	@JavascriptInterface
	public void needShowClosePage(){
		needShowClosePage(null);
	}

	/**
	 * The check still runs, but params is discarded: the no-argument needShowClosePageImpl
	 * forwards null to the one-argument handler.
	 */
	@JavascriptInterface
	public void needShowClosePage(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		needShowClosePageImpl();
	}

	@JavascriptInterface
	public void jumpPublish() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		jumpPublishImpl();
	}

	@JavascriptInterface
	public void getNetworkType(){
		getNetworkType(null);
	}

	/**
	 * Discards params in the same way; getNetworkTypeImpl() passes null on to the one-argument
	 * handler.
	 */
	@JavascriptInterface
	public void getNetworkType(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		getNetworkTypeImpl();
	}

	@JavascriptInterface
	public void stopVoice(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		stopVoiceImpl(params);
	}

	@JavascriptInterface
	public void getSystemInfo(){
		getSystemInfo(null);
	}

	/**
	 * getSystemInfoImpl() likewise forwards null, so the page's argument never reaches a handler.
	 */
	@JavascriptInterface
	public void getSystemInfo(String params){
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		getSystemInfoImpl();
	}

	@JavascriptInterface
	public void startRecord() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		startRecordImpl();
	}

	@JavascriptInterface
	public void pauseVoice(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		pauseVoiceImpl(params);
	}

	@JavascriptInterface
	public void setMenu(String params){
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		setMenuImpl(params);
	}

	@JavascriptInterface
	public void getCommand() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		getCommandImpl();
	}

	@JavascriptInterface
	public void chooseVideo(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		chooseVideoImpl(params);
	}

	@JavascriptInterface
	public void setHalfScreenTopItems(String params){
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		setHalfScreenTopItemsImpl(params);
	}

    /**
     * Delegates to the one-argument overload, where the check happens and null reaches
     * openShareMenuImpl.
     */
    @JavascriptInterface
    public void openShareMenu() {
        openShareMenu(null);
    }

	@JavascriptInterface
	public void openShareMenu(String params){
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		openShareMenuImpl(params);
	}

    @JavascriptInterface
    public void getLocation(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
        getLocationImpl(params);
    }

	/**
	 * Checks and then calls closePage(String), which checks once more before passing null to
	 * closePageImpl.
	 */
	@JavascriptInterface
	public void closePage(){
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		closePage(null);
	}

	@JavascriptInterface
	public void closePage(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		closePageImpl(params);
	}

	@JavascriptInterface
	public void stopRecord() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		stopRecordImpl();
	}

	@JavascriptInterface
	public void downloadImage(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		downloadImageImpl(params);
	}

	@JavascriptInterface
	public void onMenuShareTimeline(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		onMenuShareTimelineImpl(params);
	}

	@JavascriptInterface
	public void onVoiceRecordEnd() {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		onVoiceRecordEndImpl();
	}
	@JavascriptInterface
	public void onMenuShareQQ(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		onMenuShareQQImpl(params);
	}

	@JavascriptInterface
	public void onMenuShareSina(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		onMenuShareSinaImpl(params);
	}
	@JavascriptInterface
	public void onMenuShareAppMessage(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		onMenuShareAppMessageImpl(params);
	}

	@JavascriptInterface
	public void readArticle(){
		readArticle(null);
	}
	/**
	 * params is dropped; readArticleImpl() forwards null to the one-argument handler.
	 */
	@JavascriptInterface
	public void readArticle(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		readArticleImpl();
	}

	@JavascriptInterface
	public void getUserMobile(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		getUserMobileImpl(params);
	}


	@JavascriptInterface
	public void pushToGovPay(String params) {
		if (!WebJSUtils.checkPermission(urlHost, webView)) {
			callNoImplBack();
			return;
		}
		pushToGovPayImpl(params);
	}

    /**
     * Replaces only the context; views and callbacks are untouched.
     */
    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Setting a non-null view moves callbacks onto evaluateJsCallback and changes what every
     * permission check receives; setting null falls back to the reflective path, if thirdWebView
     * is set.
     */
    public void setWebView(WebView webView){
        this.webView = webView;
    }

    /**
     * Builds a new object on each refusal, {"code":100,"msg":<fixed text>}, and sends it to
     * appFailCallback. If put throws, the trace is printed and the page gets no callback.
     */
    public void callNoImplBack(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 100);
            jsonObject.put("msg", "权限不足");
            callFailBack(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shared empty object to appCallback.
     */
    public void callBack(){
        callBack(emptyObj);
    }

    public void callFailBack(){
        callFailBack(emptyObj);
    }

    /**
     * Failure results go to the page function named appFailCallback.
     */
    public void callFailBack(JSONObject jsonObject){
        callBack(jsonObject,"appFailCallback");
    }

    /**
     * Success results go to the page function named appCallback.
     */
    public void callBack(JSONObject jsonObject){
        callBack(jsonObject,"appCallback");
    }

    /**
     * Picks a target in order: the platform webView if set; otherwise thirdWebView, but only when
     * webViewCls is non-empty. If neither applies, the result is silently dropped.
     */
    public void callBack(JSONObject jsonObject,String funcName) {
        if(webView!=null){
            WebJSUtils.evaluateJsCallback(webView,jsonObject,funcName);
        }else if(thirdWebView!=null&& !TextUtils.isEmpty(webViewCls)){
            WebJSUtils.callJsReflect(thirdWebView,webViewCls,jsonObject,funcName);
        }

    }
    /**
     * Empty here; its signature matches Activity.onActivityResult, so a host can pass results
     * through to a subclass override.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }
	/**
	 * Sends a one-key object, key "loginFailure " with its trailing space, value "loginFailure",
	 * through appCallback rather than the failure function. A put exception is printed and nothing
	 * is sent.
	 */
	public void loginFailure() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("loginFailure ", "loginFailure");
			callBack(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
