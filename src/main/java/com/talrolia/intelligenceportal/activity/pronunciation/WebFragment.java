package com.talrolia.intelligenceportal.activity.pronunciation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract.Intents;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.galtaria.app.PaymentTask;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.cropimg.LongClickPopu;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopuNew;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.step.StepUtils;
import com.talrolia.intelligenceportal.step.stepdb.DBManager;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileHelper;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.NetworkState;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.fileupload.CallBackUtil;
import com.talrolia.intelligenceportal.utils.fileupload.UrlHttpUtil;
import com.talrolia.intelligenceportal.utils.power.PowerGenerateSign;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.BottomDialog;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_jiangning.R;
import com.zjsyinfo.wxshare.ImageUtils;
import com.zjsyinfo.wxshare.WxUtil;
import com.zjsyinfo.wxshare.ZjsyWxShare;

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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page state lives in instance fields shared by URL parsing, navigation callbacks and bridge
 * calls. Bridge methods that touch views or this state post to the UI thread with runOnUiThread
 * first; shareImage, statistics, openPay and the parsing half of saveImagefileName run on the
 * calling thread.
 */
public class WebFragment extends BaseFragment {


    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    /**
     * Compared with each value from getSigns, that is, the getMessageDigest form (32 characters)
     * of the installed package's signatures. A package with the right name but a different signing
     * certificate produces no match and is treated as not installed.
     */
    public static final String ALIPAY_SIGNATURE = "406d5150e64381124a7e8569f9784ed0";


    /**
     * The current top WebView. back() and onCreateWindow's pushNewUrl reassign it from the
     * WebViewStack, so jsCallback, title updates and bridge replies always act on whichever page
     * is on top, not on the view first found in the layout.
     */
    private WebView webView;
    private ProgressBar mBar;
    /**
     * Argument URL after init's rewrites; hasUserInfo inspects it. Because init prefixes "" to the
     * bundle value, a missing "url" argument becomes the text "null", which refreshTab treats like
     * an empty URL.
     */
    private String url;
    private String id;
    /**
     * curId and curCertifyId are filled by alipayFaceStart from the verification response body;
     * curAppId and curAccessToken by startGetUserInfoByToken from the page's JSON.
     */
    private String curId;
    private String curCertifyId;
    private String curAppId;
    private String curAccessToken;
    private RelativeLayout butBack;
    private RelativeLayout butOperate;
    private ImageButton imageOperate;
    private TextView textTitle;
    private LinearLayout layoutTitleBar;
    private ImageButton textWebClose;
    private LinearLayout layoutWebClose;
    private RelativeLayout waitLay;
    /**
     * These fields all name one working file, jltpsb.jpg under FileOperator's base path;
     * onActivityResult writes compressed or cropped images there (request codes 1, 6 and 7) before
     * upload. They are fixed when the fragment is constructed, so a later change of the base path
     * is not reflected.
     */
    String fileName = FileOperator.getBaseFilePath() +"/jltpsb.jpg";
    File newFile = new File(FileOperator.getBaseFilePath() +"/jltpsb.jpg");
    private String IMAGE_FILE_LOCATION = "file:///" + fileName;
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
    private String certTokenGlobalFace;
    private int videoMaxDuring;
    private PopupWindow popPayConfrimWindow;
    private PopupWindow popWxConfirmWindow;
    /**
     * Pending answer for the single-Uri chooser path; set in openFileChooserImpl, then answered
     * and cleared in onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending answer for onShowFileChooser. It is answered and set to null by onActivityResult
     * under FILECHOOSER_RESULTCODE_FOR_ANDROID_5, by showBottomDialog when onlyCamera is set, or
     * by the bottom sheet's dismissal while isCancel is true; a new chooser request overwrites it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Output location handed to camera intents through EXTRA_OUTPUT in
     * openFileChooserImplForAndroid5: a FileProvider content URI from Android N on, a file URI
     * before that.
     */
    private Uri imageUri;
    /**
     * Read from the "istab" argument. In tab mode initStatusBar sizes the status-bar spacer,
     * checkBackBtn toggles the back button, and setUserVisibleHint reloads after a load error.
     * back() skips the finish-on-home test and the history fallback that it uses for standalone
     * pages.
     */
    private boolean isTab;
    private ImageView image_menu_share;
    private PickPhotoPopuNew pickPhotoPopuNew;
    private LongClickPopu longClickPopup;
    private RelativeLayout no_tip;
    private RelativeLayout video_fullscreencontent;

    String uploadImgUrl;
    private String selectPhotoType;
    private PopupWindow popup;

    /**
     * Set by parseShareInfo when the current URL carries share_title. It decides whether the
     * operate button shares directly or adds a share row at the top of the popup menu.
     */
    private boolean hasShare;

    /**
     * hasPoster, hasCopy and hasCollect become true only when the decoded share_poster, share_copy
     * or share_collect value is exactly "true".
     */
    private boolean hasPoster;
    private boolean hasCopy;
    private boolean hasCollect;

    String share_poster;
    String share_copy;
    String share_collect;

    /**
     * Start URL after every rewrite in init. For a non-tab page, back() finishes the activity when
     * the WebView shows exactly this URL, so a back press on the first page closes it instead of
     * walking history.
     */
    private String homeUrl;

    private boolean canShare;

    /**
     * Step-count store queried by showStep and getCurrentStepCallback; negative counts from it are
     * clamped to 0 before they reach the page.
     */
    DBManager mStepDBManager;

    /**
     * Share fields filled by parseShareInfo from the URL-decoded share_* parameters of the current
     * page.
     */
    String shareTitle;
    String shareMsg;
    String shareUrl;
    String shareIcon;
    String sharePublisher;
    String shareType;

    /**
     * Name of the page's JavaScript function that helloBikeCallback invokes with the scan result;
     * it is put into the script as it stands, without quoting.
     */
    String helloBikeCallback;

    private boolean isFirstLoc=true;

    /**
     * Popup menu entries rebuilt by parseMenuInfo from menu_titleN/menu_urlN pairs; a non-empty
     * list makes the operate button open the menu.
     */
    private List<WebMenuItem> menuList = new ArrayList<WebMenuItem>();
    /**
     * Parameters of the URL parsed most recently. parseUrl and checkTypeInfo both replace it and
     * getParam(String) reads it, so a lookup sees whichever ran last: during
     * shouldOverrideUrlLoading it holds the target URL's parameters, after onPageFinished those of
     * the loaded page.
     */
    private List<WebParam> paramList = new ArrayList<WebParam>();


    /**
     * Request helper built once in onCreateNew and shared by requestQueryPayoutUrl,
     * requestGetDecryptedData, requestAuthory, requestPay and sendCreateInfoUpload; requestQrCode
     * and sendAddShareScore build their own instances.
     */
    private HttpManger http;

    /**
     * Loading dialog that ignores back presses and outside touches; only requestQueryPayoutUrl
     * shows it.
     */
    private LoadingDiaolog mPopupDialogNotCancelable;
    /**
     * Cancelable loading dialog shown while requests run and dismissed by the pay callbacks and
     * dismissWaitDialog; uploadChooseFile may replace it with one that carries an upload message.
     */
    protected Dialog mPopupDialog;

    /**
     * qrCodeSceneId and scType take the conferencId and scType parameters when a navigation
     * carries type=localcamera, and are reset to empty when those parameters are absent.
     */
    private String qrCodeSceneId = "";
    private String scType = "";
    /**
     * Module key from the "key" argument. It selects the extra URL parameters, the timestamp key
     * in addTimeStemp and the step encryption key in addSteps, and is sent as appId, moudlekey or
     * shareKey in requests.
     */
    private String key = "";
    private boolean isMsg;
    private Gson gson;
    private String uuid;

    private String publicKey = "";
    private String znmhFlag = "";

    /**
     * Time of the last checkUrl call, or -1 before any. onCreateNew seeds it with the creation
     * time, so the first check measures from there.
     */
    private long lastTime = -1;
    private boolean fromQrCode;

    private boolean isDestroyed=false;
    /**
     * Owns the page WebViews: it receives the bridge objects, reinjects them on page events, and
     * supplies the view to show when back() pops a page or onCreateWindow pushes one.
     */
    private WebViewStack stack;
    /**
     * URL most recently reported to onPageStarted. A navigation to this same URL is loaded
     * directly by shouldOverrideUrlLoading instead of going through the scheme checks.
     */
    private String startUrl;

    PaymentTask task = null;
    private String currentRequestPaySign = "";
    private String isLogin = "";
    private String decipherType = "";
    /**
     * Upload target set by the page's uploadFile bridge call before the system picker opens;
     * uploadChooseFile posts the picked file to it when request 2024 returns.
     */
    private String UploadUrl = "";
    /**
     * When true and the start URL already carries user fields, init skips the initial load; while
     * it is false, init loads every time.
     */
    private boolean shouldRefresh = false;
    boolean shouldCaptureScreen = false;

    /**
     * Request codes routed in onActivityResult. QRCODE_SCAN is also the code given to
     * ScanUtil.startScan, and code 2 in the cancelled branch equals QRCODE_SCAN_HELLOBIKE.
     */
    private static final int QRCODE_SCAN = 0;
    private static final int QRCODE_SCAN_HELLOBIKE = 2;
    private static final int QRCODE_SCAN_OPEN = 3;

    /**
     * Request code whose result carries a "pay_result" extra, which onActivityResult maps to
     * paycallbackNew codes.
     */
    private static final int YSF_CODE = 10;


    /**
     * Codes for the single-Uri and the Uri-array chooser flows; onActivityResult answers
     * mUploadMessage or mUploadCallbackAboveL according to which one comes back.
     */
    private static final int FILECHOOSER_RESULTCODE = 12345;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 54321;

    public static final int FILEUPLOAD_RECORDAUDIO=0;
    public static final int FILEUPLOAD_RECORDVIDEO=1;

    /**
     * When this request returns, onActivityResult resends the stored access-token response to the
     * page's getAccessTokenCallback.
     */
    private static final int REQUEST_WEB_AUTH=12346;

    public static final String KEY_AUTHORYTEST = "MIGfMA0GCSsIKYx5DQBPLHLOI9FGPLBYqBKAjJKeqJ2a68FJ732phaRBXDUWfTee6bwfidEFo4kyjnIzEE6yI3YWCAcMucqBRsrGqdIfp8+gYNwlSCxsKVyp6UjVrRarHSBAEhqKmiqSlwN1bgDLDWdSpbL5cvNr4R4S6wwnTmTglDMPHKso+fVXk7dAR6eIIA2igFAtUQDt3SQ3cEGUZJPF";


    /**
     * Besides naming the two payment channels, these strings are matched against payType by
     * payError and passed as the first argument of the page's paycallback.
     */
    public static final String ALIPAY = "alipay";
    public static final String WXPAY = "wxpay";
    public static final String PAYERROR_NETWORKERROR = "00001";
    public static final String PAYERROR_SIGNCHECKERROR = "00000";
    public static final String PAYERROR_CLIENTNOTINSTALLED = "00002";
    public static final String PAYERROR_USERCANCELED = "00003";
    private static final int ORDER_SUCCESS = 0;

    private static final int ORDER_FAIL = 1;

    /**
     * Main-thread handler for the share-score request that sendAddShareScore starts and for image
     * upload results: what 0 calls sendAddShareScore when the real-name state is "0", what 2 hands
     * the uploaded image URL in msg.obj to the page's uploadImgOver, what 3 shows an
     * upload-failure toast.
     */
    Handler MHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if("0".equals(IpApplication.getInstance().getRealNameState())){
                        sendAddShareScore();
                    }
                    break;
                case 2:
                    String imgUrl = (String) msg.obj;
                    // jsString quotes the URL so quotes or backslashes in it cannot break the
                    // generated script.
                    jsCallback(webView, "javascript:uploadImgOver(" + jsString(imgUrl) + ")", null);
                    break;
                case 3:
                    Toast.makeText(getActivity(),"图片上传失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Registered with ConstRegister before ZmxyWebActivity starts. A what 0 message must carry a
     * JSONObject whose result and zmFaceImg fields go to the page's zmxyFaceAuth; an obj of
     * another type is caught and only logged.
     */
    Handler zmxyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                try{
                    JSONObject j = (JSONObject) msg.obj;
                    String result = j.optString("result");
                    String faceImg = j.optString("zmFaceImg");
                    zmxyAuthCallback(result, faceImg);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Arguments for tab use: only istab is set, so init reads url and key as the text "null" and
     * title falls back to the default.
     */
    public static WebFragment newInstance() {
        WebFragment fragment = new WebFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("istab",true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Packs every launch option into the bundle that init reads; znmhFlag and canShare are not set
     * here and read as absent.
     */
    public static WebFragment newInstance(String url,String title,String key,boolean isMsg,boolean fromqrcode, boolean istab){
        WebFragment fragment = new WebFragment();
        Bundle bundle=new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        bundle.putString("key",key);
        bundle.putBoolean("fromqrcode",fromqrcode);
        bundle.putBoolean("ismsg",isMsg);
        bundle.putBoolean("istab",istab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fresh view tree on every call through onCreateNew; the container is not used as the
     * parent when inflating.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return onCreateNew();
    }

    /**
     * 为了外部需要刷新数据跟新参数调用
     */
    public void updateArguments(Bundle bundle){
        // Reruns init with new arguments on the existing WebView, which rebuilds and reloads the
        // URL. Before onCreateView has created the WebView it does nothing, because init returns
        // while webView is null.
        init(bundle);
    }
    /**
     * Whether dismissing the bottom chooser sheet answers the pending Uri-array callback with an
     * empty result. openCameraWithPermissions clears it when the camera launches so the dismissal
     * leaves the callback for onActivityResult, which sets it back to true.
     */
    private boolean isCancel = true;
    /**
     * Login prompt from showloginDialog, kept so that a second prompt is not stacked while one is
     * showing.
     */
    private CustomDialog dialog = null;
    /**
     * Fallback title shown when the URL has no moduletitle and when the page reports an empty
     * title.
     */
    private String title;

    /**
     * Catches anything thrown while initializing from getArguments, so a malformed bundle does not
     * abort onCreateNew and the view is still returned.
     */
    private void init(){
        try {
            init(getArguments());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(Bundle bundle) {
        System.out.println("----------init---------------"+bundle);
        if(bundle==null)return;
        if(webView==null)return;
        isTab = bundle.getBoolean("istab");
        url = ""+bundle.getString("url");
        key = ""+bundle.getString("key");
        System.out.println("--moduleurl1--"+url+"|"+isTab);
        title = bundle.getString("title");
        key = ""+bundle.getString("key");
        znmhFlag = ""+bundle.getString("znmhFlag");
        fromQrCode = bundle.getBoolean("fromqrcode",false);
        canShare = bundle.getBoolean("canShare",false);
        isMsg = bundle.getBoolean("ismsg",false);

        // An empty or missing title falls back to a fixed default, so the title bar never stays
        // blank.
        if(title==null||title.equals("")){
            title = "智能语音";
        }
        url = addExtraParams(url);

        // URLs from QR scans keep their text apart from the module's extra parameters: no GPS,
        // timestamp, token or step substitution.
        if(!fromQrCode) {
            //判断是否gps
            url = checkGpsStatusInfo(url);
            // URLs that carry powerSign=1 get no timestamp parameter.
            if (!url.contains("powerSign=1"))
                url = addTimeStemp(url);
            url = addToken(url);
            url = addSteps(url);
        }


        // The user agent is set before loadUrl so the first request already carries the suffix;
        // onPageStarted and loadUrl reapply the cached value later.
        setUserAgent();
        System.out.println("--moduleurl--"+url);
        // homeUrl is taken after every rewrite, so back()'s equality test compares against the URL
        // actually loaded, not the raw argument.
        homeUrl = url;
        // Loads unless shouldRefresh is set and the URL already contains user fields; title, bar
        // colour and title bar visibility below are applied either way.
        if(!hasUserInfo()||!shouldRefresh)webView.loadUrl(url);
        updateTitle(url);
        updateTitleColor(url);

        checkTitleBarVisibie(url);

        // Tab pages draw their own status-bar spacer; the else branch only logs.
        if(isTab){
            System.out.println("------titlebar---GONE-");
            initStatusBar();
        }else{
            System.out.println("------titlebar---VISIBLE-");
        }
        // Sets the back button from the page's history state; checkBackBtn changes something only
        // in tab mode.
        checkBackBtn();
    }

    /**
     * True when the URL contains one of the user parameter names znmh_idNumber=, znmh_mobile=,
     * znmh_userName= or userId= anywhere as a substring, so "otheruserId=" also counts.
     */
    private boolean hasUserInfo() {
        boolean hasInfo = false;
        try{
            if(url.contains("znmh_idNumber=")||url.contains("znmh_mobile=")||url.contains("znmh_userName=")||url.contains("userId=")){
                hasInfo = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return hasInfo;
    }

    /**
     * Sizes the web_statusbar spacer to the system status bar height so tab content starts below
     * it; a height of 0 or less hides the spacer instead.
     */
    private void initStatusBar() {
        int statusHeight=NewStatusBarUtil.getStatusBarHeight(getActivity());
        View statusBar=rootView.findViewById(R.id.web_statusbar);
        System.out.println("--------initStatusBar---"+statusHeight);
        if(statusHeight>0){
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) statusBar.getLayoutParams();
            params.height=statusHeight;
            statusBar.setLayoutParams(params);
            statusBar.setVisibility(View.VISIBLE);
        }else{
            statusBar.setVisibility(View.GONE);
        }
    }

    private View rootView;
    /**
     * Binds views and configures the WebView, then runs init last: init returns early without a
     * WebView and touches the title text, title bar and back button, all of which are bound here
     * first.
     */
    protected View onCreateNew() {
        Bundle bundle = getArguments();
        // Inflated without a parent; the result becomes the fragment root and also anchors the
        // popup wxPay shows.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.voice_web_new, null);
        mPopupDialog = new LoadingDiaolog(getActivity());
        task = new PaymentTask(getActivity());
        mStepDBManager = new DBManager(getActivity());
        gson = new Gson();
        publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCURmfjqDjZhXKb+6uIG7FDPytRhUM8fgFwQtG/5C1Kr27bfZyeCWkr945HEfOSOyCUkUencfngd3NLzFXKSwuat7X3huoq8ekFIIUtXBoqc7q9ZiZpY5WPo/fcAjzREjnWi7RvgVnbqpXBfxjnJaJFWYDu5A0vTEOpeFsNczFCgwIDAQAB";

        http = new HttpManger(getActivity(), mHandler);
        webView = (WebView) rootView.findViewById(R.id.voice_webview);
        // Must run before init, because it creates the WebViewStack and the clients that the first
        // load relies on.
        initWebViewConfig();
        lastTime = System.currentTimeMillis();
        butOperate = (RelativeLayout) rootView.findViewById(R.id.btn_refresh);
        imageOperate = (ImageButton) rootView.findViewById(R.id.image_fresh);
        imageOperate.setVisibility(View.GONE);
        butBack = (RelativeLayout) rootView.findViewById(R.id.btn_left);
        textTitle = (TextView) rootView.findViewById(R.id.text_title);
        layoutTitleBar=(LinearLayout)rootView.findViewById(R.id.titlebar);
        no_tip=(RelativeLayout)rootView.findViewById(R.id.no_tip);
        waitLay=(RelativeLayout) rootView.findViewById(R.id.wait_lay);
        mBar = (ProgressBar) rootView.findViewById(R.id.progress_Bar);
        textWebClose = (ImageButton)rootView.findViewById(R.id.text_webclose);
        layoutWebClose =(LinearLayout) rootView.findViewById(R.id.layout_webclose);
        video_fullscreencontent = (RelativeLayout)rootView.findViewById(R.id.video_fullscreencontent);
        // The close control stays invisible until back() runs for a non-tab page; once shown it
        // finishes the host activity.
        layoutWebClose.setVisibility(View.INVISIBLE);
        textWebClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        waitLay.setVisibility(View.GONE);
        // With menu entries the button opens the popup, which lists share first when available;
        // with only share data it shares directly; with neither it does nothing, matching parseUrl
        // hiding the icon in that case.
        butOperate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(menuList.size()>0){
                    showMenu(v);
                }else{
                    if(hasShare){
                        share();
                    }
                }
            }
        });
        // The title-bar back button goes through the page's backJS first, exactly like the system
        // back key.
        butBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backAndroid();
            }
        });

        textTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                captureScreenConfirm();
            }
        });
        // Dialogs and the long-press popup are created before init starts the first load.
        initDialog();
        init();
        return rootView;
    }


    /**
     * When the fragment becomes visible in its container, a tab page whose last load failed (error
     * view showing) reloads by itself; becoming hidden does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            System.out.println("-------setUserVisibleHint------"+url+isTab);
            refreshTab();
            if(isTab){
                if(no_tip.getVisibility()==View.VISIBLE){
                    webView.reload();
                }
            }

        }
    }

    private void refreshTab() {
        System.out.println("-------refreshTab---0---"+url+isTab);
        if(url==null||url.equals("")||url.equals("null")||shouldRefresh){
            System.out.println("-------refreshTab---1---"+url+isTab);
            System.out.println("-------refreshTab---2---"+url+isTab);
        }
    }


    private void initDialog() {
        mPopupDialogNotCancelable = new LoadingDiaolog(getActivity());
        mPopupDialogNotCancelable.setCancelable(false);
        mPopupDialogNotCancelable.setCanceledOnTouchOutside(false);
        longClickPopup = new LongClickPopu(getActivity());
    }

    private String addExtraParams(String url) {
        try{
            String params = IpApplication.getInstance().getOpenModuleExtraParams(key);
            if(params!=null&&!params.equals("")){

                if(url.contains("?")){
                    url += "&"+params;
                }else{
                    url += "?"+params;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return url;
    }




    /**
     * Configures the WebView once per view creation: settings first, then the navigation client,
     * the WebViewStack with its bridge objects and title listener, and finally the chrome client
     * through setH5Image.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewConfig() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts may open windows without a user gesture; with setSupportMultipleWindows
        // such requests reach onCreateWindow in setH5Image.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setSupportMultipleWindows(true);//不可缺失
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //support zoom
        webView.getSettings().setDisplayZoomControls(false); //不显示webview缩放按钮
        // Wide viewport, overview mode and single-column layout fit pages to the screen width;
        // zooming by gesture stays possible with the on-screen zoom buttons hidden.
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Pages are fetched from the network rather than the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets page media start playing without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//兼容模式混合加载http与https内容
        WebViewClient webViewClient = new WebViewClient() {

            // Decides who handles a navigation; returning true means this fragment did and the
            // WebView does not load it. URLs under the WeChat Pay host checked first load
            // normally; a redirect back to the page just started is loaded explicitly; everything
            // else goes through loadUrl's chain, and only when nothing claims it does the default
            // handling apply.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                System.out.println("----webviewshouldOverrideUrlLoading-----"+url);

                if (url.startsWith("https://wx.tenpay.com/")) {
                    return false;
                }else if ( startUrl != null && startUrl.equals(url) ) {
                    //i.e. if original page is 'A' and post requests redirects to 'A', we allow the WebView to do it.
                    view.loadUrl(url);
                }
                else {
                    if(!loadUrl(view,url)){
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return true;
            }

            // Runs on every page start: reapplies the cached user agent (addPower may have
            // replaced it), hides the error view and reinjects the bridge objects; startUrl is
            // recorded last, for shouldOverrideUrlLoading.
            @Override
            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                view.getSettings().setUserAgentString(userAgent);
                no_tip.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                Log.d("onPageStarted", "url=" + url);
                stack.injectJavascriptInterfaces(view);
                super.onPageStarted(view, url,favicon);
                startUrl = url;
            }

            // Post-load routing: an uploadImgByClient URL opens the photo flow, otherwise
            // loadUrlHash inspects the hash route. A handled URL tags the view with R.id.layout,
            // and that non-null tag turns off hash-history back navigation in cangoBack and
            // back().
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("onPageFinished", "onPageFinished" + url);

                boolean uploadUrl = checkUploadImg(url);
                if(!uploadUrl){
                    boolean b=loadUrlHash(view,url);
                    if(b){
                        view.setTag(R.id.layout, b);
                    }
                }else{
                    view.setTag(R.id.layout, true);
                }
                waitLay.setVisibility(View.GONE);
                stack.onPageFinished(view, url);

                // Reads webView.getUrl() rather than the url argument, so share, menu, step and
                // login options follow the current top page as the WebView reports it.
                parseUrl(webView.getUrl());
                stack.injectJavascriptInterfaces(view);
                checkGpsInfo();
                checkBackBtn();
                super.onPageFinished(view, url);
            }

            // Swaps the page for the no_tip error view; setUserVisibleHint reloads a tab page that
            // becomes visible while this view shows, and onPageStarted hides it again.
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                System.out.println("----web----onReceivedError-" + errorCode +"|"+ description+"|"+ failingUrl);
                no_tip.setVisibility(View.VISIBLE);
                waitLay.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                stack.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Bridge objects are reinjected on every resource load and history update as well as
            // on page start and finish.
            @Override
            public void onLoadResource(WebView webview, String s) {
                stack.injectJavascriptInterfaces(webview);
                super.onLoadResource(webview, s);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                stack.injectJavascriptInterfaces(view);
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

        };
        // The WebViewStack wraps the first WebView with this client; bridge objects are registered
        // through it under the names pages call, such as znmh, auth, yxUtils and netstate.
        stack = new WebViewStack(webView,webViewClient);
        stack.addJavascriptInterface(new ShareInterface(), "znmh");
        stack.addJavascriptInterface(new ImageSaveInterface(), "ZnmhJsBridge");
        stack.addJavascriptInterface(new ZjsyAuthInterface(),"OpenIdIDJsBridge");
        stack.addJavascriptInterface(new WIFIInterface(), "netstate");
        stack.addJavascriptInterface(new AuthInterface(), "auth");
        stack.addJavascriptInterface(new PayInterface(), "yxUtils");
        stack.addJavascriptInterface(new NavicationInstalledInterface(), "haMap");
        stack.addJavascriptInterface(new AndroidToJs(),"umsDemo");
        stack.initWebViewSettings(webView);
        // A non-empty title from the page shows the stack's HTML title; an empty one restores the
        // fragment's title.
        stack.setOnReceiveTitleListener(new WebViewStack.OnReceiveTitleListener() {
            @Override
            public void onReceiveTitle(WebView webView, String Tittle) {
                if (!"".equals(Tittle)) {
                    textTitle.setText("" + stack.getHtmlTitle(webView));
                } else {
                    textTitle.setText(""+title);
                }
            }
        });
        webView.setWebViewClient(webViewClient);
        setH5Image();
        webView.requestFocus();
    }

    private String userAgent = null;
    /**
     * Appends the "kanyx" marker to the user agent once; the endsWith check stops repeated init
     * calls from stacking it. The result is cached in userAgent for onPageStarted and loadUrl.
     */
    private void setUserAgent() {
        userAgent = webView.getSettings().getUserAgentString();
        if(!userAgent.endsWith("kanyx"))userAgent += "kanyx";
        System.out.println("userAgent----"+userAgent);
        webView.getSettings().setUserAgentString(userAgent);
    }

    /**
     * Only tab pages show or hide the back button; backEnabled, which onBackPressed returns,
     * follows the same test, so in non-tab mode both keep their previous state.
     */
    private void checkBackBtn() {
        if(isTab){
            if(cangoBack()){
                System.out.println("----checkBackBtn----"+cangoBack());
                butBack.setVisibility(View.VISIBLE);
                backEnabled = true;
            }else{
                System.out.println("----checkBackBtn----"+cangoBack());
                butBack.setVisibility(View.INVISIBLE);
                backEnabled = false;
            }
        }
    }

    private void checkGpsInfo() {

        try{
            isLocationRequired(webView.getUrl());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 将链接中的gpson=-1替换为当前定位服务开关状态
     */
    private String checkGpsStatusInfo(String url) {
        // Example: "a?gpson=-1" becomes "a?gpson=0" only when both the GPS and the network
        // provider are off; either one on gives "a?gpson=1". URLs without the placeholder come
        // back unchanged.
        if(url.contains("gpson=-1")){
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            url = url.replace("gpson=-1", "gpson=" + (!gpsEnabled && !networkEnabled ? "0" : "1"));
        }
        return url;
    }


    /**
     * Replaces steps=-1 with an encrypted summary of the form "$|os|model|sensor|steps". The
     * ha_lvgo module uses a fixed key and any other module uses the current user's id as the AES
     * key. The ciphertext is URL-encoded so it cannot break the query string.
     */
    private String addSteps(String url) {

        if(url.contains("steps=-1")) {
            try {
                String os = IpApplication.getInstance().getOsVersion();
                String model = IpApplication.getInstance().getDeviceModel();
                String sensor = StepUtils.isExistSensor(getActivity());
                String step = StepUtils.getPre6Steps(this.getActivity());

                String s = "$|" + os + "|" + model + "|" + sensor + "|" + step;
                String encodeStep = null;
                if("ha_lvgo".equals(key)) {
                    encodeStep = AesUtil.encrypt(s, "YOUR_STEP_AES_KEY");
                }else
                    encodeStep= AesUtil.encrypt(s,IpApplication.getInstance().getUserId_2());
                String encodeStepParam = URLEncoder.encode(encodeStep,"utf-8");
                url = url.replace("steps=-1", "steps=" +encodeStepParam);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
    /**
     * Runs the handlers in order, and the first that claims the URL ends the chain with true. When
     * none does, it refreshes the user agent, chrome client, title and bar colour for the target
     * and returns false, letting the WebView load it. checkTypeInfo has already replaced paramList
     * with the target's parameters, so showStep's needStep test reads the target URL.
     */
    private boolean loadUrl(WebView view, String url) {
        boolean canLoad = false;
        boolean _intent = checkIntent(url);
        if(_intent)return true;
        boolean _type = checkTypeInfo(url);
        if(_type)return true;
        boolean _znmh = checkZnmh(url);
        if(_znmh)return true;
        boolean _alipays = checkAlipays(url);
        if(_alipays)return true;

        // Anything other than http or https at this point is handed to the system; the navigation
        // is consumed even when no app can open it.
        boolean _unknownschema = checkOtherUrlSchemas(url);
        if(_unknownschema)return true;

        System.out.println("--------loadUrl------showStep--");
        boolean _showstep = showStep();
        if(_showstep)return true;
        System.out.println("--------loadUrl------showStep1--");
        if(userAgent!=null)webView.getSettings().setUserAgentString(userAgent);
        setH5Image();
        //设置页面顶部标题栏
        updateTitle(url);
        updateTitleColor(url);
        return canLoad;
    }

    /**
     * Older chooser path: asks the system for any openable image and answers mUploadMessage in
     * onActivityResult.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "图片选择"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Stores the callback and prepares upload.jpg with its URI. It builds one camera intent per
     * installed camera app writing to that URI plus a gallery pick intent, then lets
     * showBottomDialog decide what the user sees.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        try{
            System.out.println("-----MoudleWebFragmentNew-------openFileChooserImplForAndroid5----start--");
            mUploadCallbackAboveL = uploadMsg;
            File tempFile = new File(FileOperator.getBaseFilePath()+"/upload.jpg");
            File excelFileDir = new File(FileOperator.getBaseFilePath());
            if(!excelFileDir.exists()) {
                excelFileDir.mkdirs();
            }
            // From Android N, handing a file URI to another app raises FileUriExposedException, so
            // a FileProvider URI with a fixed authority is used instead.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                imageUri = FileProvider.getUriForFile(getActivity(), "com.pingan.smartcity.iyixing.fileprovider", tempFile);
            }else{
                imageUri = Uri.fromFile(tempFile);
            }
            System.out.println("-----MoudleWebFragmentNew-------openFileChooserImplForAndroid5----a--");
            //调用相机拍照
            List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getActivity().getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                // Camera apps need explicit read and write grants to write into the FileProvider
                // URI.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //先给写入权限
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntents.add(intent);
            }
            System.out.println("-----MoudleWebFragmentNew-------openFileChooserImplForAndroid5----a--");
            //调用相册选择图片
            Intent galleryIntent = new Intent();
            galleryIntent.setAction(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(galleryIntent, "图片选择");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            showBottomDialog(captureIntent,galleryIntent);
            System.out.println("-----MoudleWebFragmentNew-------openFileChooserImplForAndroid5----finish--");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Set by the chrome client from the page's capture or accept hints before each chooser call;
     * when true, showBottomDialog answers the pending callback with an empty array instead of
     * offering choices.
     */
    private boolean onlyCamera=false;
    public boolean isOnlyCamera() {
        return onlyCamera;
    }

    public void setOnlyCamera(boolean onlyCamera) {
        this.onlyCamera = onlyCamera;
    }
    /**
     * Either ends the request at once (onlyCamera) or shows the bottom sheet. Dismissing the sheet
     * answers the callback with an empty Uri array and clears it, unless a camera launch has
     * cleared isCancel.
     */
    private void showBottomDialog(final Intent it_camera, final Intent intent1){
        if(isOnlyCamera()){
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            mUploadCallbackAboveL=null;
            return;
        }
        BottomDialog dialog = new BottomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.showBottomDialog();
        dialog.setClicklistener(new BottomDialog.ClickListenerInterface() {
            @Override
            public void openCamera() {
            }
            @Override
            public void openAlbum() {


            }

            @Override
            public void dialogDismiss(){
                if(isCancel){
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL=null;
                }
            }
        });
    }
    private boolean hasPermission = false;
    /**
     * Launches the camera only when every requested permission is granted, clearing isCancel first
     * so the sheet's dismissal leaves the callback for onActivityResult. On a partial grant or a
     * refusal isCancel stays true and the dismissal answers with an empty result.
     */
    public void openCameraWithPermissions(final Intent it_camera){
        try{
            XXPermissions.with(getActivity())
                    .permission(Permission.CAMERA)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(@NonNull List<String> list, boolean all) {
                            if(all) {
                                isCancel=false;
                                startActivityForResult(it_camera, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                            }
                            else{
                                isCancel=true;
                            }
                        }
                        @Override
                        public void noPermission(@NonNull List<String> list, boolean quick) {
                            if (quick) {
                                Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                            }else{
                                PermissionUtils.showPermissionDeniedToast(getActivity(), list);
                            }
                            isCancel=true;
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 静默录像
     */
    private void recordVideo(int duration,String uploadUrl,String params){
    }

    /**
     * When the current parameters hold needStep=true, pushes today's step count to the page's
     * showSteps and returns true, which makes loadUrl consume the navigation. Example: a stored
     * count of -1 is sent as 0.
     */
    private boolean showStep() {
        WebParam param = getParam("needStep");
        if(param!=null&&"true".equals(param.getValue())){
            int step = mStepDBManager.queryCurTodayStep();
            if(step<0)step = 0;
            webView.loadUrl("javascript:showSteps('"+step+"')");
            return true;
        }
        return false;
    }
    /**
     * True only when the URL has currentAddress=true exactly; values are compared undecoded.
     */
    private boolean showAddress(String url) {
        if(url==null)return false;
        boolean needStep = contantParam(url,"currentAddress", "true");
        return needStep;
    }
    /**
     * toLocalLogin=true or needLogin=true in the current parameters triggers the login prompt
     * unless isLogin is "0". Returns whether the prompt was requested.
     */
    private boolean needLogin() {
        boolean needLoginTemp = false;
        //--------tolocallogin---------
        WebParam param0 = getParam("toLocalLogin");
        if(param0!=null&&"true".equals(param0.getValue())&&!"0".equals(isLogin)){
            needLoginTemp = true;
        }
        //--------needlogin---------
        WebParam needLoginParam = getParam("needLogin");
        if(needLoginParam!=null&&"true".equals(needLoginParam.getValue())&&!"0".equals(isLogin)){
            needLoginTemp = true;
        }
        if(needLoginTemp){
            showloginDialog();
        }
        return needLoginTemp;
    }

    /**
     * Shows at most one prompt at a time. Confirm finishes the host activity; cancel finishes it
     * only for non-tab pages, so a tab stays in place.
     */
    private void showloginDialog() {
        if(dialog!=null&&dialog.isShowing()){
            return;
        }
        dialog = new CustomDialog(getActivity(), "提示", "您当前是游客状态，请登录", "去登录", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                getActivity().finish();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                if(!isTab)getActivity().finish();
            }
        });
    }


    private boolean checkOtherUrlSchemas(String url) {
        if(!url.startsWith("http://")&&!url.startsWith("https://")){
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                startActivity(intent);
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }

    private boolean loadUrlHash(WebView view, String url) {
        if(!url.contains("#")||(url.contains("#")&&url.indexOf("#")==0)||(!url.substring(url.indexOf("#")-1, url.indexOf("#")).equals("="))){
            if(url.contains("#")&&url.contains("?")){
                String hsu = url;
                if(url.indexOf("#")<url.length()-1){
                    hsu = url.substring(url.indexOf("#")+1, url.length());
                }
                System.out.println("---updateHash----"+hsu);
                boolean _intent = checkIntent(hsu);
                if(_intent)return true;
                boolean _type = checkTypeInfo(hsu);
                if(_type)return true;
                boolean _znmh = checkZnmh(hsu);
                if(_znmh)return true;
                boolean _alipays = checkAlipays(hsu);
                if(_alipays)return true;
                updateTitle(hsu);
                updateTitleColor(hsu);
            }

        }
        return false;
    }

    private boolean checkAlipays(String url) {
        if(url.startsWith("alipays://")){
            //判断是否安装支付宝
            if(isAliPayInstalled()){
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage(ALIPAY_PACKAGE);
                startActivity(intent);
            }else{
                Toast.makeText(getActivity(),"未安装支付宝",Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * 根据包名获取签名
     * @param ctx
     * @param packageName
     * @return
     */
    private Signature[] getRawSignature(Context ctx, String packageName) {
        // Returns null for a null or empty name, a package that is not installed, or missing
        // package info.
        if ((null == packageName) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                return pi.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /**
     * 根据包名判断是否安装支付宝并核对签名是否正确
     * @return true已安装
     *         false未安装支付宝
     */
    private boolean isAliPayInstalled() {
        // True only when some signature digest of the installed package equals ALIPAY_SIGNATURE; a
        // missing package and a package signed by another key both give false.
        boolean hasInstalled = false;
        String[] signs = getSigns(ALIPAY_PACKAGE);
        if (signs != null && signs.length > 0){
            for(int i=0;i<signs.length;i++){
                if(ALIPAY_SIGNATURE.equals(signs[i])){
                    hasInstalled = true;
                    break;
                }
            }
        }
        else
            hasInstalled  = false;
        return hasInstalled;
    }

    /**
     * 得到签名摘要
     *
     * @param packageName
     * @return null代表未安装
     */
    private String[] getSigns(String packageName) {
        // Maps each raw signature to its getMessageDigest form in the same order; any failure, a
        // missing package or no signatures give null.
        try {
            Signature[] signs = getRawSignature(getActivity(), packageName);
            if (signs != null && signs.length > 0) {
                String[] result = new String[signs.length];
                for (int i = 0, l = signs.length; i < l; i++) {
                    result[i] = getMessageDigest(signs[i].toByteArray());
                }
                return result;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 使用java类库生成32位签名摘要
     *
     * @param data 输入字节数组
     * @return String
     */
    public static final String getMessageDigest(byte[] data) {
        // Hashes data with MD5 and writes each digest byte as two characters taken from hexDigits,
        // high four bits first, so the 16-byte digest becomes 32 characters. Returns null only if
        // MD5 is unavailable.
        char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97,
                98, 99, 100, 101, 102 };

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(data);
            byte[] digest = md.digest();
            int length = digest.length;
            char[] hexChars = new char[length * 2];
            int j = 0;
            int k = 0;

            while (j < length) {
                int value = digest[j];
                // The byte is sign-extended to int, so the unsigned shift plus the 0xF mask keeps
                // both indices in 0..15. Example: byte -1 becomes int -1; (-1 >>> 4) & 0xF is 15
                // and -1 & 0xF is 15.
                hexChars[(k++)] = hexDigits[(value >>> 4 & 0xF)];
                hexChars[(k++)] = hexDigits[(value & 0xF)];

                ++j;
            }
            return new String(hexChars);
        } catch (Exception e) {
        }
        return null;
    }






    /**
     * After an uploadImgByClient? page loads, sends addrStr to putAddress, then reads imgSize
     * (limit in KB), imgNum, serverurl (URL-decoded) and selectPhotoType from the part after the
     * marker, stores the upload URL and starts photo selection. Returning true makes
     * onPageFinished tag the view, which keeps hash-history back navigation off.
     */
    private boolean checkUploadImg(String url) {
        if(url.contains("uploadImgByClient?")){
            Log.d("", "当前地址2="+addrStr);
            jsCallback(webView, "javascript:putAddress(" + jsString(addrStr) + ")", null);
            // Parsing from the marker onward means parasParams takes everything after the marker's
            // own "?", so parameters placed before the marker are ignored.
            String params=url.substring(url.indexOf("uploadImgByClient?"), url.length());
            List<WebParam> urlParams = parasParams(params);
            selectPhotoType = "";
            String suploadImgUrl = "";
            String extraParams = "";
            for(int i=0;i<urlParams.size();i++){
                WebParam w = urlParams.get(i);
                if("imgSize".equals(w.getName())){
                    // Resetting to 200 before parsing makes a non-numeric imgSize fall back to 200
                    // KB instead of keeping the previous page's limit.
                    imgSize=200;
                    try{
                        imgSize = Integer.parseInt(w.getValue());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else if("imgNum".equals(w.getName())){
                    // imgNum is parsed without a fallback, so a non-numeric value throws out of
                    // checkUploadImg.
                    index=Integer.parseInt(w.getValue());
                }
                else if("serverurl".equals(w.getName())){
                    suploadImgUrl = w.getValue();
                    try {
                        suploadImgUrl = URLDecoder.decode(w.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else if("selectPhotoType".equals(w.getName())){
                    selectPhotoType = w.getValue();
                }
                //地址后面的其他参数
                else{
                    extraParams += "&"+w.getName()+"="+w.getValue();
                }
            }

            uploadImgUrl = suploadImgUrl;
            Log.d("","uploadImgUrl="+uploadImgUrl);
            selectPhoto();
            return true;
        }
        return false;
    }

    /**
     * Appends timestamp=<value> from DesUtil.getTimeStemp with a key chosen per module: a fixed
     * default, replaced by the module's SHAREDETAIL when the module is marked as needing share and
     * that detail is non-empty. The separator is chosen as in addExtraParams.
     */
    private String addTimeStemp(String url) {
        CityModuleEntity m = null;
        String KEYSTRING = "YOUR_DES_KEY";
        if(key!=null&&!"".equals(key)){
            m = IpApplication.getInstance().getModule(key);
        }
        if(m!=null){
            if(m.isNeedShare()){
                String s = m.getSHAREDETAIL();
                if(s!=null&&!"".equals(s)){
                    KEYSTRING = s;
                }
            }
        }
        //设置时间戳
        if(url.contains("?")){
            url += "&timestamp="+DesUtil.getTimeStemp(KEYSTRING);
        }else{
            url += "?timestamp="+DesUtil.getTimeStemp(KEYSTRING);
        }
        return url;
    }
    /**
     * Example: "a?isToken=0&b=1" becomes "a?token=T&b=1", T being the stored verifyToken. Every
     * occurrence of the marker is replaced; a null stored value would yield the text "token=null".
     */
    private String addToken(String url) {
        if(url.contains("isToken=0")){
            String token = IpApplication.getInstance().getSPData("verifyToken");
            String newUrl = url.replace("isToken=0", "token="+token);
            return newUrl;
        }
        return url;
    }
    /**
     * For URLs with powerSign=1, switches the user agent to a fixed string (onPageStarted then
     * keeps reapplying it through the cached field) and replaces the marker with a sign built from
     * the user id by PowerGenerateSign.
     */
    private String addPower(String url) {
        if(url.contains("powerSign=1")){
            userAgent="MYHAAPP";
            webView.getSettings().setUserAgentString(userAgent);
            String userId=IpApplication.getInstance().getUserId_2();
            return  url.replace("powerSign=1",PowerGenerateSign.getInstance().getSign(userId));
        }
        return url;
    }

    private void checkPermissions(){
    }

    /**
     * True when the URL has znmhlocation=true, after calling checkPermissions; a null URL gives
     * false.
     */
    private boolean isLocationRequired(String url){
        if(url==null)return false;
        boolean needStep = contantParam(url, "znmhlocation", "true");
        if(needStep){

            checkPermissions();
            return needStep;
        }
        return needStep;
    }

    /**
     * Starts location only after the location permission group is granted; a refusal does nothing.
     */
    private void setLocationPermission(){
        XXPermissions.with(getActivity())
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(@NonNull List<String> list, boolean b) {
                        startLocation();
                    }

                    @Override
                    public void noPermission(@NonNull List<String> list, boolean b) {

                    }
                });


    }

    /**
     * 截屏操作
     * @param v
     * @return
     */
    private Bitmap captureScreen(WebView v) {
        // Renders the visible part of the WebView into a new RGB_565 bitmap of the view's size.
        // The canvas is shifted by minus the scroll offsets, so with scrollY 800 the content at
        // y=800 lands at the top of the bitmap. RGB_565 has no alpha channel and uses half the
        // memory of ARGB_8888.
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        Paint paint = new Paint();
        c.drawBitmap(screenshot, v.getWidth(), v.getHeight(), paint);
        int x = v.getScrollX();
        int y = v.getScrollY();
        c.translate(-x, -y);
        v.draw(c);
        System.out.println("---webscroll---x:"+x+"||y:"+y);
        return screenshot;
    }


    private boolean checkZnmh(String url){
        if(url.startsWith("znmh://")){
            String fullUrl = url;
            String uparama = "";
            url = url.replace("znmh://", "");
            if(url.startsWith("module/")){
                //跳转模块
                String moduleId = "";
                // A trailing "?" yields the module id with no extra parameters.
                if(url.contains("?")){
                    moduleId = url.substring(7, url.indexOf("?"));
                    if(!url.endsWith("?")){
                        uparama = url.substring(url.indexOf("?")+1,url.length());
                    }
                }else{
                    moduleId = url.substring(7,url.length());
                }
                if(moduleId.length()>0){
                    if(uparama.length()>0){
                        IpApplication.getInstance().setOpenModuleExtraParams(moduleId, uparama);
                    }
                    SwitchFunctionManager.getInstance().switchFunction((BaseActivity) getActivity(),moduleId);
                }else{
                    Toast.makeText(getActivity(), "模块id为空", Toast.LENGTH_SHORT).show();
                }
            }else if(url.startsWith("addcontract?")){
                //添加联系人
                try {
                    // After the 12-character "addcontract?" prefix is removed, seven more
                    // characters are dropped and the rest is URL-decoded and parsed as JSON with
                    // name, company, phone and job_title; empty fields are left out of the contact
                    // insert screen.
                    String strBase = url.substring(12,url.length());
                    String jsonstr=strBase.substring(7, strBase.length());
                    System.out.println("---contact0----"+jsonstr);
                    JSONObject j = new JSONObject(URLDecoder.decode(jsonstr,"utf-8"));
                    String name = j.optString("name");
                    String company_name = j.optString("company");
                    String phone_number = j.optString("phone");
                    String job_title = j.optString("job_title");
                    Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
                            Uri.parse("content://com.android.contacts"), "contacts"));
                    // 设置 数据类型为人物类型
                    intent.setType("vnd.android.cursor.dir/person");
                    if(!FamilyUtil.isStrNull(name))intent.putExtra(Intents.Insert.NAME, ""+name);
                    if(!FamilyUtil.isStrNull(company_name))intent.putExtra(Intents.Insert.COMPANY, ""+company_name);
                    if(!FamilyUtil.isStrNull(phone_number))intent.putExtra(Intents.Insert.PHONE, ""+phone_number);
                    if(!FamilyUtil.isStrNull(job_title))intent.putExtra(Intents.Insert.JOB_TITLE, ""+job_title);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(url.contains("authory?")){
                // Authorization requires login flag 3; otherwise the page's authorycallback gets
                // "-6" at once. The request is sent only when both oemkey and parameter are
                // present.
                int result = IpApplication.getInstance().getLoginUserFlag();
                if(3!=result){
                    authoryCallback("-6","用户未实名","");
                    return true;
                }
                String oemkey = getParam(url, "oemkey");
                String parameter = getParam(url, "parameter");
                if(oemkey!=null&&parameter!=null){
                    requestAuthory(parameter,oemkey);
                }
            }else if(url.contains("pay?")){
                String params = getParam(url, "params");
                String paymentType = getParam(url, "type");
                String sign = getParam(url, "sign");
                IpApplication.getInstance().getLoginUserFlag();
            }else if(url.contains("updateUnreadMsgNumber?")){
                // Sends oemid and the still-encrypted data parameter as request 2994.
                String oemId = getParam(url, "oemid");
                String encryptedUpdateMsg = getParam(url, "data");
                requestGetDecryptedData(oemId, encryptedUpdateMsg);
            }else if(url.contains("zmxyAuth?")){
                ConstRegister.getInstance(getActivity()).setZmxyHandler(zmxyHandler);
                Intent intent = new Intent(getActivity(), ZmxyWebActivity.class);
                intent.putExtra("ZMXY_H5_CONTENT", fullUrl);
                startActivity(intent);
            }else if(url.startsWith("mynj_navi_start?")||url.startsWith("mynj_navi_query")||url.startsWith("mynj_navi_stop")){

            }else if(url.startsWith("queryUrl?")){//生活费缴纳

                // Everything after "queryUrl?" is sent undecoded as the data field.
                String data = url.substring("queryUrl?".length(),url.length());
                requestQueryPayoutUrl(data);
            }else if (url.startsWith("faceDetection")){
                ArrayList<WebParam> params = parasParams(url);
                String isCheckLivingThing = getParamValue(params, "isCheckLivingThing");
                String isCheckImageSimilar = getParamValue(params, "isCheckImageSimilar");
                String idNum = IpApplication.getInstance().getIdNumber();
                String idNumber = getParamValue(params,"idNum");
                String personImageBase64 = getParamValue(params,"personImageBase64");
                if(idNumber == null || idNumber.equals("")){

                }
                if(isCheckLivingThing != null){
                    if("yes".equals(isCheckLivingThing)){
                        if("yes".equals(isCheckImageSimilar)){

                        }
                    }else if("yes".equals(isCheckImageSimilar)){
                        if(personImageBase64 == null || personImageBase64.equals("")){

                        }
                    }
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Uses the non-cancelable dialog, so a back press does not dismiss it while request 2305 runs;
     * the trailing false is passed to httpRequest as in requestAuthory and requestPay.
     */
    private void requestQueryPayoutUrl(String data) {

        if(mPopupDialogNotCancelable!=null&&!mPopupDialogNotCancelable.isShowing())mPopupDialogNotCancelable.show();
        Map map = new HashMap();
        map.put("data",data);
        http.httpRequest(2305, map,false);
    }

    private String getParamValue(List<WebParam> params,String key){
        String returnFlag = null;
        WebParam param = getParam(key);
        if(param != null){
            returnFlag = param.getValue();
        }
        return returnFlag;
    }



    /**
     * Hides the title bar for setTitleBarVisible=false and shows it otherwise; isFullScreen=true
     * also sets the window's fullscreen flag and a translucent status bar.
     */
    private void checkTitleBarVisibie(String url){
        try{
            if(url.contains("setTitleBarVisible=false")){
                layoutTitleBar.setVisibility(View.GONE);
            }else{
                layoutTitleBar.setVisibility(View.VISIBLE);
            }
            if(url.contains("isFullScreen=true")){
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                NewStatusBarUtil.translucentStatusBar(getActivity(), false);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts oemid and the encrypted message data as request 2994.
     */
    private void requestGetDecryptedData(String oemId,String encryptedUpdateMsg) {
        Map map = new HashMap();
        map.put("oemid",oemId);
        map.put("data",encryptedUpdateMsg);
        http.httpRequest(2994, map);
    }
    /**
     * Sends the page's parameter and oemkey, with the module key as appId, as request 2972 after
     * showing the loading dialog.
     */
    private void requestAuthory(String parameter,String oemkey) {
        if(mPopupDialog!=null&&!mPopupDialog.isShowing())mPopupDialog.show();
        Map map = new HashMap();
        map.put("parameter",parameter);
        map.put("oemkey",oemkey);
        map.put("appId",key);
        System.out.println("-----requestpay-------"+map.toString());
        http.httpRequest(2972, map,false);
    }



    /**
     * Writes the bitmap as a quality-100 JPEG named by the current millisecond time into
     * screen_shots under the base path, registers it with MediaStore under the app name, and
     * broadcasts a media scan. mkdir creates only the last directory, so the base path must
     * already exist. Failures are logged and the later steps still run.
     */
    @SuppressWarnings("static-access")
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(FileOperator.getBaseFilePath(),"screen_shots");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        String url ="";
        try {
            url = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), file.getAbsolutePath(),
                    IpApplication.getInstance().getAppName()+"截图",
                    IpApplication.getInstance().getAppName()+"截图");
            System.out.println("-----url----:"+url);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + file.getAbsolutePath())));

    }

    private void captureScreenConfirm() {
    }

    /**
     * Sends payment type, key, encrypted parameters and sign as request 2971 with an empty
     * userParams field, after showing the loading dialog.
     */
    private void requestPay(String paymentType,String key,String cipherParams,String sign) {
        if(mPopupDialog!=null&&!mPopupDialog.isShowing())mPopupDialog.show();
        Map map = new HashMap();
        map.put("paymentType",""+paymentType);
        map.put("key",key);
        map.put("cipherParams",cipherParams);
        map.put("sign",sign);
        map.put("userParams","");
        System.out.println("-----requestpay-------"+map.toString());
        http.httpRequest(2971, map,false);
    }

    /**
     * Channel of the payment in progress, taken from the page's payType field; payError uses it to
     * pick the result shape.
     */
    private String payType = "";


    /**
     * Reports a failure with resultStatus -1001 in the shape of the active channel: WXPAY adds
     * msg, ALIPAY adds msg and an empty result. For any other payType nothing reaches the page.
     */
    private void payError(String msg) {
        try{
            JSONObject j = new JSONObject();
            j.put("resultStatus", "-1001");
            if(WXPAY.equals(payType)){
                j.put("msg", msg);
                payCallback(WXPAY, j.toString());
            }else if(ALIPAY.equals(payType)){
                j.put("msg", msg);
                j.put("result", "");
                payCallback(ALIPAY, j.toString());
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

    }
    /**
     * Dismisses the loading dialog and forwards {"resultCode": code} to paycallback under WXPAY.
     */
    private void wxPayCallback(String resultCode) {
        if(mPopupDialog!=null&&mPopupDialog.isShowing())mPopupDialog.dismiss();
        JSONObject j = new JSONObject();
        try {
            j.put("resultCode", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(WXPAY, j.toString());
    }

    /**
     * Dismisses the loading dialog and forwards Alipay's resultStatus, result and memo together as
     * one JSON string.
     */
    private void aliPayCallback(String resultStatus,String result,String memo){
        if(mPopupDialog!=null&&mPopupDialog.isShowing())mPopupDialog.dismiss();
        JSONObject j = new JSONObject();
        try {
            j.put("resultStatus", resultStatus);
            j.put("result", result);
            j.put("memo",memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(ALIPAY, j.toString());
    }

    /**
     * Both arguments go through jsString, so the JSON reaches paycallback as a string that the
     * page has to parse itself.
     */
    private void payCallback(String payType,String resultStatus) {
        System.out.println("----------------paycallback----type:"+payType+"|||"+resultStatus);
        String js = "javascript:paycallback(" + jsString(payType) + "," + jsString(resultStatus) + ")";
        jsCallback(webView, js, null);
    }

    /**
     * RSA私钥解密
     *
     * @param str
     * @return
     */
    private String rsaDecryptParamByPrivateKey(String str, String key) {
        // URL-decodes the key, URL-decodes then Base64-decodes the ciphertext, decrypts with the
        // private key and builds the text with the platform default charset. Any failure yields ""
        // rather than null.
        String decStr = "";
        // 0.对私钥进行urldecoder解析
        try {
            key = URLDecoder.decode(key, "utf-8");
            // 1.对整体参数进行base64解码
            byte[] str_byte = Base64Utils.decode(URLDecoder.decode(str, "utf-8"));
            byte[] dec_byts = RSAUtils.decryptByPrivateKey(str_byte, key);// 密文，私钥
            decStr = new String(dec_byts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decStr;
    }

    /**
     * Expects appId, partnerId, prepayId, packageValue, nonceStr, timeStamp and sign in the JSON.
     * Without WeChat installed it shows a one-button popup and returns without any paycallback;
     * malformed JSON goes to payError. The appId is registered and stored on the application
     * before the PayReq is sent.
     */
    private void wxPay(String data) {
        try{
            JSONObject j = new JSONObject(data);
            String appId = j.optString("appId");
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
            if(!api.isWXAppInstalled()){
                popWxConfirmWindow = TipPopuWindow.getInstance().TipOnePopuWindow(getActivity(),
                        "您尚未安装微信",
                        "确定",
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                popWxConfirmWindow.dismiss();
                            }
                        });
                popWxConfirmWindow.showAtLocation((View) rootView.findViewById(R.id.layout), Gravity.CENTER, 0, 0);
                return;
            }
            System.out.println("---wxpay----111---"+j.toString());
            api.registerApp(appId);
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = j.optString("partnerId");
            req.prepayId = j.optString("prepayId");
            req.packageValue = j.optString("packageValue");
            req.nonceStr = j.optString("nonceStr");
            req.timeStamp = j.optString("timeStamp");
            req.sign = j.optString("sign");
            IpApplication.getInstance().setWxPayAppId(req.appId);
            api.sendReq(req);
        }catch(JSONException e){
            e.printStackTrace();
            payError("参数错误");
        }
    }


    /**
     * stateCode "1" asks the user first; any other code goes straight to the page with empty
     * params.
     */
    private void setDataUserAuthory(Object obj) {
        JSONObject j = (JSONObject)obj;
        String stateCode = j.optString("stateCode");
        String stateMes = j.optString("stateMes");
        String params = j.optString("params");
        String paramsinfo = j.optString("paramsInfo");
        //显示弹窗处理
        if("1".equals(stateCode)){
            showAuthoryDialog(stateCode,stateMes,params,paramsinfo);
        }else{
            authoryCallback(stateCode,stateMes,"");
        }
    }

    /**
     * Lists one row per "|"-separated entry of paramsinfo; the pipe is escaped because split takes
     * a regular expression and a bare "|" would split between every character. Example:
     * "name|phone" gives two rows. Refusing sends "-1" with a fixed message; accepting forwards
     * the server's stateCode, stateMes and params.
     */
    private void showAuthoryDialog(final String stateCode, final String stateMes, final String params, String paramsinfo) {
        final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialog.setContentView(R.layout.authorydialog);
        String title1 = ""+title;
        LinearLayout authory_content = (LinearLayout)dialog.findViewById(R.id.authory_content);
        authory_content.removeAllViews();
        TextView authory_titile = (TextView)dialog.findViewById(R.id.authory_titile);
        TextView tvTitle = (TextView)dialog.findViewById(R.id.dialog_title);
        tvTitle.setText("“"+getResources().getString(R.string.app_name)+"”个人信息使用授权");
        String tip = "您授权“"+title1+"”获得您的以下信息";
        authory_titile.setText(tip);
        String[] pas = paramsinfo.split("\\|");
        for(int i=0;i<pas.length;i++){
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.authory_item,null);
            TextView authory_name = (TextView)layout.findViewById(R.id.authory_name);
            authory_name.setText(""+pas[i]);
            authory_content.addView(layout);
        }
        InnerScrollView scroll = (InnerScrollView)dialog.findViewById(R.id.scroll);
        // Caps the scroll area's height so a long list cannot push the buttons off screen.
        scroll.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));
        Button mleftBtn = (Button)dialog.findViewById(R.id.left_btn);
        Button mrightBtn = (Button)dialog.findViewById(R.id.right_btn);
        mleftBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authoryCallback("-1","用户拒绝授权","");
                dialog.cancel();
            }
        });

        mrightBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authoryCallback(stateCode,stateMes,params);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * All three values are quoted with jsString before going into the authorycallback call.
     */
    private void authoryCallback(String stateCode,String stateMes,String params) {
        String js = "javascript:authorycallback(" + jsString(stateCode) + "," + jsString(stateMes) + "," + jsString(params) + ")";
        System.out.println("----authoryCallback-----"+js);
        jsCallback(webView, js, null);
    }


    /**
     * Overload for the view's current URL.
     */
    private void updateTitle(WebView view)  {
        updateTitle(view.getUrl());
    }
    /**
     * Shows the URL-decoded moduletitle parameter when present and the fallback title otherwise.
     * Example: moduletitle=My%20Page shows "My Page". A null URL also shows the fallback title.
     */
    private void updateTitle(String url)  {
        if(url==null){
            try{
                textTitle.setText("" + title);
            }catch(Exception e){
                e.printStackTrace();
            }
            System.out.println("--updatetitle--null--");
            return;
        }
        url = ""+url;
        String templateTitle = getParam(""+url,"moduletitle");
        System.out.println("--updatetitle--"+templateTitle);
        if(templateTitle==null||"".equals(templateTitle)){
            textTitle.setText("" + title);
        }else{
            try {
                templateTitle = URLDecoder.decode(templateTitle, "utf-8");
                textTitle.setText(templateTitle);
            } catch (UnsupportedEncodingException e) {

                textTitle.setText("" + title);
                e.printStackTrace();
            }
        }

    }
    /**
     * Fully transparent black; parseColor returns it for anything it cannot read, leaving the
     * title bar transparent.
     */
    private int defaultTitleColor = Color.argb(0x00, 0, 0, 0);

    /**
     * Accepts only "#RRGGBB" and returns it fully opaque. Example: "#1A2B3C" gives r=26, g=43,
     * b=60 with alpha 255. Short or long forms such as "#FFF" or "#80FF0000", colour names and bad
     * hex digits all give defaultTitleColor.
     */
    private int parseColor(String color) {
        int newColor = defaultTitleColor;
        try{
            if(color.startsWith("#")&&color.length()==7){
                int r = Integer.parseInt(color.substring(1,3), 16);
                int g = Integer.parseInt(color.substring(3,5), 16);
                int b = Integer.parseInt(color.substring(5,7), 16);
                newColor = Color.argb(0xFF, r, g, b);
            }
        }catch (Exception e){
            newColor = defaultTitleColor;
            e.printStackTrace();
        }
        return newColor;
    }


    private void updateTitleColor(WebView view) {
        updateTitleColor(view.getUrl());
    }


    /**
     * Reads znmhNavBarColor, decodes it (so %23 becomes "#") and paints the title bar; an absent
     * or empty value leaves the colour as it was. A raw "#" works too, because parasParams keeps a
     * "#" that follows "=" in the value, as in "a?znmhNavBarColor=#FF0000".
     */
    private void updateTitleColor(String url) {
        if(url==null)return;
        if(url.length()==0)return;
        String templateColor = getParam(""+url,"znmhNavBarColor");
        if(templateColor==null||"".equals(templateColor)){
            System.out.println("------setColor--d--"+templateColor);
        }else{
            try {
                templateColor = URLDecoder.decode(templateColor, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            layoutTitleBar.setBackgroundColor(parseColor(templateColor));
            System.out.println("------setColor----"+templateColor);
        }

    }



    /**
     * 是否可以返回上一页（网页历史或页面栈）
     * @return
     */
    private boolean cangoBack(){
        // A hash-routed page (URL contains "#") with browser history and no R.id.layout tag can go
        // back through history; otherwise back is possible when the WebViewStack holds a page
        // below. An exception counts as no back.
        try{
            if(webView!=null&&webView.getUrl()!=null&&webView.getUrl().contains("#")
                    &&webView.getTag(R.id.layout)==null&&webView.canGoBack()){
                System.out.println("----checkBackBtn----cangoBack--historyback--");
                return true;
            }
            if(stack.canStackBack()){
                System.out.println("----checkBackBtn----cangoBack--stackback--");
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles back once backJS has answered; paraName is its answer or null. Non-tab pages finish
     * at homeUrl. Hash-routed pages step through history: isReplaced=1 entries are skipped, a
     * non-empty paraName targets the newest earlier entry containing it, and target=self or
     * data:text/html entries are passed over; running off the start finishes the activity.
     * Otherwise the stack is popped, and non-tab pages fall back to the same walk.
     */
    private boolean back(String paraName){
        System.out.println("backJS:" + paraName);
        // For the interact_url module the activity is finished when the current URL starts with a
        // fixed prefix and does not end with ".htm".
        if (key.equals("interact_url")) {
            if(webView!=null&&webView.getUrl() != null
                    && webView.getUrl().startsWith("http://paper.example/")
                    &&!webView.getUrl().endsWith(".htm")) {
                getActivity().finish();
            }
        }
        System.out.println("url----" + webView.getUrl());
        boolean canGoBack = false;
        int index = 1;

        // Non-tab pages reveal the close button on the first back and close when already at the
        // start URL.
        if(!isTab){
            layoutWebClose.setVisibility(View.VISIBLE);
            if(homeUrl.equals(webView.getUrl())){
                getActivity().finish();
                return true;
            }
        }
        if(webView!=null&&webView.getUrl() != null&&webView.getUrl().contains("#")&&webView.getTag(R.id.layout)==null&&webView.canGoBack()){
            WebBackForwardList list = webView.copyBackForwardList();
            if(list==null){
                webView.goBack();
                return true;
            }
            // Example: with the current entry 5 marked isReplaced=1 and entry 4 unmarked, the loop
            // moves wi to entry 4 and leaves index at 3; with an unmarked current entry index
            // stays at 4.
            int currentIndex = list.getCurrentIndex();
            WebHistoryItem wi = list.getItemAtIndex(currentIndex);
            index = currentIndex-1;
            while (wi!=null&&!TextUtils.isEmpty(wi.getUrl())&&wi.getUrl().contains("isReplaced=1")){
                wi = list.getItemAtIndex(index);
                index--;
            }
            for (int i = index; i >=0; i--) {
                if (TextUtils.isEmpty(paraName)) {
                    break;
                }
                WebHistoryItem item = list.getItemAtIndex(i);
                String url = item.getUrl();
                if (url.contains(paraName)) {
                    index = i;
                    break;
                }
            }


            // Example: entries 3 and 2 carry target=self and entry 1 does not, so starting at 3
            // the loop stops with index 1. If the walk reaches such an entry at index 0, the
            // activity finishes.
            for (; index >= 0; index--) {
                WebHistoryItem item = list.getItemAtIndex(index);
                final String url = item == null ? null : item.getUrl();
                if (!TextUtils.isEmpty(url) && (url.contains("target=self") || url.startsWith("data:text/html"))) {
                    if (index == 0 && getActivity() != null) {
                        getActivity().finish();
                        return true;
                    }
                    continue;
                }
                break;
            }
            if (index < 0 && getContext() != null) {
                getActivity().finish();
                return true;
            } else {
                // The step is negative: from current index 5 to index 3 it is -2. A landing page
                // with type=home closes the activity.
                webView.goBackOrForward(-currentIndex+index);
                if(contantParam(webView.getUrl(), "type", "home")){
                    getActivity().finish();
                }
                canGoBack = true;
            }

        }else{
            if(stack.canStackBack()){
                // Popping the stack swaps the webView field to the page below; refresh=yes in its
                // URL forces a reload, and title, colour and URL options are recomputed for it.
                webView = stack.stackBack();
                if(webView.getUrl()!=null&&webView.getUrl().contains("refresh=yes")){
                    webView.reload();
                }
                updateTitle(webView);
                updateTitleColor(webView);
                System.out.println("---webviewstackback---"+webView.getUrl());
                parseUrl(webView.getUrl());
                canGoBack = true;
            }else{
                if(!isTab){
                    if(webView==null)return true;
                    if(homeUrl.equals(webView.getUrl())){
                        getActivity().finish();
                        return true;
                    }
                    WebBackForwardList list = webView.copyBackForwardList();
                    if(list==null){
                        webView.goBack();
                        return true;
                    }
                    int currentIndex = list.getCurrentIndex();
                    WebHistoryItem wi = list.getItemAtIndex(currentIndex);
                    index = currentIndex-1;
                    while (wi!=null&&!TextUtils.isEmpty(wi.getUrl())&&wi.getUrl().contains("isReplaced=1")){
                        wi = list.getItemAtIndex(index);
                        index--;
                    }
                    for (int i = index; i >=0; i--) {
                        if (TextUtils.isEmpty(paraName)) {
                            break;
                        }
                        WebHistoryItem item = list.getItemAtIndex(i);
                        String url = item.getUrl();
                        if (url.contains(paraName)) {
                            index = i;
                            break;
                        }
                    }


                    for (; index >= 0; index--) {
                        WebHistoryItem item = list.getItemAtIndex(index);
                        final String url = item == null ? null : item.getUrl();
                        if (!TextUtils.isEmpty(url) && (url.contains("target=self") || url.startsWith("data:text/html"))) {
                            if (index == 0 && getActivity() != null) {
                                getActivity().finish();
                                return true;
                            }
                            continue;
                        }
                        break;
                    }
                    if (index < 0 && getContext() != null) {
                        getActivity().finish();
                        return true;
                    } else {
                        webView.goBackOrForward(-currentIndex+index);
                        if(contantParam(webView.getUrl(), "type", "home")){
                            getActivity().finish();
                        }
                    }
                }
            }
        }

        checkBackBtn();
        return canGoBack;
    }

    public static ArrayList<WebParam> parasParams(String urlStr) {
        ArrayList<WebParam> params=new ArrayList<WebParam>();
        String aurlStr = urlStr;
        String hashTemp = "";
        // A "#" starts a hash route only if it is not the first character and does not directly
        // follow "="; "a?c=#fff" keeps c="#fff". The order of the tests keeps substring from being
        // asked for index -1.
        if(aurlStr.contains("#")&&(aurlStr.indexOf("#")!=0)&&(!aurlStr.substring(aurlStr.indexOf("#")-1, aurlStr.indexOf("#")).equals("="))){
            if(aurlStr.indexOf("#")<aurlStr.length()-1){
                hashTemp = aurlStr.substring(aurlStr.indexOf("#")+1, aurlStr.length());
            }
            aurlStr = aurlStr.substring(0, aurlStr.indexOf("#"));
        }
        if (aurlStr.contains("?")){
            // The limit of 2 keeps any later "?" inside the query text.
            String paramStr=aurlStr.split("\\?",2)[1];
            if (paramStr.contains("&")){
                String[] paramStrs=paramStr.split("&");
                for (int i=0;i<paramStrs.length;i++){
                    String tempParamStr=paramStrs[i];
                    if (tempParamStr.contains("=")){
                        // The limit of 2 keeps "=" inside values, so "sig=ab==" gives the value
                        // "ab==".
                        String[] tempParamStrs=tempParamStr.split("=",2);
                        String paramName=tempParamStrs[0];
                        String paramValue=tempParamStrs[1];
                        WebParam webParam=new WebParam();
                        webParam.name=paramName;
                        webParam.value=paramValue;
                        params.add(webParam);
                    }
                }
            }else if (paramStr.contains("=")){
                String[] tempParamStrs=paramStr.split("=",2);
                String paramName=tempParamStrs[0];
                String paramValue=tempParamStrs[1];
                WebParam webParam=new WebParam();
                webParam.name=paramName;
                webParam.value=paramValue;
                params.add(webParam);
            }

        }

        // Hash parameters are read only when the route itself contains "?"; a route such as "#/r"
        // adds nothing.
        if(hashTemp.length()>0&&hashTemp.contains("?")){
            //取hash部分参数
            String paramStr=hashTemp.split("\\?",2)[1];
            if (paramStr.contains("&")){
                String[] paramStrs=paramStr.split("&");
                for (int i=0;i<paramStrs.length;i++){
                    String tempParamStr=paramStrs[i];
                    if (tempParamStr.contains("=")){
                        String[] tempParamStrs=tempParamStr.split("=",2);
                        String paramName=tempParamStrs[0];
                        String paramValue=tempParamStrs[1];
                        // An existing pair is updated in place, so the hash value wins over a
                        // query value of the same name.
                        WebParam webParam = getParam(params,paramName);
                        if(webParam==null){
                            WebParam webParam1=new WebParam();
                            webParam1.name=paramName;
                            webParam1.value=paramValue;
                            params.add(webParam1);
                        }else{
                            webParam.name=paramName;
                            webParam.value=paramValue;
                        }

                    }
                }
            }else if (paramStr.contains("=")){
                String[] tempParamStrs=paramStr.split("=",2);
                String paramName=tempParamStrs[0];
                String paramValue=tempParamStrs[1];
                WebParam webParam = getParam(params,paramName);
                if(webParam==null){
                    WebParam webParam1=new WebParam();
                    webParam1.name=paramName;
                    webParam1.value=paramValue;
                    params.add(webParam1);
                }else{
                    webParam.name=paramName;
                    webParam.value=paramValue;
                }

            }
        }
        return params;
    }

    /**
     * Replaces paramList with the URL's parameters and acts on type: localcamera stores the
     * conference and scene ids, TYPE_SCAN and TYPE_SCAN_OPEN both start the camera scanner, close
     * finishes the activity, exit runs the page back flow. Each of these consumes the navigation;
     * other or missing types return false.
     */
    private boolean checkTypeInfo(String url){
        paramList = parasParams(url);
        WebParam webParamTemp = getParam("type");
        if(webParamTemp!=null){
            String type = webParamTemp.getValue();
            if(type.equals("localcamera")){
                WebParam param1 = getParam("conferencId");
                if(param1!=null){
                    qrCodeSceneId = param1.getValue();
                }else{
                    qrCodeSceneId = "";
                }
                WebParam param2 = getParam("scType");
                if(param2!=null){
                    scType = param2.getValue();
                }else{
                    scType = "";
                }
                return true;
            }else if(type.equals("TYPE_SCAN")){
                setCameraPermission();
                return true;
            }else if(type.equals("TYPE_SCAN_OPEN")){
                setCameraPermission();
                return true;
            }else if (type.equals("close")) {
                getActivity().finish();
                return true;
            } else if (type.equals("exit")) {
                backAndroid();
                return true;
            }
        }
        return false;
    }

    /**
     * Expects JSON with appId and accessToken. A missing field makes toString throw on null, and
     * the catch reports a request-format error through getUserInfoByTokenCallback.
     */
    private void startGetUserInfoByToken(String jsonparam){

        try{
            System.out.println("--MoudleWebActivity--startGetUserInfoByToken-"+jsonparam);
            Map result = convertJSONStringToMap(jsonparam);
            curAppId = result.get("appId").toString();
            curAccessToken = result.get("accessToken").toString();
            sendGetUserInfoByToken();

        }catch(Exception e){
            e.printStackTrace();
            getUserInfoByTokenCallback("请求格式有误！");
        }
    }

    private void sendGetUserInfoByToken() {
    }

    /**
     * Keeps the parsed response in jsonAccessToken for REQUEST_WEB_AUTH. An empty result becomes
     * an error message and an unsuccessful one is forwarded as it is. A successful response with
     * isReliable=false is reduced to success, msg and data.accessToken; other successful responses
     * are read for name, description and the authinfo template. A missing auth object throws and
     * reports an error.
     */
    private void getAccessTokenCallback(String result) {
        System.out.println("------getAccessTokenCallback-----"+result);
        try{
            if(result==null||result.equals("")){
                authCallback("getAccessTokenCallback",getAuthErrorMsg("未知错误！"));
            }else{
                JSONObject j = new JSONObject(result);
                jsonAccessToken = j;
                String isReliable = j.optString("isReliable");
                if("true".equals(j.optString("success"))){
                    if(isReliable!=null&&isReliable.equals("false")){
                        JSONObject json = new JSONObject();
                        json.put("success", j.optBoolean("success"));
                        json.put("msg", j.optString("msg"));
                        JSONObject jsonTemp = new JSONObject();
                        jsonTemp.put("accessToken", j.optString("accessToken"));
                        json.put("data", jsonTemp);
                        authCallback("getAccessTokenCallback",json.toString());
                    }else{
                        //获取授权模板
                        JSONObject authJson = j.optJSONObject("auth");
                        String appName = j.optString("name");
                        String authDesp = j.optString("desp");
                        JSONObject authjs = authJson.optJSONObject("authinfo");
                        System.out.println("-------AuthActivity---------"+appName+"||"+authDesp+"||"+authjs);
                    }
                }else{
                    authCallback("getAccessTokenCallback",
                            result);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            authCallback("getAccessTokenCallback",getAuthErrorMsg("未知错误！"));
        }
    }



    private JSONObject jsonAccessToken;
    /**
     * An empty result becomes an error JSON; anything else is forwarded unchanged to
     * setRenewalCallback.
     */
    private void setRenewalCallback(String result){
        try{
            if(result==null||result.equals("")){
                authCallback("setRenewalCallback",getAuthErrorMsg("未知错误！"));
            }else{
                authCallback("setRenewalCallback",
                        result);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * An empty result becomes an error JSON; anything else is forwarded unchanged to
     * checkAccessTokenCallback.
     */
    private void checkAccessTokenCallback(String result) {
        try{
            authCallback("checkAccessTokenCallback","" + (
                    (result==null||result.equals("")) ? getAuthErrorMsg("未知错误！") :
                    result));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Wraps the outcome as {"success": bool, "data": json} for uniPayAuthResult; json may be any
     * value JSONObject accepts.
     */
    private void uniPayAuthResult(boolean success, Object json) {
        try {
            JSONObject j = new JSONObject();
            j.put("success", success);
            j.put("data", json);
            String js = "javascript:uniPayAuthResult(" + jsString(j.toString()) + ")";
            jsCallback(webView, js, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * success is the string "false" here, while getAuthErrorMsg puts a boolean, so the page
     * receives a string in one case and a boolean in the other.
     */
    private void getUserInfoByTokenCallback_userCancelled() {
        try{
            JSONObject j = new JSONObject();
            j.put("success", "false");
            j.put("msg", "用户拒绝授权！");

            authCallback("getUserInfoByTokenCallback",j.toString());

        }catch(Exception e){
            e.printStackTrace();
        }



    }

    private void getUserInfoByTokenCallback(String result) {
        authCallback("getUserInfoByTokenCallback","" + ((result==null||result.equals("")) ? getAuthErrorMsg("未知错误！") : result));
    }

    /**
     * Example: getAuthErrorMsg("x") returns {"success":false,"msg":"x"}.
     */
    private String getAuthErrorMsg(String msg){
        JSONObject j = new JSONObject();
        try {
            j.put("success", false);
            j.put("msg", ""+msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j.toString();
    }


    /**
     * Status "11" requests user info, "00" reads name, description and authinfo from data, and any
     * other status reports an error through getUserInfoByTokenCallback.
     */
    private void showAuthDialog(Object object){
        JSONObject resultData = (JSONObject)object;
        String type = resultData.optString("status");
        if("11".equals(type)){
            sendGetUserInfoByToken();
            return;
        }else if("00".equals(type)){
            //获取授权模板
            JSONObject data = resultData.optJSONObject("data");
            JSONObject authJson = data.optJSONObject("authinfo");
            String appName = data.optString("name");
            String authDesp = data.optString("desp");
        }else{
            getUserInfoByTokenCallback("未知错误！");
        }
    }

    /**
     * Removes data_type_cache, then calls the page function named by tag with the JSON as a quoted
     * string. The input must be a JSON object: text that does not parse is dropped and the page
     * gets no call.
     */
    private void authCallback(String tag,String json){
        String s = json;
        try {
            JSONObject json_ = new JSONObject(s);
            if(json_.has("data_type_cache")){
                json_.remove("data_type_cache");
                s = json_.toString();
            }
            String newJs="javascript:"+tag+"("+jsString(s)+")";
            jsCallback(webView, newJs, null);
            System.out.println("------authCallback()------"+newJs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void scanLogin() {
    }

    private void cancelLogin() {
    }

    /**
     * Bridge methods run on a WebView background thread, so each posts its work to the UI thread.
     * getActivity() is null once the fragment is detached, and a call arriving then throws.
     */
    public class AuthInterface{
        @JavascriptInterface
        public void getAccessToken(final String json){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendGetAccessToken(json);
                }
            });
        }
        @JavascriptInterface
        public void setRenewal(final String json){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendSetRenewal(json);
                }
            });
        }
        @JavascriptInterface
        public void checkAccessToken(final String json){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendCheckAccessToken(json);
                }
            });
        }
        @JavascriptInterface
        public void yztAuth(){
        }

        @JavascriptInterface
        public void getUserInfoByToken(final String jsonparam){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startGetUserInfoByToken(jsonparam);
                }
            });
        }

        @JavascriptInterface
        public void getGlobalRealNameCheckByArgs(final String jsonparams){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendGlobalface(jsonparams);
                }
            });
        }

        @JavascriptInterface
        public void getAlipayFaceCheckByArgs(final String jsonparams){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendAlipayFaceCheckByArgs(jsonparams);
                }
            });
        }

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
        public void getAlipayFaceAuth(final String jsonparams){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendAlipayFaceAuth(jsonparams);
                }
            });
        }
        @JavascriptInterface
        public void getYztFaceAuth(final String jsonparams){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("yztparams-----"+jsonparams);
                    sendYztface(jsonparams);
                }
            });
        }
        @JavascriptInterface
        public void yztFaceAuth(final String jsonparams){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("yztparams-----"+jsonparams);
                    sendYztface(jsonparams);
                }
            });
        }
        @JavascriptInterface
        public void unionPayAuth(final String jsonparams){

        }
    }




    /**
     * Address text sent to the page's putAddress when an upload page loads.
     */
    String addrStr;
    private String uploadServerUrl;
    /**
     * Image count taken from the imgNum parameter.
     */
    private int index = 1;

    /**
     * Runs script in the current top page; the view argument is not used. From KitKat on
     * evaluateJavascript is used, and earlier versions load the javascript: URL. Errors are only
     * logged.
     */
    private void jsCallback(WebView view,String js,ValueCallback<String> callback) {
        System.out.println("-----jsCallback----"+js);
        try{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(js,callback);
            }else{
                webView.loadUrl(js);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Produces a double-quoted, escaped JSON string literal, so any text can be embedded in
     * generated script. Example: he said "hi" becomes "he said \"hi\"". null becomes the quoted
     * text "null", not a JavaScript null.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Same clamping as showStep, but sent through jsCallback.
     */
    private void getCurrentStepCallback() {
        try{
            int step = mStepDBManager.queryCurTodayStep();
            if(step<0)step = 0;
            jsCallback(webView, "javascript:showSteps('" + step + "')",null);
            System.out.println("-----getCurrentStepCallback----"+"javascript:showSteps('" + step + "')");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Both fields are sent as strings, e.g. {"success":"true","data":"..."}.
     */
    private void unifyPayOrderCallBack(boolean success, String data) {
        try{
            JSONObject j = new JSONObject();
            j.put("success", ""+success);
            j.put("data", ""+data);
            String js = j.toString();
            jsCallback(webView, "javascript:unifyPayOrderCallBack(" + jsString(js) + ")",null);
            System.out.println("-----unifyPayOrderCallBack----"+"javascript:unifyPayOrderCallBack('" + js + "')");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 录制视频报错回调
     * @param success
     * @param result
     */
    private void recordVideoCallback(boolean success, String result) {
        // On failure result is replaced by {"success":"false","msg":result}; on success it is
        // passed through as given.
        try{
            if(!success){
                JSONObject j = new JSONObject();
                j.put("success", ""+success);
                j.put("msg", ""+result);
                result = j.toString();
            }
            jsCallback(webView, "javascript:recordingVideoCallBack (" + jsString(result) + ")",null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Voice counterpart with the same failure shape, calling recordingVoiceCallBack.
     */
    private void recordVoiceCallback(boolean success, String result) {
        try{
            if(!success){
                JSONObject j = new JSONObject();
                j.put("success", ""+success);
                j.put("msg", ""+result);
                result = j.toString();
            }
            jsCallback(webView, "javascript:recordingVoiceCallBack(" + jsString(result) + ")",null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Return value of onBackPressed; checkBackBtn keeps it in step with the back button in tab
     * mode.
     */
    private boolean backEnabled = true;


    /**
     * backJS's return value arrives JSON-encoded: "null" when the page returns nothing, a quoted
     * string otherwise, and the quotes are stripped before back() uses it. Example: backJS
     * returning list gives the value "list" with quotes, and back receives list.
     */
    private void backAndroid() {
        webView.evaluateJavascript("javascript:backJS()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // web 默认返回
                String promise = value.equals("null") ? null : value;
                if (!TextUtils.isEmpty(promise)) {
                    promise = promise.substring(1, value.length() - 1);
                }
                back(promise);
            }
        });
    }

    /**
     * The return value is settled before the page answers: it reports backEnabled from the last
     * checkBackBtn, while the real back step runs later in the callback.
     */
    public boolean onBackPressed() {
        webView.evaluateJavascript("javascript:backJS()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String promise = value.equals("null") ? null : value;
                if (!TextUtils.isEmpty(promise)) {
                    promise = promise.substring(1, value.length() - 1);
                }
                back(promise);
            }
        });
        return backEnabled;
    }

    /**
     * Asks for phone-state permission before opening the share dialog; a refusal shows a toast
     * pointing to settings or lists the denied permissions.
     */
    private void shareDialog(Context mContext, String title,String content,
                             String url, final String shareIcon,String icon_path,Bitmap bitmap) {
        XXPermissions.with(getActivity())
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(@NonNull List<String> list, boolean all) {
                        showShareDialog(mContext, title, content, url, shareIcon, icon_path, bitmap);
                    }

                    @Override
                    public void noPermission(@NonNull List<String> list, boolean quick) {
                        if (quick) {
                            Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                        }else{
                            PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                        }
                    }

                });
    }

    public void  showShareDialog(Context mContext, String title,String content,
                                 String url, final String shareIcon,String icon_path,Bitmap bitmap) {
    }

    /**
     * mailto and tel entries are handled by checkIntent; others go through loadUrl and are loaded
     * into the current view only when no handler claims them.
     */
    private void showMenu(WebMenuItem item) {

        if(checkIntent(item.getUrl()))return;
        String url = item.getUrl();
        boolean canLoad = loadUrl(webView,url);
        if(!canLoad){
            webView.loadUrl(url);
        }
    }


    /**
     * Returns the first pair in paramList with exactly this name, or null.
     */
    public WebParam getParam(String name) {
        for (int i = 0;i < paramList.size(); i++) {
            WebParam param = paramList.get(i);
            if(param.getName().equals(name)){
                return param;
            }
        }
        return null;
    }

    /**
     * Same search over a given list; parasParams uses it to merge hash values.
     */
    public static WebParam getParam(List<WebParam> list,String name) {
        for (int i = 0;i < list.size(); i++) {
            WebParam param = list.get(i);
            if(param.getName().equals(name)){
                return param;
            }
        }
        return null;
    }

    /**
     * tel: links are consumed without opening anything; mailto: opens a mail app, with failures
     * logged. Both return true, so the WebView does not load them.
     */
    private boolean checkIntent(String url) {
        if(url.startsWith("tel:")){
            return true;
        }
        if(url.startsWith("mailto:")){
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 判断是否为快速重复点击或新窗口打开
     */
    private boolean checkUrl(String currentUrl, String url) {
        // Example: a second call 500 ms after the previous one reports a fast click, after 900 ms
        // it does not; target=self in the URL always gives true. Each call moves lastTime to now.
        boolean fastClick = false;
        if(lastTime!=-1){
            System.out.println("lastTime1 = "+(System.currentTimeMillis()-lastTime));
            if(System.currentTimeMillis()-lastTime<=800){
                fastClick = true;
            }
        }
        lastTime = System.currentTimeMillis();
        boolean result = contantParam(url, "target", "self") ? true : fastClick;
        System.out.println("lastTime = "+lastTime);
        return result;
    }

    /**
     * True when some pair has exactly this name and this undecoded value; "type=Home" does not
     * match "home". The URL must not be null, because parasParams dereferences it.
     */
    public boolean contantParam(String url, String name, String value) {
        List<WebParam> params = parasParams(url);
        for (int i = 0;i < params.size(); i++) {
            String paramName = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if(paramName.equals(name)&&paramValue.equals(value)){
                return true;
            }
        }
        return false;
    }

    /**
     * First value for the name, still URL-encoded, or null when the name is absent.
     */
    public String getParam(String url, String name) {
        List<WebParam> params = parasParams(url);
        for (int i = 0;i < params.size(); i++) {
            String paramName = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if(paramName.equals(name)){
                return paramValue;
            }
        }
        return null;
    }

    /**
     * The getters prefix "", so an unset field reads as the text "null" rather than null, and
     * callers compare these strings with equals.
     */
    public static class WebParam {
        private String name;
        private String value;
        public String getName() {
            return ""+name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getValue() {
            return ""+value;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Menu entry; like WebParam, its getters return the text "null" for unset fields.
     */
    class WebMenuItem {
        private String title;
        private String url;
        public String getTitle() {
            return ""+title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getUrl() {
            return ""+url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One popup at a time. The share row, when present, takes position 0 and shifts menu rows by
     * one: with share and two menu items, row 1 opens menuList[0] and row 2 menuList[1].
     */
    private void showMenu(View v) {
        if(popup!=null&&popup.isShowing()){
            return;
        }
        List<Map<String, Object>> pubParmList=new ArrayList<Map<String,Object>>();

        if(hasShare){
            Map map=new HashMap();
            map.put("web_popshare_text", "分享");
            pubParmList.add(map);
        }

        for(int i=0;i<menuList.size();i++){
            Map map=new HashMap();
            map.put("web_popshare_text", menuList.get(i).title);
            pubParmList.add(map);
        }


        View popView= LayoutInflater.from(getActivity()).inflate(R.layout.web_popup, null);
        ListView list=(ListView) popView.findViewById(R.id.web_popuplist);


        list.setAdapter(new SimpleAdapter(getActivity(), pubParmList, R.layout.web_popupitem,
                new String[]{"web_popshare_text"}, new int[]{R.id.web_popshare_text}));


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasShare){
                    if(position==0){
                        share();
                    }else{
                        WebMenuItem item = menuList.get(position-1);
                        showMenu(item);
                    }
                }else{
                    WebMenuItem item = menuList.get(position);
                    showMenu(item);
                }
                popup.dismiss();
            }
        });


        // Focusable so it receives touches; with a background drawable set, touches outside
        // dismiss it.
        popup = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popup.setBackgroundDrawable(new PaintDrawable());
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(v,0,0);


    }


    /**
     * Asks for phone-state permission before sharing; a refusal shows a toast or lists the denied
     * permissions.
     */
    private void share() {
        XXPermissions.with(getActivity())
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(@NonNull List<String> list, boolean all) {
                        showShare();
                    }

                    @Override
                    public void noPermission(@NonNull List<String> list, boolean quick) {
                        if (quick) {
                            Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                        }else{
                            PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                        }
                    }

                });
    }
    private void showShare() {

    }


    /**
     * 地址相关
     */
    private void startLocation(){

    }


    /*
     * HMS扫一扫
     */
    private void setCameraPermission(){
        // Needs camera permission. The scan is started from the host activity with QRCODE_SCAN, so
        // its result reaches this fragment's onActivityResult only if the activity passes it on;
        // there the original value goes to the page's scanResult.
        XXPermissions.with(getActivity())
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(@NonNull List<String> list, boolean all) {
                        recordModuleScan();
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
                        ScanUtil.startScan(getActivity(), QRCODE_SCAN, options);
                    }

                    @Override
                    public void noPermission(@NonNull List<String> list, boolean quick) {
                        if (quick) {
                            Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                        }else{
                            PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                        }
                    }

                });


    }

    private void recordModuleScan() {
        TextUtils.isEmpty(key);
    }

    /**
     * The qid value of the URL, or "" when absent.
     */
    public String getQrid(String url) {
        WebParam param = getParam(parasParams(url), "qid");
        return param != null ? param.getValue() : "";
    }

    /**
     * Uses its own HttpManger instance for request 2989.
     */
    private void requestQrCode(String qrContent) {
        HttpManger http = new HttpManger(getActivity(), mHandler);
        Map map = new HashMap();
        map.put("qrContent", qrContent);
        http.httpRequest(2989, map);
    }

    private void requestQrcodeOpen(String scanResult) {
    }

    /*
     * 页面返回结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each returned activity by request code: web auth, the two chooser flows and
        // YSF_CODE are handled whatever the resultCode; the rest only on RESULT_OK, with a few
        // codes reporting failure otherwise.
        System.out.println("-----------onActivityResult-------"+requestCode+" |"+resultCode);
        //----REQUEST_WEB_AUTH----
        if(requestCode== REQUEST_WEB_AUTH){
            // Requires jsonAccessToken from an earlier getAccessTokenCallback; on null, toString
            // would throw.
            authCallback("getAccessTokenCallback",jsonAccessToken.toString());
        }
        else if(requestCode==FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or missing data answers null; the callback is then cleared so the
            // next chooser can store a new one.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        else if(requestCode==FILECHOOSER_RESULTCODE_FOR_ANDROID_5){
            if (null == mUploadCallbackAboveL) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // A returned URI is sent as is; otherwise a thumbnail in the "data" extra is saved to
            // MediaStore and its URI sent; otherwise an empty array.
            if( result != null ){
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            }

            else if(data!= null){
                if (data.hasExtra("data"))
                {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    result = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap,null, null));
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                }
                else{
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                }
            }
            else{
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
            }
            mUploadCallbackAboveL = null;
            // Restores the default so the next sheet dismissal answers again.
            isCancel = true;
        } else if(requestCode == YSF_CODE){
            if(data == null)
                return;

            // pay_result "success" maps to 0000 and "cancel" to 1000, ignoring case; anything
            // else, "fail" included, keeps 2003 with a failure message. The values are fixed, so
            // the single-quoted script needs no escaping.
            Bundle b = data.getExtras();
            String ysfresult = b.getString("pay_result");
            String code = "2003";
            String resultData = "支付失败";
            if(ysfresult.equalsIgnoreCase("success")){
                code = "0000";
                resultData = "支付成功";
            }else if(!ysfresult.equalsIgnoreCase("fail")&&ysfresult.equalsIgnoreCase("cancel")){
                code  ="1000";
                resultData = "用户取消支付";
            }
            String js = "javascript:paycallbackNew('"+code+"','"+resultData+"')";
            webView.loadUrl(js);
        }else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case QRCODE_SCAN:
                        // 从返回data中取得HmsScan扫码结果
                        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                        if (obj != null) {
                            jsCallback(webView, "javascript:scanResult(" + jsString(obj.getOriginalValue()) + ")", null);
                        }
                        break;
                    //上传通过路径的视频
                    case 5000:
                        Uri video = data.getData();
                        String path = video.getPath();
                        System.out.println("video----"+path);
                        break;
                    // Gallery image: the file path comes from the DATA column when the URI has an
                    // authority, otherwise straight from the URI path; the image is rotated,
                    // scaled and compressed into jltpsb.jpg, then handed to requestPicUpload with
                    // uploadImgUrl.
                    case 1:
                        if (data == null) return;
                        Uri envelopedUri = data.getData();
                        if (!TextUtils.isEmpty(envelopedUri.getAuthority())) {
                            // query the URI for the file path
                            String[] projection = { MediaStore.Images.Media.DATA };
                            Cursor c = getActivity().getContentResolver().query(envelopedUri, projection, null, null, null);
                            if (c == null) {
                                Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int columnIndex = c.getColumnIndex(projection[0]);
                            // An empty cursor or a missing DATA column shows a not-found toast;
                            // the cursor is closed on both paths.
                            if (!c.moveToFirst() || columnIndex < 0) {
                                c.close();
                                Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String picturePath = c.getString(columnIndex);
                            c.close();
                            try{
                                compressImage(matrixPic(picturePath),FileOperator.getBaseFilePath() +"/jltpsb.jpg");
                                requestPicUpload(FileOperator.getBaseFilePath() +"/jltpsb.jpg", uploadImgUrl);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        } else { // this an inlined bitmap
                            Bitmap img = BitmapFactory.decodeFile(envelopedUri.getPath());
                            if (img != null) {
                                compressImage(matrixPic(envelopedUri.getPath()), FileOperator.getBaseFilePath() +"/jltpsb.jpg");
                                requestPicUpload(FileOperator.getBaseFilePath() + "/jltpsb.jpg", uploadImgUrl);
                            }
                        }
                        break;
                    case QRCODE_SCAN_HELLOBIKE:
                        helloBikeCallback(data.getStringExtra("result"));
                        break;
                    case QRCODE_SCAN_OPEN:
                        String scanResult = data.getStringExtra("scanResult");
                        requestQrcodeOpen(scanResult);
                        break;
                    // Camera capture written to newFile, processed like a gallery image.
                    case 6:
                        try {
                            compressImage(matrixPic(newFile.getAbsolutePath()),FileOperator.getBaseFilePath() +"/jltpsb.jpg");
                            requestPicUpload(FileOperator.getBaseFilePath() +"/jltpsb.jpg", uploadImgUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // Crop result: the image at the returned path is written over fileName.
                    case 7:
                        if (data != null) {
                            String imagePath =data.getStringExtra("path");
                            Log.i("", "截取到的图片路径是 = " + imagePath);
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            FileOperator.getInstance().writeIntofile(getActivity(), bitmap,fileName);
                        }
                        break;
                    // The yztAuthResult text is forwarded to the page after data_type_cache is
                    // removed.
                    case 531:
                        String realnameResult = data.getStringExtra("yztAuthResult");

                        grobalRealnameCallback(realnameResult);

                        break;
                    // Scanner result sent to the server as request 2989.
                    case 1111:
                        //扫码回调
                        String result1 = data.getStringExtra("result");
                        requestQrCode(result1);
                        break;
                    case 2024:
                        Uri uri = data.getData();
                        String mediaType = "file/*";
                        uploadChooseFile(FileHelper.getFileAbsolutePath(getActivity(), uri),mediaType);
                        break;
                }
            } else {
                // Failures: codes 1 and 6 report a recording failure, code 2 a cancelled scan.
                switch (requestCode) {
                    case 1:
                        recordVideoCallback(false,"录制失败");
                        break;
                    case 2:
                        helloBikeCallback(null);
                        break;
                    case 6:
                        recordVideoCallback(false, "录制失败");
                        break;

                }

            }

        }

    }



    /**
     * Posts the file as form field "file" with a fixed title field. The upload dialog replaces
     * mPopupDialog only when the current one is not showing. Success passes the raw response text
     * to uploadFileCallback; failure shows a toast.
     */
    private void uploadChooseFile(String fileAbsolutePath,String mediaType) {
        File file=new File(fileAbsolutePath);
        HashMap<String, String> params = new HashMap<>();
        params.put("title", "title");
        if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
            //两个参数的Dialog
            mPopupDialog = new LoadingDiaolog(getActivity(), "上传中...");

            mPopupDialog.show();
        }
        UrlHttpUtil.uploadFile(UploadUrl, file, "file", mediaType, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                if(mPopupDialog!=null&&mPopupDialog.isShowing())mPopupDialog.dismiss();
                Toast.makeText(getActivity(), "文件上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if(mPopupDialog!=null&&mPopupDialog.isShowing())mPopupDialog.dismiss();
                jsCallback(webView, "javascript:uploadFileCallback(" + jsString(response) + ")", null);
            }
        });
    }

    private void uploadFile(int type,String filePath,Uri uri){

    }

    /**
     * On a non-WiFi connection with onlyWifi set, the user must confirm first and cancel drops the
     * upload; on WiFi, or with onlyWifi false, the upload starts straight away.
     */
    private void startUploadFile(int fileType,String filePath,Uri result,boolean onlyWifi){
        if(!NetworkUtils.isWifi(getActivity())){
            if(onlyWifi){
                CustomDialog dialog = new CustomDialog(getActivity(),"温馨提示","你现在不在无线局域网环境，继续操作会消耗较多流量。","确认","取消");
                dialog.show();
                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        uploadFile(fileType, filePath, result);
                    }

                    @Override
                    public void doCancel() {

                    }
                });
            }else{
                uploadFile(fileType, filePath, result);
            }

        }else{
            uploadFile(fileType, filePath, result);
        }
    }


    /**
     * 图片旋转
     * @param path
     * @return
     */
    private Bitmap matrixPic(String path){


        // Rotates the image upright by its EXIF angle, then scales it to at most 600 dp wide,
        // never up. Example: at density 3 the limit is 1800 px; a 4000 px wide photo gets sx 0.45
        // and ends 1800 px wide, a 1000 px one keeps scale 1. An unreadable file makes decodeFile
        // return null and getWidth throw.
        Bitmap bm = BitmapFactory.decodeFile(path);
        Matrix m = new Matrix();
        int rotate = UtilImage.getExifRotation(new File(path));
        m.setRotate(rotate);

        int w = bm.getWidth();
        int h = bm.getHeight();
        bm = Bitmap.createBitmap(bm,0,0,w,h,m,true);


        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight=metrics.heightPixels;

        float density=metrics.density;
        float expContentWidth=600*density;
        m = new android.graphics.Matrix();
        int width = bm.getWidth();
        int height = bm.getHeight();
        float sx = expContentWidth / width;
        if(sx>=1){
            sx=1;
        }
        m.postScale(sx, sx);// 长和宽放大缩小的比例
        Bitmap dstbmp = Bitmap.createBitmap(bm, 0, 0,
                width, height, m, true);
        return dstbmp;

    }
    /**
     * Target size for compressImage in kilobytes; checkUploadImg and uploadImg set it.
     */
    private int imgSize = 200;
    /**
     * 质量压缩图片并写入文件
     */
    private void compressImage(Bitmap bm,String picpath) {

        // Steps JPEG quality down by 10 from 100 until the measured size is at most imgSize KB or
        // quality drops below 0, then writes at the current quality, clamped to 0. Trace with
        // imgSize 200: 500 KB at 100, 300 at 90, 180 at 80; the loop ends with options 70, which
        // is written. Sizes use integer KB, so 204799 bytes count as 199.
        FileOutputStream outStream = null;
        try {
            File pic = new File(picpath);


            outStream = new FileOutputStream(pic);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);

        while (baos.toByteArray().length / 1024 > imgSize && options >= 0) {

            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;
        }
        if(options<0){
            options = 0;
        }
        baos.reset();
        bm.compress(Bitmap.CompressFormat.JPEG, options, outStream);//质量压缩方法，options表示压缩率
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes the bitmap as a quality-100 JPEG in Base64.DEFAULT form, whose output contains line
     * breaks.
     */
    public String Bitmap2StrByBase64(Bitmap bit){

        ByteArrayOutputStream bos=new ByteArrayOutputStream();

        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩

        byte[] bytes=bos.toByteArray();

        return Base64.encodeToString(bytes, Base64.DEFAULT);

    }



    @Override
    public void onDestroy() {
        // The stack tears down its WebViews before the fragment's own teardown.
        if(stack!=null)stack.destroy();
        super.onDestroy();
    }


    @Override
    public void onResume(){
        // Face verification that returned 9001 finishes here: the query chosen by face_type runs
        // once when the user comes back.
        if(waitForResult){
            waitForResult = false;
            if(face_type==0){
                requestAlipayFaceCheck();
            }else{
                requestAlipayFaceAuthCallBack();
            }
        }
        System.out.println("------alipayface-------onResume----");
        super.onResume();
    }

    @Override
    public void onPause() {
        System.out.println("-------alipayface-------onPause----");
        super.onPause();
    }

    @Override
    public void onStop(){

        super.onStop();
    }

    public void dismissWaitDialog() {
        if(mPopupDialog!=null&&mPopupDialog.isShowing())mPopupDialog.dismiss();
    }




    private void requestPicUpload(String picpath,String url) {

    }

    /**
     * what 0 shares the File carried in msg.obj; what 1 shows a retry toast.
     */
    private Handler shareHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                File bitMapFile = (File) msg.obj;
                showimgShare(getActivity(), bitMapFile);
            }else if (msg.what==1){

                Toast.makeText(getActivity(),"分享失败,请重试",Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(msg);
        }
    };
    //分享图片
    public static  void showimgShare(final Context context, File file) {

    }

    private void sendYztface(String params) {

    }
    private void sendGlobalface(String params) {

    }

    private void sendSetRenewal(String params) {
    }
    private void sendCheckAccessToken(String params) {
    }

    private void sendGetAccessToken(String params) {
    }

    private void decipherData(String appId, String cipherParams, String sign) {
    }

    private void getActiveFaceImage() {
    }

    private void requestDataDecryptedData() {
    }

    private void selectPhoto() {
    }


    private void sendAlipayFaceAuth(String params) {
    }

    public void requestAlipayFaceAuthCallBack() {

    }


    private void sendAlipayFaceCheckByArgs(String params) {
    }

    public void requestAlipayFaceCheck(){
    }

    /**
     * 授权完成后得到授权结果回调
     * @param result
     */
    public void alipayFaceCallback(JSONObject result){
        // A null result becomes {"success":"false","msg":...} with a network error message before
        // reaching alipayFaceCheckCallback.
        try {
            if(result == null){
                result = new JSONObject();
                result.put("success", "false");
                result.put("msg","网络异常");
            }
            String js = "javascript:alipayFaceCheckCallback(" + jsString(result.toString()) + ")";
            jsCallback(webView, js, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 阿里面容认证启动
     * @param data
     * @param type
     */
    public void alipayFaceStart(JSONObject data,int type) {
        // Starts the face verification SDK with bizCode FACE_SDK and the url and certifyId from
        // the response body, recording face_type first so onResume knows which query to run.
        // Status 9001 defers the query to onResume; every other status runs it at once. A missing
        // body throws and is only logged.
        face_type = type;
        try{
            Activity current_activity = getActivity();
            ServiceFactory.build().getBizCode(current_activity);
            JSONObject body = data.optJSONObject("body");

            String result = data.toString();

            System.out.println("--faceregist--------respFace-----"+result);
            JSONObject ds = data.optJSONObject("body");
            String idcard= ds.optString("idcard");
            String name = ds.optString("name");
            String url = ds.optString("url");
            curId = ds.optString("id");
            curCertifyId = ds.optString("certifyId");

            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("bizCode", "FACE_SDK");
            json.put("url", url);
            json.put("certifyId", curCertifyId);
            System.out.println("------getZmxyUrlAPP---request----"+json.toJSONString());
            faceRequested = true;
            ServiceFactory.build().startService(getActivity(), json, new ICallback() {
                @Override
                public void onResponse(Map<String, String> result) {

                    try {
                        String resultStatus = result.get("resultStatus");
                        String certifyResult = result.get("result");
                        System.out.println("-----startService------onResponse-----"+result);

                        if("9001".equals(resultStatus)){
                            //用户未处于开启状态，需要在onResume中检测
                            waitForResult = true;
                        }else{
                            if("9000".equals(resultStatus)){
                                if(face_type==0){
                                    requestAlipayFaceCheck();
                                }else{
                                    requestAlipayFaceAuthCallBack();
                                }
                            }else{
                                if(face_type==0){
                                    requestAlipayFaceCheck();
                                }else{
                                    requestAlipayFaceAuthCallBack();
                                }
                            }
                        }

                    }catch(Exception e){e.printStackTrace();}
                    System.out.println("------alipayface----response---"+faceRequested+"|"+waitForResult+ JSON.toJSONString(result));
                }
            });

        }catch(Exception e){
            e.printStackTrace();

        }


    }
    /**
     * Set when the SDK answers 9001; onResume clears it and runs the pending query.
     */
    private boolean waitForResult = false;
    private boolean faceRequested = false;
    /**
     * 0 selects requestAlipayFaceCheck, any other value requestAlipayFaceAuthCallBack, both here
     * and in onResume.
     */
    private int face_type = 0;

    /**
     * Sends result as a quoted string to getActiveImageCallBack.
     */
    private void getActiveImageCallBack(String result) {
        try{
            jsCallback(webView, "javascript:getActiveImageCallBack(" + jsString(result) + ")",null);
            System.out.println("-----getActiveImageCallBack----"+"javascript:getActiveImageCallBack('" + result + "')");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes data_type_cache as authCallback does; text that is not a JSON object is dropped
     * without calling the page.
     */
    private void grobalRealnameCallback(String result) {
        try{
            JSONObject j = new JSONObject(result);
            if(j.has("data_type_cache")){
                j.remove("data_type_cache");
                result = j.toString();
            }
            jsCallback(webView, "javascript:globalRealCheckCallBack(" + jsString(result) + ")",null);
            System.out.println("-----grobalRealnameCallback----"+"javascript:globalRealCheckCallBack('" + result + "')");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds {"success":"...","msg":"..."} with both values as strings before forwarding.
     */
    private void grobalRealnameCallback(boolean success, String msg) {
        try{
            JSONObject j = new JSONObject();
            j.put("success", ""+success);
            j.put("msg", ""+msg);
            grobalRealnameCallback(j.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void yxPayCallBack() {
        try{
            JSONObject j = new JSONObject();
            j.put("version", IpApplication.getInstance().getAppVersion());
            jsCallback(webView, "javascript:appVersionCallBack('" + j.toString() + "')",null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The JSON is placed inside single quotes rather than passed through jsString, so the page
     * receives it as string text.
     */
    private void appVersionCallBack() {
        try{
            JSONObject j = new JSONObject();
            j.put("version", IpApplication.getInstance().getAppVersion());
            jsCallback(webView, "javascript:appVersionCallBack('" + j.toString() + "')",null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses with Gson into a HashMap, where JSON numbers come back as Double, e.g. {"a":1} gives
     * a=1.0. Parse errors return an empty map.
     */
    private Map<String, Object> convertJSONStringToMap(String json) {
        Map map = new HashMap();
        try{
            map = new Gson().fromJson(json, HashMap.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * result is "0" or "1" from the callers and is inserted inside single quotes.
     */
    public void saveImageCallback(String result) {
        String js = "javascript:saveImageResult('"+result+"')";
        System.out.println("---saveImageCallback---"+js);
        webView.loadUrl(js);
    }

    public static String saveImageToFile(Context context, byte[] data, String fileName) {
        System.out.println("-----saveImageToGallery----"+data.length+"f:"+fileName);
        return "0";
    }

    /**
     * Sends the coordinates with the module key as request 2708.
     */
    private void sendCreateInfoUpload(String latitude, String longitude) {
        Map map = new HashMap();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("moudlekey", key);
        http.httpRequest(2708, map);
    }

    /**
     * Uses MHandler, so the reply is handled there.
     */
    private void sendAddShareScore() {
        HttpManger http = new HttpManger(getActivity(), MHandler);
        Map map = new HashMap();
        map.put("shareKey", key);
        http.httpRequest(2913, map);
    }

    /**
     * RSA-encrypts the UTF-8 bytes with the given public key, then Base64- and URL-encodes the
     * result. An empty key returns "" and any failure returns null.
     */
    private String RSAEncrypt(String data, String publicKey) {
        if("".equals(publicKey)){
            return "";
        }
        String result = null;
        try{
            result = URLEncoder.encode(Base64Utils.encode(RSAUtils.encryptByPublicKey(data.getBytes("UTF-8"), publicKey)), "UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only acts from Android M on and when the video container exists.
     */
    public void setFullScreen(boolean fullScreen) {
        if(fullScreen){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&video_fullscreencontent!=null){
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&video_fullscreencontent!=null){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Both values are quoted separately as the two arguments of zmxyFaceAuth.
     */
    public void zmxyAuthCallback(String result, String faceImg) {
        String js = "javascript:zmxyFaceAuth(" + jsString(result) + "," + jsString(faceImg) + ")";
        System.out.println("------zmxyFaceAuth----"+js);
        jsCallback(webView, js, null);
    }

    /**
     * Calls the page function named by helloBikeCallback with JSON: success false, an empty result
     * and a cancel message when result is null, or success true with the scanned text.
     */
    public void helloBikeCallback(String result) {
        try{
            JSONObject j = new JSONObject();
            if(result==null){
                j.put("success", false);
                j.put("result", "");
                j.put("msg", "扫码取消");
                jsCallback(webView, "javascript:"+helloBikeCallback+"("+jsString(j.toString())+")", null);
            }else{
                j.put("success", true);
                j.put("result", result);
                j.put("msg", "扫码成功");
                jsCallback(webView, "javascript:"+helloBikeCallback+"("+jsString(j.toString())+")", null);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Video source sheet: the camera entry requests storage, audio and camera permissions; the
     * album entry opens a video picker under request code 5000.
     */
    private void showBottomDialog(Activity activity, Fragment fragment, Uri videoUri, String path, int duration, String uploadUrl, String params) {
        BottomDialog dialog = new BottomDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.setVideo(true);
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
                            public void noPermission(@NonNull List<String> list, boolean quick) {
                                PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                            }

                            @Override
                            public void hasPermission(@NonNull List<String> list, boolean all) {
                            }
                        });
            }

            @Override
            public void openAlbum() {
                XXPermissions.with(getActivity())
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(@NonNull List<String> list, boolean all) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                startActivityForResult(intent, 5000);
                            }

                            @Override
                            public void noPermission(@NonNull List<String> list, boolean quick) {
                                PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                            }
                        });
            }

            @Override
            public void dialogDismiss() {
            }
        });
    }

    /**
     * Installs the chrome client on the current webView; onCreateWindow's handler calls it again
     * after pushNewUrl so each new top view gets one.
     */
    private void setH5Image() {
        webView.setWebChromeClient(new WebChromeClient() {
            // Full-screen video goes into video_fullscreencontent with the window in fullscreen
            // mode; onHideCustomView empties the container, clears the flag and sets another
            // orientation request.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                try{
                    video_fullscreencontent.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    getActivity().setRequestedOrientation(4);
                    setFullScreen(true);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onHideCustomView() {
                try{
                    video_fullscreencontent.removeAllViews();
                    getActivity().setRequestedOrientation(1);
                    setFullScreen(false);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // Handles requests for a new window: a throwaway WebView receives the new window's
            // first navigation, whose URL is pushed onto the WebViewStack as the new top page. The
            // throwaway view is never added to the layout. If setup fails, the default handling
            // applies.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                System.out.println("-----web----onCreateWindow----"+resultMsg);
                try{
                    WebView newWebView = new WebView(view.getContext());
                    newWebView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try{
                                WebFragment.this.webView = stack.pushNewUrl(url);
                                setH5Image();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }catch(Exception e){
                    e.printStackTrace();
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                System.out.println("--webWebCh-----onConsoleMessage------level:"+consoleMessage.messageLevel()+" msg:"
                        +consoleMessage.message()+" resid:"+consoleMessage.sourceId()+" line:"+consoleMessage.lineNumber());
                return super.onConsoleMessage(consoleMessage);
            }

            // Legacy chooser signature; any non-empty acceptType sets onlyCamera, and every
            // variant forwards to openFileChooserImpl.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if(acceptType!=null&&!acceptType.equals("")){
                    setOnlyCamera(true);
                }else{
                    setOnlyCamera(false);
                }
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                setOnlyCamera(false);
                openFileChooserImpl(uploadMsg);
            }

            // Only a non-empty capture value sets onlyCamera.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if(capture!=null&&!capture.equals("")){
                    setOnlyCamera(true);
                }else{
                    setOnlyCamera(false);
                }
                openFileChooserImpl(uploadMsg);
            }

            // From Lollipop the capture attribute sets onlyCamera. Returning true tells the
            // WebView that this fragment will answer the callback later.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    setOnlyCamera(fileChooserParams.isCaptureEnabled());
                }
                System.out.println("------onShowFileChooser-------"+isOnlyCamera());
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            // The bar hides at 100 and reappears for any lower value.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    mBar.setVisibility(View.GONE);
                }else{
                    if(mBar.getVisibility()==View.GONE){
                        mBar.setVisibility(View.VISIBLE);
                    }
                    mBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                MoudleWebFragmentNew.askGeolocation(getActivity(), origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // One camera or microphone resource, or any two resources, each get a confirm dialog
            // followed by the matching runtime permission request; the page's request is granted
            // only after both. Other requests get no answer here.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                final String[] requestStr = request.getResources();
                System.out.println(requestStr.length+"request---"+request.getOrigin().getAuthority());
                if(requestStr.length==1){
                    String resource = requestStr[0];
                    if(resource.equals("android.webkit.resource.VIDEO_CAPTURE")){
                        final CustomDialog permissionDialog = new CustomDialog(getActivity(),
                                "'"+request.getOrigin().getScheme()+"://"+request.getOrigin().getAuthority()+"'需要使用相机权限",
                                "", "允许", "拒绝");
                        permissionDialog.show();
                        permissionDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                permissionDialog.dismiss();
                                XXPermissions.with(getActivity())
                                        .permission(Permission.CAMERA)
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(@NonNull List<String> list, boolean all) {
                                                request.grant(requestStr);
                                            }

                                            @Override
                                            public void noPermission(@NonNull List<String> list, boolean quick) {
                                                if (quick) {
                                                    Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                                }else{
                                                    PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                                                }
                                                request.deny();
                                            }
                                        });
                            }

                            @Override
                            public void doCancel() {
                                permissionDialog.dismiss();
                                request.deny();
                            }
                        });
                    }else if(resource.equals("android.webkit.resource.AUDIO_CAPTURE")){
                        final CustomDialog permissionDialog = new CustomDialog(getActivity(),
                                "'"+request.getOrigin().getScheme()+"://"+request.getOrigin().getAuthority()+"'需要使用麦克风权限",
                                "", "允许", "拒绝");
                        permissionDialog.show();
                        permissionDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                permissionDialog.dismiss();
                                XXPermissions.with(getActivity())
                                        .permission(Permission.RECORD_AUDIO)
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(@NonNull List<String> list, boolean all) {
                                                request.grant(requestStr);
                                            }

                                            @Override
                                            public void noPermission(@NonNull List<String> list, boolean quick) {
                                                if (quick) {
                                                    Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                                }else{
                                                    PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                                                }
                                                request.deny();
                                            }
                                        });
                            }

                            @Override
                            public void doCancel() {
                                permissionDialog.dismiss();
                                request.deny();
                            }
                        });
                    }
                }else if(requestStr.length==2){
                    final CustomDialog permissionDialog = new CustomDialog(getActivity(),
                            "'"+request.getOrigin().getScheme()+"://"+request.getOrigin().getAuthority()+"'需要使用麦克风和相机权限",
                            "", "允许", "拒绝");
                    permissionDialog.show();
                    permissionDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            permissionDialog.dismiss();
                            XXPermissions.with(getActivity())
                                    .permission(Permission.CAMERA)
                                    .permission(Permission.RECORD_AUDIO)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(@NonNull List<String> list, boolean all) {
                                            request.grant(requestStr);
                                        }

                                        @Override
                                        public void noPermission(@NonNull List<String> list, boolean quick) {
                                            if (quick) {
                                                Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                            }else{
                                                PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                                            }
                                            request.deny();
                                        }
                                    });
                        }

                        @Override
                        public void doCancel() {
                            permissionDialog.dismiss();
                            request.deny();
                        }
                    });
                }
            }

            // The alert is confirmed at once so page scripts continue; the dialog only shows the
            // message.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(getActivity()).setTitle("Alert").setMessage(message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        }).create().show();
                result.confirm();
                return true;
            }

            // Not cancelable, so the page waits until one of the buttons confirms or cancels.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(getActivity()).setTitle("Alert").setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                result.cancel();
                            }
                        }).create().show();
                return true;
            }

            // Prefills the default value and returns the edited text on OK.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                final EditText promptInput = new EditText(getActivity());
                promptInput.setText(defaultValue);
                new AlertDialog.Builder(getActivity()).setTitle("Alert").setMessage(message).setView(promptInput).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                result.confirm(promptInput.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                result.cancel();
                            }
                        }).create().show();
                return true;
            }
        });
    }




    /**
     * Stores the unread count for oemid only when the reply's userid matches the logged-in user,
     * but always refreshes modules and marks the count as changed.
     */
    private void setDataDecryptedData(Object obj) {
        JSONObject j = (JSONObject) obj;
        String oemId = j.optString("oemid");
        String userId = j.optString("userid");
        String count = j.optString("count");
        if(IpApplication.getInstance().getUserId_2().equals(userId)){
            IpApplication.getInstance().setUnreadCount(oemId, count);
        }
        IpApplication.getInstance().updateModule();
        IpApplication.getInstance().setUnreadCountChanged(true);
    }

    /**
     * Both values are quoted separately for msgUpadateCallback.
     */
    private void dataDecryptCallback(String userId,String data) {
        String js = "javascript:msgUpadateCallback(" + jsString(userId) + "," + jsString(data) + ")";
        System.out.println("------dataDecryptCallback----"+js);
        jsCallback(webView, js, null);
    }


    /**
     * 解析分享信息
     */
    private void parseShareInfo() {
        // Reads share options from paramList, URL-decoded; share_title alone enables sharing.
        // Title, message, url and the flags are reset first, but shareIcon, shareType and
        // sharePublisher are not, so they keep the previous page's values when absent.
        hasShare = false;
        hasPoster = false;
        hasCopy = false;
        hasCollect=false;
        shareTitle = "";
        shareMsg ="";
        shareUrl="";
        WebParam paramTemp = getParam("share_title");
        if(paramTemp!=null){
            hasShare = true;
            try {
                shareTitle = URLDecoder.decode(paramTemp.getValue(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        paramTemp = getParam("share_msg");
        if(paramTemp!=null){
            try {
                shareMsg = URLDecoder.decode(paramTemp.getValue(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        paramTemp = getParam("share_url");
        if(paramTemp!=null){
            try {
                shareUrl = URLDecoder.decode(paramTemp.getValue(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        paramTemp = getParam("share_icon");
        if(paramTemp!=null){
            try {
                shareIcon = URLDecoder.decode(paramTemp.getValue(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        paramTemp = getParam("share_poster");
        if(paramTemp!=null){
            try {
                share_poster = URLDecoder.decode(paramTemp.getValue(),"utf-8");
                if(share_poster.equals("true")){
                    hasPoster = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        paramTemp = getParam("share_copy");
        if(paramTemp!=null){
            try {
                share_copy = URLDecoder.decode(paramTemp.getValue(),"utf-8");
                if(share_copy.equals("true")){
                    hasCopy = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        paramTemp = getParam("share_collect");
        if(paramTemp!=null){
            try {
                share_collect = URLDecoder.decode(paramTemp.getValue(),"utf-8");
                if(share_collect.equals("true")){
                    hasCollect = true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }	paramTemp = getParam("share_type");
        if(paramTemp!=null){
            try {
                shareType = URLDecoder.decode(paramTemp.getValue(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        paramTemp = getParam("share_publisher");
        if(paramTemp!=null){
            try {
                sharePublisher = URLDecoder.decode(paramTemp.getValue(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 解析菜单信息
     */
    private void parseMenuInfo() {
        // Reads numbered pairs from 1 upward and stops at the first missing title or url. Example:
        // title1/url1, then title2 without url2, then title3/url3 yields one entry.
        menuList = new ArrayList<WebMenuItem>();
        int i = 1;
        boolean isEnd = false;
        while(!isEnd){
            String paramTitle = "menu_title"+i;
            String paramUrl = "menu_url"+i;
            WebMenuItem menu = new WebMenuItem();
            WebParam paramTemp = getParam(paramTitle);
            if(paramTemp!=null){
                String title = paramTemp.getValue();
                try {
                    title = URLDecoder.decode(paramTemp.getValue(),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                menu.setTitle(title);
                paramTemp = getParam(paramUrl);
                if(paramTemp!=null){
                    String url = paramTemp.getValue();
                    try {
                        url = URLDecoder.decode(paramTemp.getValue(),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    menu.setUrl(url);
                    menuList.add(menu);
                }else{
                    isEnd = true;
                }
            }else{
                isEnd = true;
            }
            i++;
        }
    }


    /**
     * 解析链接
     */
    private void parseUrl(String url) {
        // Recomputes page options from a loaded URL in this order: parameters, share info, menu,
        // step push, login prompt, then the operate icon, which shows dots when there are menu
        // entries, a share icon for share alone, and nothing for neither.
        if(url==null)return;
        paramList = parasParams(url);

        parseShareInfo();

        parseMenuInfo();

        showStep();

        needLogin();

        //根据是否有分享和菜单信息决定显示哪个按钮
        if(hasShare){
            if(menuList.size()>0){
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);
            }else{
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.app_share);
            }
        }else{
            if(menuList.size()>0){
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);
            }else{
                imageOperate.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Bridge exposed to pages as znmh.
     */
    class ShareInterface{
        @JavascriptInterface
        public void share(String url){

        }
        @JavascriptInterface
        public void share(String title, String content, String url, String icon, String type){

        }
        @JavascriptInterface
        public void shareWeChat(String url){

        }
        /**
         * Finishes the host activity on the UI thread.
         */
        @JavascriptInterface
        public void logOutToMain(){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
        @JavascriptInterface
        public void skipWeb(String url) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void openModule(String cid) {

        }

        /**
         * Opens the URL with ACTION_VIEW on the UI thread.
         */
        @JavascriptInterface
        public void browserOpen(String url){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
        @JavascriptInterface
        public void startBsPayment(String param){

        }

        /**
         * 打开扫描二维码
         */
        @JavascriptInterface
        public void openScan(){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCameraPermission();
                }
            });

        }
        /**
         * Runs on the bridge thread; url is the image to download and send into a WeChat chat
         * through shareUrl.
         */
        @JavascriptInterface
        public void shareImage(String url){
            if (url!=null){
                com.zjsyinfo.wxshare.ZjsyWxShare zjsyWxShare=com.zjsyinfo.wxshare.ZjsyWxShare.getInstance(getActivity(), "YOUR_WX_APP_ID");

                shareUrl(zjsyWxShare,url,null);
            }

        }
        /**
         * 上传文件
         * @param url 文件上传路径
         */
        @JavascriptInterface
        public void uploadFile(String url) {
            // Stores the upload URL only after storage permission is granted, then opens a picker
            // for any openable file under request 2024.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XXPermissions.with(getActivity())
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(@NonNull List<String> list, boolean all) {
                                    WebFragment.this.UploadUrl = url;
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(intent,2024);
                                }

                                @Override
                                public void noPermission(@NonNull List<String> list, boolean quick) {
                                    if (quick) {
                                        Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                    }else{
                                        PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                                    }
                                }
                            });

                }
            });

        }
        @JavascriptInterface
        public void openJSNX(String schema){
        	// Opens the scheme in a new task; a missing target app shows a toast.
        	getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					}catch (ActivityNotFoundException e){
						Toast.makeText(getActivity(), "未找到应用", Toast.LENGTH_SHORT).show();
					}
				}
			});
        }
        @JavascriptInterface
        public void shareAssistText(String params){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map param = convertJSONStringToMap(params);
                    getCopyContent(param);
                }
            });

        }

        @JavascriptInterface
        public void shareAssist(String params){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map param = convertJSONStringToMap(params);
                    getAssist(param);
                }
            });

        }

        @JavascriptInterface
        public void statistics(String statistics) {
            try {
                JSONObject j= new JSONObject(statistics);
                String id = j.optString("id");
                Map map = com.alibaba.fastjson.JSONObject.parseObject(j.optJSONObject("map").toString(),new TypeReference<Map<String, Object>>(){});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void uploadImg(final String data){
            // Unlike checkUploadImg, a non-numeric imgSize keeps the previous limit here. The
            // server URL is URL-decoded before use.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject j = new JSONObject(data);
                        try{
                            imgSize = Integer.parseInt(j.optString("imgSize"));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        try {
                            uploadImgUrl = URLDecoder.decode(j.optString("serverurl"), "utf-8");
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }
                        selectPhotoType = j.optString("selectPhotoType");
                        selectPhoto();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        @JavascriptInterface
        public void isWxInstall() {
            // Reports 'true' or 'false' as a string to the page's installCallBack.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isInstall=isWeChatInstalled(getActivity(),"com.tencent.mm");
                    webView.loadUrl("javascript:installCallBack('" + isInstall+"')");
                }
            });
        }
        @JavascriptInterface
        public void isZfbInstall() {
            // Uses the same package-existence test as isWxInstall, without the signature check
            // that isAliPayInstalled applies.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isInstall=isWeChatInstalled(getActivity(),"com.eg.android.AlipayGphone");
                    webView.loadUrl("javascript:installCallBack('" + isInstall+"')");
                }
            });
        }
    }
    private void getAssist(Map<String, Object> param) {
    }

    private void getCopyContent(Map<String, Object> param) {
    }

    /**
     * True exactly when PackageManager finds the given package name; it accepts any package.
     */
    private boolean isWeChatInstalled(Context context, String packagename) {
        boolean installed =false;
        PackageManager manager=context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packagename,0);
            if(info!=null){
                installed=true;
            }else{
                installed=false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed=false;
        }
        return installed;
    }

    /**
     * Fetches or takes the thumbnail off the main thread, then sends it as an image message to a
     * WeChat chat. A failed download, a missing icon or WeChat not being installed each end with
     * onShareFinish(false, ...). A provided bitmap is scaled to 150x150 first.
     */
    public void shareUrl(final com.zjsyinfo.wxshare.ZjsyWxShare zjsyWxShare, final String iconUrl, final Bitmap bitIcon) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID",true);

        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object[] objs) {
                Bitmap bitmap = null;
                if (iconUrl != null && !iconUrl.equals("")) {
                    bitmap = ImageUtils.getThumbImage(iconUrl);
                    System.out.println("-----bitmap----"+bitmap+"|"+iconUrl);
                } else {
                    if (bitIcon != null) {
                        bitmap = bitIcon;
                    } else {
                        bitmap = null;
                    }
                }
                return bitmap;
            }


            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                Bitmap bitmap = null;
                if (iconUrl != null && !iconUrl.equals("")) {
                    if (obj == null) {
                        zjsyWxShare.onShareFinish(false, "图标下载失败");
                        return;
                    }
                    bitmap = (Bitmap) obj;
                } else {
                    if (bitIcon != null) {
                        bitmap = bitIcon;
                        bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    } else {
                        zjsyWxShare.onShareFinish(false, "缺少图标");
                        return;
                    }

                }

                if (!api.isWXAppInstalled()) {
                    zjsyWxShare.onShareFinish(false, "微信没有安装");
                    return;
                } else {
                    WXImageObject imgObj = new WXImageObject(bitmap);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    msg.thumbData = WxUtil.bmpToByteArray(bitmap, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = zjsyWxShare.TRANSACTION_TYPE_IMG;
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }
        }.execute();
    }
    public class AndroidToJs {
        @JavascriptInterface
        public void openPay(String data) {
            try {
                JSONObject object = new JSONObject(data);
                String tn = object.getString("tn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    class ImageSaveInterface {
        @JavascriptInterface
        public void saveImagefileName(String data) {
            // Expects imageName and dataUrl; a data URL keeps only the part after its first comma,
            // so "data:image/png;base64,AAAA" decodes "AAAA". Bad JSON or an empty field reports
            // "1" to saveImageResult.
            JSONObject j = null;
            try {
                j = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveImageCallback("1");//保存失败
                    }
                });
                return;
            }
            String imageName = j.optString("imageName");
            String dataUrl = j.optString("dataUrl");
            if (imageName!=null&&!imageName.equals("")&&dataUrl!=null&&!dataUrl.equals("")){
                byte[] bytes;
                if (!TextUtils.isEmpty(dataUrl)&&dataUrl.contains(",")){
                    bytes = Base64.decode(dataUrl.split(",")[1], Base64.DEFAULT);
                } else{
                    bytes = Base64.decode(dataUrl, Base64.DEFAULT);
                }
                saveImageFileNameWithPermissions(bytes, imageName);
            }else{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveImageCallback("1");//保存失败
                    }
                });
            }
        }

        /**
         * 主动申请读写权限
         * @param bytes
         * @param imageName
         */
        private void saveImageFileNameWithPermissions(final byte[] bytes, final String imageName) {
            // Saves only after storage permission is granted; both outcomes report back on the UI
            // thread, a refusal with "1".
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(@NonNull List<String> list, boolean all) {
                            String result = saveImageToFile(getActivity(),bytes, imageName);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveImageCallback(result);
                                }
                            });
                        }

                        @Override
                        public void noPermission(@NonNull List<String> list, boolean quick) {
                            if (quick) {
                                Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                            }else{
                                PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveImageCallback("1");//保存失败
                                }
                            });
                        }
                    });


        }

        @JavascriptInterface
        public void getCurrentStep() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentStepCallback();
                }
            });


        }
        @JavascriptInterface
        public void unifyPayOrderWithArgs(String jsonParams) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }
        @JavascriptInterface
        public void addCalendar(String jsonParam) {
            // Parses start and end times as longs and leadTime as an int; a non-numeric value
            // skips the permission request.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject j = new JSONObject(jsonParam);
                        String title = j.optString("title");
                        String description = j.optString("description");
                        try {
                            Long startTime = Long.parseLong(j.optString("startTime"));
                            Long endTime = Long.parseLong(j.optString("endTime"));
                            int reminderTime = Integer.parseInt(j.optString("leadTime"));
                            XXPermissions.with(getActivity())
                                    .permission(Permission.Group.CALENDAR)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(@NonNull List<String> list, boolean all) {

                                        }

                                        @Override
                                        public void noPermission(@NonNull List<String> list, boolean quick) {
                                            if (quick) {
                                                Toast.makeText(getActivity(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
                                            }else{
                                                PermissionUtils.showPermissionDeniedToast(getActivity(),list);
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
        @JavascriptInterface
        public void openWxMiniProgram(String app){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject j;
                        j = new JSONObject(app);
                        final String userName = j.optString("userName");
                        final String path = j.optString("path");
                        final String jstype =j.optString("type");
                        System.out.println("----openWxMiniProgram-----u:"+userName+" p:"+path+" t:"+jstype);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        @JavascriptInterface
        public void getActiveImage() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActiveFaceImage();
                }
            });
        }

        @JavascriptInterface
        public void recordingVideo( String jsonParam) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        System.out.println("uploadServerUrl--"+jsonParam);
                        String url = new JSONObject(jsonParam).optString("url");
                        System.out.println("uploadServerUrl--"+url);

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getImgElement(final String result) {
            // Ignores empty image values, shows the long-press popup at the bottom of the page and
            // hands it a capture of the visible page.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(result==null||result.equals("null")||result.equals("undefined"))return;
                    System.out.println("-------setImageUrl----"+result);
                    longClickPopup.setImageUrl(result);
                    longClickPopup.showAtLocation(webView, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                    Bitmap screenBitmap = captureScreen(webView);
                    longClickPopup.startParse(screenBitmap);
                }

            });
        }
    }

    /**
     * Payment bridge exposed to pages as yxUtils.
     */
    public class PayInterface{
        @JavascriptInterface
        public void wxPay(final String params){
            // Records payType and the channel in decipherType before passing appId, data and sign
            // to decipherData. On malformed JSON payType is not updated, so payError reports only
            // when an earlier call left it equal to one of the channel constants.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("yxPay--------"+params);
                    try {
                        JSONObject j = new JSONObject(params);
                        payType = j.optString("payType");
                        String key = j.optString("appId");
                        String cipherParams = j.optString("data");
                        String sign = j.optString("sign");
                        decipherType=WXPAY;
                        decipherData(key, cipherParams, sign);
                    } catch (JSONException e) {

                        e.printStackTrace();
                        payError("参数错误");
                    }


                }
            });

        }
        @JavascriptInterface
        public void aliPay(final String params){
            // Same flow as wxPay with the ALIPAY channel.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("yxPay--------"+params);
                    try {
                        JSONObject j = new JSONObject(params);
                        payType = j.optString("payType");
                        String key = j.optString("appId");
                        String cipherParams = j.optString("data");
                        String sign = j.optString("sign");
                        decipherType=ALIPAY;
                        decipherData(key, cipherParams, sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payError("参数错误");
                    }
                }
            });

        }
        @JavascriptInterface
        public void uniWalletPay(final String param){
            // Opens a fixed URI with ACTION_VIEW; the param argument is only logged.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("yxPay--------"+param);
                    Uri uri = Uri.parse("dcep://uniwallet/unipay?" + "sourceApplication=ccbshop%3A%2F%2FpaySubWa11et&context=%7B%22appId%22%3A%22YOUR_APP_ID%22%2c%22acgAetInstnId%22%3A%22C1010511003703%22%20%22encryptKey%22%3A%22YOUR_ENCRYPT_KEY%22%2C%22mrchntNo%22%3A%2200500001%22%20%22cdtrPtyId%22%3A%22C1010511003703%22%2c%22encryptInfo%22%3A%22YOUR_ENCRYPT_INFO%22%2C%22bizType%22%3A%22BT02%22%7D");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }
    }
    class WIFIInterface {
        /**
         * 获取当前网络
         */
        @JavascriptInterface
        public void getNetState(final String callback_name) {
            // Bridge exposed as netstate: calls the page function named by callback_name with
            // NetworkState's network type as a single-quoted string.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:"+callback_name+"('" + NetworkState.getNetworkType(getActivity())+"')");
                }
            });

        }
    }
    class ZjsyAuthInterface{

        @JavascriptInterface
        public void getOpenId(final String params) {

        }
    }
    class NavicationInstalledInterface{
        @JavascriptInterface
        public void getNavigation(){

        }
    }
}
