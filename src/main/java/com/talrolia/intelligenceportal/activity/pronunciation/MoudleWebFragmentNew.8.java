package com.talrolia.intelligenceportal.activity.pronunciation;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.baidu.location.BDLocation;
import com.hw.videoprocessor.VideoProcessor;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.utils.fileupload.CallBackUtil;
import com.talrolia.intelligenceportal.utils.fileupload.UrlHttpUtil;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.ImagePicker;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.ImageItem;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.MimeType;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.PickerError;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.talrolia.intelligenceportal_demo.WeChatPresenter;
import com.talrolia.intelligenceportal_jiangning.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {
    private ProgressBar mBar;
    private WebView webView;
    private View v;
    private String url;
    private String title;
    private String key = "";
    private String publicKey = "";
    private String znmhFlag = "";
    private String needAuth = "";
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
    private String userAgent = null;
    private BDLocation mLastLocation = null;
    public static class WebParam {
        private String name;
        private String value;

        public String getName() {
            return name + "";
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value + "";
        }

        public void setValue(String value) {
            this.value = value;
        }
    }



    private void faceAuthCallback(boolean success, String certifyId) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            object.put("success", success);
            data.put("certifyId", certifyId);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringJSON = object.toString();
        String successResult = "javascript:faceCallBack('" + stringJSON + "')";
        webView.loadUrl(successResult);
    }

    private void selectVideo(int Face, int maxTimer, int file) {
        int iCamera = Face;
        // size limit in MB; larger videos are scaled down before upload
        int videoRequestSize = file;
        int videoRequestTimer = maxTimer;

        WeChatPresenter imageLoader = new WeChatPresenter();
        Set<MimeType> m = new HashSet<>();
        m.add(MimeType.MP4);
        m.add(MimeType.AVI);
        m.add(MimeType.MKV);
        m.add(MimeType.WEBM);
        m.add(MimeType.TS);
        m.add(MimeType.QUICKTIME);
        m.add(MimeType.THREEGPP);
        ImagePicker.withMulti(imageLoader)
                .setMaxCount(1)
                .setColumnCount(4)
                .setOriginal(false)
                .mimeTypes(m)
                .setSelectMode(0)
                .setDefaultOriginal(false)
                .setPreviewVideo(true)
                .showCamera(true)
                .setPreview(true)
                .setVideoSinglePick(true)
                .setSinglePickWithAutoComplete(false)
                .setSinglePickImageOrVideoType(true)

                .setMaxVideoDuration(300000)
                .setMinVideoDuration(0)

                .setLastImageList(null)
                .setShieldList(null)
                .setFace(iCamera)
                .setSize(videoRequestSize)
                .setMaxDuration(videoRequestTimer)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (items != null && items.size() > 0) {
                            String videoPath = items.get(0).getPath();
                            File videoFile = new File(videoPath);

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_jiangning.fileprovider", videoFile);
                            } else {
                                uri = Uri.fromFile(videoFile);
                            }
                            if (videoPath != null) {
                                File mInputFile = new File(videoPath);
                                long mInputFileSize = mInputFile.length();
                                if (mInputFileSize > 1024 * 1024 * file) {
                                    File mBaseFilePath = new File(FileOperator.getBaseFilePath());
                                    if (mBaseFilePath.mkdirs() || mBaseFilePath.isDirectory()) {

                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                        SimpleDateFormat format2 = new SimpleDateFormat("HHmmss");
                                        Date d = new Date();

                                        String mSourceBaseFileName = "VIDEO" + format.format(d) + "_" + format2.format(d);
                                        int k = 0;
                                        File mOutputFileTemp = new File(mBaseFilePath, mSourceBaseFileName + ".mp4");
                                        while (mOutputFileTemp.exists()) {
                                            k++;
                                            mOutputFileTemp = new File(mBaseFilePath, mSourceBaseFileName + k + ".mp4");
                                        }
                                        String destPath = mOutputFileTemp.getAbsolutePath();
                                        executeScaleVideo(uri, destPath);
                                    }
                                } else {
                                    uploadFile(videoPath);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPickFailed(PickerError error) {
                    }
                });

    }

    private void uploadFile(final String destPath) {
        File file = new File(destPath);

        HashMap<String, String> params = new HashMap<>();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("\u89c6\u9891\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(null);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("\u89c6\u9891\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
            progressDialog.show();
        }

        UrlHttpUtil.uploadFile("http://upload.example:8080/file-server/upload/upload.do", file, "file", "video/*", params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String message) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.makeText(getActivity(), "\u89c6\u9891\u4e0a\u4f20\u5931\u8d25...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject mJb = new JSONObject(response);

                    String filePrefix = mJb.getJSONObject("data").optString("filePrefix");
                    String filePath = mJb.getJSONObject("data").optString("filePath");

                    String mUrl = filePrefix + filePath;
                    System.out.println("response---" + mUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtils.makeText(getActivity(), "\u89c6\u9891\u4e0a\u4f20\u6210\u529f...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }
        });
    }

    private void executeScaleVideo(final Uri selectedVideoUri, final String destPath) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("\u89c6\u9891\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
            progressDialog.show();
        }
        new Thread(new Runnable() {
            public void run() {
                // halve width, height and bitrate, then upload the result
                int degree = 2;
                boolean check = false;
                try {
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    retr.setDataSource(getActivity(), selectedVideoUri);
                    String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String bitrate = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

                    int h = Integer.parseInt(height);
                    int w = Integer.parseInt(width);
                    int bitrat = Integer.parseInt(bitrate);
                    VideoProcessor
                            .processor(getActivity().getApplicationContext())
                            .input(selectedVideoUri)
                            .output(destPath)
                            .outWidth(w / degree)
                            .outHeight(h / degree)
                            .bitrate(bitrat / degree)
                            .process();
                    check = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (check) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile(destPath);
                        }
                    });
                }
            }
        }).start();
    }

    public void updateArguments(Bundle args) {
        init(args);
    }

    private void init() {
        try {
            init(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTab;
    private boolean fromQrCode;
    private String homeUrl;
    private boolean isMsg;

    private void init(Bundle args) {
        System.out.println("----------init---------------"+args);
        if (args == null) {
            return;
        }
        if (webView==null){
            return;
        }

        isTab = args.getBoolean("istab");
        url = args.getString("url") + "";
        title = args.getString("title") + "";
        key = args.getString("key") + "";
        znmhFlag = args.getString("znmhFlag") + "";
        publicKey = args.getString("publickey") + "";
        needAuth = args.getString("needAuth") + "";
        fromQrCode = args.getBoolean("fromqrcode", false);
        isMsg = args.getBoolean("ismsg", false);

        if (title == null || title.equals("")) {
            title = "";
        }

        url = addExtraParams(url);
        if (!fromQrCode) {
            url = checkGpsStatusInfo(url);
            if (!url.contains("powerSign=1")){
                url = addTimeStemp(url);
            }
            url = addToken(url);
            url = addSteps(url);
            url = addPower(url);
        }

        userAgent = webView.getSettings().getUserAgentString() + "/myjn";
        webView.getSettings().setUserAgentString(userAgent);

        startInit();
        homeUrl = url;
        if (isTab){
            System.out.println("------titlebar---GONE-");
            initStatusBar();
        }else{
            System.out.println("------titlebar---VISIBLE-");
        }
        checkBackBtn();
    }

    private void initStatusBar(){
        int statusHeight = NewStatusBarUtil.getStatusBarHeight(getActivity());
        View webStatusbarView = v.findViewById(R.id.web_statusbar);
        System.out.println("--------initStatusBar---"+statusHeight);
        if (statusHeight>0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)webStatusbarView.getLayoutParams();
            layoutParams.height = statusHeight;
            webStatusbarView.setLayoutParams(layoutParams);
            webStatusbarView.setVisibility(View.VISIBLE);
        }else{
            webStatusbarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (key.equals("jn_xwzx")) {
                CityModuleEntity moudl = IpApplication.getInstance().getModule(key);
                if (moudl != null) {
                    refreshView(moudl.getMOUDLEURL(), moudl.getVALUE(), key);
                }
            }
        }
    }

    private void refreshView(String url, String name, String key) {
        if (url.equals(this.url)) {
            return;
        }
        this.url = url;
        this.title = name;
        this.key = key;
        if (this.title != null && this.title.equals("")) {
            this.title = "";
        }
        if (!fromQrCode) {
            url = checkGpsStatusInfo(url);
            if (!url.contains("powerSign=1")){
                url = addTimeStemp(url);
            }
            url = addToken(url);
            url = addSteps(url);
        }
        System.out.println("--moduleurl--"+url);
        ArrayList<WebParam> webArray = parasParams(url);
        String token = "";
        for (int i = 0; i < webArray.size(); i++) {
            if ("token".equals(webArray.get(i).getName())) {
                token = webArray.get(i).getValue();
            }
        }
        webView.loadUrl(url);
        updateTitle(url);
        checkTitleBarVisibie(url);

        setPermission();
        IpApplication.getInstance().setWxPayHandler(mWXPayHandler);
        initDialog();
    }

    private void requestDataDecryptedData() {
    }

    private void setPermission() {
    }

    private ProgressDialog progressDialog;

    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    private boolean mVideoFlag = false;
    private boolean mImage = false;
    private final Handler mWXPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int errCode = msg.what;
            wxPayCallback("" + errCode);
        }
    };

    class FullScreenHoder extends FrameLayout {

        public FullScreenHoder(Context context) {
            super(context);
            setBackgroundColor(0xff000000);
        }

        // swallow all touches while the full-screen view is shown
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    class MyClient extends WebChromeClient {

        private ValueCallback<Uri> filePathsCallback;
        private ValueCallback<Uri[]> filePathsCallbacks;

        public void setFilePathsCallback(
                ValueCallback<Uri> filePathsCallback) {
            this.filePathsCallback = filePathsCallback;
        }

        public void setFilePathsCallbacks(
                ValueCallback<Uri[]> filePathsCallbacks) {
            this.filePathsCallbacks = filePathsCallbacks;
        }

        public ValueCallback<Uri> getFilePathsCallback() {
            return filePathsCallback;
        }

        public ValueCallback<Uri[]> getFilePathsCallbacks() {
            return filePathsCallbacks;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            LogUtil.d("MoudleWebActivity", "openFileChooser2");
            mUploadMessage = valueCallback;
            mVideoFlag = acceptType.contains("video");
            mImage = acceptType.contains("image");
            if (mVideoFlag) {
                if (mImage) {
                    showBottomDialog(null, null, true);
                } else {
                    recordVideo();
                }
            } else {
                openFileChooserImplForAndroid5();
            }
            mImage = false;
            mVideoFlag = false;
        }


        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            LogUtil.d("MoudleWebActivity", "openFileChooser1");
            mUploadMessage = valueCallback;
            pickPhoto();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            LogUtil.d("MoudleWebActivity", "openFileChooser3");
            mUploadMessage = valueCallback;
            if (!TextUtils.isEmpty(capture)) {
                mVideoFlag = acceptType.contains("video");
                mImage = acceptType.contains("image");
                if (mVideoFlag) {
                    if (mImage) {
                        showBottomDialog(null, null, true);
                    } else {
                        recordVideo();
                    }
                } else {
                    takePhoto();
                }
            } else {
                openFileChooserImplForAndroid5();
            }
            mImage = false;
            mVideoFlag = false;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            LogUtil.d("MoudleWebActivity", "onShowFileChooser");
            mUploadCallbackAboveL = valueCallback;
            if (fileChooserParams.isCaptureEnabled()) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                LogUtil.d("MoudleWebActivity", "acceptTypes=" + acceptTypes);
                for (int i = 0; i < acceptTypes.length; i++) {
                    if (acceptTypes[i].contains("video")) {
                        mVideoFlag = true;
                    } else if (acceptTypes[i].contains("image")) {
                        mImage = true;
                    }
                }
                if (mVideoFlag) {
                    if (mImage) {
                        showBottomDialog(null, null, true);
                    } else {
                        recordVideo();
                    }
                } else {
                    takePhoto();
                }
            } else {
                openFileChooserImplForAndroid5();
            }
            mImage = false;
            mVideoFlag = false;
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
            } else {
                if (mBar.getVisibility() == View.GONE) {
                    mBar.setVisibility(View.VISIBLE);
                }
                mBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }


        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            showCustomView(view, customViewCallback);
        }


        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            permissionRequest.grant(permissionRequest.getResources());
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    class AuthInterface {

        @JavascriptInterface
        public void getAppVersion(){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appVersionCallBack();
                }
            });

        }

        @JavascriptInterface
        public void getAccessToken(final String params){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendGetAccessToken(params);
                }
            });
        }

        @JavascriptInterface
        public void setRenewal(final String params){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendSetRenewal(params);
                }
            });
        }

        @JavascriptInterface
        public void checkAccessToken(final String params){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendCheckAccessToken(params);
                }
            });
        }

        @JavascriptInterface
        public void getUserInfoByToken(final String params){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startGetUserInfoByToken(params);
                }
            });
        }
    }

    class LocationInterface {
        @JavascriptInterface
        public void getLocation(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isLocationRequired(webView.getUrl())){
                            setPermission();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (mLastLocation != null){
                        webView.loadUrl("javascript:"+callback+"('"+mLastLocation.getLongitude() + "," + mLastLocation.getLatitude() + "," + 0+"')");
                    }
                }
            });
        }
    }
}
