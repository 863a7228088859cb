package com.talrolia.intelligenceportal.activity.pronunciation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.step.StepUtils;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.utils.filemanager.FileBottomView;
import com.talrolia.intelligenceportal.utils.fileupload.CallBackUtil;
import com.talrolia.intelligenceportal.utils.fileupload.UrlHttpUtil;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_jiangning.R;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {
    private WebView webView;

    private HttpManger http;
    private String key = "";
    String moBikeCallback;

    public static class WebParam {
        private String name;
        private String value;

        /**
         * The concatenation turns a null name into the text null, so callers never get null back
         * and can call equals directly.
         */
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
    }

    /**
     * Returns the first entry whose name matches, or null when none does. params must not be null.
     */
    public static WebParam getParam(List<WebParam> params, String name) {
        for (int i = 0; i < params.size(); i++) {
            WebParam webParam = params.get(i);
            if (webParam.getName().equals(name)) {
                return webParam;
            }
        }
        return null;
    }

    /**
     * Every occurrence of steps=-1 is replaced by an AES-encrypted, URL-encoded record made of a
     * dollar sign, OS version, device model, the sensor check and the previous steps, joined with
     * '|'. The user id is passed as the key. URLs without the placeholder are returned unchanged.
     */
    private String addSteps(String url) {
        if (url.contains("steps=-1")) {
            try {
                url = url.replace("steps=-1", "steps=" + URLEncoder
                        .encode(AesUtil.encrypt("$|" + IpApplication.getInstance().getOsVersion() + "|" + IpApplication.getInstance().getDeviceModel() + "|"
                                + StepUtils.isExistSensor(getActivity()) + "|" + StepUtils.getPre6Steps(getActivity()), IpApplication.getInstance().getUserId_2()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Returns true when the URL was handled here, so the caller should not load it. For tel: the
     * true comes back immediately, and the dial starts only later, once the call permission is
     * granted.
     */
    private boolean checkIntent(String url) {
        if (url.startsWith("tel:")) {
            XXPermissions.with(getActivity())
                    .permission(Permission.CALL_PHONE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
        return false;
    }

    private long lastTime = -1;

    /**
     * Returns true when the previous call was at most 800 ms ago, or when now carries target=self.
     * lastTime is overwritten on every call, so a burst of calls each under 800 ms apart keeps
     * returning true. The -1 sentinel means the very first call never counts as rapid.
     */
    private boolean checkUrl(String url, String now) {
        boolean result = false;
        if (lastTime != -1) {
            System.out.println("lastTime1 = " + (System.currentTimeMillis() - lastTime));
            if (System.currentTimeMillis() - lastTime <= 800) {
                result = true;
            }
        }
        lastTime = System.currentTimeMillis();
        if (contantParam(now, "target", "self")) {
            result = true;
        }
        System.out.println("lastTime = " + lastTime);
        return result;
    }

    public boolean contantParam(String url, String name, String value) {
        ArrayList<WebParam> params = parasParams(url);
        for (int i = 0; i < params.size(); i++) {
            String keyLocal = params.get(i).getName();
            String valueLocal = params.get(i).getValue();
            if (keyLocal.equals(name) && valueLocal.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match only. An entry with a null value yields the text null rather than
     * null, while a name that is absent yields null.
     */
    public String getParam(String url, String name) {
        ArrayList<WebParam> params = parasParams(url);
        for (int i = 0; i < params.size(); i++) {
            String keyLocal = params.get(i).getName();
            String valueLocal = params.get(i).getValue();
            if (keyLocal.equals(name)) {
                return valueLocal;
            }
        }
        return null;
    }

    boolean b = false;

    /**
     * evaluateJavascript is asynchronous, so the value returned here is whatever b holds when this
     * method is called. The script's answer arrives later through back() and cannot affect this
     * return value.
     */
    public boolean onBackPressed() {
        webView.evaluateJavascript("javascript:backJS()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                // The result arrives JSON-encoded: a JavaScript null or undefined comes back as
                // the four-letter text null, and a string keeps its outer quotes. For example,
                // "home" in quotes becomes home. Only the outer quotes are removed; escape
                // sequences inside stay as they are.
                if (result.equals("null")) {
                    result = null;
                }
                if (!TextUtils.isEmpty(result)) {
                    result = result.substring(1, result.length() - 1);
                }
                back(result);
            }
        });
        return b;
    }

    private void sendCreateInfoUpload(String latitude, String longitude) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // key starts empty and is sent as it stands.
        params.put("moudlekey", key);
        http.httpRequest(2708, params);
    }

    private void sendAddShareScore() {
        // This uses its own HttpManger bound to MHandler rather than the shared http field, so the
        // response is delivered to MHandler.
        HttpManger http = new HttpManger(getActivity(), MHandler);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareKey", key);
        http.httpRequest(2913, params);
    }

    /**
     * An empty key yields an empty string, while a failure while encrypting yields null. Success
     * gives the UTF-8 bytes RSA-encrypted, then Base64-encoded, then URL-encoded for use in a
     * query.
     */
    private String RSAEncrypt(String result, String publicKey) {
        if ("".equals(publicKey))
            return "";

        String encrypted = null;
        try {
            encrypted = URLEncoder.encode(Base64Utils.encode(RSAUtils.encryptByPublicKey(result.getBytes("UTF-8"), publicKey)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    /**
     * 返回H5页面获取应用网页头的参数
     */
    private void appVersionCallBack() {
        try {
            JSONObject jSONObject = new JSONObject();
            // The version reported to the page is this fixed text, not one read from the installed
            // package.
            jSONObject.put("version", "2.8");
            // The JSON text contains only double quotes, so it fits inside the single-quoted
            // JavaScript argument.
            jsCallback(webView, "javascript:appVersionCallBack('" + jSONObject.toString() + "')", null);
            System.out.println("--------------" + "javascript:appVersionCallBack('" + jSONObject.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendGetAccessToken(String jsonMapStr) {
        System.out.println("--MoudleWebActivity--sendGetAccessToken-" + jsonMapStr);
        Map<String, Object> params = convertJSONStringToMap(jsonMapStr);
        if (params != null) {
            http.httpRequest(100098, params);
        } else {
            getAccessTokenCallback("请求格式有误！");
        }
    }

    private void sendSetRenewal(String jsonMapStr) {
        System.out.println("--MoudleWebActivity--sendSetRenewal-" + jsonMapStr);
        Map<String, Object> params = convertJSONStringToMap(jsonMapStr);
        if (params != null) {
            http.httpRequest(100099, params);
        } else {
            setRenewalCallback("请求格式有误！");
        }
    }

    private void sendCheckAccessToken(String jsonMapStr) {
        System.out.println("--MoudleWebActivity--sendCheckAccessToken-" + jsonMapStr);
        Map<String, Object> params = convertJSONStringToMap(jsonMapStr);
        if (params != null) {
            http.httpRequest(100100, params);
        } else {
            checkAccessTokenCallback("请求格式有误！");
        }
    }

    private String curAppId;
    private String curAccessToken;

    /**
     * A null map or a missing appId or accessToken makes toString throw. That exception is caught
     * and turned into the error callback. In that case curAppId and curAccessToken keep the values
     * from the previous call.
     */
    private void startGetUserInfoByToken(String params) {
        try {
            // the parameters carry the access token, so they are not logged
            System.out.println("--MoudleWebActivity--startGetUserInfoByToken-");
            Map<String, Object> paramsMap = convertJSONStringToMap(params);
            curAppId = paramsMap.get("appId").toString();
            curAccessToken = paramsMap.get("accessToken").toString();
            sendGetUserInfoByToken();
        } catch (Exception e) {
            e.printStackTrace();
            getUserInfoByTokenCallback("请求格式有误！");
        }
    }

    private void sendGetUserInfoByToken() {
        Map<String, Object> params = new HashMap<>();
        // Both fields must be set, but only the access token is sent in the request.
        if (curAppId == null || curAccessToken == null) {
            getUserInfoByTokenCallback("请求格式有误！");
        } else {
            params.put("accessToken", curAccessToken);
            http.httpRequest(100101, params);
        }

    }

    /**
     * Returns null when Gson throws, and Gson also yields null for null or empty input. Because
     * the target is a raw HashMap, JSON numbers come back as Double, so 1 becomes 1.0.
     */
    private Map<String, Object> convertJSONStringToMap(String jsonMapStr) {
        Map<String, Object> params = null;
        try {
            params = new Gson().fromJson(jsonMapStr, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * msg is parsed as a JSON object. Null, empty text, or text that is not a JSON object all end
     * in the generic error object instead.
     */
    private void getAccessTokenCallback(final String msg) {
        try {
            if (msg == null || msg.equals("")) {
                authCallback("getAccessTokenCallback", getAuthErrorMsg("未知错误！"));
            } else {
                JSONObject jsonObject = new JSONObject(msg);
                authCallback("getAccessTokenCallback", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            authCallback("getAccessTokenCallback", getAuthErrorMsg("未知错误！"));
        }
    }

    /**
     * msg is passed on unchanged. Text that is not a JSON object is then dropped in authCallback,
     * which does not call the page.
     */
    private void setRenewalCallback(final String msg) {
        String jsonStr = null;
        if (msg == null || msg.equals("")) {
            jsonStr = getAuthErrorMsg("未知错误！");
        } else {
            jsonStr = msg;
        }
        authCallback("setRenewalCallback", jsonStr);
    }

    private void checkAccessTokenCallback(final String msg) {
        try {
            String jsonStr = null;
            if (msg == null || msg.equals("")) {
                jsonStr = getAuthErrorMsg("未知错误！");
            } else {
                jsonStr = msg;
            }
            authCallback("checkAccessTokenCallback", jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * success is the string false, not a boolean, so the page must compare against the string.
     */
    private void getUserInfoByTokenCallback_userCancelled() {
        try {
            JSONObject rtnJSON = new JSONObject();
            rtnJSON.put("success", "false");
            rtnJSON.put("msg", "用户拒绝授权！");
            authCallback("getUserInfoByTokenCallback", rtnJSON.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserInfoByTokenCallback(final String msg) {
        String jsonStr = null;
        if (msg == null || msg.equals("")) {
            jsonStr = getAuthErrorMsg("未知错误！");
        } else {
            jsonStr = msg;
        }
        authCallback("getUserInfoByTokenCallback", jsonStr);
    }

    /**
     * Concatenation turns a null message into the text null.
     */
    private String getAuthErrorMsg(String msg_) {
        JSONObject rtnJSON = new JSONObject();
        try {
            rtnJSON.put("success", "false");
            rtnJSON.put("msg", "" + msg_);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnJSON.toString();
    }

    /**
     * jsonStr must parse as a JSON object. Otherwise the parse throws, the error is logged and the
     * page receives no call at all. The data_type_cache key is removed before the page sees the
     * object.
     */
    private void authCallback(String methodName, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("data_type_cache")) {
                jsonObject.remove("data_type_cache");
                jsonStr = jsonObject.toString();
            }
            // JSONObject.quote turns the whole JSON text into one JavaScript string literal,
            // escaping quotes and backslashes. The page function therefore receives a string, not
            // an object, and has to parse it itself.
            jsCallback(webView, "javascript:" + methodName + "(" + JSONObject.quote(jsonStr) + ")", null);
            // the payload may hold access tokens, so only the callback name is logged
            System.out.println("------" + "authCallback()" + "------" + "javascript:" + methodName);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("---error---authCallback()------");
        }
    }

    /**
     * The page function name is taken from moBikeCallback, which must hold it before a scan result
     * arrives. A null msg is sent as the text null.
     */
    public void mobikeScanCallback(String msg) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("bikeCodeResult", "" + msg);
            webView.loadUrl("javascript:" + moBikeCallback + "(" + JSONObject.quote(jSONObject.toString()) + ")");
            System.out.println("----mobikeScanCallback-----" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSysKeyBoard() {
        // The decor view's token hides the keyboard whatever view has focus, but the fragment must
        // still be attached to an activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void scanQrcode(String uuid, String qrcodeType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        params.put("qrcodeType", qrcodeType);
        http.httpRequest(2325, params);
    }

    /**
     * uuid must already be set before this runs, because it is sent together with the user's id,
     * name, ID number and phone.
     */
    private void scanLogin() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        params.put("userId", IpApplication.getInstance().getUserId_2());
        params.put("userName", IpApplication.getInstance().getUserName());
        params.put("idCard", IpApplication.getInstance().getIdNumber());
        params.put("mobile", IpApplication.getInstance().getTelPhone());
        http.httpRequest(2326, params);
    }

    private String uuid;

    private void cancelLogin() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        http.httpRequest(2327, params);
    }

    private void showPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scan_login, null);
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(view);
        Button btn_login = (Button) view.findViewById(R.id.btn_login);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
                mPopWindow.dismiss();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLogin();
                mPopWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
                mPopWindow.dismiss();
            }
        });
        // A background drawable is needed for setOutsideTouchable to dismiss the window on older
        // Android versions. Dismissing by touching outside sends no request; only the three
        // buttons reach the server.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.popu_updown);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.showAtLocation(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM, 0, 0);
    }

    private MyClient myCameraWebChromeClient;

    private void setH5Image(){
        myCameraWebChromeClient = new MyClient();
        webView.setWebChromeClient(myCameraWebChromeClient);
    }

    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The request code is what tells this result apart in onActivityResult, alongside 54321
        // for the camera and 5000 for video.
        startActivityForResult(intent, 12345);

    }

    private Uri imageUri;

    private void takePhoto() {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Nothing happens unless every requested permission was granted, so a
                        // partial grant neither opens the camera nor gives any feedback.
                        if (all) {
                            File outputImage = new File(FileOperator.getBaseFilePath() + "/img"
                                    + System.currentTimeMillis() + ".jpg");
                            // The directory must exist before the camera app tries to write the
                            // image file into it.
                            if (!new File(FileOperator.getBaseFilePath())
                                    .exists()) {
                                new File(FileOperator.getBaseFilePath()).mkdirs();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imageUri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_jiangning.fileprovider", outputImage);
                            } else {
                                imageUri = Uri.fromFile(outputImage);
                            }
                            Intent intent = new Intent();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                            intent.setAction("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, 54321);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                    }
                });

    }

    //------------全屏播放视频-------------------------
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private View mCustomView;
    private FrameLayout mFullContainerView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallBack;

    /**
     * Only one full-screen view may exist at a time. A second request is answered by hiding it at
     * once, so the caller is not left waiting.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        FrameLayout decor = (FrameLayout) getActivity()
                .getWindow().getDecorView();
        decor.setBackgroundColor(Color.BLACK);
        mFullContainerView = new FullScreenHoder(getActivity());
        // FullScreenHoder consumes every touch, so the page underneath cannot be touched while
        // video is full screen.
        mFullContainerView.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(mFullContainerView, COVER_SCREEN_PARAMS);
        mCustomView = view;
        setStatusBarVisibility(false);
        mCustomViewCallBack = callback;
    }

    private void hideCustomView() {
        // Nothing is hidden unless a custom view is currently shown.
        if (mCustomView == null)
            return;
        // The status bar is restored before the full-screen container is removed.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity()
                .getWindow().getDecorView();
        decor.removeView(mFullContainerView);
        mFullContainerView = null;
        mCustomView = null;
        mCustomViewCallBack.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // The mask limits the change to FLAG_FULLSCREEN: 0 clears it and the flag itself sets it,
        // leaving all other window flags untouched.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    class FullScreenHoder extends FrameLayout {
        public FullScreenHoder(Context ctx) {
            super(ctx);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public void onAlipayResult(String error, String msg) {
        // String.valueOf lets a null error or message reach the page as the text null instead of
        // throwing.
        webView.loadUrl("javascript:alipayCallback(" + JSONObject.quote(String.valueOf(error)) + "," + JSONObject.quote(String.valueOf(msg)) + ")");
    }
//-------------------------------------------------------

    //选择文件需要的参数
    private String UploadUrl = "";
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
    private boolean isCancel = true;

    private String timeStampFile = "2019090913531111";

    /**
     * 打开文件管理器
     */
    private void openFileChoose() {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    // Unlike takePhoto and recordVideo, this proceeds on any grant without
                    // checking all.
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The pattern yields 17 digits down to the millisecond, so two picks
                        // within the same millisecond would share one file name.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        timeStampFile = dateFormat.format(new Date());
                        File picture = new File(FileOperator.getBaseFilePath() + "/oaFile/" + timeStampFile + ".jpg");
                        File file1 = new File(FileOperator.getBaseFilePath() + "/oaFile");
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_jiangning.fileprovider", picture);
                        } else {
                            uri = Uri.fromFile(picture);
                        }
                        FileBottomView fileBottomView = new FileBottomView(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, R.layout.file_bottomview);
                        fileBottomView.setAnimation(R.style.BottomToTopAnim);
                        fileBottomView.showPickPhotoWindowNew(true, getActivity(), uri);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                    }
                });
    }

    /**
     * 上传文件
     */
    private void uploadChooseFile(String filePath, String urlUpload) {
        File file = new File(filePath);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("title", "title");
        // A new loading dialog is created only when one already exists and is not showing. While
        // mPopupDialog is null, no dialog appears at all.
        if (mPopupDialog != null && (!mPopupDialog.isShowing())) {
            mPopupDialog = new LoadingDiaolog(getActivity(), "上传中...");
            mPopupDialog.show();
        }
        UrlHttpUtil.uploadFile((UploadUrl), file, "file", (urlUpload), param,
                new CallBackUtil.CallBackString() {

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        if (mPopupDialog != null && (mPopupDialog.isShowing())) {
                            mPopupDialog.dismiss();
                        }
                        ToastUtils.makeText(getActivity(), "文件上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (mPopupDialog != null && (mPopupDialog.isShowing())) {
                            mPopupDialog.dismiss();
                        }
                        // String.valueOf turns a null response into the text null before it is
                        // quoted for the page.
                        webView.loadUrl("javascript:" + "chooseFileCallback" + "(" + JSONObject.quote(String.valueOf(response)) + ")");
                    }
                });

    }

    private void recordVideo() {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // isCancel becomes false only when the capture activity is actually
                        // started. Every other outcome leaves it true.
                        if (all) {
                            isCancel = false;
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // This is MediaStore.EXTRA_VIDEO_QUALITY, where 1 requests high
                            // quality and 0 low.
                            intent.putExtra("android.intent.extra.videoQuality", 1);
                            startActivityForResult(intent, 5000);
                        } else {
                            isCancel = true;
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        isCancel = true;
                    }
                });

    }

}
