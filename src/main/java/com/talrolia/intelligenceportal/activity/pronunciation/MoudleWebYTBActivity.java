package com.talrolia.intelligenceportal.activity.pronunciation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galtaria.app.PaymentTask;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.alipay.PayResult;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopuNew;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.httpprogress.BitmapUpload;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.navigation.NavigationParams;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.step.StepUtils;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.power.PowerGenerateSign;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.utils.tts.TTSManager;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块中的web网页
 */
public class MoudleWebYTBActivity extends BaseActivity {

    /**
     * The WebView currently on screen. loadUrl and back() replace it with whatever
     * WebViewStack.pushNewUrl or stackBack returns, so other code must read this field rather than
     * keep its own reference.
     */
    private WebView webView;
    private String url;
    private String title;
    /**
     * Module key from the Intent. Because it is built as "" + extra, a missing extra becomes the
     * text "null". It is sent as the module key or appId in the location, share-score,
     * authorization and payment requests, and in the moduleIn/moduleOut behaviour records.
     */
    private String key = "";
    /**
     * onCreate RSA-encrypts user fields into the URL placeholders only when this equals "0".
     */
    private String znmhFlag = "";
    /**
     * Key handed to RSAEncrypt. RSAEncrypt returns an empty string at once only when this is
     * exactly empty.
     */
    private String publicKey = "";
    /**
     * Built by parseMenuInfo from numbered menu_title/menu_url pairs. A non-empty list makes the
     * operate button open the pop-up menu instead of sharing directly.
     */
    private List<WebMenuItem> menuList = new ArrayList<WebMenuItem>();
    /**
     * Parameters of the URL parsed most recently. checkTypeInfo and parseUrl overwrite it, and
     * getParam(String), checkNavicationInstalled, parseShareInfo and parseMenuInfo read it, so
     * those readers see whichever URL was parsed last.
     */
    private List<WebParam> paramList = new ArrayList<WebParam>();
    private RelativeLayout butOperate, butBack;
    private PopupWindow popup, popPayConfrimWindow, popWxConfirmWindow;
    /**
     * Cleared after the first location result. From then on no result is converted or uploaded,
     * and the page's moveTo gets a flag of 1 instead of 0.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Created in initWebViewConfig. It owns the pushed WebViews used for navigation and for back
     * handling.
     */
    private WebViewStack stack;
    private LocationClient mLocationClient;
    private LinearLayout layoutTitleBar;
    private RelativeLayout no_tip, waitLay;
    private String qrCodeSceneId = "";
    private String scType = "";
    /**
     * Pending file-input callbacks from the page. Each is set when a chooser opens and cleared
     * once onActivityResult has delivered a value to it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    private TextView textTitle;
    private ImageButton imageOperate, textWebClose;
    private LinearLayout layoutWebClose;
    private boolean isFirstLocate = true;
    /**
     * When true, onCreate loads the URL as given and skips the GPS, timestamp, token, steps and
     * power-sign rewrites.
     */
    private boolean fromQrCode;
    private boolean isMsg;

    /**
     * Request codes for the single-Uri and multi-Uri file-chooser flows, matched first in
     * onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 12345;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 54321;
    // 二维码识别解码
    private final static int SCAN_H5 = 100;
    /**
     * Request code for the localcamera scan, whose text is sent to the server. It shares its case
     * label with code 1111 in onActivityResult.
     */
    private final static int QRCODE_SCAN = 0;
    private final static int ORDER_SUCCESS = 0;
    private final static int ORDER_FAIL = 1;

    // 支付类型
    public final static String ALIPAY = "alipay";
    /**
     * Payment type strings compared with the type sent by the page and the one in the server
     * reply. They also choose the JSON shape that payError and the other callbacks send to the
     * page.
     */
    public final static String WXPAY = "wxpay";
    public final static String BESTPAY = "bestpay";

    public final static String KEY_AUTHORYTEST = "MIGfMA0GCSsIKYx5DQBPLHLOI9FGPLBYqBKAjJKeqJ2a68FJ732phaRBXDUWfTee6bwfidEFo4kyjnIzEE6yI3YWCAcMucqBRsrGqdIfp8+gYNwlSCxsKVyp6UjVrRarHSBAEhqKmiqSlwN1bgDLDWdSpbL5cvNr4R4S6wwnTmTglDMPHKso+fVXk7dAR6eIIA2igFAtUQDt3SQ3cEGUZJPF";

    // 支付结果状态码
    public static final String PAYERROR_SIGNCHECKERROR = "00000";
    /**
     * Result codes sent to the page through payError, so the page can tell apart a sign mismatch
     * (00000), a network failure (00001), a missing client (00002) and a user cancel (00003).
     */
    public static final String PAYERROR_NETWORKERROR = "00001";
    public static final String PAYERROR_CLIENTNOTINSTALLED = "00002";
    public static final String PAYERROR_USERCANCELED = "00003";

    /**
     * Set in onCreate to "0" for a real-name user (login flag 3) and to "1" otherwise. This is the
     * value encrypted into znmh_isLogin.
     */
    private String isLogin = "";
    private String userId = "visitor0000001";

    String shareTitle, shareMsg, shareUrl;
    /**
     * Set by parseShareInfo only when a share_title parameter is present. share_msg and share_url
     * on their own do not enable sharing.
     */
    boolean hasShare;

    private PickPhotoPopuNew pickPhotoPopuNew;

    /**
     * Passed to PickPhotoPopuNew. It is reset to empty on each upload request and then filled from
     * that request's selectPhotoType parameter.
     */
    private String selectPhotoType;
    String fileName = FileOperator.filePath_jltpsb;
    private String IMAGE_FILE_LOCATION = "file:///" + fileName;
    /**
     * File URI of filePath_jltpsb. It is given to the photo pop-up, and the camera result (request
     * 6) reads it back as this.uri. The same path is also where the compressed image is written
     * before upload.
     */
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
    String addrStr;
    /**
     * Upload target, taken from the decoded serverurl parameter of an uploadImgByClient request.
     */
    String uploadImgUrl;

    private HttpManger http;
    /**
     * Target size in kilobytes for compressImage. Each imgSize parameter first resets it to 200,
     * and it stays at 200 when that value is not a number.
     */
    int imgSize = 200;
    /**
     * Value of imgNum, passed to BitmapUpload with each upload.
     */
    private int index = 1;

    /**
     * bestpay task. bestPay and mBestPayHandler hand it the order table.
     */
    PaymentTask task = new PaymentTask(this);

    // 请求支付时的签名
    private String currentRequestPaySign = "";
    // 请求支付时的支付类型
    private String currentRequestPayType = "";
    // 请求支付时的加密参数
    private String currentRequestPayParams = "";

    /**
     * Loading dialog that back and outside touches cannot dismiss. requestQueryPayoutUrl shows it,
     * and only the reply to request 2305 dismisses it.
     */
    private LoadingDiaolog mPopupDialogNotCancelable;

    public final static String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public final static String ALIPAY_SIGNATURE = "406d5150e64381124a7e8569f9784ed0";
    /**
     * User-agent string applied to each WebView that loadUrl opens. It is null until initQrParams
     * or addPower sets it. Example: with powerSign=1 in the URL, addPower sets "MYNJ" and
     * initQrParams later turns it into "MYNJ/myjn".
     */
    private String userAgent = null;


    /**
     * 初始化二维码请求
     */
    private void initQrParams() {
        // 修改UA
        WebSettings webSetting = webView.getSettings();
        // Appends "/myjn" to whatever agent the WebView has now. This runs at the end of onCreate,
        // after the first page has been requested, and loadUrl reapplies the stored value to every
        // view it opens.
        userAgent = webSetting.getUserAgentString() + "/myjn";
        webSetting.setUserAgentString(userAgent);
    }

    /**
     * 初始化上传dialog
     */
    private void initDialog() {
        // Created once here and reused by requestQueryPayoutUrl.
        mPopupDialogNotCancelable = new LoadingDiaolog(this);
        mPopupDialogNotCancelable.setCancelable(false);
        mPopupDialogNotCancelable.setCanceledOnTouchOutside(false);
    }

    /**
     * Latest location result from MyLocationListener. checkGpsInfo sends it to each finished page
     * that asks for location.
     */
    private BDLocation mLastLocation = null;

    /**
     * 分享回调及图片上传结果处理
     */
    Handler MHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 is the share callback and adds points for real-name users; 2
            // carries an upload result string for the page; 3 reports an upload failure.
            switch (msg.what) {
                case 0:
                    // 实名用户(3)分享后增加积分
                    if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                        sendAddShareScore();
                    }
                    break;
                case 2:
                    // The result is escaped, so quotes or backslashes in it cannot end the
                    // JavaScript string literal early.
                    webView.loadUrl("javascript:uploadImgOver('" + escapeJsString((String) msg.obj) + "')");
                    break;
                case 3:
                    ToastUtils.makeText(MoudleWebYTBActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered with ConstRegister before ZmxyWebActivity starts. Message 0 carries a string that
     * is forwarded to the page's uploadImgOver.
     */
    Handler zmxyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                webView.loadUrl("javascript:uploadImgOver('" + escapeJsString((String) msg.obj) + "')");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_web_new);

        // 获取传递过来的参数
        url = "" + getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        key = "" + getIntent().getStringExtra("key");
        znmhFlag = "" + getIntent().getStringExtra("znmhFlag");
        publicKey = "" + getIntent().getStringExtra("publickey");
        fromQrCode = getIntent().getBooleanExtra("fromqrcode", false);

        // Replies to requests made through this manager come back through onPostHandle.
        http = new HttpManger(this, mHandler);

        isMsg = getIntent().getBooleanExtra("ismsg", false);

        // 3为实名用户
        if (IpApplication.getInstance().getLoginUserFlag() == 3) {
            isLogin = "0";
            userId = IpApplication.getInstance().getUserId_2();
        } else {
            isLogin = "1";
            userId = "visitor0000001";
        }

        if (title == null || title.equals("")) {
            title = "";
        }

        // 推广页面地址，用公钥加密用户参数
        if ("0".equals(znmhFlag)) {
            if (url.contains("znmh_isLogin=")) {
                url = url.replace("znmh_isLogin=", "znmh_isLogin=" + RSAEncrypt(isLogin, publicKey));
            }
            if (url.contains("userId=")) {
                url = url.replace("userId=", "userId=" + RSAEncrypt(IpApplication.getInstance().getUserId_2(), publicKey));
            }
            if ("0".equals(isLogin)) {
                if (url.contains("znmh_userName=")) {
                    url = url.replace("znmh_userName=", "znmh_userName=" + RSAEncrypt(IpApplication.getInstance().getUserName(), publicKey));
                }
                if (url.contains("znmh_mobile=")) {
                    url = url.replace("znmh_mobile=", "znmh_mobile=" + RSAEncrypt(IpApplication.getInstance().getTelPhone(), publicKey));
                }
                if (url.contains("znmh_idNumber=")) {
                    url = url.replace("znmh_idNumber=", "znmh_idNumber=" + RSAEncrypt(IpApplication.getInstance().getIdNumber(), publicKey));
                }
            }
        }

        // The view must exist before initWebViewConfig runs, because that method wraps it in the
        // WebViewStack.
        webView = (WebView) findViewById(R.id.voice_webview);
        initWebViewConfig();
        // The order matters. checkGpsStatusInfo runs first, a timestamp is added only when
        // powerSign=1 is absent, then the token, steps and power sign follow. addPower replaces
        // the powerSign=1 marker, so the timestamp check has to look at the URL before addPower
        // does.
        if (!fromQrCode) {
            url = checkGpsStatusInfo(url);
            if (!url.contains("powerSign=1")) {
                url = addTimeStemp(url);
            }
            url = addToken(url);
            url = addSteps(url);
            url = addPower(url);
        }

        webView.loadUrl(url);
        // Starts the 800 ms window that checkUrl uses, so a redirect requested right after this
        // first load stays in the same view.
        lastTime = System.currentTimeMillis();

        butOperate = (RelativeLayout) findViewById(R.id.btn_refresh);
        imageOperate = (ImageButton) findViewById(R.id.image_fresh);
        // Kept hidden until parseUrl finds share or menu parameters.
        imageOperate.setVisibility(View.INVISIBLE);
        butBack = (RelativeLayout) findViewById(R.id.btn_left);


        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setTextColor(getResources().getColor(R.color.white));
        layoutTitleBar = (LinearLayout) findViewById(R.id.titlebar);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        waitLay = (RelativeLayout) findViewById(R.id.wait_lay);
        textWebClose = (ImageButton) findViewById(R.id.text_webclose);
        layoutWebClose = (LinearLayout) findViewById(R.id.layout_webclose);
        // Made visible by back(), which gives the user a direct way to leave the module once they
        // have started going back.
        layoutWebClose.setVisibility(View.INVISIBLE);

        textWebClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordManager.getInstance(MoudleWebYTBActivity.this).addRecordJNBehavior("moduleOut", key);
                finish();
            }
        });

        // Loading layer, shown until onPageFinished or onReceivedError hides it.
        waitLay.setVisibility(View.VISIBLE);
        no_tip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // 分享或标题菜单
        butOperate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu takes priority. When menu items exist, sharing is offered as the first
                // menu row instead.
                if (menuList.size() > 0) {
                    showMenu(v);
                } else if (hasShare) {
                    showShare();
                }
            }
        });

        butBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        textTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the title offers to save a screenshot.
                captureScreenConfirm();
            }
        });

        updateTitle(url);

        checkTitleBarVisibie(url);

        // 开启定位
        startLocation();

        // Registers the handler that receives WeChat pay results as message codes.
        IpApplication.getInstance().setWxPayHandler(mWXPayHandler);
        RecordManager.getInstance(this).addRecordJNBehavior("moduleIn", key);

        // 初始化上传dialog
        initDialog();

        // 初始化二维码请求参数
        initQrParams();

    }

    private void startLocation() {
        // A single high-accuracy request: a scan span of 0 asks for one result, and the listener
        // receives gcj02 coordinates together with an address.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 返回国测局经纬度
        option.setScanSpan(0);// 只定位一次
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        MyLocationListener listener = new MyLocationListener();
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    /**
     * 初始化WEB配置信息
     */
    private void initWebViewConfig() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for every javascript: callback this activity sends. Opening windows
        // automatically and multiple windows are also allowed for page scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("----webviewshouldOverrideUrlLoading-----" + url);
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Pages on wx.tenpay.com are loaded in the same view with an explicit Referer
                // header, bypassing the stack logic.
                if (url.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://parking.example");
                    view.loadUrl(url, extraHeaders);
                } else {
                    // The boolean from loadUrl is not needed here, because true is returned in
                    // every case.
                    loadUrl(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the loading layer and clears any earlier error screen for the new page.
                waitLay.setVisibility(View.VISIBLE);
                no_tip.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                Log.d("onPageStarted", "url=" + url);
                stack.injectJavascriptInterfaces(view);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("onPageFinished", "onPageFinished" + url);
                // A page whose URL asks for an image upload, or whose hash part triggers a native
                // action, is tagged under R.id.layout. back() uses that tag to skip in-view
                // history for such pages.
                if (!checkUploadImg(url)) {
                    boolean checkFlag = loadUrlHash(view, url);
                    if (checkFlag) {
                        view.setTag(R.id.layout, Boolean.valueOf(checkFlag));
                    }
                } else {
                    view.setTag(R.id.layout, Boolean.valueOf(true));
                }
                waitLay.setVisibility(View.GONE);
                stack.onPageFinished(view, url);
                // Parsing the WebView's own URL, rather than the callback argument, refreshes
                // share, menu and navigator data for the page actually shown.
                parseUrl(webView.getUrl());
                stack.injectJavascriptInterfaces(view);

                // Pushes the last known location once the page is able to receive moveTo.
                checkGpsInfo();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Replaces the page with the retry layout; tapping that layout reloads.
                no_tip.setVisibility(View.VISIBLE);
                waitLay.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                stack.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load. The page stays unloaded, and this callback
                // shows no error layout.
                handler.cancel();  // 证书校验失败，取消加载
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Interfaces are injected again here, as well as on page start, page finish and
                // history updates.
                stack.injectJavascriptInterfaces(view);
                super.onLoadResource(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                stack.injectJavascriptInterfaces(view);
                super.doUpdateVisitedHistory(view, url, isReload);
            }

        };

        // The stack receives the client, so each view it creates shares the same navigation
        // handling.
        stack = new WebViewStack(webView, webViewClient);

        // Exposes ShareInterface to page scripts under the name znmh.
        stack.addJavascriptInterface(new ShareInterface(), "znmh");
        stack.initWebViewSettings(webView);
        stack.setOnReceiveTitleListener(new WebViewStack.OnReceiveTitleListener() {

            @Override
            public void onReceiveTitle(WebView view, String webTitle) {
                // A non-empty received title shows the stack's HTML title for the view. An empty
                // one falls back to the title from the Intent.
                if (!"".equals(webTitle)) {
                    textTitle.setText("" + stack.getHtmlTitle(view));
                } else {
                    textTitle.setText("" + title);
                }
            }
        });

        webView.setWebViewClient(webViewClient);
        webView.requestFocus();
    }

    /**
     * Sends moveTo(lng, lat, 0) only when a location result exists and the current URL carries
     * znmhlocation=true. Errors are only logged.
     */
    private void checkGpsInfo() {
        try {
            if (mLastLocation != null) {
                boolean isLocateRequired = isLocationRequired(webView.getUrl());
                if (isLocateRequired) {
                    webView.loadUrl("javascript:moveTo(" + mLastLocation.getLongitude() + "," + mLastLocation.getLatitude() + ",0)");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检查GPS状态信息
     *
     * @param url
     * @return
     */
    private String checkGpsStatusInfo(String url) {
        // Example: "a?gpson=-1" becomes "a?gpson=1" when either the GPS or the network provider is
        // on, and "a?gpson=0" when both are off. URLs without the marker are returned unchanged.
        if (url.contains("gpson=-1")) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean locationOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsOn || locationOn) {
                return url.replace("gpson=-1", "gpson=1");
            } else {
                return url.replace("gpson=-1", "gpson=0");
            }
        }
        return url;
    }

    private boolean loadUrl(WebView view, String url) {

        if (checkIntent(url)) {
            return true;
        }

        // checkTypeInfo replaces paramList with this URL's parameters, which the navigator check
        // right after it reads.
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

        // 在Webview栈中加载请求Url
        if (!checkUrl(view.getUrl(), url)) {
            // A new WebView is pushed unless checkUrl asks for the current one (target=self, or
            // within 800 ms of the previous decision). Afterwards the field points at the view now
            // in use.
            webView = stack.pushNewUrl(url);
        } else {
            webView.loadUrl(url);
        }

        // 二维码加载添加UserAgent
        if (userAgent != null) {
            // Reapplies the stored agent, because a newly pushed view may not carry it.
            webView.getSettings().setUserAgentString(userAgent);
        }

        // 对WebView文件上传处理帮定监听
        webView.setWebChromeClient(new WebChromeClient() {

            // The three openFileChooser variants cover older WebView callbacks and all lead to the
            // single-Uri flow. onShowFileChooser uses the multi-Uri flow instead.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webview,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                MoudleWebYTBActivity.this
                        .openFileChooserImplForAndroid5(filePathCallback);
                // Returning true tells the WebView that the callback will be answered later, from
                // onActivityResult.
                return true;
            }


        });

        // The title comes from this URL's moduletitle parameter, or from the default when that
        // parameter is absent.
        updateTitle(url);
        return false;
    }

    /**
     * 执行调用本地打开文件
     *
     * @param uploadMsg
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        MoudleWebYTBActivity.this.startActivityForResult(
                Intent.createChooser(i, "图片选择"),
                FILECHOOSER_RESULTCODE);

    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Stored for onActivityResult, which clears it after answering.
        mUploadCallbackAboveL = uploadMsg;
        //以下是多获取到一个照相机功能
        File imageStorage = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApp");
        if (!imageStorage.exists()) {
            imageStorage.mkdirs();
        }
        // imageUri names a file under Pictures/MyApp called IMG_ plus the current time in
        // milliseconds. The capture intents below carry no output extra, so a camera result
        // arrives as the data extra, which onActivityResult stores in MediaStore.
        File file = new File(imageStorage + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(file);
        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit intent is built per camera app that can handle image capture, so each of
        // them can be listed by the chooser.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            cameraIntents.add(intent);
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent selectiChooserIntent = Intent.createChooser(i, "图片选择");
        // Camera intents are added as initial intents, so they appear beside the
        // ACTION_GET_CONTENT targets.
        selectiChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        MoudleWebYTBActivity.this.startActivityForResult(
                selectiChooserIntent,
                FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

    }

    /**
     * 检查导航是否安装
     *
     * @return
     */
    private boolean checkNavicationInstalled() {
        // Reads navigatorList from paramList, that is, from the URL parsed last. When it is
        // "true", the installed packages are scanned for com.baidu.BaiduMap and
        // com.autonavi.minimap, and the scan stops once both are found. The page then receives two
        // strings such as navigatorList('true','false').
        WebParam navigatorParam = getParam("navigatorList");
        if (navigatorParam != null && "true".equals(navigatorParam.getValue())) {
            boolean baiduInstalled = false;
            boolean gaodeInstalled = false;
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    String pkg = packages.get(i).packageName;
                    if ("com.baidu.BaiduMap".equals(pkg)) {
                        baiduInstalled = true;
                    } else if ("com.autonavi.minimap".equals(pkg)) {
                        gaodeInstalled = true;
                    }

                    if (baiduInstalled && gaodeInstalled) {
                        break;
                    }
                }
            }
            System.out.println("----------javascript:navigatorList('" + baiduInstalled + "','" + gaodeInstalled + "')");
            webView.loadUrl("javascript:navigatorList('" + baiduInstalled + "','" + gaodeInstalled + "')");
            // True marks the URL as handled, so loadUrl does not load it.
            return true;
        }

        return false;
    }

    /**
     * 检查其他类型url
     *
     * @return
     */
    private boolean checkOtherUrlSchemas(String url) {
        // Any scheme other than http or https is handed to the system as a view intent. A failure,
        // such as no matching app, is swallowed, and true is still returned so the WebView never
        // tries to load that URL.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex) {
            }
            return true;
        }
        return false;
    }

    /**
     * 加载带有#的URL
     *
     * @param view
     * @param url
     * @return
     */
    private boolean loadUrlHash(final WebView view, final String url) {
        if (url.contains("#") && url.contains("?")) {
            String newHash = url;
            if (newHash.indexOf("#") < newHash.length() - 1) {
                newHash = newHash.substring(newHash.indexOf("#") + 1, newHash.length());
            }

            System.out.println("---updateHash----" + newHash);

            if (checkIntent(newHash)) {
                return true;
            }

            if (checkTypeInfo(newHash)) {
                return true;
            }

            if (checkZnmh(newHash)) {
                return true;
            }

            if (checkAlipays(newHash)) {
                return true;
            }

            // A hash that triggers nothing only sets the title from its moduletitle parameter.
            updateTitle(newHash);
        }

        return false;
    }

    /**
     * @param url
     * @return
     */
    private boolean checkAlipays(String url) {
        // Opens the URL in the Alipay app only when the installed package's certificate digest
        // matches. Either way true is returned, so the page does not load the scheme.
        if (url.startsWith("alipays://")) {
            if (isAliPayInstalled()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage(ALIPAY_PACKAGE);
                startActivity(intent);
            } else {
                ToastUtils.makeText(MoudleWebYTBActivity.this, "未安装支付宝", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * 获取应用签名
     *
     * @param context
     * @param packageName
     * @return
     */
    private Signature[] getRawSignature(Context context, String packageName) {

        // Returns null for a null or empty name, for an unknown package, or when no package info
        // comes back.
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }

        PackageManager pkgMgr = context.getPackageManager();
        PackageInfo info;
        try {
            info = pkgMgr.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info == null) {
            return null;
        }
        return info.signatures;
    }

    /**
     * 判断是否安装支付宝
     *
     * @return
     */
    private boolean isAliPayInstalled() {
        // True only when some certificate digest of the package equals ALIPAY_SIGNATURE. Null or
        // empty digest arrays give false.
        String[] signs = getSigns(ALIPAY_PACKAGE);
        if (signs != null && signs.length > 0) {
            for (int i = 0; i < signs.length; i++) {
                if (ALIPAY_SIGNATURE.equals(signs[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Description:获取签名摘要
     *
     * @param packageName 需要获取签名摘要的包名
     * @return
     */
    private String[] getSigns(String packageName) {
        // Returns one hex digest per signing certificate, or null when there are no certificates
        // or any step throws.
        try {
            Signature[] rawSignatures = getRawSignature(this, packageName);
            if (rawSignatures == null || rawSignatures.length == 0) {
                return null;
            } else {
                int len = rawSignatures.length;
                String[] signs = new String[len];
                for (int i = 0; i < len; i++) {
                    Signature sig = rawSignatures[i];
                    signs[i] = getMessageDigest(sig.toByteArray());
                }
                return signs;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将签名字符串转换成需要的32位签名摘要
     *
     * @param pubKey
     * @return
     */
    public final static String getMessageDigest(byte[] pubKey) {
        // MD5 gives 16 bytes, written as 32 lowercase hex characters with the high nibble first.
        // Example: byte 0xA3 becomes "a3". Masking after the unsigned shift keeps negative bytes
        // within 0..15. Returns null if MD5 is unavailable.
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(pubKey);
            byte[] digest = mdInst.digest();
            int len = digest.length;
            char[] str = new char[len * 2];
            int index = 0;
            for (int i = 0; i < len; i++) {
                byte b = digest[i];
                str[index++] = hexDigits[b >>> 4 & 0xf];
                str[index++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param url
     * @return
     */
    private boolean checkUploadImg(String url) {
        // Handles "uploadImgByClient?" URLs. It sends the current address to the page, reads
        // imgSize, imgNum, serverurl and selectPhotoType from the text after the marker, opens the
        // photo pop-up and hides the keyboard. The chosen photo is uploaded later, in
        // onActivityResult.
        boolean checkUpload = false;
        if (url.contains("uploadImgByClient?")) {
            checkUpload = true;
            Log.d("", "当前地址2=" + addrStr);
            // addrStr stays null until the first location result arrives; in that case
            // escapeJsString sends the text "null".
            webView.loadUrl("javascript:putAddress('" + escapeJsString(addrStr) + "')");
            // Cutting the URL at the marker makes "uploadImgByClient" the path and everything
            // after it the query that parasParams reads.
            String params = url.substring(url.indexOf("uploadImgByClient?"), url.length());

            List<WebParam> paramList = parasParams(params);
            WebParam param = null;
            String headurl = "";
            String serverurl = "";
            // Reset here so a request without selectPhotoType does not reuse the previous value.
            selectPhotoType = "";
            for (int i = 0; i < paramList.size(); i++) {
                param = paramList.get(i);

                if ("imgSize".equals(param.getName())) {
                    // Example: imgSize=300 sets a 300 KB target, while imgSize=abc leaves the
                    // value at 200.
                    imgSize = 200;
                    try {
                        imgSize = Integer.parseInt(param.getValue());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if ("imgNum".equals(param.getName())) {
                    index = Integer.parseInt(param.getValue());
                } else if ("serverurl".equals(param.getName())) {
                    serverurl = param.getValue();
                    try {
                        // If decoding fails, the raw value is kept.
                        serverurl = URLDecoder.decode(param.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("selectPhotoType".equals(param.getName())) {
                    selectPhotoType = param.getValue();
                } else {
                    headurl += "&" + param.getName() + "=" + param.getValue();
                }

            }
            uploadImgUrl = serverurl;
            Log.d("", "uploadImgUrl=" + uploadImgUrl);
            pickPhotoPopuNew = new PickPhotoPopuNew(MoudleWebYTBActivity.this, uri, selectPhotoType);
            pickPhotoPopuNew.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return checkUpload;
    }

    /**
     * Appends a timestamp encrypted by DesUtil. The key is the literal default unless the module
     * with this key needs sharing and has a non-empty SHAREDETAIL, which then replaces it.
     * Example: "h/a" becomes "h/a?timestamp=…" and "h/a?x=1" becomes "h/a?x=1&timestamp=…".
     */
    private String addTimeStemp(String url) {
        String secretKey = "YOUR_TIMESTAMP_KEY";
        //获取秘钥
        if (key != null && !"".equals(key)) {
            CityModuleEntity module = IpApplication.getInstance().getModule(key);
            if (module != null) {
                if (module.isNeedShare()) {
                    String secretKey2 = module.getSHAREDETAIL();
                    if (secretKey2 != null && !"".equals(secretKey2)) {
                        secretKey = secretKey2;
                    }
                }
            }
        }
        if (url.contains("?")) {
            url = url + "&timestamp=" + DesUtil.getTimeStemp(secretKey);
        } else {
            url = url + "?timestamp=" + DesUtil.getTimeStemp(secretKey);
        }
        return url;
    }

    private String addToken(String url) {
        // Example: "a?isToken=0&b=1" becomes "a?token=<verifyToken>&b=1". The marker is replaced,
        // not kept.
        if (url.contains("isToken=0")) {
            url = url.replace("isToken=0", "token=" + IpApplication.getInstance().getSPData("verifyToken"));
        }
        return url;
    }

    private String addSteps(String url) {
        // The steps=-1 marker becomes an AES-encrypted, URL-encoded record "$|os version|device
        // model|sensor flag|previous steps", encrypted with the user id as the key argument.
        if (url.contains("steps=-1")) {
            try {
                url = url.replace("steps=-1", "steps=" + URLEncoder.encode(AesUtil.encrypt("$|" + (IpApplication.getInstance().getOsVersion()) + "|"
                        + (IpApplication.getInstance().getDeviceModel()) + "|" + StepUtils.isExistSensor(MoudleWebYTBActivity.this) + "|"
                        + StepUtils.getPre6Steps(MoudleWebYTBActivity.this), IpApplication.getInstance().getUserId_2()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    private String addPower(String url) {
        // Replaces the powerSign=1 marker with the whole signature text from PowerGenerateSign and
        // switches this view's agent to "MYNJ".
        if (url.contains("powerSign=1")) {
            userAgent = "MYNJ";
            WebSettings webSettings = webView.getSettings();
            webSettings.setUserAgentString(userAgent);
            url = url.replace("powerSign=1", PowerGenerateSign.getInstance().getSign(IpApplication.getInstance().getUserId_2()));
        }
        return url;
    }


    private boolean isLocationRequired(String url) {
        // True only when a znmhlocation=true parameter appears in the query or in the hash part.
        return url != null && contantParam(url, "znmhlocation", "true");
    }

    /**
     * 处理znmh://协议地址
     *
     * @param url
     * @return
     */
    private boolean checkZnmh(String url) {
        if (url.startsWith("znmh://")) {
            String cmd = url.replace("znmh://", "");
            if (cmd.startsWith("module/")) {
                // 调用
                String moduleFlag = cmd.substring("module/".length(), cmd.length());
                if (moduleFlag.length() > 0) {
                    SwitchFunctionManager.getInstance().switchFunction(MoudleWebYTBActivity.this, moduleFlag);
                } else {
                    ToastUtils.makeText(MoudleWebYTBActivity.this, "模块id为空", Toast.LENGTH_SHORT).show();
                }
            } else if (cmd.startsWith("addcontract?")) {
                // 将信息保存通讯录
                try {
                    // Drops "addcontract?" and then the length of "params=", so the JSON must be
                    // the first and only parameter. Example:
                    // "addcontract?params=%7B%22name%22%3A%22A%22%7D" decodes to {"name":"A"}.
                    // Errors are only logged.
                    cmd = cmd.substring("addcontract?".length(), cmd.length());
                    cmd = cmd.substring("params=".length(), cmd.length());

                    System.out.println("---contact0----" + cmd);
                    JSONObject object = new JSONObject(URLDecoder.decode(cmd, "utf-8"));
                    String name = object.optString("name");
                    String company = object.optString("company");
                    String phone = object.optString("phone");
                    String job_title = object.optString("job_title");

                    Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    intent.setType("vnd.android.cursor.dir/person");
                    // Empty fields are left out of the contact insert screen.
                    if (!FamilyUtil.isStrNull(name)) {
                        intent.putExtra("name", "" + name);
                    }

                    if (!FamilyUtil.isStrNull(company)) {
                        intent.putExtra("company", "" + company);
                    }

                    if (!FamilyUtil.isStrNull(phone)) {
                        intent.putExtra("phone", "" + phone);
                    }

                    if (!FamilyUtil.isStrNull(job_title)) {
                        intent.putExtra("job_title", "" + job_title);
                    }
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cmd.contains("authory?")) {
                // 授权
                if (IpApplication.getInstance().getLoginUserFlag() != 3) {

                    // -6 tells the page that the user is not real-name verified. No request is
                    // made.
                    authoryCallback("-6", "用户未实名", "");
                    return true;
                }
                // A missing oemkey or parameter ends the command silently, with no callback to the
                // page.
                String oemid = getParam(url, "oemkey");
                String parameter = getParam(url, "parameter");
                if (oemid == null) {
                    return true;
                }

                if (parameter == null) {
                    return true;
                }

                requestAuthory(parameter, oemid);
                return true;
            } else if (cmd.contains("pay?")) {
                String cipherParams = getParam(url, "params");
                String paymentType = getParam(url, "type");
                String md5Sign = getParam(url, "sign");
                // Only real-name users reach the confirmation. Everyone else falls through to the
                // final return true, with no callback.
                if (IpApplication.getInstance().getLoginUserFlag() == 3) {

                    // Values are concatenated with "", so missing ones become "null" rather than
                    // null.
                    payConfirm("" + paymentType, "" + key, "" + cipherParams, "" + md5Sign);
                    return true;
                }
            } else if (cmd.contains("updateUnreadMsgNumber?")) {
                String oemid = getParam(url, "oemid");
                String params = getParam(url, "data");
                requestGetDecryptedData(oemid, params);
                return true;
            } else if (cmd.contains("zmxyAuth?")) {
                // The handler must be registered before the activity starts, so that a later
                // result can reach this page.
                ConstRegister.getInstance(this).setZmxyHandler(zmxyHandler);
                Intent intent = new Intent(this, ZmxyWebActivity.class);
                intent.putExtra("ZMXY_H5_CONTENT", url);
                startActivity(intent);
            } else if (cmd.startsWith("mynj_navi_start?")) {
                naviStart(url);
            } else if (cmd.startsWith("mynj_navi_query")) {
                naviQuery(url);
            } else if (cmd.startsWith("mynj_navi_stop")) {
                naviStop(url);
            } else if (cmd.startsWith("queryUrl?")) {
                // Everything after "queryUrl?" is sent unparsed as the data field.
                requestQueryPayoutUrl(cmd.substring("queryUrl?".length(), cmd.length()));
            }
            return true;
        }

        return false;
    }

    private void requestQueryPayoutUrl(String param) {
        // Shows the non-cancelable dialog. The reply to request 2305 in onPostHandle dismisses it
        // and opens the returned URL in a new instance of this activity.
        if (mPopupDialogNotCancelable != null && !mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.show();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", param);
        http.httpRequest(2305, params, false);
    }

    /**
     * 导航开始
     */
    private void naviStart(String url) {
        // content and url are URL-decoded. A content value that fails to decode, including a
        // missing one, becomes empty. The stack is passed along so the navigation service can
        // report back to this page.
        List<WebParam> params = parasParams(url);
        String frequency = getParamValue(params, "frequency");
        String webKey = getParamValue(params, "key");
        String content = getParamValue(params, "content");
        try {
            content = URLDecoder.decode(content, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            content = "";
        }
        String newUrl = getParamValue(params, "url");
        try {
            newUrl = URLDecoder.decode(newUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String timeout = getParamValue(params, "timeout");
        IpApplication.getInstance().startH5Navigation(stack, frequency, timeout, webKey, newUrl, content);
    }

    /**
     * 结束导航
     */
    private void naviStop(String url) {
        // 关闭服务
        if (IpApplication.getInstance().isH5Navigationing()) {
            // While H5 navigation is running, the service is pointed at this stack and then
            // stopped. Otherwise the page gets the stop callback directly.
            IpApplication.getInstance().updateNavigationWeb(stack);
            IpApplication.getInstance().stopH5Navigation();
        } else {
            NavigationParams.naviStopCallback(webView);
        }

        // A missing content makes decode throw. The exception is caught and leaves an empty
        // string, so nothing is spoken.
        String content = getParam(url, "content");
        try {
            content = URLDecoder.decode(content, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            content = "";
        }
        if (content != null && !content.equals("")) {
            TTSManager.getInstance(IpApplication.getInstance()).playVoice(IpApplication.getInstance(), content);
        }
    }

    /**
     * 导航查询
     */
    private void naviQuery(String url) {
        // Answers the page first, then retargets a running navigation to this stack.
        NavigationParams.naviQueryCallback(webView);

        if (IpApplication.getInstance().isH5Navigationing()) {
            IpApplication.getInstance().updateNavigationWeb(stack);
        }
    }

    /**
     * Called from onDestroy so the navigation service stops using this page.
     */
    private void naviWebClose() {
        // 关闭服务
        IpApplication.getInstance().closeNavigationWeb();
    }

    private String getParamValue(List<WebParam> params, String name) {
        WebParam param = getParam(name);
        if (param != null) {
            return param.getValue();
        }

        return null;
    }

    /**
     * 如果标题栏设置为不可见，就隐藏标题栏
     *
     * @param url
     */
    private void checkTitleBarVisibie(String url) {
        try {
            // Only the exact marker setTitleBarVisible=false hides the bar; any other URL shows
            // it.
            if (url.contains("setTitleBarVisible=false")) {
                layoutTitleBar.setVisibility(View.GONE);
            } else {
                layoutTitleBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 获取解密数据
     *
     * @param oemId
     * @param encryptedData
     */
    private void requestGetDecryptedData(final String oemId, final String encryptedData) {
        // The reply (request 2994) is handled in onPostHandle, which stores the unread count and
        // calls msgUpadateCallback.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oemid", oemId);
        params.put("data", encryptedData);
        http.httpRequest(2994, params);
    }

    /**
     * 请求SSO授权服务
     */
    private void requestAuthory(String parameter, String oemId) {
        // appId is this module's key. The reply (2972) either opens the consent dialog or reports
        // the state code to the page.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parameter", parameter);
        params.put("oemkey", oemId);
        params.put("appId", key);
        http.httpRequest(2972, params, false);
    }

    /**
     * Set only by the confirm button of the screenshot prompt, and read when the prompt is
     * dismissed.
     */
    boolean shouldCaptureScreen = false;

    /**
     * 是否截图
     */
    private void captureScreenConfirm() {
        // Reset before each prompt, so only the confirm button leads to a capture.
        shouldCaptureScreen = false;
        popPayConfrimWindow = TipPopuWindow.getInstance().captureScreenPopuWindow(this, "是否截图", "确认", "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCaptureScreen = true;

                popPayConfrimWindow.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popPayConfrimWindow.dismiss();
            }
        });
        popPayConfrimWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);

        // Capturing in the dismiss listener, after the pop-up is gone, keeps the prompt out of the
        // screenshot.
        popPayConfrimWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (shouldCaptureScreen) {
                    // Uses the decor view's drawing cache, so the capture covers the whole window,
                    // title bar included.
                    View dView = getWindow().getDecorView();
                    dView.setDrawingCacheEnabled(true);
                    dView.buildDrawingCache();
                    Bitmap bitmap = dView.getDrawingCache();
                    saveImageToGallery(MoudleWebYTBActivity.this, bitmap);
                    ToastUtils.makeText(MoudleWebYTBActivity.this, "截屏成功,请在相册中查看", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current time in milliseconds, into
     * screen_shots under the app's base path, creating the folder if needed. It then inserts the
     * file into MediaStore and broadcasts a media-scan request so gallery apps list it. Write and
     * insert failures are only logged.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {

        //截图目录
        File albumDir = new File(FileOperator.getBaseFilePath(), "screen_shots");

        if (!albumDir.exists()) {
            albumDir.mkdir();
        }

        //文件
        String photoFileName = System.currentTimeMillis() + ".jpg";
        File file = new File(albumDir, photoFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //压缩bmp，输出到fos中，100表示品质（0-100）
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // insertImage can return null when the insert fails; the value is only printed.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "我的江宁截图", "我的江宁截图");
            System.out.println("-----url----:" + url);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //通知系统相册刷新

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));

    }


    /**
     * 支付确认框
     *
     * @param paymentType
     * @param oemid
     * @param params
     * @param md5Sign
     */
    private void payConfirm(final String paymentType, final String oemid, final String params, final String md5Sign) {
        // Stored before the prompt, because the server reply and payError later need the sign,
        // type and cipher text of this request.
        currentRequestPaySign = md5Sign;
        currentRequestPayType = paymentType;
        currentRequestPayParams = params;
        popPayConfrimWindow = TipPopuWindow.getInstance().TipTwoPopuWindow(this, "请确认金额后付款", "确认付款", "取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启支付服务
                requestPay(paymentType, oemid, params, md5Sign);
                popPayConfrimWindow.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付错误返回
                payError(PAYERROR_USERCANCELED, "");
                // Cancel reports 00003 to the page, in the JSON shape of the stored payment type.
                popPayConfrimWindow.dismiss();

            }
        });
        popPayConfrimWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
    }

    /**
     * 开始支付
     *
     * @param paymentType
     * @param oemid
     * @param params
     * @param md5Sign
     */
    private void requestPay(final String paymentType, final String oemid, final String params, final String md5Sign) {
        // Sends request 2971. onPostHandle decrypts the reply and starts WeChat, bestpay or Alipay
        // according to the returned paymentType. userParams is always sent empty.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("paymentType", "" + paymentType);
        param.put("key", oemid);
        param.put("cipherParams", params);
        param.put("sign", md5Sign);
        param.put("userParams", "");
        http.httpRequest(2971, param, false);
    }

    /**
     * 支付错误回调
     */
    private void payError(String errorCode, String payType) {
        // The JSON shape depends on the stored type: bestpay {resultCode,result}, WeChat
        // {resultCode}, Alipay {resultStatus,result,memo}. Example: a user cancel on Alipay sends
        // paycallback with 'alipay' and {"resultStatus":"00003","result":"","memo":""}, both
        // escaped. Any other type sends nothing.
        try {
            if (BESTPAY.equals(currentRequestPayType)) {
                JSONObject object = new JSONObject();
                object.put("resultCode", errorCode);
                object.put("result", "");
                payCallback(BESTPAY, object.toString());
            } else if (WXPAY.equals(currentRequestPayType)) {
                JSONObject object = new JSONObject();
                object.put("resultCode", errorCode);
                payCallback(WXPAY, object.toString());
            } else if (ALIPAY.equals(currentRequestPayType)) {
                JSONObject object = new JSONObject();
                object.put("resultStatus", errorCode);
                object.put("result", "");
                object.put("memo", "");
                payCallback(ALIPAY, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信回调信息
     */
    private void wxPayCallback(String result) {
        // Closes progress and wraps the WeChat code as {"resultCode": code} for the page.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("resultCode", result);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        payCallback(WXPAY, object.toString());
    }

    /**
     * Message 0 carries an order table for task.pay. Message 1 reports an order failure to the
     * page with code "0".
     */
    final Handler mBestPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    task.pay((Hashtable) msg.obj);
                    break;
                case 1:// 服务器错误
                    bestPayCallback("0", "下单失败");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * bestpay支付回调信息
     *
     * @param result
     * @param msg
     */
    private void bestPayCallback(String result, String msg) {

        // Closes progress, then sends {resultCode, result} as the bestpay callback.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("resultCode", result);
            object.put("result", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        payCallback(BESTPAY, object.toString());
    }

    /**
     * 处理支付宝回调
     */
    private void aliPayCallback(String resultStatus, String result, String memo) {

        // Closes progress, then sends Alipay's status, result and memo to the page unchanged.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("resultStatus", resultStatus);
            object.put("result", result);
            object.put("memo", memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        payCallback(ALIPAY, object.toString());

    }

    /**
     * 调用网页方法支付回调
     *
     * @param type
     * @param result
     */
    private void payCallback(String type, String result) {
        // Both arguments are escaped, so the JSON text reaches paycallback intact as string
        // literals.
        String cmd = "javascript:paycallback('" + escapeJsString(type) + "','" + escapeJsString(result) + "')";
        webView.loadUrl(cmd);
    }

    /**
     * 转换为JS字符串字面量内容（非字母数字字符以\\uXXXX表示）
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    /**
     * The message's what field is the WeChat error code itself, forwarded as a string.
     */
    private final Handler mWXPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int errorCode = msg.what;
            wxPayCallback(errorCode + "");
        }
    };


    private final Handler mAlipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 forwards the message text with status "0". 1 parses the Alipay result, toasts 9000
            // as success, 8000 as pending and anything else as failure, then forwards status,
            // result and memo. 2 reports a sign mismatch.
            switch (msg.what) {
                case 0:
                    aliPayCallback("0", (String) msg.obj, "");
                    break;
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.makeText(MoudleWebYTBActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.makeText(MoudleWebYTBActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.makeText(MoudleWebYTBActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    aliPayCallback(resultStatus, resultInfo, payResult.getMemo());
                    break;
                }
                case 2: {
                    payError(PAYERROR_SIGNCHECKERROR, "");// 验签失败
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 加载模块URL前检查Intents
     */
    private boolean checkIntent(String url) {
        //注意tel后面没有//
        if (url.startsWith("tel:")) {
            // The permission request runs asynchronously. True is returned at once, and the dial
            // intent starts only after CALL_PHONE is granted. quick=true means the permission was
            // denied for good.
            XXPermissions.with(MoudleWebYTBActivity.this)
                    .permission(Permission.CALL_PHONE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            try {
                                MoudleWebYTBActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //对于用户已经彻底拒绝授权的应用，授权要跳转应用设置页面处理
                                ToastUtils.makeText(MoudleWebYTBActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            } else {
                                //获取部分权限成功，但部分权限未正常授予
                                PermissionUtils.showPermissionDeniedToast(MoudleWebYTBActivity.this, denied);
                            }
                        }
                    });

            return true;
        } else if (url.startsWith("mailto:")) {
            // Mail links open the system handler; a missing mail app is only logged.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Used for TYPE_SCAN. Camera and storage must both be granted before the scan starts with code
     * SCAN_H5, whose result goes back to the page.
     */
    private void setCameraPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            ScanUtil.startScan(MoudleWebYTBActivity.this, SCAN_H5, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());

                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            //对于用户已经彻底拒绝授权的应用，授权要跳转应用设置页面处理
                            ToastUtils.makeText(MoudleWebYTBActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            //获取部分权限成功，但部分权限未正常授予
                            PermissionUtils.showPermissionDeniedToast(MoudleWebYTBActivity.this, denied);
                        }
                    }
                });
    }


    /**
     * Returns the qid parameter from the query or the hash, or an empty string when it is absent.
     */
    public String getQrid(String url) {
        String value = "";
        WebParam param = getParam(parasParams(url), "qid");
        if (param != null) {
            value = param.getValue();
        }
        return value;
    }

    /**
     * 类型信息
     *
     * @return 若是特殊类型，则返回true，否则返回false
     */
    private boolean checkTypeInfo(String url) {
        // Replaces the shared paramList, so later getParam(String) calls read this URL.
        paramList = parasParams(url);
        WebParam param = getParam("type");
        if (param != null) {
            String type = param.getValue();
            // 二维码扫描
            if (type.equals("localcamera")) {// 直接打开本地相机
                // conferencId and scType are stored before the scan starts, set to empty when
                // absent.
                WebParam conferencIdParam = getParam("conferencId");
                if ((conferencIdParam != null)) {
                    qrCodeSceneId = conferencIdParam.getValue();
                } else {
                    qrCodeSceneId = "";
                }

                WebParam scTypeWebParam = getParam("scType");
                if (scTypeWebParam != null) {
                    scType = scTypeWebParam.getValue();
                } else {
                    scType = "";
                }

                XXPermissions.with(MoudleWebYTBActivity.this)
                        .permission(Permission.CAMERA)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The scan starts only when every requested permission was
                                // granted. A partial grant does nothing here.
                                if (isAll) {
                                    ScanUtil.startScan(MoudleWebYTBActivity.this, QRCODE_SCAN, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    //对于用户已经彻底拒绝授权的应用，授权要跳转应用设置页面处理
                                    ToastUtils.makeText(MoudleWebYTBActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    //获取部分权限成功，但部分权限未正常授予
                                    PermissionUtils.showPermissionDeniedToast(MoudleWebYTBActivity.this, denied);
                                }
                            }
                        });

                // True whatever the permission outcome, so the URL is never loaded.
                return true;
            } else if (type.equals("TYPE_SCAN")) {// 扫码并把结果返回网页
                setCameraPermission();
                return true;
            } else if (type.equals("close")) {// 关闭当前页
                // close ends the activity without the moduleOut record, while exit goes through
                // back().
                finish();
                return true;
            } else if (type.equals("exit")) {// 返回
                back();
                return true;
            } else {
                // Unknown type values are not treated as commands, so loading continues.
                return false;
            }

        } else {
            return false;
        }
    }

    private void requestQrCode(String content) {
        // Uses its own HttpManger. The reply to 2989 reaches the four-argument onPostHandle, which
        // loads the returned URL when respCode is "0".
        HttpManger http = new HttpManger(this, mHandler);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("qrContent", content);
        http.httpRequest(2989, param);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {

        // Request code 1000 is treated as the bestpay result: its result code and its "result"
        // extra go to the page.
        if (requestCode == 1000) {
            String result = "";

            if (intent != null) {
                result = "" + intent.getStringExtra("result");
            }
            bestPayCallback(resultCode + "", result);
            return;
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancel or missing data passes null, which still completes the page's pending file
            // request.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadCallbackAboveL) {
                return;
            }
            // The page gets the picked URI if there is one, otherwise a camera bitmap from the
            // data extra stored in MediaStore, otherwise an empty array.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            if (result != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            } else if (intent != null) {
                if (intent.hasExtra("data")) {
                    // 拍照返回的缩略图
                    Bitmap bitmap = (Bitmap) intent.getParcelableExtra("data");
                    Uri mImageCaptureUri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{mImageCaptureUri});
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            }
            mUploadCallbackAboveL = null;
        } else if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                // Gallery pick. A URI with an authority is resolved to a file path through its
                // DATA column; a URI without one is used as a file path directly. Either path is
                // rotated and scaled by matrixPic, compressed into filePath_jltpsb and posted to
                // uploadImgUrl on the thread pool, and MHandler gets the outcome.
                case 1:
                    // 本地相册
                    try {
                        // 自定义sd卡目录
                        final File jltpsb_Dirs = new File(
                                FileOperator.filePath);
                        if (!jltpsb_Dirs.exists()) {
                            jltpsb_Dirs.mkdirs();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (intent != null) {
                        Uri uri1 = intent.getData();
                        if (!TextUtils.isEmpty(uri1.getAuthority())) {
                            // 查询选择图片
                            Cursor cursor = getContentResolver().query(
                                    uri1,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            // 返回 没找到选择图片
                            if (null == cursor) {
                                ToastUtils.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 光标移动至开头 获取图片路径
                            if (!MoudleWebFragmentNew.holdsImagePath(this, cursor)) {
                                // Returns early when holdsImagePath reports false for the cursor.
                                return;
                            }
                            String pathImage = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            try {
                                compressImage(matrixPic(pathImage), FileOperator.filePath_jltpsb);
                                BitmapUpload bu = new BitmapUpload(MoudleWebYTBActivity.this, FileOperator.filePath_jltpsb, uploadImgUrl, MHandler, index);
                                bu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // 从文件中创建uri
                            bitmap = BitmapFactory.decodeFile(uri1.getPath());
                            // The file is decoded once here only to check that it is a readable
                            // image; matrixPic decodes it again.
                            if (bitmap != null) {
                                compressImage(matrixPic(uri1.getPath()), FileOperator.filePath_jltpsb);
                                BitmapUpload bu = new BitmapUpload(MoudleWebYTBActivity.this, FileOperator.filePath_jltpsb, uploadImgUrl, MHandler, index);
                                bu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                            }
                        }
                    }
                    break;

                case 7:
                    // 裁剪完
                    if (intent != null) {
                        // Crop result: the bitmap at the returned path is written to fileName
                        // without being uploaded.
                        String path = intent.getStringExtra("path");
                        Log.i("", "截取到的图片路径是 = " + path);
                        bitmap = BitmapFactory.decodeFile(path);
                        FileOperator.getInstance().writeIntofile(MoudleWebYTBActivity.this, bitmap,
                                fileName);
                    }
                    break;
                case SCAN_H5:
                    String resultStr = "";
                    // Reads the HMS scan result. An empty or missing value leaves an empty string,
                    // which is still sent to scanResult.
                    Parcelable obj = intent.getParcelableExtra("SCAN_RESULT");
                    if (obj instanceof HmsScan) {
                        if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                            resultStr = ((HmsScan) obj).getOriginalValue();
                        }
                    }
                    // 转义扫码内容，避免注入网页脚本
                    resultStr = escapeJsString(resultStr);
                    webView.loadUrl("javascript:scanResult('" + resultStr + "')");
                    break;
                case QRCODE_SCAN:
                case 1111:
                    // Both request codes send the scanned text to the server as request 2989, not
                    // to the page.
                    String result = "";
                    // 华为扫码接入
                    Parcelable objNew = intent.getParcelableExtra("SCAN_RESULT");
                    if (objNew instanceof HmsScan) {
                        if (!TextUtils.isEmpty(((HmsScan) objNew).getOriginalValue())) {
                            result = ((HmsScan) objNew).getOriginalValue();
                        }
                    }
                    requestQrCode(result);
                    break;
                case 6:
                    // 相机拍照
                    try {
                        // A camera photo (request 6) is read from this.uri, which is the same path
                        // it is then compressed into. Any failure sends message 3, so the user
                        // sees the upload error toast.
                        final File jltpsb_Dirs = new File(
                                FileOperator.filePath);
                        if (!jltpsb_Dirs.exists()) {
                            jltpsb_Dirs.mkdirs();
                        }
                        compressImage(matrixPic(this.uri.getPath()), FileOperator.filePath_jltpsb);
                        BitmapUpload bu1 = new BitmapUpload(MoudleWebYTBActivity.this, FileOperator.filePath_jltpsb, uploadImgUrl, MHandler, index);
                        bu1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MHandler.sendEmptyMessage(3);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 按EXIF信息旋转图片，并按屏幕密度缩放
     */
    private Bitmap matrixPic(String path) {
        // Rotates by the EXIF angle, then scales so the width is at most 600 dp in pixels.
        // Example: density 3 gives 1800, so a 4000 px wide photo is scaled by 0.45, while a 1000
        // px wide one would get 1.8, which is capped to 1 so images are never enlarged. Height
        // uses the same factor.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        int degree = UtilImage.getExifRotation(new File(path));
        matrix.setRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int metricsWidth = metrics.widthPixels;
        int metricsHeight = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        // 压缩比
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        float size = (600) * density;
        float scale = size;
        scale /= bmpWidth;
        if (scale >= 1 || scale >= 1) {
            scale = 1;
        }
        Matrix matrix2 = new Matrix();
        matrix2.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix2, true);
    }

    /**
     * 压缩图片，直到达到要求的大小
     *
     * @params urlPath 输出图片路径
     */
    private void compressImage(Bitmap bitmap, String urlPath) {
        // Lowers JPEG quality in steps of 10 until the size is at most imgSize KB or the quality
        // passes 0, then writes at the quality left after the loop. Trace with imgSize 200: 100
        // gives 500 KB, is tried again in the loop, then 90 gives 260 KB and 80 gives 180 KB; the
        // loop exits with options at 70, and the file is written at 70. If nothing fits, options
        // reaches -10 and is clamped to 0.
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(new File(urlPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the output file cannot be opened, the method ends with nothing written.
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 把压缩后的数据存放到baos中
        int length = baos.toByteArray().length;
        while (length / 1024 > imgSize && options >= 0) {
            // 循环判断压缩后图片是否大于imgSize kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            length = baos.toByteArray().length;
            options -= 10;// 图片质量每次减少10
        }
        if (options < 0) {
            options = 0;
        }
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, fileOutputStream);
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes as a quality-100 JPEG, then as Base64 with DEFAULT flags, which insert line breaks
     * into the text.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    protected void onDestroy() {
        // Releases the stack's views, stops location updates and closes the navigation page link.
        if (stack != null) {
            stack.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        // 关闭服务
        naviWebClose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 上传位置
     *
     * @param latitude
     * @param lontitude
     */
    private void sendCreateInfoUpload(String latitude, String lontitude) {
        // Request 2708, carrying the converted latitude and longitude and this module's key.
        Map<String, Object> formData = new HashMap<String, Object>();
        formData.put("latitude", latitude);
        formData.put("longitude", lontitude);
        formData.put("moudlekey", key);
        http.httpRequest(2708, formData);
    }

    private void sendAddShareScore() {
        // A separate manager whose replies go to MHandler.
        HttpManger http = new HttpManger(this, MHandler);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("shareKey", key);
        http.httpRequest(2913, param);
    }

    /**
     * Receives location results from the Baidu client. The first result is converted from COMMON
     * coordinates by CoordinateConverter, uploaded, has its address kept for upload pages, and
     * calls moveTo with flag 0; later results only call moveTo with flag 1. The page's moveTo
     * always gets the unconverted longitude and latitude.
     */
    class MyLocationListener implements BDLocationListener {

        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (isFirstLoc) {
                LatLng sourceLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                CoordinateConverter converter = new CoordinateConverter();
                converter = converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(sourceLatLng);
                isFirstLoc = false;
                boolean isLocateRequired = isLocationRequired(webView.getUrl());
                if (isLocateRequired) {
                    webView.loadUrl("javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + ",0)");
                }
                LatLng desLatLng = converter.convert();

                sendCreateInfoUpload(desLatLng.latitude + "", desLatLng.longitude + "");
                addrStr = location.getAddrStr();
                Log.d("", "当前地址=" + addrStr);
            } else {
                boolean isLocateRequired = isLocationRequired(webView.getUrl());
                if (isLocateRequired) {
                    webView.loadUrl("javascript:moveTo(" + location.getLongitude() + "," + location.getLatitude() + ",1)");
                }
            }
            // Every result becomes mLastLocation for checkGpsInfo. For module cs_jlwb the client
            // stops after the first result.
            mLastLocation = location;
            if (key != null && key.equals("cs_jlwb")) {
                mLocationClient.stop();
            }
        }

    }


    /**
     * Handles replies 2919 and 2989. respCode "0" loads the returned URL through loadUrl, so that
     * URL can still be a scheme or a command; any other code shows respMsg. closeProgress false
     * means the request failed, and a network error is shown for errorCode.
     */
    @Override
    protected void onPostHandle(int requstID, Object result, boolean closeProgress, int errorCode) {
        super.onPostHandle(requstID, result, closeProgress, errorCode);
        if (closeProgress) {
            if (requstID == 2919 || requstID == 2989) {
                JSONObject resp = ((JSONObject) result).optJSONObject("resp");
                String respCode = resp.optString("respCode");
                String respMsg = resp.optString("respMsg");
                String url = resp.optString("url");
                if ("0".equals(respCode)) {
                    loadUrl(webView, url);
                } else if ("1".equals(respCode)) {
                    ToastUtils.makeText(this, "" + respMsg, Toast.LENGTH_SHORT).show();
                } else {

                    ToastUtils.makeText(this, "" + respMsg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ReservationUtil.showNetWorkError(this, errorCode);
        }
    }

    /**
     * Always closes the progress dialog first, plus the non-cancelable one for 2305. On success:
     * 2972 handles authorization, 2971 payment, 2994 the unread count, and 2305 opens the returned
     * URL in a new activity. On failure: 2972 reports -5, 2971 shows msg and reports 00001, and
     * 2994 reports the error code.
     */
    @Override
    protected void onPostHandle(int requstID, Object result, boolean closeProgress, int errorCode, String msg) {
        super.onPostHandle(requstID, result, closeProgress, errorCode, msg);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (requstID == 2305) {
            if (mPopupDialogNotCancelable != null && mPopupDialogNotCancelable.isShowing()) {
                mPopupDialogNotCancelable.dismiss();
            }
        }
        System.out.println("-----onposthandle----" + requstID + "error:" + closeProgress + "obj" + result);
        if (closeProgress) {
            if (requstID == 2972) {
                setDataUserAuthory(result);
            } else if (requstID == 2971) {
                try {
                    JSONObject object = (JSONObject) result;
                    String encryptedParams = object.optString("params");
                    String paymentType = object.optString("paymentType");
                    // The page's cipher params are Base64-decoded and RSA-decrypted, with the
                    // reply's params value passed as the private key. Any failure yields "", and
                    // for WeChat and bestpay that empty text then fails JSON parsing, so 00001 is
                    // reported.
                    String decryptedString = rsaDecryptParamByPrivateKey(currentRequestPayParams, encryptedParams);
                    if (WXPAY.equals(paymentType)) {
                        wxPay(decryptedString);
                    } else if (BESTPAY.equals(paymentType)) {
                        bestPay(decryptedString);
                    } else if (ALIPAY.equals(paymentType)) {
                        AlipayUtils.getInstance(this, mAlipayHandler, decryptedString, currentRequestPaySign).payMoney();
                    }

                } catch (Exception ex) {
                    payError(PAYERROR_NETWORKERROR, "");
                    ex.printStackTrace();
                }
            } else if (requstID == 2994) {
                setDataDecryptedData(result);
                dataDecryptCallback(errorCode + "", msg);
            } else if (requstID == 2305) {
                String url = ((JSONObject) result).optString("url");
                // No znmhFlag or fromqrcode extra is set, so the new instance applies the GPS,
                // timestamp, token, steps and power rewrites.
                Intent intent = new Intent(MoudleWebYTBActivity.this, MoudleWebYTBActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("key", key);
                startActivity(intent);
            }
        } else {
            if (requstID == 2972) {
                authoryCallback("-5", "授权接口调用失败（网络异常）", "");
            } else if (requstID == 2971) {
                // 支付错误
                if (msg != null && !"".equals(msg)) {
                    ToastUtils.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                }
                payError(PAYERROR_NETWORKERROR, "");
            } else if (requstID == 2994) {
                dataDecryptCallback(errorCode + "", msg);
            }
        }
    }

    private void requestDataDecryptedData() {
    }

    /**
     * 设置获取的解密后的数据
     *
     * @param result
     */
    private void setDataDecryptedData(Object result) {
        // The count is stored only when the reply's userid equals the signed-in user. Module data
        // is refreshed and the change flag is set either way.
        JSONObject object = (JSONObject) result;
        String oemId = object.optString("oemid");
        String unreadCountUserid = object.optString("userid");
        String count = object.optString("count");
        if (IpApplication.getInstance().getUserId_2().equals(unreadCountUserid)) {
            IpApplication.getInstance().setUnreadCount(oemId, count);
        }
        IpApplication.getInstance().updateModule();
        IpApplication.getInstance().setUnreadCountChanged(true);
    }

    /**
     * 未读消息数更新回调网页
     */
    private void dataDecryptCallback(String code, String message) {
        // The escaped code and message go to the page's msgUpadateCallback.
        String cmd = "javascript:msgUpadateCallback('" + escapeJsString(code) + "','" + escapeJsString(message) + "')";
        System.out.println("------dataDecryptCallback----" + cmd);
        webView.loadUrl(cmd);
    }


    /**
     * 微信支付
     *
     * @param decryptedString
     */
    private void wxPay(String decryptedString) {
        // The sign inside the decrypted order must equal the sign the page sent with the request;
        // a mismatch reports 00000 and stops. The fields are then copied into PayReq from WeChat's
        // lowercase keys.
        try {
            JSONObject object = new JSONObject(decryptedString);
            String sign = object.optString("sign");
            if (!currentRequestPaySign.equals(sign)) {
                // SIGN验证错误
                payError(PAYERROR_SIGNCHECKERROR, "");
                return;
            }
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, object.optString("appid"));
            if (!msgApi.isWXAppInstalled()) {
                // When WeChat is missing, the page is told 00002 only after the user taps the
                // pop-up button.
                popWxConfirmWindow = TipPopuWindow.getInstance().TipOnePopuWindow(MoudleWebYTBActivity.this, "您尚未安装微信", "确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payError(PAYERROR_CLIENTNOTINSTALLED, "");// 客户端未安装
                        popWxConfirmWindow.dismiss();
                    }
                });
                popWxConfirmWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
                return;
            }

            msgApi.registerApp(object.optString("appid"));
            PayReq request = new PayReq();
            request.appId = object.optString("appid");
            request.partnerId = object.optString("partnerid");
            request.prepayId = object.optString("prepayid");
            request.packageValue = object.optString("package");
            request.nonceStr = object.optString("noncestr");
            request.timeStamp = object.optString("timestamp");
            request.sign = object.optString("sign");

            // The app id is stored on the application object before the request is sent.
            IpApplication.getInstance().setWxPayAppId(request.appId);
            msgApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            payError(PAYERROR_NETWORKERROR, "");
        }
    }

    /**
     * bestpay支付
     *
     * @param decryptedString
     */
    private void bestPay(String decryptedString) throws JSONException {
        // Shows progress, then compares MAC with the page's sign; a mismatch reports 00000.
        // Missing fields become empty strings, and CUSTOMERID and ACCOUNTID are both set to the
        // user's phone.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        JSONObject object = new JSONObject(decryptedString);
        String sign = object.optString("MAC", "");
        if (!currentRequestPaySign.equals(sign)) {
            // SIGN验证错误
            payError(PAYERROR_SIGNCHECKERROR, "");
            return;
        }
        Hashtable<String, String> requestData = new Hashtable<String, String>();
        requestData.put("MERCHANTID", object.optString("MERCHANTID", ""));
        requestData.put("SUBMERCHANTID", object.optString("SUBMERCHANTID", ""));
        requestData.put("MERCHANTPWD", object.optString("MERCHANTPWD", ""));
        requestData.put("ORDERSEQ", object.optString("ORDERSEQ", ""));
        requestData.put("ORDERAMOUNT", object.optString("ORDERAMOUNT", ""));
        requestData.put("ORDERTIME", object.optString("ORDERTIME", ""));
        requestData.put("ORDERVALIDITYTIME", object.optString("ORDERVALIDITYTIME", ""));
        requestData.put("PRODUCTDESC", object.optString("PRODUCTDESC", ""));
        requestData.put("CUSTOMERID", "" + IpApplication.getInstance().getTelPhone());
        requestData.put("PRODUCTAMOUNT", object.optString("PRODUCTAMOUNT", ""));
        requestData.put("ATTACHAMOUNT", object.optString("ATTACHAMOUNT", ""));
        requestData.put("CURTYPE", object.optString("CURTYPE", ""));
        requestData.put("BACKMERCHANTURL", object.optString("BACKMERCHANTURL", ""));
        requestData.put("ATTACH", object.optString("ATTACH", ""));
        requestData.put("PRODUCTID", object.optString("PRODUCTID", ""));
        requestData.put("USERIP", "203.0.113.10");
        requestData.put("DIVDETAILS", object.optString("DIVDETAILS", ""));
        requestData.put("ACCOUNTID", "" + IpApplication.getInstance().getTelPhone());
        requestData.put("BUSITYPE", object.optString("BUSITYPE", ""));
        requestData.put("ORDERREQTRANSEQ", object.optString("ORDERREQTRANSEQ", ""));
        requestData.put("SERVICE", object.optString("SERVICE", ""));
        requestData.put("SIGNTYPE", object.optString("SIGNTYPE", ""));
        requestData.put("MAC", object.optString("MAC", ""));
        requestData.put("MAC_ORDER", object.optString("MAC_ORDER", ""));
        task.pay(requestData);
    }

    /**
     * Both inputs are URL-decoded first. encryptedStr is then Base64-decoded and decrypted with
     * params as the key text. Returns "" on any failure.
     */
    private String rsaDecryptParamByPrivateKey(String encryptedStr, String params) {
        String decryptedStr = "";
        try {
            params = URLDecoder.decode(params, "utf-8");
            encryptedStr = URLDecoder.decode(encryptedStr, "utf-8");
            byte[] decryptedBytes = RSAUtils.decryptByPrivateKey(Base64Utils.decode(encryptedStr), params);
            decryptedStr = new String(decryptedBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return decryptedStr;
    }

    /**
     * 设置授权数据
     *
     * @param obj
     */
    private void setDataUserAuthory(Object obj) {
        // stateCode "1" asks the user through the consent dialog. Any other code goes straight to
        // the page with empty params.
        JSONObject object = (JSONObject) obj;
        String code = object.optString("stateCode");
        String message = object.optString("stateMes");
        String resultParams = object.optString("params");
        String paramsInfo = object.optString("paramsInfo");
        if ("1".equals(code)) {
            showAuthoryDialog(code, message, resultParams, paramsInfo);
        } else {
            authoryCallback(code, message, "");
        }
    }

    /**
     * 显示授权dialog
     *
     * @param code
     * @param message
     * @param resultParams
     * @param paramsInfo
     */
    private void showAuthoryDialog(final String code, final String message, final String resultParams, String paramsInfo) {
        // A full-screen translucent dialog listing the requested data, one row per entry. Example:
        // paramsInfo "name|phone" gives two rows. Refusing sends -1 with empty params; accepting
        // sends the server's code, message and params.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater li = LayoutInflater.from(this);
        dialog.setContentView(R.layout.authorydialog);

        String sign = title + "";

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.authory_content);
        layout.removeAllViews();

        TextView authory_titile = (TextView) dialog.findViewById(R.id.authory_titile);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);

        dialog_title.setText("“" + getResources().getString(R.string.jn_app_name) + "”个人信息使用授权");
        authory_titile.setText("您授权“" + sign + "”获得您的以下信息");

        String[] data = paramsInfo.split("\\|");

        for (int i = 0; i < data.length; i++) {
            LinearLayout item = (LinearLayout) li.inflate(R.layout.authory_item, null);
            TextView authory_name = (TextView) item.findViewById(R.id.authory_name);
            authory_name.setText("" + data[i]);
            layout.addView(item);
        }

        InnerScrollView textScroll = (InnerScrollView) dialog.findViewById(R.id.scroll);
        // Caps the scroll height, so long lists scroll inside the dialog.
        textScroll.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));

        Button button1 = (Button) dialog.findViewById(R.id.left_btn);
        Button button2 = (Button) dialog.findViewById(R.id.right_btn);

        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                authoryCallback("-1", "用户拒绝授权", "");
                dialog.cancel();
            }
        });

        button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                authoryCallback(code, message, resultParams);
                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * 授权回调
     *
     * @param code
     * @param message
     * @param params
     */
    private void authoryCallback(String code, String message, String params) {
        // All three arguments are escaped before authorycallback is called.
        String cmd = "javascript:authorycallback('" + escapeJsString(code) + "','" + escapeJsString(message) + "','" + escapeJsString(params) + "')";
        System.out.println("----authoryCallback-----" + cmd);
        webView.loadUrl(cmd);
    }

    /**
     * 更新标题
     */
    private void updateTitle(final WebView view) {
        // Takes the title from the view's current URL.
        String url = view.getUrl();
        updateTitle(url);
    }

    private void updateTitle(final String url) {
        // A null URL shows the title from the Intent.
        if (url == null) {
            try {
                textTitle.setText("" + title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            System.out.println("--updatetitle--null--");
            return;
        }
        String sign = "" + url;
        // Example: "...?moduletitle=%E5%8A%9E" shows the decoded text. A missing or empty
        // parameter uses the title from the Intent.
        String titleValue = getParam(sign, "moduletitle");
        System.out.println("--updatetitle--" + titleValue);
        if ((titleValue != null) && !"".equals(titleValue)) {
            try {
                titleValue = URLDecoder.decode(titleValue, "utf-8");
                textTitle.setText(titleValue);
            } catch (UnsupportedEncodingException e) {
                textTitle.setText("" + title);
                e.printStackTrace();
            }
        } else {
            textTitle.setText("" + title);
        }
    }

    /**
     * Web返回
     */
    private void back() {
        // The close button becomes visible on the first back press and stays visible.
        layoutWebClose.setVisibility(View.VISIBLE);

        // Step 1: a hash route in the current view goes back inside that view, unless
        // onPageFinished tagged the page as an upload or command page.
        if (webView != null && webView.getUrl() != null && webView.getUrl().contains("#")
                && webView.getTag(R.id.layout) == null && webView.canGoBack()) {
            webView.goBack();
            return;
        }

        // Step 2: pop the stack. A restored page whose URL contains refresh=yes is reloaded, and
        // its title, share and menu data are read again.
        if (stack.canStackBack()) {
            // WebViewStack返回
            webView = stack.stackBack();
            if (webView.getUrl() != null && webView.getUrl().contains("refresh=yes")) {
                webView.reload();
            }
            updateTitle(webView);
            System.out.println("---webviewstackback---" + webView.getUrl());
            parseUrl(webView.getUrl());
            return;
        }
        // 默认WebView返回
        if (webView != null && webView.canGoBack()) {
            // Step 3: ordinary history; otherwise record moduleOut and finish.
            webView.goBack();
        } else {
            RecordManager.getInstance(MoudleWebYTBActivity.this).addRecordJNBehavior("moduleOut", key);
            finish();
        }
    }

    /***
     * 解析参数
     *
     * @param url 地址
     * @return 参数列表
     */
    public static ArrayList<WebParam> parasParams(String url) {
        // Splits the query before "#" and the query inside the hash part. Pairs without "=" are
        // skipped, only the first "=" splits a pair, and values are not URL-decoded. Hash values
        // replace same-named query values in place. Example: "h/p?a=1&b=2#/x?b=3&c=4" yields a=1,
        // b=3 and c=4.
        ArrayList<WebParam> list = new ArrayList<WebParam>();
        System.out.println("-parasParams-oldurl--" + url);
        String newUrl = "";
        String urlHash = "";
        if (url.contains("#")) {

            // A trailing "#" leaves the hash part empty.
            if (url.indexOf("#") < url.length() - 1) {
                urlHash = url.substring(url.indexOf("#") + 1, url.length());
            }
            newUrl = url.substring(0, url.indexOf("#"));

        } else {
            newUrl = url;
        }
        System.out.println("-parasParams-newurl--" + newUrl);
        System.out.println("-parasParams-urlHash--" + urlHash);
        if (newUrl.contains("?")) {
            // The limit of 2 keeps any later "?" inside the parameter text.
            String[] params = newUrl.split("\\?", 2);
            String paramStr = params[1];
            if (paramStr.contains("&")) {
                String[] paramsArray = paramStr.split("&");
                String item;
                WebParam param;
                String name;
                String value;
                String[] paramsItem;
                for (int i = 0; i < paramsArray.length; i++) {
                    item = paramsArray[i];
                    if (item.contains("=")) {
                        paramsItem = item.split("=", 2);
                        name = paramsItem[0];
                        value = paramsItem[1];
                        param = new WebParam();
                        param.name = name;
                        param.value = value;
                        list.add(param);
                    }
                }
            } else if (paramStr.contains("=")) {
                String[] paramsItem = paramStr.split("=", 2);
                String name = paramsItem[0];
                String value = paramsItem[1];
                WebParam param = new WebParam();
                param.name = name;
                param.value = value;
                list.add(param);
            }
        }

        // Hash parameters are merged in: an existing name is overwritten and a new one is
        // appended.
        if (urlHash.length() > 0 && urlHash.contains("?")) {
            String[] params = urlHash.split("\\?", 2);
            String paramStr = params[1];
            if (paramStr.contains("&")) {
                String[] paramsArray = paramStr.split("&");
                String item;
                WebParam param;
                String name;
                String value;
                String[] paramsItem;
                for (int i = 0; i < paramsArray.length; i++) {
                    item = paramsArray[i];
                    if (item.contains("=")) {
                        paramsItem = item.split("=", 2);
                        name = paramsItem[0];
                        value = paramsItem[1];
                        param = getParam(list, name);
                        if (param == null) {
                            param = new WebParam();
                            param.name = name;
                            param.value = value;
                            list.add(param);
                        } else {
                            param.name = name;
                            param.value = value;
                        }
                    }
                }
            } else if (paramStr.contains("=")) {
                String[] paramsItem = paramStr.split("=", 2);
                String name = paramsItem[0];
                String value = paramsItem[1];
                WebParam param = getParam(list, name);
                if (param == null) {
                    param = new WebParam();
                    param.name = name;
                    param.value = value;
                    list.add(param);
                } else {
                    param.name = name;
                    param.value = value;
                }
            }
        }
        return list;
    }

    /**
     * 解析分享信息
     */
    private void parseShareInfo() {
        // Clears the previous values, so a page without share parameters drops the last page's
        // share data.
        hasShare = false;
        shareTitle = "";
        shareMsg = "";
        shareUrl = "";

        WebParam paramTitle = getParam("share_title");
        if (paramTitle != null) {
            hasShare = true;
            try {
                shareTitle = URLDecoder.decode(paramTitle.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        WebParam paramMsg = getParam("share_msg");
        if (paramMsg != null) {
            try {
                shareMsg = URLDecoder.decode(paramMsg.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        WebParam paramUrl = getParam("share_url");
        if (paramUrl != null) {
            try {
                shareUrl = URLDecoder.decode(paramUrl.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析菜单信息
     */
    private void parseMenuInfo() {
        // Reads menu_title1/menu_url1, menu_title2/menu_url2 and so on, stopping at the first
        // index that lacks either. Example: title1, url1 and title2 give one item. Values are
        // URL-decoded, and stay raw if decoding fails.
        menuList = new ArrayList<MoudleWebYTBActivity.WebMenuItem>();

        int index = 1;
        boolean stop = false;

        while (!stop) {
            String menuTitle = "menu_title" + index;
            String menuUrl = "menu_url" + index;

            WebMenuItem item = new WebMenuItem();

            WebParam param = getParam(menuTitle);
            if (param != null) {
                String value = param.getValue();
                try {
                    value = URLDecoder.decode(param.getValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                item.title = value;

                param = getParam(menuUrl);
                if (param != null) {
                    value = param.getValue();
                    try {
                        value = URLDecoder.decode(param.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    item.url = value;

                    menuList.add(item);
                } else {
                    stop = true;
                }
            } else {
                stop = true;
            }

            index++;
        }
    }

    /**
     * 解析URL中所有参数信息
     *
     * @param url
     */
    private void parseUrl(String url) {
        // Re-parses the shown URL and updates the operate icon: dots when menu items exist, a
        // share icon for share only, hidden otherwise. checkNavicationInstalled may also send
        // navigatorList to the page here.
        if (url == null) {
            return;
        }
        paramList = parasParams(url);
        parseShareInfo();
        parseMenuInfo();
        checkNavicationInstalled();
        if (hasShare) {
            if (menuList.size() > 0) {
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);
            } else {
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_app_share_bike);
            }
        } else {
            if (menuList.size() > 0) {
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);
            } else {
                imageOperate.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示菜单
     */
    private void showMenu(View v) {
        // A second tap while the menu is open does nothing.
        if ((popup != null) && popup.isShowing()) {
            return;
        }

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // With sharing on, row 0 is share and menu item i sits at row i+1. The click handler
        // subtracts that offset again.
        if (hasShare) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("web_popshare_text", "分享");
            data.add(item);
        }

        for (int i = 0; i < menuList.size(); i++) {
            WebMenuItem menuItem = menuList.get(i);
            Map<String, String> item = new HashMap<String, String>();
            item.put("web_popshare_text", menuItem.title);
            data.add(item);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.web_popup, null);
        ListView list = (ListView) view.findViewById(R.id.web_popuplist);
        ListAdapter adapter = new SimpleAdapter(this, data, R.layout.web_popupitem, new String[]{"web_popshare_text"}, new int[]{R.id.web_popshare_text});
        list.setAdapter(adapter);

        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (hasShare) {
                    if (position == 0) {
                        showShare();
                    } else {
                        WebMenuItem item = menuList.get(position - 1);
                        showMenu(item);
                    }

                } else {
                    WebMenuItem item = menuList.get(position);
                    showMenu(item);
                }

                popup.dismiss();
            }
        });

        // A focusable, outside-touchable pop-up with a plain drawable background, dropped below
        // the tapped button.
        popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        PaintDrawable bgDrawable = new PaintDrawable();
        popup.setBackgroundDrawable(bgDrawable);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(v, 0, 0);
    }

    /**
     * 显示分享窗口
     */
    private void showShare() {
        // Shares the title, message and URL parsed from the page with a bundled icon. MHandler
        // receives the callback, and its message 0 adds points.
        OnekeyShare share = new OnekeyShare(MHandler);
        share.setNotification(R.drawable.icon, "我的江宁");
        share.setAddress("12345678901");
        share.setTitle(shareTitle);
        share.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        share.setText(shareMsg);
        share.addHiddenPlatform(SinaWeibo.NAME);
        share.addHiddenPlatform(TencentWeibo.NAME);
        share.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share));
        share.setUrl(shareUrl);
        share.setSilent(false);
        share.disableSSOWhenAuthorize();
        share.show(this);
    }

    /**
     * 分享对话框
     */
    public void showShareDialog(Context ctx, String titile, String content, String appurl, String imagefrom, String imagePath, Bitmap bmp) {
        // The image source is the image URL if given, else the local path, else the bitmap. Sina
        // and Tencent Weibo are hidden.
        OnekeyShare share = new OnekeyShare(MHandler);
        share.setNotification(R.drawable.icon, "江宁");
        share.setAddress("12345678901");
        share.setTitle(titile);
        share.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        share.setText(content);

        share.addHiddenPlatform(SinaWeibo.NAME);
        share.addHiddenPlatform(TencentWeibo.NAME);


        if (imagefrom != null) {
            share.setImageUrl(imagefrom);
        } else if (imagePath != null) {
            share.setImagePath(imagePath);
        } else if (bmp != null) {
            share.setImageData(bmp);
        }


        share.setUrl(appurl);
        share.setSilent(false);
        share.disableSSOWhenAuthorize();
        share.show(ctx);
    }

    private void showMenu(WebMenuItem item) {
        // tel and mailto items go to checkIntent; any other item goes through the full loadUrl
        // dispatch.
        if (checkIntent(item.getUrl())) {
            return;
        }

        String url = "" + item.getUrl();
        loadUrl(webView, url);
    }

    /**
     * 获取参数信息
     *
     * @param name 参数名称
     * @return
     */
    public WebParam getParam(String name) {
        // Reads paramList, which holds the last URL parsed by checkTypeInfo or parseUrl.
        return getParam(paramList, name);
    }

    /**
     * 获取参数信息
     *
     * @param urlParamList
     * @param name
     * @return
     */
    public static WebParam getParam(List<WebParam> urlParamList, String name) {
        // Returns the first parameter with exactly this name, or null. Names are compared through
        // getName(), so a null name reads as "null".
        WebParam param;
        for (int i = 0; i < urlParamList.size(); i++) {
            param = urlParamList.get(i);
            if (param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    /**
     * 判断是否在当前WebView中加载：target=self或距上次加载不超过800ms时返回true，否则压入新的WebView
     *
     * @param currentUrl
     * @param url
     * @return
     */
    private boolean checkUrl(String currentUrl, String url) {
        boolean loadInCurrent = false;
        // lastTime -1 means no load has been recorded yet.
        if (lastTime != -1) {
            System.out.println("lastTime1 = " + (System.currentTimeMillis() - lastTime));
            if (System.currentTimeMillis() - lastTime <= 800) {
                loadInCurrent = true;
            }
        }
        // Each check restarts the window. Example: loads 500 ms apart stay in the same view, while
        // loads 1 s apart push a new view unless the URL has target=self.
        lastTime = System.currentTimeMillis();
        if (contantParam(url, "target", "self")) {
            loadInCurrent = true;
        }
        System.out.println("lastTime = " + lastTime);
        return loadInCurrent;
    }

    /**
     * Time of the previous load decision in milliseconds. It is set in onCreate and on each
     * checkUrl call.
     */
    private long lastTime = -1;

    /**
     * 检查是否包含指定参数
     *
     * @param url
     * @param paramName
     * @param paramValue
     * @return
     */
    public boolean contantParam(String url, String paramName, String paramValue) {
        // True only when a parameter in the query or the hash has exactly this name and this
        // value.
        List<WebParam> paramList = parasParams(url);
        String name;
        String value;
        for (int i = 0; i < paramList.size(); i++) {
            name = paramList.get(i).getName();
            value = paramList.get(i).getValue();
            if (name.equals(paramName) && value.equals(paramValue)) {
                return true;
            }
        }

        return false;
    }

    /***
     * 获取地址中某个参数的值
     *
     * @param url        链接地址
     * @param paramName  参数名称
     * @return
     */
    public String getParam(String url, String paramName) {
        // Returns the first matching value, still URL-encoded, or null when the parameter is
        // absent.
        List<WebParam> paramList = parasParams(url);
        String name;
        String value;
        for (int i = 0; i < paramList.size(); i++) {
            name = paramList.get(i).getName();
            value = paramList.get(i).getValue();
            if (name.equals(paramName)) {
                return value;
            }
        }
        return null;
    }


    /**
     * WebMenuItem
     */
    class WebMenuItem {
        /**
         * 标题
         */
        private String title;
        /**
         * 地址
         */
        private String url;

        /**
         * The "" prefix makes an unset title or URL read as the text "null".
         */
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
    }

    /**
     * WebParam
     */
    public static class WebParam {
        /**
         * 名称
         */
        private String name;
        /**
         * 值
         */
        private String value;

        /**
         * The "" prefix makes an unset name or value read as "null", so getParam and contantParam
         * never compare against null.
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

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * With more than one tracked activity, it records moduleOut and does a normal back. Otherwise
     * it opens LoginActivity in a new task and finishes.
     */
    public void msgBack() {
        for (Activity activity : IpApplication.getInstance().getActivityList()) {
            if (activity instanceof LeaderLoginPreActivity || activity instanceof NewMainActivity || activity instanceof LoginActivity) {
                break;
            }
        }
        if (IpApplication.getInstance().getActivityList().size() > 1) {
            RecordManager.getInstance(MoudleWebYTBActivity.this).addRecordJNBehavior("moduleOut", key);
            super.onBackPressed();
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            RecordManager.getInstance(MoudleWebYTBActivity.this).addRecordJNBehavior("moduleOut", key);
            finish();
        }
    }

    /**
     * Bridge exposed to page scripts as znmh. share() uses photoUrl if given, otherwise imagePath
     * (passed as the image URL), otherwise the bundled icon, and then opens the share dialog.
     */
    class ShareInterface {
        @JavascriptInterface
        public void share(String photoUrl, String imagePath, String title, String content, String appUrl) {
            if ((photoUrl == null) || (photoUrl.trim().equals(""))) {
                if ((imagePath == null) || (imagePath.trim().equals(""))) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
                    showShareDialog(MoudleWebYTBActivity.this, title, content, appUrl, null, null, bitmap);
                } else {
                    showShareDialog(MoudleWebYTBActivity.this, title, content, appUrl, imagePath.trim(), null, null);
                }
            } else {
                showShareDialog(MoudleWebYTBActivity.this, title, content, appUrl, photoUrl.trim(), null, null);
            }

        }
    }

    /**
     * An empty key returns "" at once. Otherwise the UTF-8 bytes are RSA-encrypted, Base64-encoded
     * and URL-encoded, so the result can go straight into a query string. Any failure returns "".
     */
    private String RSAEncrypt(String content, String key) {
        if ("".equals(key)) {
            return "";
        }
        String decryptStr = "";
        try {
            byte[] encodedData = RSAUtils.encryptByPublicKey(content.getBytes("UTF-8"), key);
            decryptStr = Base64Utils.encode(encodedData);
            decryptStr = URLEncoder.encode(decryptStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptStr;
    }

}
