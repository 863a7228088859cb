package com.talrolia.intelligenceportal.activity.pronunciation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.weltenix.wdjn.WDJNServiceManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ForegroundService;
import com.talrolia.intelligenceportal.utils.MINIProgramUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.view.BottomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.SaveImageDialog;
import com.talrolia.intelligenceportal_jiangning.R;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web browsing fragment: it sets up the web view, its JavaScript bridges,
 * page-level callbacks, URL routing, long-press image saving and the upload chooser.
 */
public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {
    private TextView textTitle;
    private WebView webView;
    private RelativeLayout no_tip, waitLay;

    private WebViewStack stack;

    private String url;

    private String title;
    private String key = "";
    private String userAgent = null;

    class LocationInterface {
        @JavascriptInterface
        public void getLocation(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isLocationRequired(webView.getUrl())) {
                            setPermission();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mLastLocation != null) {
                        webView.loadUrl("javascript:"+callback+"('" + mLastLocation.getLongitude() + "," + mLastLocation.getLatitude() + ",0')");
                    }
                }
            });
        }
    }

    class YunJf {
        @JavascriptInterface
        public void jnOpenMiniProgram(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(json);
                        String userName = object.optString("userName");
                        String path = object.optString("path");
                        int miniProgramType = 0;
                        try {
                            miniProgramType = Integer.parseInt(object.optString("miniProgramType"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MINIProgramUtil.openMiNiProgram(getActivity(), userName, path, miniProgramType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });



        }
    }

    /**
     * 开启/关闭前台服务接口
     */
    class ZHGL {

        @JavascriptInterface
        public void goDlxj() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().startService(new Intent(getActivity(), ForegroundService.class));
                }
            });
        }

        @JavascriptInterface
        public void stopDlxj() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().stopService(new Intent(getActivity(), ForegroundService.class));
                }
            });
        }

    }


    /**
     * 打开 QuSec 服务管理页面或 QuSec 应用
     */
    class YktQu {

        @JavascriptInterface
        public void quSecServiceManager() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WDJNServiceManager.getInstance().WDJN_QuSecServiceManager(getActivity());
                }
            });
        }

        @JavascriptInterface
        public void openQuSecApp() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WDJNServiceManager.getInstance().WDJN_OpenQuSecAPP(getActivity());
                }
            });
        }
    }

    /**
     * 支付宝人脸认证
     */
    class JnAliFaceInterface {
        @JavascriptInterface
        public void aliFaceAuth(final String userjson) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userjson != null) {
                        try {
                            JSONObject object = new JSONObject(userjson);
                            String faceName = object.optString("faceName");
                            String faceIdNum = object.optString("faceIdNum");

                            Map<String, String> map = new HashMap<>();
                            map.put("idCard", faceIdNum);
                            map.put("name", faceName);

                            http.httpRequest(100135, map);
                            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                                mPopupDialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    class FileChooseInterface {
        @JavascriptInterface
        public void chooseFile(final String url) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            UploadUrl = url;
                            openFileChoose();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }


    private void initWebViewConfig() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);// 新建窗口
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);// 不显示webview缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);// 支持缩放
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.requestFocus();
        webView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        String appCacheDir = getActivity().getDir("contactdb", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCacheDir);
        WebViewClient webViewClient = new WebViewClient() {

            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                hideSysKeyBoard();
                System.out.println("----webviewshouldOverrideUrlLoading-----" + url);
                PayTask task = new PayTask(getActivity());
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        final String resultCode = result.getResultCode();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:alipayCallback('" + resultCode + "')");
                            }
                        });
                        // 支付成功时不做处理
                        if ("9000".equals(resultCode)) {
                        } else {
                            // 支付失败或者支付取消，return_url 会被返回，可以做相应处理
                            final String returnUrl = result.getReturnUrl();
                            if (!TextUtils.isEmpty(returnUrl)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(returnUrl);
                                    }
                                });
                            }
                        }
                    }
                });
                if (!isIntercepted) {
                    //增加微信支付
                    if( url.startsWith( "https://wx.tenpay.com" ) ){
                        Intent intent = new Intent( getActivity(), PayWebViewActivity.class );
                        intent.putExtra( "url" , url );
                        intent.putExtra( "title" , "微信支付" );
                        intent.putExtra( "REFERER_KEY" , view.getUrl() );
                        startActivity( intent );
                        getActivity().overridePendingTransition( 0, 0 );
                        return true;
                    }
                    loadUrl(view, url);
                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setUserAgentString(userAgent);
                no_tip.setVisibility(View.INVISIBLE);
                Log.d("onPageStarted", "url=" + url);
                stack.injectJavascriptInterfaces(view);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.d("onPageFinished", "onPageFinished" + url);
                if (!checkUploadImg(url)) {
                    boolean isLoadHash = loadUrlHash(view, url);
                    if (isLoadHash) {
                        view.setTag(com.huawei.hms.scankit.R.id.layout, isLoadHash);
                    }
                } else {
                    view.setTag(com.huawei.hms.scankit.R.id.layout, true);
                }
                waitLay.setVisibility(View.GONE);
                stack.onPageFinished(view, url);
                parseUrl(webView.getUrl());
                stack.injectJavascriptInterfaces(view);
                // 检测当前页面是否需要定位
                checkGpsInfo();
                checkBackBtn();
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                no_tip.setVisibility(View.VISIBLE);
                waitLay.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                stack.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onLoadResource(WebView view, String url) {
                stack.injectJavascriptInterfaces(view);
                super.onLoadResource(view, url);
            }

            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                stack.injectJavascriptInterfaces(view);
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };
        stack = new WebViewStack(webView, webViewClient);
        stack.addJavascriptInterface(new ShareInterface(), "znmh");
        stack.addJavascriptInterface(new JNShareInterface(), "myjiangning");
        stack.addJavascriptInterface(new MobikeInterface(), "mynanjing");
        stack.addJavascriptInterface(new WIFIInterface(), "netstate");
        stack.addJavascriptInterface(new LocationInterface(), "weblocation");
        stack.addJavascriptInterface(new AuthInterface(), "auth");
        stack.addJavascriptInterface(new OAFILEInterface(), "jnFile");
        stack.addJavascriptInterface(new CommonFILEInterface(), "jnCommonFile");
        stack.addJavascriptInterface(new AlipayInterface(), "jnAlipay");
        stack.addJavascriptInterface(new FileChooseInterface(), "jnFileChoose");
        stack.addJavascriptInterface(new QbgetPermission(), "qbPermission");
        stack.addJavascriptInterface(new JnAliFaceInterface(), "jnAliFace");
        stack.addJavascriptInterface(new JnSelectVideoInterface(), "jnSelect");
        stack.addJavascriptInterface(new YktQu(), "yktQu");
        stack.addJavascriptInterface(new ZHGL(), "zhgl");
        stack.addJavascriptInterface(new YunJf(), "jnTool");

        stack.initWebViewSettings(webView);
        //longpressed
        stack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v instanceof WebView) {
                    WebView mWeb = (WebView) v;

                    final LoadingDiaolog mdialog = new LoadingDiaolog(getActivity(), "请稍候...");
                    final SaveImageDialog dialog = new SaveImageDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle);
                    dialog.setClicklistener(new SaveImageDialog.ClickListenerInterface() {
                        @Override
                        public void savaImage() {
                            //保存图片合成图
                            dialog.saveImage(dialog.getImageUrl());
                        }

                        @Override
                        public void qrCode() {
                            String url = dialog.getQrCodeStr();
                            if (url.contains("http")) {
                                Intent intent1 = new Intent(getActivity(), MoudleWebFragmentNew.class);
                                intent1.putExtra("key", "");
                                intent1.putExtra("url", url);
                                intent1.putExtra("title", getResources().getString(R.string.jn_app_name));
                                startActivity(intent1);
                            } else {
                                ToastUtils.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void dialogDismiss() {

                        }
                    });
                    dialog.setImpDismiss(new SaveImageDialog.ImpDismissDilog() {
                        @Override
                        public void canDismiss(boolean isDismiss) {
                            if (isDismiss) {
                                if (mdialog != null) {
                                    mdialog.dismiss();
                                }

                            }
                        }
                    });
                    WebView.HitTestResult hitTestResult = mWeb.getHitTestResult();
                    System.out.println("------type-----" + hitTestResult.getType());
                    // 如果是图片类型或者是带有图片链接的类型
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        dialog.setImageUrl(hitTestResult.getExtra());
                        dialog.setAnimation(R.style.BottomToTopAnim);
                        dialog.showBottomDialog();
                        dialog.startParse(captureScreen(mWeb));
                    }
                }
                return false;
            }
        });
        stack.setOnReceiveTitleListener(new WebViewStack.OnReceiveTitleListener() {
            @Override
            public void onReceiveTitle(WebView view, String title) {
                if (!"".equals(title)) {
                    textTitle.setText("" + stack.getHtmlTitle(view));
                } else {
                    textTitle.setText("" + MoudleWebFragmentNew.this.title);
                }
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyChromeViewClient());
        setH5Image();
        webView.requestFocus();
    }


    /*
     * 当前页面需要定位时申请定位权限
     */
    private void checkGpsInfo() {
        try {
            if (isLocationRequired(webView.getUrl())) {
                setPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 是否开启了GPS信号 1 开启,0 关闭
     */
    private String checkGpsStatusInfo(String s) {
        if (s.contains("gpson=-1")) {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            String value = "gpson=";
            if (gpsProvider || networkProvider) {
                value = value + "1";
            } else {
                value = value + "0";
            }
            s = s.replace("gpson=-1", value);
        }
        return s;
    }

    private boolean loadUrl(WebView view, String url) {
        if (checkIntent(url)) {
            return true;
        }
        if (checkTypeInfo(url)) {
            return true;
        }
        if (checkNavicationInstalled()) {
            return true;
        }
        if (checkZnmh(url)) {
            return true;
        }
        if (checkAlipays(url)) {
            return true;
        }
        if (checkOtherUrlSchemas(url)) {
            return true;
        }
        getWxPayReferer();
        // 这些模块在当前页面内加载，其余模块打开新页面
        if (!checkUrl(view.getUrl(), url)
                && !"jn_zzyshj".equals(key) && !"jn_zzyshj_cs".equals(key)
                && !"jn_zhxq".equals(key) && !"jn_zhxq_cs".equals(key)
                && !"jn_cskj".equals(key) && !"jn_yuliu1".equals(key)
                && !"jn_yuliu12".equals(key) && !"jn_yuliu13".equals(key)) {
            webView = stack.pushNewUrl(url);
        } else {
            webView.loadUrl(url);
        }
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        setH5Image();
        updateTitle(url);
        return false;
    }


    // 获取微信支付的 referer 参数
    private void getWxPayReferer() {
        WebParam param = getParam("wxpayreferer");
        if (param != null) {
            referer = param.getValue();
        }
    }

    private void openFileChooserImplForAndroid5() {
        File fileDir = new File(FileOperator.getBaseFilePath());

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(FileOperator.getBaseFilePath() + "/img" + System.currentTimeMillis() + ".jpg");

        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_jiangning.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        Intent it_camera = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            it_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it_camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        it_camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        it_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent it_album = new Intent();
        it_album.setAction(Intent.ACTION_PICK);
        it_album.setType("image/*");

        showBottomDialog(it_camera, it_album, false);
    }

    private void showBottomDialog(final Intent it_camera, final Intent it_album, final boolean isVideo) {
        final BottomDialog dialog = new BottomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.setVideo(isVideo);
        dialog.showBottomDialog();
        dialog.setClicklistener(new BottomDialog.ClickListenerInterface() {
            @Override
            public void openCamera() {
                XXPermissions.with(getActivity())
                        .permission(Permission.Group.STORAGE)
                        .permission(Permission.RECORD_AUDIO)
                        .permission(Permission.CAMERA)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    isCancel = false;
                                    if (isVideo) {
                                        recordVideo();
                                    } else {
                                        startActivityForResult(it_camera, 54321);
                                    }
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

            @Override
            public void openAlbum() {
                XXPermissions.with(getActivity())
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                {
                                    isCancel = false;
                                    if (isVideo) {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("*/*");//设置类型
                                        String[] mimetypes = {"video/*"};
                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                                        startActivityForResult(intent, 5000);
                                    } else {
                                        startActivityForResult(it_album, 54321);
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                isCancel = true;
                            }
                        });

            }

            @Override
            public void dialogDismiss() {
                if (isCancel) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                    mUploadCallbackAboveL = null;
                }

            }
        });
    }
}
