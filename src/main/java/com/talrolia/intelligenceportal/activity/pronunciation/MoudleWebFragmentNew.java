/*
 * Hosts a Tencent X5 WebView in a fragment and connects its pages to native features: payments, QR
 * scanning, face checks, photo, file and video upload, sharing, location and navigation. init
 * reads the arguments and rewrites the URL through addExtraParams, checkGpsStatusInfo,
 * addTimeStemp, addToken, addSteps and addPower, and then startInit loads it and wires the title
 * bar. Every navigation passes through shouldOverrideUrlLoading and loadUrl, which try special
 * schemes and query flags in a fixed order before they push a new page onto the WebViewStack or
 * load in place. Results come back through onActivityResult request codes, onPostHandle task ids
 * and several Handlers, and most reach the page as a javascript: call. Shared fields such as
 * paramList, url, key, the pending upload callbacks and the stored pay sign link these paths, so a
 * call that sets one must run before the calls that read it.
 */
package com.talrolia.intelligenceportal.activity.pronunciation;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dormenix.livebodylibrary.DormeNixLivebodyActivity;
import com.dormenix.livebodylibrary.util.FaceDetector;
import com.galtaria.app.PaymentTask;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.hw.videoprocessor.VideoProcessor;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.alipay.PayResult;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.cropimg.LongClickPopu;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopuNew;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.httpprogress.BitmapUpload;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.navigation.NavigationParams;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.step.StepUtils;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.AppUtil;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ForegroundService;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MINIProgramUtil;
import com.talrolia.intelligenceportal.utils.NetworkState;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.NotificationUtil;
import com.talrolia.intelligenceportal.utils.OpenFileUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UrlSplit;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.utils.filemanager.FileBottomView;
import com.talrolia.intelligenceportal.utils.fileupload.CallBackUtil;
import com.talrolia.intelligenceportal.utils.fileupload.UrlHttpUtil;
import com.talrolia.intelligenceportal.utils.power.PowerGenerateSign;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.utils.tts.TTSManager;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.BottomDialog;
import com.talrolia.intelligenceportal.view.BottomViewDialog;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.SaveImageDialog;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.ImagePicker;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.ImageItem;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.MimeType;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.PickerError;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.talrolia.intelligenceportal_demo.WeChatPresenter;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.weltenix.wdjn.WDJNServiceManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acting as PayUtils.OnAlipayListener lets onAlipayResult pass the results of the jnAlipay
 * bridge's payments to the page. onCreateView registers this fragment with PayUtils before any
 * page can call that bridge.
 */
public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {

	/**
	 * Payment channel names. payError, the paymentType dispatch in onPostHandle and the JSON sent
	 * to paycallback use the same strings as literals, so renaming one side means changing the
	 * others too.
	 */
	public static final String WXPAY = "wxpay";
	public static final String ALIPAY = "alipay";
	public static final String BESTPAY = "bestpay";

	/**
	 * isAliPayInstalled uses this package name and compares each of its signing-certificate MD5
	 * digests, as produced by getMessageDigest, with the signature literal below.
	 */
	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	public static final String ALIPAY_SIGNATURE = "406d5150e64381124a7e8569f9784ed0";
	/**
	 * Codes that payError sends to the page. 00000 means the sign in the decrypted WeChat order
	 * differs from the page's sign. 00001 means a failed or unparsable pay request. 00002 means
	 * WeChat is absent. 00003 means the user cancelled the amount confirmation.
	 */
	public static final String PAYERROR_SIGNCHECKERROR = "00000";
	public static final String PAYERROR_NETWORKERROR = "00001";
	public static final String PAYERROR_CLIENTNOTINSTALLED = "00002";
	public static final String PAYERROR_USERCANCELED = "00003";
	public static final String KEY_AUTHORYTEST = "MIGfMA0GCSsIKYx5DQBPLHLOI9FGPLBYqBKAjJKeqJ2a68FJ732phaRBXDUWfTee6bwfidEFo4kyjnIzEE6yI3YWCAcMucqBRsrGqdIfp8+gYNwlSCxsKVyp6UjVrRarHSBAEhqKmiqSlwN1bgDLDWdSpbL5cvNr4R4S6wwnTmTglDMPHKso+fVXk7dAR6eIIA2igFAtUQDt3SQ3cEGUZJPF";

	/**
	 * What-codes for mBestPayHandler. They share values with the scan request codes below, but one
	 * set is a Message.what and the other an activity request code, so they never meet.
	 */
	private static final int ORDER_SUCCESS = 0;
	private static final int ORDER_FAIL = 1;
	/**
	 * Request codes for ScanUtil.startScan. onActivityResult sends QRCODE_SCAN to requestQrCode
	 * and QRCODE_SCAN_MOBIKE to mobikeScanCallback. Code 4, which deviceScan passes as a literal,
	 * goes to deviceScanResult.
	 */
	private static final int QRCODE_SCAN = 0;
	private static final int QRCODE_SCAN_MOBIKE = 3;
	private static final int QRCODE_SCAN_NJFC = 4;
	/**
	 * onActivityResult handles this code before its resultCode check. When the system setting can
	 * be written, the camera/album chooser opens.
	 */
	private static final int REQUEST_CODE_ASK_WRITE_SETTINGS = 10001;

	/**
	 * Receives location fixes from the LocationClient that startLocation registers. Each fix is
	 * cached and, on pages that ask for it, pushed to the page's map script.
	 */
	class MyLocationListener extends BDAbstractLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The page is told only when its URL carries znmhlocation=true. A fix at longitude
			// 118.8 and latitude 31.9 becomes javascript:moveTo(118.8,31.9,1).
			String murl = webView.getUrl();
			if (isLocationRequired(murl)) {
				String js = "javascript:moveTo(" +
						location.getLongitude() +
						"," +
						location.getLatitude() +
						",1)";
				webView.loadUrl(js);
			}

			// The fix is cached before any stop, so getLocation, getNALocation and getInfo can
			// answer later bridge calls without waiting for a new fix.
			mLastLocation = location;
			// Only the cs_jlwb module stops the client here. For other modules the client keeps
			// running until onPause sees the activity finishing or startLocation replaces the
			// client.
			if (key != null && key.equals("cs_jlwb")) {
				//只要定位一次就行
				mLocationClient.stop();
			}
		}
	}

	/**
	 * One entry of the overflow menu, built by parseMenuInfo from a menu_titleN/menu_urlN pair.
	 */
	class WebMenuItem {
		private String title;
		private String url;

		public String getTitle() {
			// Concatenating with an empty string makes a null title read as the text "null", so
			// callers never get null back. The URL getter behaves the same way.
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
	 * A name/value pair from a URL query. It is static so the static parasParams and getParam can
	 * build and search lists of it. Values stay as they appear in the URL, still percent-encoded.
	 */
	public static class WebParam {
		private String name;
		private String value;

		public String getName() {
			// A null name becomes the text "null", which keeps getParam's equals call from
			// throwing. getValue behaves the same way.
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
	 * Layout params that make the full-screen video view fill the decor view in showCustomView.
	 */
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	/**
	 * The page currently shown. It is reassigned whenever stack.pushNewUrl or stack.stackBack
	 * returns another view, so listeners and callbacks read this field when they run rather than
	 * holding on to one view.
	 */
	private WebView webView;
	/**
	 * Created in initWebViewConfig before any page loads. It holds the stacked web views,
	 * re-injects the bridges and reports whether a stack-level back step exists.
	 */
	private WebViewStack stack;
	private static final String TAG = "MoudleWebActivity";
	private String title;
	private String url;
	/**
	 * Default photo file shared by the upload paths. Request code 6 reads newFile, and request
	 * code 7 writes the cropped image back to fileName.
	 */
	String fileName = FileOperator.getBaseFilePath() + "/jltpsb.jpg";
	File newFile = new File(fileName);
	private String IMAGE_FILE_LOCATION = "file:///" + fileName;
	/**
	 * checkUploadImg and openFileChoose replace this with a FileProvider or file URI for the photo
	 * target of the current chooser.
	 */
	private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
	/**
	 * Image count handed to BitmapUpload. checkUploadImg sets it from the imgNum parameter, and it
	 * keeps its old value when the parameter is absent.
	 */
	private int index = 1;
	private RelativeLayout butBack;
	private RelativeLayout butOperate;
	private RelativeLayout btn_share;
	private ImageButton imageOperate;
	private ImageButton image_share;
	private TextView textTitle;
	private ImageButton textWebClose;
	private LinearLayout layoutTitleBar;
	private LinearLayout layoutWebClose;

	private RelativeLayout no_tip;
	private RelativeLayout waitLay;

	/**
	 * Load progress bar driven by MyClient.onProgressChanged. It shows while progress is below 100
	 * and hides at 100.
	 */
	private ProgressBar mBar;
	//分享信息
	private String sTitle;
	/**
	 * These share fields are filled by the myjiangning bridge's showShare and read by the share
	 * button's listener, so the button shares whatever the page sent last.
	 */
	private String sMsg;
	private String sUrl;
	private String sImg;

	/**
	 * Kept so checkUploadImg can tell that a dialog is already open and skip reopening it when the
	 * same upload URL finishes loading again.
	 */
	private BottomViewDialog bottomViewDialog;

	private PopupWindow popup;

	private PopupWindow popWxConfirmWindow;
	/**
	 * Confirmation popup for a pay request. Its button listeners read this field to dismiss it.
	 */
	private PopupWindow popPayConfrimWindow;

	/**
	 * Overflow menu items of the current page, rebuilt by parseMenuInfo each time parseUrl runs.
	 */
	private List<WebMenuItem> menuList = new ArrayList<>();
	/**
	 * Query parameters of the URL most recently parsed by parseUrl or checkTypeInfo.
	 * getParam(name), getParamValue, parseShareInfo, parseMenuInfo, checkNavicationInstalled and
	 * getWxPayReferer all read this shared list, so their answers depend on which URL was parsed
	 * last.
	 */
	private List<WebParam> paramList = new ArrayList<>();


	private View v;
	private HttpManger http;
	private PickPhotoPopuNew pickPhotoPopuNew;
	private LongClickPopu longClickPopup;
	private ProgressDialog progressDialog;

	private Uri imageUri;
	/**
	 * Request codes whose results onActivityResult passes to the page's pending file-input
	 * callback, together with code 5000, which the video paths use.
	 */
	private static final int FILECHOOSER_RESULTCODE = 12345;
	private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 54321;
	private static final int DETECT_FACE = 0x835;
	/**
	 * Photo source option taken from the upload URL and passed on to BottomViewDialog. It is reset
	 * to empty at each upload request.
	 */
	private String selectPhotoType;

	//视频播放全屏
	private View mCustomView;
	private FrameLayout mFullContainerView;
	/**
	 * Callback from the X5 client for the full-screen view. hideCustomView calls it so the page
	 * learns that the view is gone.
	 */
	private IX5WebChromeClient.CustomViewCallback mCustomViewCallBack;


	/**
	 * Name of the page function that receives the MobikeInterface scan result. scanMobikeQRCode
	 * sets it before the scanner starts, and mobikeScanCallback uses it when request code 3
	 * returns.
	 */
	String moBikeCallback;
	/**
	 * Scene id and scan type from a type=localcamera URL, stored before the QR scanner opens.
	 */
	private String qrCodeSceneId = "";
	private boolean fromQrCode;
	private String scType = "";
	/**
	 * Extra values passed through the qrextras argument. getInfo echoes them back together with
	 * the last location.
	 */
	private JSONObject jsonQrparams;
	String shareTitle;
	String shareMsg;
	String shareUrl;
	/**
	 * Set by parseShareInfo when the URL has share_title. Together with shareTitle, shareMsg and
	 * shareUrl it feeds showShare.
	 */
	boolean hasShare;


	private boolean isFirstLocate = true;
	/**
	 * Location client. startLocation replaces it on each call, and onPause stops it when the
	 * activity finishes.
	 */
	private LocationClient mLocationClient;
	private MyLocationListener listener = new MyLocationListener();
	/**
	 * Module key from the arguments. It selects module-specific behaviour, such as in-place
	 * loading in loadUrl and the close animation, and is sent with records and several requests.
	 */
	private String key = "";
	/**
	 * RSA public key for RSAEncrypt. When the key is empty, every encrypted value becomes an empty
	 * string.
	 */
	private String publicKey = "";
	/**
	 * Selects the startInit path. "0" fills encrypted user fields into the URL before loading. "2"
	 * asks the server for the URL first. Any other value loads the URL as given.
	 */
	private String znmhFlag = "";
	private String needAuth = "";

	/**
	 * URL as loaded by init after all rewrites. back() finishes the activity when a non-tab module
	 * returns to it.
	 */
	private String homeUrl;
	/**
	 * Time of the last navigation decision, read by checkUrl. onCreateView sets it, so a
	 * navigation within 800 ms of creation loads in place.
	 */
	private long lastTime = -1;


	private String bizCode;
	/**
	 * Id of the current face verification. onResume uses it to query the result after the service
	 * answered 9001.
	 */
	private String certifyId;

	/**
	 * mBestPayHandler hands the placed order to this task to start the payment.
	 */
	PaymentTask task = new PaymentTask(getActivity());
	/**
	 * Pay state stored by payConfirm. wxPay compares the sign with the decrypted WeChat order, the
	 * 2971 handler decrypts the params, and the type decides the JSON shape that payError sends.
	 */
	private String currentRequestPaySign = "";
	private String currentRequestPayType = "";
	private String currentRequestPayParams = "";

	/**
	 * User agent applied at every page start and after every loadUrl, so pushed views get it too.
	 * init sets it to the default agent plus /myjn, and addPower may set MYNJ before that.
	 */
	private String userAgent = null;
	/**
	 * Most recent location fix, or null before the first one. Callers that need a position send
	 * nothing while it is null.
	 */
	private BDLocation mLastLocation = null;

	/**
	 * "0" for a user whose login flag is 3 and "1" otherwise. startInit encrypts it into
	 * znmh_isLogin and uses it to choose which user fields to fill.
	 */
	private String isLogin = "";

	/**
	 * Current user id, or the visitor id when the login flag is not 3. It is sent with the type
	 * request on the znmhFlag "2" path.
	 */
	private String userId = "visitor0000001";
	private static final int SCAN_H5 = 100;
	/**
	 * Set by detectFace and read when the liveness result (request 2101) returns. When true, the
	 * captured face is sent for comparison against checkSimilarIdNumber.
	 */
	private boolean checkSimilar = false;
	private String checkSimilarIdNumber ="";

	  /**
	   * True while no picker is running for the page's file input. openCamera and openAlbum set it
	   * false before launching, so the dialog's dismissal leaves the callback for
	   * onActivityResult. onActivityResult sets it back to true after delivering the result.
	   */
	  private boolean isCancel=true;


	/**
	 * Target URL for files chosen through the jnFileChoose bridge. It is set before openFileChoose
	 * and used by uploadChooseFile.
	 */
	private String UploadUrl="";
	/**
	 * File name stem of the camera photo in the jnFileChoose flow. openFileChoose replaces it with
	 * the current time as yyyyMMddHHmmssSSS, and request code 20191 reads the photo back under
	 * that name.
	 */
	private String timeStampFile = "2019090913531111";
	private boolean isMsg;

	/**
	 * True when the fragment sits in a tab. It turns on the status-bar spacer and the back-button
	 * logic of checkBackBtn, and it changes how back() ends.
	 */
	private boolean isTab;

	/**
	 * Address text sent to the page through putAddress when an upload URL is intercepted.
	 */
	String addrStr;
	/**
	 * Access token and app id taken from the page's getUserInfoByToken call.
	 * sendGetUserInfoByToken refuses to send while either is null.
	 */
	private String curAccessToken;
	private String curAppId;
	JSONObject jsonAccessToken;
	private NotificationUtil mNotificationUtils;
	private Notification notification;
	/**
	 * Loading dialog that the user cannot dismiss. It is shown during the 2305 and 2312 requests
	 * and dismissed in their response handler.
	 */
	private LoadingDiaolog mPopupDialogNotCancelable;
	/**
	 * Pending file-input callback of the page, in array form and single-Uri form. Whichever one is
	 * set must receive a value, even an empty one, and then be cleared, or the page's input stays
	 * waiting.
	 */
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private ValueCallback<Uri> mUploadMessage;
	private MyClient myCameraWebChromeClient;
	String uploadImgUrl;
	private String uuid;
	/**
	 * Size limit in kilobytes for compressImage. checkUploadImg resets it to 200 or to the imgSize
	 * parameter. requestDetectFace sets it to 20, and that value stays until the next upload URL
	 * resets it.
	 */
	int imgSize = 200;
	/**
	 * Accept-type flags computed for each file chooser call in MyClient and reset to false at the
	 * end of that call.
	 */
	private boolean mVideoFlag = false;
	private boolean mImage = false;
	/**
	 * Referer taken from a wxpayreferer parameter of the current parameters, refreshed before each
	 * in-place or pushed load.
	 */
	private String referer = "";
	/**
	 * Set when the verification service answers 9001. The next onResume clears it and queries the
	 * result for certifyId.
	 */
	private boolean waitForResult = false;

	/**
	 * Handles the result of placing a best-pay order. On success the returned Hashtable goes to
	 * the payment task; on failure the page gets resultCode 0 through paycallback.
	 */
	private final Handler mBestPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The request dialog is closed first, so it never stays up after either outcome.
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			switch (msg.what) {
				case ORDER_SUCCESS:
					task.pay((Hashtable) msg.obj);
					break;
				case ORDER_FAIL:
					bestPayCallback("0", "下单失败");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Registered on the application object by startInit and refreshView. The result code arrives
	 * as msg.what and reaches the page as a string: what 0 becomes {"resultCode":"0"}.
	 */
	private final Handler mWXPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			wxPayCallback("" + msg.what);
		}
	};

	/**
	 * Only what 0 reaches the page. The string in obj is inserted as is between single quotes in
	 * the ypaycallback call.
	 */
	private final Handler mYPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			String result = (String) msg.obj;
			if (what == 0) {
				webView.loadUrl("javascript:ypaycallback('" + result + "')");
			}
		}
	};

	/**
	 * Turns payment outcomes into paycallback JSON. What 0 passes obj as the result with status
	 * "0". What 1 parses the raw SDK result. What 2 reports a sign check failure through payError.
	 */
	private final Handler mAlipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					aliPayCallback("0", (String) msg.obj, "");
					break;
				case 1: {
					PayResult payResult = new PayResult((String) msg.obj);
					String result = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 9000 shows a success toast, 8000 a pending toast, and any other status a
					// failure toast. The page receives the status, result and memo in every case.
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtils.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						ToastUtils.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
					}
					aliPayCallback(resultStatus, result, payResult.getMemo());
					break;
				}
				case 2:
					payError(PAYERROR_SIGNCHECKERROR, "");
					break;
				default:
					break;
			}
		}
	};

	boolean shouldCaptureScreen = false;
	/**
	 * Whether the back button is shown, set by checkBackBtn and returned by onBackPressed.
	 */
	boolean b = false;

	/**
	 * Shared by the share dialogs and BitmapUpload. What 0 awards share points to users with login
	 * flag 3. What 2 passes the uploaded image URL to uploadImgOver. What 3 shows an
	 * upload-failure toast.
	 */
	Handler MHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (IpApplication.getInstance().getLoginUserFlag() == 3) {
						sendAddShareScore();
					}
					break;
				case 2: {
					String imgUrl = (String) msg.obj;
					webView.loadUrl("javascript:uploadImgOver('" + imgUrl + "')");
					break;
				}
				case 3:
					ToastUtils.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Registered with ConstRegister before ZmxyWebActivity starts. What 0 carries an image URL
	 * back to uploadImgOver.
	 */
	Handler zmxyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				webView.loadUrl("javascript:uploadImgOver('" + (String) msg.obj + "')");
			}
		}
	};

	/**
	 * Tab-mode instance with only istab set. init appends an empty string to each argument it
	 * reads, so the missing url and key become the text "null".
	 */
	public static MoudleWebFragmentNew newInstance() {
		MoudleWebFragmentNew mwfn = new MoudleWebFragmentNew();
		Bundle bundle = new Bundle();
		bundle.putBoolean("istab", true);
		mwfn.setArguments(bundle);
		return mwfn;
	}

	/**
	 * Packs the values that init reads back under these keys. znmhFlag, publickey, needAuth and
	 * qrextras are not set here, so init sees them as missing.
	 */
	public static MoudleWebFragmentNew newInstance(String url, String title, String key, boolean isMsg, boolean fromQrCode, boolean isTab) {
		MoudleWebFragmentNew mwfn = new MoudleWebFragmentNew();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putString("key", key);
		bundle.putBoolean("fromqrcode", fromQrCode);
		bundle.putBoolean("ismsg", isMsg);
		bundle.putBoolean("istab", isTab);
		mwfn.setArguments(bundle);
		return mwfn;
	}

	/**
	 * Sets the TBS reader license, then starts the engine load only when the engine is not loaded
	 * yet, so a second fragment does not start another load.
	 */
	private void initEngine(){
		String key = "YOUR_TBS_LICENSE_KEY";
		TbsFileInterfaceImpl.setLicenseKey(key);

		ITbsReaderCallback readerCallback = new ITbsReaderCallback() {
			@Override
			public void onCallBackAction(Integer integer, Object o, Object o1) {
				switch (integer){
					case 7002: {
						int ret = (int) o;
						break;
					}
					default: break;
				}

			}
		};

		if(!TbsFileInterfaceImpl.isEngineLoaded()) {
			TbsFileInterfaceImpl.initEngineAsync(getActivity(), readerCallback);
		}

	}
	/**
	 * Ignores the inflater and container and builds the view in onCreateView(), which inflates
	 * with a null parent.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
							 ViewGroup paramViewGroup, Bundle paramBundle) {
		return onCreateView();
	}


	/**
	 * Order matters here. The WebView must be found and configured first, because
	 * initWebViewConfig creates the stack and init returns early while webView is null. init then
	 * loads the URL through startInit.
	 */
	protected View onCreateView() {
		v = LayoutInflater.from(getActivity()).inflate(R.layout.voice_web_new, null);
		// Non-cancelable dialog, reused later by uploadFile and executeScaleVideo to show video
		// progress.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(null);
		progressDialog.setCancelable(false);

		initEngine();

		PayUtils.getInstance().setOnAuthListener(this);
		// Responses to requests made through http arrive in the onPostHandle overloads with the
		// task id given at the call.
		http = new HttpManger(getActivity(), mHandler);
		// Login flag 3 counts as logged in, and for that case isLogin is "0". Everyone else gets
		// "1" and the visitor id.
		if (IpApplication.getInstance().getLoginUserFlag() == 3){
			isLogin = "0";
			userId = IpApplication.getInstance().getUserId_2();
		}else{
			isLogin = "1";
			userId = "visitor0000001";
		}


		webView=(WebView)v.findViewById(R.id.voice_webview);

		initWebViewConfig();
		// Starting the clock now makes checkUrl load any navigation within 800 ms of creation in
		// place.
		lastTime = System.currentTimeMillis();

		butOperate = (RelativeLayout) v.findViewById(R.id.btn_refresh);
		imageOperate = (ImageButton) v.findViewById(R.id.image_fresh);
		// Hidden until parseUrl finds menu or share parameters in the loaded URL.
		imageOperate.setVisibility(View.GONE);

		btn_share=(RelativeLayout)v.findViewById(R.id.btn_share);
		image_share=(ImageButton)v.findViewById(R.id.image_share);
		// Hidden until the myjiangning bridge's showShare sends a share title.
		image_share.setVisibility(View.GONE);
		butBack = (RelativeLayout) v.findViewById(R.id.btn_left);
		textTitle = (TextView) v.findViewById(R.id.text_title);
		textTitle.setTextColor(getResources().getColor(R.color.white));
		layoutTitleBar = (LinearLayout)v.findViewById(R.id.titlebar);

		// 断网或网络连接超时
		no_tip = (RelativeLayout)v.findViewById(R.id.no_tip);
		waitLay = (RelativeLayout)v.findViewById(R.id.wait_lay);
		mBar = (ProgressBar) v.findViewById(R.id.progress_Bar);
		textWebClose = (ImageButton) v.findViewById(R.id.text_webclose);
		layoutWebClose = (LinearLayout) v.findViewById(R.id.layout_webclose);
		// Invisible rather than gone, so the title bar keeps its layout. back() shows it once a
		// non-tab module goes back.
		layoutWebClose.setVisibility(View.INVISIBLE);


		textTitle.setText(""+title);

		// Runs only now that all views exist, because init starts loading and wires their
		// listeners.
		init();


		// A page asks for rotation by putting isHorizontal=true in its URL; the orientation then
		// follows the sensor.
		if(!TextUtils.isEmpty(url) && url.contains("isHorizontal=true")){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		System.out.println("moudleKey----"+key);


		return v;
	}

	/**
	 * Loads the prepared url and wires the title-bar controls. init calls it once, after the URL
	 * rewrites.
	 */
	private void startInit(){

		// Each placeholder is filled by inserting the ciphertext right after its "=", so
		// znmh_isLogin=&userId= becomes znmh_isLogin=<cipher>&userId=<cipher>. String.replace
		// changes every occurrence of the text.
		if ("0".equals(znmhFlag)){
			if(url.contains("znmh_isLogin=")){
				url = url.replace("znmh_isLogin=","znmh_isLogin="+
						RSAEncrypt(isLogin, publicKey));
			}

			if(url.contains("userId=")){
				url = url.replace("userId=","userId="+
						RSAEncrypt(IpApplication.getInstance().getUserId_2(), publicKey));
			}

			// Name, id number and app info are added only for a logged-in user. A visitor still
			// gets the mobile field.
			if("0".equals(isLogin)){
				if(url.contains("znmh_userName=")){
					url = url.replace("znmh_userName=","znmh_userName="+
							RSAEncrypt(IpApplication.getInstance().getUserName(), publicKey));
				}
				if(url.contains("znmh_mobile=")){
					url = url.replace("znmh_mobile=","znmh_mobile="+
							RSAEncrypt(IpApplication.getInstance().getTelPhone(), publicKey));
				}
				if(url.contains("znmh_idNumber=")){
					url = url.replace("znmh_idNumber=","znmh_idNumber="+
							RSAEncrypt(IpApplication.getInstance().getIdNumber(),publicKey));
				}
				if(url.contains("znmh_appInfo=")){
					url = url.replace("znmh_appInfo=","znmh_appInfo="+
							RSAEncrypt(AppUtil.getAppInfo(getActivity()),publicKey));
				}
			}else{
				if(url.contains("znmh_mobile=")){
					url = url.replace("znmh_mobile=","znmh_mobile="+
							RSAEncrypt(IpApplication.getInstance().getTelPhone(), publicKey));
				}
			}
			webView.loadUrl(url);
		}else if("2".equals(znmhFlag)){
				if(url.contains("type")){
					Map<String,String> paramMap = new HashMap<>();
					final Map<String, String> parmaMap_ = UrlSplit.URLRequest(url);
					paramMap.put("type", parmaMap_.get("type"));
					paramMap.put("userId", userId);
					http.httpRequest(2310,paramMap);
				}
		}else{
			webView.loadUrl(url);
		}

		System.out.println("--moduleurl--"+url);

		// The close button ends the activity. For jn_ydbg it finishes without a transition
		// animation.
		textWebClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// init turns a missing key into the text "null", so both that text and an empty
				// key count as no key.
				if (key != null && !"".equals(key) && !"null".equals(key)){
					RecordManager.getInstance(getActivity()).addRecordJNBehavior("moduleOut",key);
				}

				getActivity().finish();
				if (key != null && key.equals("jn_ydbg")) {
					getActivity().overridePendingTransition(0, 0);
				}
			}
		});

		waitLay.setVisibility(View.GONE);
		no_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		// With menu items the popup menu opens, and it offers sharing as its first entry. With
		// only share parameters, the share sheet opens directly.
		butOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuList.size() > 0) {
					showMenu(v);
				} else if (hasShare) {
					showShare();
				}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				showShareDialog(getActivity(),sTitle,sMsg,sUrl,sImg);
			}
		});

		// Back goes through backAndroid, so the page's backJS can name a history target before
		// back() runs.
		butBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backAndroid();

			}
		});

		textTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		// The title and the title bar's visibility follow the moduletitle and setTitleBarVisible
		// parameters of the initial URL.
		updateTitle(url);
		checkTitleBarVisibie(url);


		// The handlers are registered on the application object so that payment results produced
		// outside this fragment reach them.
		IpApplication.getInstance().setWxPayHandler(mWXPayHandler);
		IpApplication.getInstance().setYPayHandler(mYPayHandler);

		// A moduleIn record is written only when the key is set. The close button and back() write
		// moduleOut.
		if (key != null && !"".equals(key) && !"null".equals(key)){
			RecordManager.getInstance(getActivity()).addRecordJNBehavior("moduleIn",key);
		}
		// mPopupDialogNotCancelable exists only from here on. requestDetectFace and
		// requestQueryPayoutUrl skip showing it while it is still null.
		initDialog();
	}

	private void initDialog(){
		mPopupDialogNotCancelable = new LoadingDiaolog(getActivity());
		mPopupDialogNotCancelable.setCancelable(false);
		mPopupDialogNotCancelable.setCanceledOnTouchOutside(false);

	}

	/**
	 * Starts a fresh location client. Any previous client is unregistered and stopped first, so
	 * only one listener receives fixes.
	 */
	private void startLocation(){
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(listener);
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient((getActivity()));
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// gcj02 coordinates are what getNALocation labels GCJ02 when it reports them to the page.
		option.setCoorType("gcj02");
		option.setScanSpan(0);
		option.setOpenGps(true);
		option.setIgnoreKillProcess(true);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(listener);
		mLocationClient.start();
	}
	private String addExtraParams(String url) {
		try {
			String extraParams = IpApplication.getInstance().getOpenModuleExtraParams(key);
			if (extraParams != null && !extraParams.equals("")) {
				if (url.contains("?")) {
					url += ("&" + extraParams);
				} else {
					url += ("?" + extraParams);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return url;
	}


    /**
     * Bridge "weblocation". JavaScript bridge calls arrive off the UI thread, so the work is
     * posted to it.
     */
    class LocationInterface {
        @JavascriptInterface
        public void getLocation(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On a page with znmhlocation=true, location permission is requested and a new
                    // fix is started for later calls.
                    try {
                        if (isLocationRequired(webView.getUrl())) {
                            setPermission();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Answers only when a fix exists. With callback onLoc, longitude 118.8 and
                    // latitude 31.9, it runs onLoc('118.8,31.9,0'); the trailing 0 differs from
                    // the 1 that the listener passes to moveTo.
                    if (mLastLocation != null) {
                        webView.loadUrl("javascript:"+callback+"('" + mLastLocation.getLongitude() + "," + mLastLocation.getLatitude() + ",0')");
                    }
                }
            });
        }
    }

    /**
     * Bridge "jnTool". Opens a WeChat mini program described by a JSON with userName, path and
     * miniProgramType.
     */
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
                        // A missing or non-numeric miniProgramType falls back to 0 instead of
                        // aborting the call.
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

        /**
         * Bridge "zhgl". goDlxj starts ForegroundService and stopDlxj stops it. onPause also stops
         * the service when the activity finishes while a location client exists.
         */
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

        /**
         * Bridge "yktQu". Both calls hand the activity to WDJNServiceManager on the UI thread.
         */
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
        /**
         * Bridge "jnAliFace". Sends the id number and name as task 100135. The response starts the
         * verification service in onPostHandle, and the page hears the outcome through
         * faceCallBack.
         */
        @JavascriptInterface
        public void aliFaceAuth(final String userjson) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null argument is ignored and malformed JSON is only logged, so the page
                    // gets no answer in either case.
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
        /**
         * Bridge "jnFileChoose". The target URL is stored only after storage permission is
         * granted; openFileChoose then asks again and shows the file source sheet.
         */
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


    /**
     * Configures the first WebView and creates the stack, its client, its bridges and its chrome
     * client. It must run before init, because startInit loads through webView and back handling
     * relies on stack.
     */
    private void initWebViewConfig() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);// 新建窗口
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);// 不显示webview缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);// 支持缩放
        webView.getSettings().setUseWideViewPort(true);
        // No HTTP cache is used, so each load fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.requestFocus();
        webView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Web SQL databases are stored in the app-private contactdb directory.
        String appCacheDir = getActivity().getDir("contactdb", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCacheDir);
        WebViewClient webViewClient = new WebViewClient() {

            // Every navigation ends here, and the method returns true on every path, so the
            // WebView never loads a URL by itself. Alipay H5 pay links, WeChat pay pages and
            // everything else each take the code below.
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                hideSysKeyBoard();
                System.out.println("----webviewshouldOverrideUrlLoading-----" + url);
                PayTask task = new PayTask(getActivity());
                // The Alipay SDK claims URLs it recognises as H5 payments. For those, the result
                // code goes to alipayCallback, and for any code other than 9000 the returned
                // return_url is loaded in the view that navigated.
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
                // When the SDK did not claim the URL, WeChat H5 pay pages open in
                // PayWebViewActivity with the current page URL as REFERER_KEY and no transition
                // animation.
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
                    // Everything else goes through loadUrl, which chooses between special
                    // handling, loading in place and pushing a new page.
                    loadUrl(view, url);
                }
                return true;
            }

            // The user agent is set again at each start, and the bridges are re-injected at each
            // stage of the load.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.getSettings().setUserAgentString(userAgent);
                no_tip.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                Log.d("onPageStarted", "url=" + url);
                stack.injectJavascriptInterfaces(view);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.d("onPageFinished", "onPageFinished" + url);
                // An upload URL opens the photo dialog instead of hash handling. The tag under
                // R.id.layout marks a view whose hash route was handled here, so back() and
                // cangoBack stop using that view's own history.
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
                // Parameters of the page actually shown are parsed after each load, which
                // refreshes paramList, the menu and the share button.
                parseUrl(webView.getUrl());
                stack.injectJavascriptInterfaces(view);
                // 检测当前页面是否需要定位
                checkGpsInfo();
                checkBackBtn();
                super.onPageFinished(view, url);
            }

            // A failed load hides the page and shows no_tip; clicking no_tip reloads.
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

            // Any certificate error cancels the load, which then fails like any other error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };
        // The stack gets the same client, so views it creates later handle navigation in the same
        // way.
        stack = new WebViewStack(webView, webViewClient);
        // Names under which the stack registers each bridge object; the methods of each object are
        // in the inner classes further down.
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
                // Long-pressing an image opens SaveImageDialog, which can save the image or read a
                // QR code from a capture of the visible page. Other targets do nothing here.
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
                            // Decoded text containing http opens as a new MoudleWebActivity page;
                            // any other text is shown as a toast.
                            String url = dialog.getQrCodeStr();
                            if (url.contains("http")) {
                                Intent intent1 = new Intent(getActivity(), MoudleWebActivity.class);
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
                        // The dialog parses a capture taken at the current scroll position.
                        dialog.startParse(captureScreen(mWeb));
                    }
                }
                // Returning false leaves the WebView's own long-press handling in place.
                return false;
            }
        });
        stack.setOnReceiveTitleListener(new WebViewStack.OnReceiveTitleListener() {
            @Override
            public void onReceiveTitle(WebView view, String title) {
                // An empty page title falls back to the module title from the arguments.
                if (!"".equals(title)) {
                    textTitle.setText("" + stack.getHtmlTitle(view));
                } else {
                    textTitle.setText("" + MoudleWebFragmentNew.this.title);
                }
            }
        });
        webView.setWebViewClient(webViewClient);
        // setH5Image, called right after, installs a MyClient, so MyClient rather than
        // MyChromeViewClient is the chrome client that stays in effect.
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
        // For example, a.html?gpson=-1 becomes a.html?gpson=1 when either the GPS or the network
        // provider is enabled, and gpson=0 when both are off. URLs without the placeholder pass
        // through unchanged.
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

    /**
     * Tries the handlers in a fixed order and stops at the first that takes the URL: tel/mailto,
     * type parameters, navigator list, znmh scheme, alipays scheme, then other non-http schemes.
     * It returns false only after the URL has actually been loaded.
     */
    private boolean loadUrl(WebView view, String url) {
        if (checkIntent(url)) {
            return true;
        }
        // checkTypeInfo also replaces paramList with this URL's parameters, which
        // checkNavicationInstalled and getWxPayReferer read next. Moving it later would make them
        // read the previous page's values.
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
        // getWxPayReferer refreshes referer from paramList, which at this point holds the
        // parameters of the URL being loaded.
        getWxPayReferer();
        // 这些模块在当前页面内加载，其余模块打开新页面
        if (!checkUrl(view.getUrl(), url)
                && !"jn_zzyshj".equals(key) && !"jn_zzyshj_cs".equals(key)
                && !"jn_zhxq".equals(key) && !"jn_zhxq_cs".equals(key)
                && !"jn_cskj".equals(key) && !"jn_yuliu1".equals(key)
                && !"jn_yuliu12".equals(key) && !"jn_yuliu13".equals(key)) {
            // Pushed as a new page on the stack, and the new view becomes webView. Loading in
            // place happens instead for a quick follow-up navigation or a target=self URL (both
            // from checkUrl), and for the listed module keys.
            webView = stack.pushNewUrl(url);
        } else {
            webView.loadUrl(url);
        }
        // A pushed view needs the user agent and the chrome client applied again.
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        setH5Image();
        updateTitle(url);
        return false;
    }


    // 获取微信支付的 referer 参数
    private void getWxPayReferer() {
        // Reads from paramList, so it sees the parameters of the URL being loaded only because
        // checkTypeInfo parsed that URL earlier in loadUrl.
        WebParam param = getParam("wxpayreferer");
        if (param != null) {
            referer = param.getValue();
        }
    }

    /**
     * Prepares a camera intent that writes to a new timestamped file and an album intent, then
     * lets the user choose. The camera returns no data, so onActivityResultAboveL falls back to
     * imageUri.
     */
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

    /**
     * Shows the camera/album sheet. In video mode the two intents are null and unused: the camera
     * starts recordVideo, and the album opens a video-only document picker under request code
     * 5000.
     */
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
                                // A picker starts only when every permission is granted. Otherwise
                                // isCancel stays true, so the dismissal answers the page with
                                // nothing.
                                if (all) {
                                    isCancel = false;
                                    if (isVideo) {
                                        recordVideo();
                                    } else {
                                        startActivityForResult(it_camera, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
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
                                        startActivityForResult(it_album, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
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
                // Runs on every dismissal, including the one after a choice. At that point
                // isCancel is false, meaning a picker is running and will deliver the result.
                if (isCancel) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }

            }
        });
    }
    boolean backButtonShown = false;

    /**
     * 检测百度地图、高德地图是否安装
     */
    private boolean checkNavicationInstalled() {
        // Acts only when the current paramList has navigatorList=true. It then scans the installed
        // packages and answers the page, for example navigatorList('true','false') when only
        // com.baidu.BaiduMap is installed, and returns true so loadUrl stops.
        WebParam param = getParam("navigatorList");
        if (param != null && "true".equals(param.getValue())) {
            PackageManager pm = this.getActivity().getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);
            boolean isBaidu = false, isGaode = false;
            if (packageList != null) {
                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo info = packageList.get(i);
                    if ("com.baidu.BaiduMap".equals(info.packageName)) {
                        isBaidu = true;
                    } else if ("com.autonavi.minimap".equals(info.packageName)) {
                        isGaode = true;
                    }
                    // The scan stops early once both packages are found.
                    if (isBaidu && isGaode) {
                        break;
                    }
                }
            }
            System.out.println("----------javascript:navigatorList('" + isBaidu
                    + "','" + isGaode + "')");
            webView.loadUrl("javascript:navigatorList('" + isBaidu + "','"
                    + isGaode + "')");
            return true;
        }
        return false;
    }

    private boolean checkOtherUrlSchemas(String url) {
        boolean back = false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent();
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            } catch (Exception e) {

            }
            back = true;
        }

        return back;
    }

    private boolean loadUrlHash(WebView view, String url) {
        boolean flag = false;
        if (url.contains("#")) {
            if (url.indexOf("#") != 0
                    && url.substring(url.indexOf("#") - 1, url.indexOf("#"))
                    .equals("=")) {
                return flag;
            }
        }

        if (url.contains("#") && url.contains("?")) {
            // A trailing '#' keeps the whole URL for the checks.
            if (url.indexOf("#") < url.length() - 1) {
                url = url.substring(url.indexOf("#") + 1, url.length());
            }

            System.out.println("---updateHash----" + url);

            if (checkIntent(url)) {
                flag = true;
                return flag;
            }

            if (checkTypeInfo(url)) {
                return true;
            }

            if (checkZnmh(url)) {
                flag = true;
                return flag;
            }

            // 判断是否调用支付宝
            if (checkAlipays(url)) {
                flag = true;
                return flag;
            }

            // 标题返回
            updateTitle(url);

        }
        return flag;
    }

    private boolean checkAlipays(String url) {
        boolean flag = false;
        if (url.startsWith("alipays://")) {
            if (isAliPayInstalled()) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            } else {
                ToastUtils.makeText(getActivity(), "未安装支付宝", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return flag;
    }

    /**
     * Returns the package's signatures, or null for an empty name or a package that is not
     * installed.
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e1) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * True only when the package is installed and one of its certificate digests equals the
     * expected value. A package with that name but another signer counts as absent.
     */
    private boolean isAliPayInstalled() {
        boolean back = false;

        String[] signaturesArray = getSigns("com.eg.android.AlipayGphone");
        if (signaturesArray != null && signaturesArray.length > 0) {
            for (int i = 0; i < signaturesArray.length; i++) {
                String sign = signaturesArray[i];
                if ("406d5150e64381124a7e8569f9784ed0".equals(sign)) {
                    back = true;
                    break;
                }
            }
        }

        return back;
    }

    /**
     * MD5 hex digest of each signature, in the order the package manager returns them. Null when
     * there are none or when an error occurs.
     */
    private String[] getSigns(String packageName) {
        String[] back = null;
        try {
            Signature[] signatures = getRawSignature(getActivity(), packageName);
            if (signatures != null && signatures.length > 0) {
                String[] sigatureMsgDigest = new String[signatures.length];
                for (int i = 0; i < sigatureMsgDigest.length; i++) {
                    sigatureMsgDigest[i] = getMessageDigest(signatures[i]
                            .toByteArray());
                }
                back = sigatureMsgDigest;
            }
        } catch (Exception e) {

        }
        return back;
    }

    /**
     * Lowercase hex MD5 of the buffer, two characters per byte, high nibble first. The & 0xf after
     * >>> 4 removes the sign extension of negative bytes: byte 0xFF is -1, -1 >>> 4 is 0x0FFFFFFF,
     * and masking gives 15, the digit f, so 0xFF yields "ff". Returns null if MD5 is unavailable.
     */
    public static final String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Intercepts upload requests encoded as uploadImgByClient? URLs and opens the photo source
     * dialog, returning true when it did. A dialog that is already visible is left alone, so
     * repeated page finishes do not stack dialogs.
     */
    private boolean checkUploadImg(String url) {
        if (bottomViewDialog != null && bottomViewDialog.isShowing()) {
            return false;
        }
        boolean flag = false;

        if (url.contains("uploadImgByClient?")) {
            Log.d("", "当前地址2=" + addrStr);

            webView.loadUrl("javascript:putAddress('" + addrStr + "')");
            // Parsing starts at the marker, which contains '?', so parasParams reads the
            // parameters that follow it.
            String paramStr = url.substring(url.indexOf("uploadImgByClient?"),
                    url.length());
            List<WebParam> params = parasParams(paramStr);
            selectPhotoType = "";
            WebParam param;

            String uploadUrl = "";
            String contentParam = "";
            for (int i = 0; i < params.size(); i++) {
                param = params.get(i);

                if ("imgSize".equals(param.getName())) {
                    imgSize = 200;
                    try {
                        imgSize = Integer.parseInt(param.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("imgNum".equals(param.getName())) {
                    try {
                        index = Integer.parseInt(param.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("serverurl".equals(param.getName())) {
                    uploadUrl = param.getValue();
                    try {
                        uploadUrl = URLDecoder.decode(param.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("selectPhotoType".equals(param.getName())) {
                    selectPhotoType = param.getValue();
                } else {
                    // Any other parameters are collected into contentParam as &name=value pairs.
                    contentParam = contentParam + "&" + param.getName() + "=" + param.getValue();
                }
            }

            uploadImgUrl = uploadUrl;
            Log.d("", "uploadImgUrl=" + uploadImgUrl);
            flag = true;

            // 点击上传时弹出选择图片来源框
            File file = new File(FileOperator.getBaseFilePath() + "/jltpsb" + ".jpg");
            // The dialog receives a URI for the fixed jltpsb.jpg file in the base directory, which
            // is created first if needed. FileProvider is used from API 24 (N).
            File filePath = new File(FileOperator.getBaseFilePath());
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_jiangning.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            bottomViewDialog = new BottomViewDialog(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle, getActivity(), uri, selectPhotoType);

            // The soft keyboard is closed so it does not cover the dialog.
            bottomViewDialog.show();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return flag;

        }

        return flag;
    }

    /**
     * Appends a timestamp= value built by DesUtil. The input is the module's SHAREDETAIL when the
     * module needs sharing and has one, and the default literal otherwise. init skips this step
     * for powerSign URLs.
     */
    private String addTimeStemp(String url) {
        String timeStr = "YOUR_TIMESTAMP_KEY";
        if (key != null && !"".equals(key)) {
            CityModuleEntity entity = IpApplication.getInstance().getModule(key);
            if (entity != null && entity.isNeedShare()) {
                String shareDetail = entity.getSHAREDETAIL();
                if (shareDetail != null && !"".equals(shareDetail)) {
                    timeStr = shareDetail;
                }
            }
        }

        if (url.contains("?")) {
            url = url + "&timestamp=" + DesUtil.getTimeStemp(timeStr);
        } else {
            url = url + "?timestamp=" + DesUtil.getTimeStemp(timeStr);
        }

        return url;
    }

    /**
     * For example, a.html?isToken=0 becomes a.html?token=<verifyToken>, with the value read from
     * the stored preferences.
     */
    private String addToken(String url) {
        if (url.contains("isToken=0")) {
            url = url.replace("isToken=0", "token=" + IpApplication.getInstance().getSPData("verifyToken"));
        }
        return url;
    }


    /**
     * Replaces the whole powerSign=1 pair with the generated sign text and sets the user agent to
     * MYNJ. init reads the agent afterwards and appends /myjn, so such a module loads as
     * MYNJ/myjn.
     */
    private String addPower(String url) {
        if (url.contains("powerSign=1")) {
            userAgent = "MYNJ";
            webView.getSettings().setUserAgentString(userAgent);
            String powerSign = PowerGenerateSign.getInstance().getSign(IpApplication.getInstance().getUserId_2());
            url = url.replace("powerSign=1", powerSign);
        }
        return url;
    }

    /**
     * True for a non-null URL whose parsed parameters include znmhlocation=true, either in the
     * query or in a query inside the hash.
     */
    private boolean isLocationRequired(String url) {
        boolean is = false;

        if (url != null && contantParam(url, "znmhlocation", "true")) {
            is = true;
        }

        return is;
    }

    /**
     * 截取webView屏幕
     */
    private Bitmap captureScreen(WebView webView) {
        // Draws the WebView into an RGB_565 bitmap of the view's size. Translating by the negative
        // scroll offset puts the visible part of the page, not its top, into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, webView.getWidth(), webView.getHeight(), paint);
        canvas.translate(-webView.getScrollX(), -webView.getScrollY()); // 移动画布
        // draw该画布
        webView.draw(canvas);

        System.out.println("---webscroll---x:" + webView.getScrollX() + "||y:" + webView.getScrollY());
        return bitmap;
    }

    private boolean checkZnmh(String url) {
        boolean flag = false;
        if (url.startsWith("znmh://")) {
            String buy = "";
            String path = url.replace("znmh://", "");
            if (path.startsWith("module/")) {

                String mid = "";
                if (path.contains("?")) {
                    mid = path.substring(7, path.indexOf("?"));
                    if (!path.endsWith("?")) {
                        buy = path.substring(path.indexOf("?") + 1, path.length());
                    }
                } else {
                    mid = path.substring(7, path.length());
                }
                if (mid.length() > 0) {

                    if (buy.length() > 0) {
                        IpApplication.getInstance().setOpenModuleExtraParams(mid, buy);
                    }
                    // The activity is cast to BaseActivity, so this fragment has to be hosted by
                    // one.
                    SwitchFunctionManager.getInstance().switchFunction((BaseActivity) getActivity(), mid);
                } else {
                    Toast.makeText(getActivity(), "模块id为空", Toast.LENGTH_SHORT).show();
                }
            } else if (path.startsWith("addcontract?")) {
                try {
                    // Index 12 skips "addcontract?", then seven more characters are dropped before
                    // the URL-decoded JSON with name, company, phone and job_title. Empty fields
                    // are left out of the insert intent.
                    String contact = path.substring(12, path.length());
                    contact = contact.substring(7, contact.length());
                    System.out.println("---contact0----" + contact);
                    String vals = URLDecoder.decode(contact, "utf-8");
                    JSONObject obj = new JSONObject(vals);

                    String name = obj.optString("name");
                    String company = obj.optString("company");
                    String phone = obj.optString("phone");
                    String job_title = obj.optString("job_title");

                    // 创建一个启动其他程序的Intent
                    Intent intent = new Intent(Intent.ACTION_INSERT, Uri
                            .withAppendedPath(
                                    Uri.parse("content://com.android.contacts"),
                                    "contacts"));

                    // 设置携带的数据并启动Intent
                    intent.setType("vnd.android.cursor.dir/person");

                    if (!FamilyUtil.isStrNull(name)) {
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, "" + name);
                    }
                    if (!FamilyUtil.isStrNull(company)) {
                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, "" + company);
                    }
                    if (!FamilyUtil.isStrNull(phone)) {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, "" + phone);
                    }
                    if (!FamilyUtil.isStrNull(job_title)) {
                        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, "" + job_title);
                    }

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (path.contains("authory?")) {
                // Only users with login flag 3 may authorize; others get stateCode -6 at once. A
                // missing oemkey or parameter ends the call silently.
                if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                    authoryCallback("-6", "用户未实名", "");
                    return true;
                }
                // This local key holds the oemkey and hides the module key field only inside this
                // branch. requestAuthory still sends the field as appId.
                String key = getParam(url, "oemkey");
                String parameter = getParam(url, "parameter");
                if (key == null || parameter == null) {
                    return true;
                }
                requestAuthory(parameter, key);
            } else if (path.contains("pay?")) {
                String params = getParam(url, "params");
                String payType = getParam(url, "type");
                String sign = getParam(url, "sign");

                // Payment runs only for login flag 3. The module key field goes with the request,
                // and payConfirm stores the other three values.
                if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                    payConfirm("" + payType, "" + key, "" + params, "" + sign);
                }
            } else if (path.contains("updateUnreadMsgNumber?")) {
                requestGetDecryptedData(getParam(url, "oemid"), getParam(url, "data"));
            } else if (path.contains("zmxyAuth?")) {
                ConstRegister.getInstance(this.getActivity()).setZmxyHandler(zmxyHandler);
                Intent intent = new Intent(getActivity(), ZmxyWebActivity.class);
                intent.putExtra("ZMXY_H5_CONTENT", url);
                startActivity(intent);
            } else if (path.startsWith("mynj_navi_start?")) {
                naviStart(url);
            } else if (path.startsWith("mynj_navi_query")) {
                naviQuery(url);
            } else if (path.startsWith("mynj_navi_stop")) {
                naviStop(url);
            } else if (path.startsWith("queryUrl?")) {
                // Index 9 skips "queryUrl?", so everything after it goes to task 2305 as the data
                // value.
                requestQueryPayoutUrl(path.substring(9, path.length()));
            } else if (path.startsWith("faceDetection")) {
                // getParamValue reads the paramList field rather than this list. That field holds
                // the same URL's parameters because checkTypeInfo parsed that URL just before.
                List<WebParam> params = parasParams(url);
                String isCheckLivingThing = getParamValue(params, "isCheckLivingThing");
                String isCheckImageSimilar = getParamValue(params, "isCheckImageSimilar");
                String idNumber = IpApplication.getInstance().getIdNumber();
                //用于校验的身份证号
                String inputIdNumber = getParamValue(params, "idNum");
                if (inputIdNumber != null && !inputIdNumber.equals("")) {
                    idNumber = inputIdNumber;
                }
                //比对视频和照片
                String personImage = getParamValue(params, "personImageBase64");

                // Without isCheckLivingThing, only liveness runs. With yes, comparison is added
                // when isCheckImageSimilar is yes. With another value and isCheckImageSimilar yes,
                // the supplied personImageBase64 is compared without liveness. Other combinations
                // do nothing.
                if (isCheckLivingThing == null) {
                    detectFace(false, idNumber);
                } else if ("yes".equals(isCheckLivingThing)) {
                    if ("yes".equals(isCheckImageSimilar)) {
                        detectFace(true, idNumber);
                    } else {
                        detectFace(false, idNumber);
                    }
                } else if (("yes".equals(isCheckImageSimilar))) {
                    if (personImage != null && !personImage.equals("")) {
                        saveImageAndStartDetectFace(personImage, idNumber);
                    }
                }
            }
            flag = true;

        }

        return flag;
    }

    /**
     * Stores the comparison choice for the 2101 result, then starts the liveness activity once
     * storage and camera are both granted. A partial grant does nothing.
     */
    private void detectFace(boolean needSimilar, String idNumber) {
        checkSimilar = needSimilar;
        checkSimilarIdNumber = idNumber;
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission("android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            try {
                                FaceDetector.init(getActivity().getApplicationContext());
                                Intent intent = new Intent(getActivity(), DormeNixLivebodyActivity.class);
                                //传入授权凭据
                                intent.putExtra("username", "YOUR_DORMENIX_USERNAME");
                                intent.putExtra("password", "YOUR_DORMENIX_PASSWORD");
                                startActivityForResult(intent, 2101);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                    }
                });
    }

    /**
     * Decodes the Base64 image into the face temp file and sends it for comparison. Any failure
     * reports a generic error to faceDetectionResult.
     */
    private void saveImageAndStartDetectFace(String imageBase64, String idNumber) {
        try {
            byte[] bytes = com.talrolia.intelligenceportal.utils.Base64.decode(imageBase64);
            File fileF = new File(FileOperator.filePath);
            if (!fileF.exists()) {
                fileF.mkdirs();
            }
            File pFile = new File(FileOperator.filePath_facetemp);
            FileOutputStream fos = new FileOutputStream(pFile);
            fos.write(bytes);
            fos.flush();
            fos.close();
            requestDetectFace(FileOperator.filePath_facetemp, idNumber);
        } catch (Exception e) {
            detectFaceCallback("");
            e.printStackTrace();
        }
    }

    /**
     * Runs the comparison upload on a new thread: rotate and scale the image, compress it under 20
     * kB into jltpsb, Base64-encode it and send task 2312 with the id number. The 2312 response,
     * success or failure, closes the dialog and calls faceDetectionResult.
     */
    private void requestDetectFace(final String filePath, final String idNumber) {
        if (mPopupDialogNotCancelable != null
                && !mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.show();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                FileInputStream fileInputStream = null;
                ByteArrayOutputStream baos = null;
                Bitmap myBitmap = null;
                try {
                    baos = new ByteArrayOutputStream(); // 建立字节数组输出流
                    // imgSize is a shared field, so later compressions also target 20 kB until
                    // checkUploadImg resets it.
                    imgSize = 20;
                    myBitmap = null;
                    System.gc();
                    Thread.sleep(10);
                    myBitmap = matrixPic(filePath);
                    compressImage(myBitmap, FileOperator.filePath_jltpsb);
                    myBitmap = null;
                    System.gc();
                    Thread.sleep(20);
                    fileInputStream = new FileInputStream(new File(
                            FileOperator.filePath_jltpsb));
                    byte[] buffer = new byte[2048];
                    int count = 0;
                    // Reads the compressed file in 2048-byte chunks. count holds the bytes read
                    // and is -1 at end of file.
                    while ((count = fileInputStream.read(buffer, 0, 2048)) != -1) {
                        baos.write(buffer, 0, count);
                    }
                    System.gc();
                    // 使用工具类进行转化
                    String photo = com.talrolia.intelligenceportal.utils.Base64.encode(baos.toByteArray());
                    // The Base64 photo is also stored on the application object before the request
                    // goes out.
                    IpApplication.getInstance().setFuncId(photo);
                    baos.reset();
                    System.gc();
                    Thread.sleep(10);
                    params.put("funcId", "" + photo);
                    params.put("idNumber", "" + idNumber);
                    http.httpRequest(2312, params);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.flush();
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * An empty result becomes {"success":"false","msg":...}. The JSON is escaped for a
     * single-quoted literal and passed to faceDetectionResult, and the script text is also shown
     * as a toast.
     */
    private void detectFaceCallback(String detectFaceResult) {
        try {
            if ("".equals(detectFaceResult)) {
                JSONObject detectFaceResultJson = new JSONObject();
                detectFaceResultJson.put("success", "false");
                detectFaceResultJson.put("msg", "未知错误");
                detectFaceResult = detectFaceResultJson.toString();
            }

            String url = "javascript:faceDetectionResult('" + escapeJsString(detectFaceResult) + "')";

            Toast.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
            jsCallback(webView, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Task 2305. The URL in the response opens in a new MoudleWebActivity with this module's title
     * and key.
     */
    private void requestQueryPayoutUrl(final String recordCodeUrl) {
        if (mPopupDialogNotCancelable != null
                && !mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", recordCodeUrl);
        http.httpRequest(2305, params, false);
    }



	/**
	 * 保存图片到系统相册
	 * @param context
	 * @param bitmap
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		// Writes a full-quality JPEG, named by the current time in milliseconds, into
		// screen_shots, adds it to the media store and broadcasts a scan for the file. Write
		// errors are only logged, and the later steps still run.
		File appDir = new File(FileOperator.getBaseFilePath(), "screen_shots");
		if (!appDir.exists()) {
		    appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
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
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "我的江宁截图", "我的江宁截图");

			System.out.println("-----url----:" + url);
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
	}
	/**
	 * Stores the pay type, params and sign before showing the popup, because wxPay, the 2971
	 * handler and payError read them later. Confirm sends the request; cancel reports 00003.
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
                payError("00003","");
                popPayConfrimWindow.dismiss();
            }
        });
		// 显示窗口
        popPayConfrimWindow.showAtLocation((View) getActivity().findViewById(com.huawei.hms.scankit.R.id.layout),
                Gravity.CENTER, 0, 0);
	}

	/**
	 * Task 2971. Its response holds the key that decrypts the stored params; see onPostHandle.
	 */
	private void requestPay(final String paymentType, final String key, final String cipherParams, final String sign){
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
		http.httpRequest(2971, map, false);				
	}

	/**
	 * 根据当前支付方式回调支付失败结果
	 * @param resultCode
	 * @param result
	 */
	private void payError(String resultCode, String result){
		// Each channel gets its own JSON: bestpay {"resultCode","result":""}, wxpay
		// {"resultCode"}, alipay {"resultStatus","result":"","memo":""}. An unknown or empty type
		// sends nothing.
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

	/**
	 * Builds calls such as paycallback("wxpay","{\"resultCode\":\"0\"}"), with both arguments
	 * quoted by jsString.
	 */
	private void payCallback(String paymentChannel, String paymentResult){
		String functionName = "paycallback";
		String url = "javascript:"+ functionName +"("+jsString(paymentChannel)+","+jsString(paymentResult)+")";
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
			// The second argument is the key: the 2971 handler passes the stored cipher params as
			// data and the server's params field as the key. Both are URL-decoded, and the data is
			// then Base64-decoded and decrypted.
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
			// The sign inside the decrypted order must equal the one the page gave to payConfirm.
			// A mismatch reports 00000 without starting WeChat.
			if(!currentRequestPaySign.equals(sign)){
				payError("00000", "");
				return;
			}
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), obj.optString("appid"));
			// Without WeChat installed, a one-button popup appears, and its button reports 00002.
			if(!api.isWXAppInstalled()){
				popWxConfirmWindow = TipPopuWindow.getInstance().TipOnePopuWindow(getActivity(), "您尚未安装微信", "确定", new View.OnClickListener() {
					public void onClick(View v) {
						payError("00002", "");
						popWxConfirmWindow.dismiss();
					}
				});
				popWxConfirmWindow.showAtLocation((View) getActivity().findViewById(com.huawei.hms.scankit.R.id.layout),
						Gravity.CENTER, 0, 0);
				return;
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
			// The app id is kept on the application object before sending. The result comes back
			// through mWXPayHandler.
			IpApplication.getInstance().setWxPayAppId(req.appId);
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed order JSON reports 00001.
			payError("00001", "");
		}
	}

	/**
	 * Task 2972 with the page's parameter and oemkey, plus the module key sent as appId. The
	 * response goes to setDataUserAuthory.
	 */
	private void requestAuthory(final String parameter, final String oemkey){
		if(mPopupDialog != null && !mPopupDialog.isShowing()) {

			mPopupDialog.show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("parameter", parameter);
		map.put("oemkey", oemkey);
		map.put("appId", key);
		System.out.println("-----requestpay-------"+map.toString());
		http.httpRequest(2972, map, false);
	}

	/**
	 * Task 2994. On success the unread count is stored, and both outcomes answer
	 * msgUpadateCallback.
	 */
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
		map.put("authContent","6");
		map.put("authStatus", "1");
		http.httpRequest(100138, map);
	}

	/**
	 * Only stateCode 1 asks the user. Any other state goes straight back to the page with empty
	 * params.
	 */
	private void setDataUserAuthory(Object data){

		JSONObject obj = (JSONObject)data;
		final String stateCode = obj.optString("stateCode");
		final String stateMes = obj.optString("stateMes");
		final String params = obj.optString("params");
		final String paramsInfo = obj.optString("paramsInfo");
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
		contentLayout.removeAllViews();
		TextView authoryTitle = (TextView) dialog.findViewById(R.id.authory_titile);
		((TextView) dialog.findViewById(com.hoge.hoosdk.R.id.dialog_title)).setText("“" + getResources().getString(R.string.jn_app_name) + "”个人信息使用授权");
		authoryTitle.setText("您授权“" + moduleTitle + "”获得您的以下信息");
		// paramsInfo "name|mobile" yields two rows. split takes a regex, so the bar is escaped.
		String[] items = paramsInfo.split("\\|");
		for(int i = 0; i < items.length; i++){
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.authory_item, null);
			((TextView) itemLayout.findViewById(R.id.authory_name)).setText("" + items[i]);
			contentLayout.addView(itemLayout);
		}
		((InnerScrollView) dialog.findViewById(R.id.scroll)).setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));
		Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
		Button rightBtn = (Button) dialog.findViewById(R.id.right_btn);
		// Refusal reports -1. Consent passes the server's stateCode, message and params through
		// unchanged.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				authoryCallback("-1", "用户拒绝授权", "");
				dialog.cancel();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				authoryCallback(stateCode, stateMes, params);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Produces a call such as authorycallback("1","ok","data"), with each argument quoted by
	 * jsString, and runs it through jsCallback.
	 */
	private void authoryCallback(String stateCode, String stateMes, String params){
		String url = "javascript:authorycallback(" + jsString(stateCode) + "," + jsString(stateMes) + "," + jsString(params) + ")";
		System.out.println("----authoryCallback-----" + url);
		jsCallback(webView, url, null);
	}

	/**
	 * Each of these three callbacks closes the request dialog before answering paycallback.
	 */
	private void wxPayCallback(String resultCode) {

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
	 * 启动导航
	 */
	private void naviStart(String para){
		// Reads frequency, key, content, url and timeout through getParamValue, which uses
		// paramList. content and url are URL-decoded, and a missing content leaves an empty title.
		// The stack is passed so the navigation can report to this page.
		List<WebParam> paras = parasParams(para);
		String frequency = getParamValue(paras, "frequency");//导航请求频率
		String naviKey = getParamValue(paras, "key");//导航请求的Key
		String naviTitle = "";
		try {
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
		// A running navigation is pointed at this page's stack and then stopped. With no
		// navigation running, the page is answered through naviStopCallback. A non-empty content
		// parameter is then spoken.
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
		if(naviStopVoiceStr != null && !naviStopVoiceStr.equals("")){
			TTSManager.getInstance(IpApplication.getInstance()).playVoice(IpApplication.getInstance(), naviStopVoiceStr);
		}

	}

	/**
	 * 查询导航信息
	 */
	private void naviQuery(String para){
		// Answers the page right away and, when a navigation is running, makes it report to this
		// stack.
		NavigationParams.naviQueryCallback(webView);
		if(IpApplication.getInstance().isH5Navigationing()){
			IpApplication.getInstance().updateNavigationWeb(stack);
		}
	}

	/**
	 * 关闭弹出导航页面
	 */
	private void naviWebClose(){
		// Called from onDestroy.
		IpApplication.getInstance().closeNavigationWeb();
	}

	/**
	 * 获取参数名字对应的值
	 * @param paras
	 * @param name
	 * @return
	 */
	private String getParamValue(List<WebParam> paras, String name){
		// Looks the name up in the paramList field through getParam(name), so callers rely on that
		// field holding the parameters of the URL in question. Returns null for an absent name.
		WebParam param = getParam(name);
		return param != null ? param.getValue() : null;
	}

	/**
	 * 根据url校验模块内容的titlebar是否显示
	 * @param urlStr
	 */
	private void checkTitleBarVisibie(String urlStr){
		try {
			// Any URL containing setTitleBarVisible=false hides the bar; every other URL shows it
			// again.
			if(urlStr.contains("setTitleBarVisible=false")){
				layoutTitleBar.setVisibility(View.GONE);
			}else{
		        layoutTitleBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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

		String updateUrl = ""+url;
		// For example, moduletitle=My%20Page shows "My Page". With no moduletitle, or on a decode
		// failure, the module title is shown.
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
	
	/**
	 * Runs after the page's backJS, with its answer or null as paraName. It checks article pages
	 * first, then a non-tab module at homeUrl. A hash route without the handled tag walks the
	 * view's own history; otherwise the stack steps back, and for non-tab modules the same history
	 * walk applies. Returns true when it moved or finished.
	 */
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
		// A non-tab module shows the close button on its first back and finishes once the page is
		// at homeUrl.
		if(!isTab){//如果为隐藏tab加载的
			layoutWebClose.setVisibility(View.VISIBLE);
			if(homeUrl.equals(webView.getUrl())){//如果模块返回到首页
				getActivity().finish();
				return true;
			}
		}
		// Hash-route pages without the handled tag go back inside the view's history instead of
		// the stack.
		if(webView!=null&&webView.getUrl()!=null&&webView.getUrl().contains("#")&&webView.getTag(com.huawei.hms.scankit.R.id.layout)==null&&webView.canGoBack()){
			WebBackForwardList  mWebBackForwardList = webView.copyBackForwardList();
			 if(mWebBackForwardList==null){
				 webView.goBack();
				 return true;
			 }
			 int curIndex=mWebBackForwardList.getCurrentIndex();
			 WebHistoryItem webHistoryItem=mWebBackForwardList.getItemAtIndex(curIndex);
			 
			 // Skips replaced entries. For history A, B, C with C current and marked isReplaced=1,
			 // the loop reads B and leaves i at 0; if C is not marked, i stays 1.
			 int i=curIndex-1;
			 // 跳过被替换的页面
			 while(webHistoryItem!=null && !TextUtils.isEmpty( webHistoryItem.getUrl())&& webHistoryItem.getUrl().contains("isReplaced=1")){
				 webHistoryItem = mWebBackForwardList.getItemAtIndex(i);
				 i--;
			 }
			 // With a name from backJS, the most recent older entry whose URL contains it becomes
			 // the target. For [A(list), B, C] with paraName list, index 0 is chosen.
			 int topContinue=i;
			 // 查找包含指定参数的历史页面
			 for( int j=topContinue;j>=0;j--){
				 if(!TextUtils.isEmpty(paraName))
					 if(mWebBackForwardList.getItemAtIndex(j).getUrl().contains(paraName)){
						 i=j;
						 break;
					 }
			 }
			 
			  // Entries marked target=self or holding data:text/html are skipped. Reaching index 0
			  // on such an entry, or running below it, finishes the activity.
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
			 // Moves by i minus curIndex, so going from C at 2 to B at 1 is goBackOrForward(-1).
			 // Landing on a type=home page finishes the activity.
			 webView.goBackOrForward(-curIndex+i);
	         if(contantParam(webView.getUrl(), "type", "home")){
					getActivity().finish();
				}
			 ret= true;
		}else{
			// For stack pages, the previous view comes back, reloads when its URL has refresh=yes,
			// and refreshes the title and parameters.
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
				// Same history walk as above, used when the stack is empty. In tab mode nothing
				// happens here, and false is returned.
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

	/**
	 * 设置返回按钮的状态
	 */
	private void checkBackBtn() {
		if(!isTab){//仅在tab标签加载模块内容时做返回键的显示逻辑判断
			return;
		}
			// b mirrors this visibility for onBackPressed's return value.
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
		// Mirrors the branch conditions of back(): either a hash route with history left, or a
		// stack step. Errors count as no back step.
		try {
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

	/**
	 * Pops the stack as back() does, after hiding the retry view left by a failed load.
	 */
	private void stackBack(){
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

	/**
	 * True when the URL contains type=notaddtohistory.
	 */
	public boolean isPageNotAddTohistory(String url){
		if(url!=null&&url.contains("type=notaddtohistory")){
			return true;
		}
		return false;
	}

    /**
     * Parses the query before '#' and, when the hash has its own '?', the hash query too; hash
     * values replace same-named ones. For p.html?a=1&b=2#/r?b=3&c=4 the result is a=1, b=3, c=4.
     * Pairs without '=' are skipped, values stay encoded, and splitting at the first '=' keeps
     * x=a=b as name x with value a=b.
     */
    public static ArrayList<WebParam> parasParams(String oldUrl) {
        ArrayList<WebParam> paramList = new ArrayList<WebParam>();
        String urlHash = "";
        System.out
                .println("-parasParams-oldurl--" + oldUrl);
        if (oldUrl.contains("#")) {
            if (oldUrl.indexOf("#")<oldUrl.length()-1){
                urlHash = oldUrl.substring(oldUrl.indexOf("#") + 1, oldUrl.length());
            }
            oldUrl = oldUrl.substring(0, oldUrl.indexOf("#"));
        }
        System.out
                .println("-parasParams-newurl--" + oldUrl);
        System.out
                .println("-parasParams-urlHash--" + urlHash);

        String url = oldUrl;
        String paraNames = "";
        String[] paras;
        if (url.contains("?")) {
            // Splitting at the first '?' only, so later '?' characters stay inside the values.
            paraNames = url.split("\\?", 2)[1];
            if (paraNames.contains("&")) {
                String[] paranameslist = paraNames.split("&");
                for (int i = 0; i < paranameslist.length; i++) {
                    String paraname = paranameslist[i];
                    if (paraname.contains("=")) {
                        paras = paraname.split("=", 2);
                        String paranameStr = paras[0];
                        String paramValue = paras[1];

                        WebParam webParam = new WebParam();
                        webParam.setName(paranameStr);
                        webParam.setValue(paramValue);
                        paramList.add(webParam);
                    }
                }
            } else {
                if (paraNames.contains("=")) {
                    paras = paraNames.split("=", 2);
                    String paranameStr = paras[0];
                    String paramValue = paras[1];

                    WebParam webParam = new WebParam();
                    webParam.setName(paranameStr);
                    webParam.setValue(paramValue);
                    paramList.add(webParam);
                }
            }
        }

        if (urlHash.length() > 0) {
            if (urlHash.contains("?")) {
                paraNames = urlHash.split("\\?", 2)[1];

                if (paraNames.contains("&")) {
                    String[] paranameslist = paraNames.split("&");
                    for (int i = 0; i < paranameslist.length; i++) {
                        String paraname = paranameslist[i];
                        String paranameStr = null;
                        String paramValue = null;
                        if (paraname.contains("=")) {
                            paras = paraname.split("=", 2);
                            paranameStr = paras[0];
                            paramValue = paras[1];

                            // getParam returns the first match, so with duplicates in the main
                            // query only the first is replaced.
                            WebParam webParamInList = getParam(paramList, paranameStr);
                            if (webParamInList==null){
                                WebParam webParam = new WebParam();
                                webParam.setName(paranameStr);
                                webParam.setValue(paramValue);

                                paramList.add(webParam);
                            }else{
                                webParamInList.setName(paranameStr);
                                webParamInList.setValue(paramValue);
                            }
                        }
                    }
                } else {
                    if (paraNames.contains("=")) {
                        paras = paraNames.split("=", 2);
                        String paranameStr = paras[0];
                        String paramValue = paras[1];

                        WebParam webParamInList = getParam(paramList, paranameStr);
                        if (webParamInList==null){
                            WebParam webParam = new WebParam();
                            webParam.setName(paranameStr);
                            webParam.setValue(paramValue);

                            paramList.add(webParam);
                        }else{
                            webParamInList.setName(paranameStr);
                            webParamInList.setValue(paramValue);
                        }
                    }
                }
            }
        }

        return paramList;
    }

    /**
     * As a side effect, reparses paramList from this URL, then acts on the type parameter:
     * localcamera, TYPE_SCAN, TYPE_MiniProgram, close or exit. Other or missing types return
     * false.
     */
    private boolean checkTypeInfo(String url){
        paramList = parasParams(url);
        WebParam typeParam = getParam("type");
        if(typeParam != null){
            String typeVal = typeParam.getValue();
            if(typeVal.equals("localcamera")){
                // conferencId and scType are kept before scanning. The scan result goes through
                // requestQrCode as task 2989.
                WebParam conferencIdWebParam = getParam("conferencId");
                if(conferencIdWebParam !=null){
                    qrCodeSceneId = conferencIdWebParam.getValue();
                }else{
                    qrCodeSceneId = "";
                }

                WebParam scTypeWebParam = getParam("scType");
                if(scTypeWebParam !=null){
                    scType = scTypeWebParam.getValue();
                }else{
                    scType = "";
                }
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.CAMERA)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    ScanUtil.startScan(getActivity(), QRCODE_SCAN, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                            }
                        });
                return true;
            }else if(typeVal.equals("TYPE_SCAN")){
                setCameraPermission();
                return true;
            }else if(typeVal.equals("TYPE_MiniProgram")){
                // Opens the release build of a fixed mini program through WeChat.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id

                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                return true;
            }else if(typeVal.equals("close")){
                getActivity().finish();
                if("jn_ydbg".equals(key)){
                    getActivity().overridePendingTransition(0,0);
                }
                return true;
            }else if(typeVal.equals("exit")){
                backAndroid();
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the page's backJS for a history target. evaluateJavascript returns JSON text: "null"
     * when nothing comes back, or a string such as list wrapped in quotes, which the substring
     * strips before back() runs.
     */
    private void backAndroid(){
        webView.evaluateJavascript("javascript:backJS()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if(s.equals("null")){
                    s = null;
                }
                String str = s;
                if(!TextUtils.isEmpty(s)){
                    str = s.substring(1,s.length()-1);
                }
                back(str);
            }
        });
    }

    // 调用摄像头
    private void setCameraPermission(){

        // Scan results return under SCAN_H5, where login codes in JSON are told apart from plain
        // text.
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            ScanUtil.startScan(getActivity(), SCAN_H5, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                        }
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(),denied);
                    }
                });
    }

    /**
     * Returns the qid parameter of the URL, or an empty string when there is none.
     */
    public String getQrid(String url){
        String qid = "";
        List<WebParam> webParamList = parasParams(url);
        WebParam webParam = getParam(webParamList,"qid");

        if(webParam !=null){
            qid =  webParam.getValue();
        }

        return qid;
    }

    /**
     * Runs the script on webView, not on the view argument: evaluateJavascript from KitKat on,
     * loadUrl before that.
     */
    private void jsCallback(WebView view, String javascript, ValueCallback<String> callBack){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascript, callBack);
            }else{
                webView.loadUrl(javascript);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same quoting as jsString, without its String.valueOf step.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Task 2989 with the scanned text. onPostHandle sends the URL in the reply through loadUrl, so
     * that URL may also be a scheme link.
     */
    private void requestQrCode(final String text) {
        HttpManger conn = new HttpManger(getActivity(), mHandler);
        Map<String, Object> map = new HashMap<>();
        map.put("qrContent", text);
        conn.httpRequest(2989, map);
    }

    /**
     * Dispatches results by request code. The best-pay, file-input and write-settings branches run
     * for any resultCode. Every later branch needs -1 (RESULT_OK), because the resultCode check
     * sits before them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Best-pay result: the result code and the result extra go to the page through
        // paycallback.
        if (requestCode == 1000) {
            String result = "";
            if (data != null) {
                result = "" + data.getStringExtra("result");
            }

            bestPayCallback(resultCode + "",result);

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 || requestCode == 5000 || requestCode == FILECHOOSER_RESULTCODE ) {
            // 网页本身 页面上传
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                // With no pending page callback, the result is dropped.
                return;
            }
            Uri result = null;

            if (data != null && resultCode == -1) {
                result = data.getData();
            }

            // The array callback wins when both are set. The single-Uri form receives the data URI
            // only for RESULT_OK.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            isCancel = true;
        } else if (requestCode == REQUEST_CODE_ASK_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(getActivity())) {
                    isCancel = true;
                } else {
                    openFileChooserImplForAndroid5();
                }
            }
        } else if (resultCode != -1) {
            return;
        } else if (requestCode == QRCODE_SCAN || requestCode == 1111) {
            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }
            requestQrCode(result);
        } else if (requestCode == SCAN_H5) {
            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }

            // Text with both qrcodeType and scanType is a login code. Users with flag 3 confirm it
            // through task 2325 when scanType is 0, logged-out users (-1) are offered login, and
            // others are offered real-name verification. Any other text goes to scanResult,
            // quoted.
            if((result).contains("qrcodeType") && (result).contains("scanType")){
                // 3: 已登录且已实名
                if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                    try {
                        JSONObject jsonContent = new JSONObject(result.toString());
                        if("0".equals(jsonContent.optString("scanType")) ) {
                            uuid =  jsonContent.optString("uuid");
                            scanQrcode(uuid, jsonContent.optString("qrcodeType"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                // -1: 未登录
                }else if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                    CustomDialog customDialog = new CustomDialog(getActivity(),"提示","您暂未登录，请先登录","确定","取消");
                    customDialog.show();
                    customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intentLogin);
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            getActivity().finish();
                        }

                        @Override
                        public void doCancel() {
                        }

                    });
                }else{
                    //实名认证
                    CustomDialog customDialog = new CustomDialog(getActivity(),"提示","您暂未实名，请先实名","确定","取消");
                    customDialog.show();
                    customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            Intent intentLogin = new Intent(getActivity(), RealInfoActivity.class);
                            startActivity(intentLogin);

                        }

                        @Override
                        public void doCancel() {
                        }

                    });
                }
            }else{
                webView.loadUrl("javascript:scanResult(" + toJsString(result) + ")");
            }

        } else if (requestCode == 1) {
            if (data != null) {
                Uri selectImg = data.getData();
                // A content URI is resolved to a file path through the _data column. A URI without
                // an authority is used as a path directly.
                if (!TextUtils.isEmpty(selectImg.getAuthority())) {
                    Cursor cursor = getActivity().getContentResolver().query(selectImg,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor == null) {
                        ToastUtils.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!holdsImagePath(getActivity(), cursor)) {
                        return;
                    }

                    String imgPath = cursor.getString(cursor
                            .getColumnIndex("_data"));
                    cursor.close();
                    try
                    {
                        // Selected photos are rotated, scaled and compressed into jltpsb.jpg, then
                        // uploaded to uploadImgUrl; MHandler receives the outcome.
                        compressImage(matrixPic(imgPath),FileOperator.getBaseFilePath()+"/jltpsb.jpg");
                        BitmapUpload uploadTask = new BitmapUpload(getActivity(), FileOperator.getBaseFilePath()+"/jltpsb.jpg", uploadImgUrl, MHandler,index);
                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap bm = BitmapFactory.decodeFile(selectImg.getPath());
                    if (bm != null) {
                        String imgPath = selectImg.getPath();

                        compressImage(matrixPic(imgPath),FileOperator.getBaseFilePath()+"/jltpsb.jpg");
                        BitmapUpload uploadTask = new BitmapUpload(getActivity(), FileOperator.getBaseFilePath()+"/jltpsb.jpg", uploadImgUrl, MHandler,index);
                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                    }
                }
            }
        } else if (requestCode == QRCODE_SCAN_MOBIKE) {
            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }
            mobikeScanCallback(result);
        } else if (requestCode == 4) {

            String result = "";
            Parcelable obj = data.getParcelableExtra(ScanUtil.RESULT);
            if (obj instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                    result = ((HmsScan) obj).getOriginalValue();
                }
            }
            String javascript = "javascript:deviceScanResult(" + toJsString(result) + ")";
            jsCallback(webView,javascript,null);
        }
        else if(requestCode == 6){
            try
            {
                // Request code 6 uploads the photo at newFile in the same way.
                String imgPath = newFile.getAbsolutePath();
                compressImage(matrixPic(imgPath),FileOperator.getBaseFilePath()+"/jltpsb.jpg");
                BitmapUpload uploadTask = new BitmapUpload(getActivity(), FileOperator.getBaseFilePath()+"/jltpsb.jpg", uploadImgUrl, MHandler,index);
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                System.out.println("uploadImgUrl---" + uploadImgUrl);
            }
            catch (Exception e)
            {
            }

        }else if(requestCode == 7){
            if (data != null) {
                String path = data.getStringExtra("path");
                Log.i("", "截取到的图片路径是 = " + path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // Request code 7 writes the cropped image at the returned path into fileName.
                FileOperator.getInstance().writeIntofile(getActivity(), bitmap, fileName); //写入到指定的文件
            }

        }else if(requestCode == 2101){
            try{

                int detectResultCode = data.getIntExtra("detectResultCode", 0);
                String guid = data.getStringExtra("guid");
                String imagePath = data.getStringExtra("imagePath");

                // detectResultCode 1 means a face was detected. With comparison requested, the
                // image goes to requestDetectFace; otherwise success goes to faceDetectionResult.
                // Any other code reports failure.
                if(detectResultCode == 1){
                    if(checkSimilar) {

                        requestDetectFace(imagePath, checkSimilarIdNumber);
                    }else{
                        JSONObject rootObject = new JSONObject();
                        rootObject.put("success","true");
                        rootObject.put("msg","是人脸！");
                        detectFaceCallback(rootObject.toString());
                    }
                }else{
                    JSONObject rootObject = new JSONObject();
                    rootObject.put("success","false");
                    rootObject.put("msg","不是人脸");
                    detectFaceCallback(rootObject.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //客户端上传图片
        else if(requestCode == 20191){
            // 20191 takes the camera photo from the oaFile path that openFileChoose prepared.
            // 20192 resolves an album pick. 20193 to 20197 read a path extra and upload it with
            // the given MIME type.
            uploadChooseFile(FileOperator.getBaseFilePath()+"/oaFile/"+timeStampFile+".jpg","image/*");
        }else if(requestCode == 20192) {
            //本地图片
            if (data != null) {
                Uri selectImg = data.getData();
                if (!TextUtils.isEmpty(selectImg.getAuthority())) {
                    Cursor cursor = getActivity().getContentResolver().query(selectImg,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor == null) {
                        ToastUtils.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!holdsImagePath(getActivity(), cursor)) {
                        return;
                    }

                    String imgPath = cursor.getString(cursor
                            .getColumnIndex("_data"));
                    cursor.close();
                    uploadChooseFile(imgPath, "image/*");
                }else{
                    uploadChooseFile(selectImg.getPath(),"image/*");
                }
            }
        }else if(requestCode == 20193) {
            //录音
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"audio/*");

        }else if(requestCode == 20194) {
            //视频
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"video/*");

        }else if(requestCode == 20195) {
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"file/*");

        }else if(requestCode == 20196) {
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"file/*");
        }else if(requestCode == 20197) {
            String fileUrl = data.getStringExtra("path");
            uploadChooseFile(fileUrl,"file/*");

        }

    }

    /**
     * Converts a picker result into URIs for the page. A camera result has no data, so imageUri,
     * set before launch, is used. A multi-pick fills the array from ClipData, but a non-null data
     * string replaces it with that single URI. Any other outcome gives an empty array.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        LogUtil.d("MoudleWebActivity", "onActivityResultAboveL===data=" + data);
        Uri[] results = null;
        if (resultCode == -1) {
            if (data == null) {
                // 拍照返回，使用预先指定的图片地址
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                LogUtil.d("MoudleWebActivity", "onActivityResultAboveL===dataString=" + dataString);
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
        } else {
            // An empty array, not null, is delivered so the page's input stops waiting; the
            // callback is then cleared.
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Writes a JPEG under imgSize kilobytes. After a first compression at quality 100, each loop
     * pass compresses at the current quality and lowers it by 10. With limit 200: 350 kB at 100,
     * still over at 100, then 180 kB at 90 ends the loop with quality 80, which is used for the
     * file.
     */
    private void compressImage(Bitmap bitmap, String filePath)
    {
        int options = 100;
        FileOutputStream baos = null;
        try
        {
            baos = new FileOutputStream(new File(filePath));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream imgsubStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imgsubStream);
        // Integer division truncates, so 200.9 kB counts as 200 and passes a 200 kB limit.
        while (imgsubStream.toByteArray().length / 1024 > imgSize && options >= 0)
        {// 循环判断如果压缩后图片是否大于imgSize,大于继续压缩
            imgsubStream.reset();// 重置imgsubStream(=清空)
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, imgsubStream);// 这里压缩options%，把压缩后的数据存放到imgsubStream中
            options -= 10;// 每次都减少10
        }

        // When even quality 0 did not fit, the file is written at quality 0.
        if(options<0)
        {
            options = 0;
        }

        imgsubStream.reset();// 重置imgsubStream(=清空)
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotates by the EXIF angle, then scales the width down to at most 600 times the screen
     * density, keeping the aspect ratio. With density 3 and width 4000 the scale is 1800/4000 =
     * 0.45; a 1200-wide image keeps its size.
     */
    private Bitmap matrixPic(String imgPath)
    {
        Bitmap mbitmap = BitmapFactory.decodeFile(imgPath);
        Matrix m = new Matrix();

        File imgFile = new File(imgPath);
        float ro = UtilImage.getExifRotation(imgFile);
        m.setRotate(ro);

        mbitmap = Bitmap.createBitmap(mbitmap,0,0,mbitmap.getWidth(),mbitmap.getHeight(),m,true);


        int w = 0;
        int h = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//屏幕分辨率宽（像素）
        int screenHeight = dm.heightPixels;//屏幕分辨率高（像素）
        float density = dm.density;  //屏幕密度（0.75 / 1.0 / 1.5）
        int screenDensity = dm.densityDpi;  //屏幕密度dpi（120 / 160 / 240）

        w = mbitmap.getWidth();
        h = mbitmap.getHeight();
        int destWidth = 600;
        float scaleWidth = 1;
        float scaleHeight = 1;

        scaleWidth = (destWidth*density)/w;
        if(scaleWidth<1){
            scaleHeight = scaleWidth;
        }else{
            scaleWidth = 1;
            scaleHeight = 1;
        }

        //修改整张图的大小
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(mbitmap, 0, 0,w,h, matrix, true);

        return resizedBitmap;

    }


    /**
     * Destroys the stacked views and closes any navigation page before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (stack != null) {
            stack.destroy();
        }

        naviWebClose();
        super.onDestroy();

    }
    /**
     * After the verification service answered 9001, the result is queried once when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (waitForResult) {
            waitForResult = false;
            alipayDetectionCallback(certifyId);
        }
    }

    /**
     * Clears the wait flag when the returned URI carries queryResult=true, so onResume skips its
     * query.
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
    
    /**
     * Only a finishing activity stops the foreground service and the location client; a plain
     * pause keeps both running.
     */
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
	
	/**
	 * Tasks 2919 and 2989: respCode 0 sends the url through loadUrl, and any other code shows
	 * respMsg. Any failed request shows the network error.
	 */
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

    /**
     * Main result handler. The request dialog is closed for every task, and the non-cancelable one
     * for 2305 and 2312. Success is handled by task id. Failure sends the page an error for the
     * pay, authorization, face, scan-login, unread-count and token tasks.
     */
    @Override
	protected void onPostHandle(int taskID, Object objArg0, boolean isSuccess, int requestID
            , String msg) {
		super.onPostHandle(taskID, objArg0, isSuccess, requestID, msg);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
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
                        // result true means the code is valid, and the login confirmation popup
                        // opens. Otherwise the reply goes to scanResult.
                        if(res.optBoolean("result")){
                            showPopupWindow();
                        }else {
                            // data_type_cache is removed before replies reach the page.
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
                    Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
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
                        // The verification service starts with the reply's url and certifyId plus
                        // the local bizCode. 9001 waits for onResume, 9000 queries the result, and
                        // any other status reports failure.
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
                        // The 100136 reply arrives as a string. Its certifyId goes to faceCallBack
                        // with success true; a parse failure reports false.
                        JSONObject alipayResult = new JSONObject((String) objArg0);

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
                        // The stored params are decrypted with the server's key and dispatched by
                        // paymentType. Any exception reports 00001.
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
                // The failure JSON is {"result":false,"message":...}.
                webView.loadUrl("javascript:scanResult('"+result.toString()+"')");
            }else if(taskID==2994) {
                dataDecryptCallback(requestID + "", msg );
            }else {
				switch (taskID) {
				case 100098:
					if(msg!=null && !msg.equals("")){
						// Token task failures wrap the message, or a network-error text when there
						// is none, in {"success":"false","msg":...}.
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
     * GET task 100136 with the certify id; the request dialog shows while waiting.
     */
    private void alipayDetectionCallback(String certifyId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("busCertifyId", certifyId);
        http.getRequest(100136, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * The count is stored only for the current user. The module refresh and the changed flag
     * happen in either case.
     */
    private void setDataDecryptedData(Object objArg0) {

        JSONObject paramsJobj=null;
        paramsJobj = (JSONObject) objArg0;

        String oemID = paramsJobj.optString("oemid");
        String userID = paramsJobj.optString("userid");
        String Count = paramsJobj.optString("count");


        if (IpApplication.getInstance().getUserId_2().equals(userID)) {
            IpApplication.getInstance().setUnreadCount(oemID, Count);
        }

        IpApplication.getInstance().updateModule();
        IpApplication.getInstance().setUnreadCountChanged(true);
    }



    /**
     * Calls msgUpadateCallback with the request id and message, both escaped for single-quoted
     * literals.
     */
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
     * Full-quality JPEG as Base64. The DEFAULT flag inserts line breaks every 76 characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
        byte[] bytes=bos.toByteArray();
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);

    }


    /**
     * Looks the name up in the paramList field.
     */
    public WebParam getParam(String name){
        return getParam(paramList, name);
    }

    /**
     * Only share_title turns sharing on. share_msg and share_url are read independently and
     * URL-decoded, and a missing field stays empty.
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
     * Reads menu_title1/menu_url1, menu_title2/menu_url2 and so on, until a title or its URL is
     * missing. Titles 1 and 2 with only url 1 give one item. Values are URL-decoded.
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

    /**
     * Refreshes paramList, share and menu state for a loaded URL and sets the operate icon: dots
     * for a menu, the share icon for sharing alone, hidden otherwise. It also reruns
     * checkNavicationInstalled, which can call navigatorList again.
     */
    private void parseUrl(String url){
        if(url == null){
            return;
        }
        paramList = MoudleWebFragmentNew.parasParams(url);

        // 从url中解析分享的信息
        parseShareInfo();
        parseMenuInfo();
        checkNavicationInstalled();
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

    /**
     * Builds a dropdown with Share first when sharing is on, so menu item n sits at position n+1.
     * A popup that is already showing is left alone.
     */
    private void showMenu(View v){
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
        popup.setBackgroundDrawable(new PaintDrawable());
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(v, 0, 0);

    }

    /**
     * tel: and mailto: items are handled by checkIntent; other items go through loadUrl.
     */
    private void showMenu(WebMenuItem item){
        if(!checkIntent(item.getUrl())){
            String url = item.getUrl();
            loadUrl(webView, url);
        }
    }

    /**
     * Shares the title, message and URL parsed from the page URL, with the bundled share image.
     * The two Weibo platforms are hidden.
     */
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
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share));

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();

        oks.show(getActivity());
    }

    /**
     * Uses urlpath as a network image when it is non-empty; otherwise uses the bundled share
     * image.
     */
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

    /**
     * Takes the first non-null image source in the order imageUrl, imagePath, bitmap. With none,
     * the share has no image.
     */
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

    /**
     * Exact, case-sensitive match on the still-encoded name. The first match wins, and absence
     * gives null.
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
     * Replaces steps=-1 with steps=<AES text>. The text $|os version|device model|sensor
     * flag|previous six steps is encrypted with the user id as key and then URL-encoded.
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
     * tel: and mailto: links are consumed at once. A call link opens the dialer only after
     * CALL_PHONE is granted, and a denial shows a toast.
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
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Decides in-place loading. Returns true when this call comes within 800 ms of the previous
     * one or when the new URL has target=self. Every call restarts the clock, so of two
     * navigations 500 ms apart, the second loads in place.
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

    /**
     * True when a parsed parameter has exactly this name and value. Values are compared while
     * still encoded.
     */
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
     * Value of the first parameter with this name in the given URL, or null.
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

    /**
     * Returns b right away, before the page's answer arrives, so the value reflects the last
     * checkBackBtn rather than the outcome of this back.
     */
    public boolean onBackPressed() {
        webView.evaluateJavascript("javascript:backJS()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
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

    /**
     * Task 2708 with the coordinates and the module key.
     */
    private void sendCreateInfoUpload(String latitude, String longitude) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("moudlekey", key);
        http.httpRequest(2708, params);
    }

    /**
     * Task 2913, sent through a new HttpManger on MHandler.
     */
    private void sendAddShareScore() {
        HttpManger http = new HttpManger(getActivity(), MHandler);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shareKey", key);
        http.httpRequest(2913, params);
    }

    /** Whether the cursor holds the picked image's path; if not, it is closed and a toast tells. */
    static boolean holdsImagePath(Context context, Cursor cursor) {
        // On true the cursor stays open at its first row, and the caller reads _data and closes
        // it.
        if (cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
            return true;
        }
        cursor.close();
        ToastUtils.makeText(context, "图片没找到", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * An empty key, or a failure while encrypting, yields an empty string. Success
     * gives the UTF-8 bytes RSA-encrypted, then Base64-encoded, then URL-encoded for use in a
     * query.
     */
    private String RSAEncrypt(String result, String publicKey) {
        if ("".equals(publicKey))
            return "";

        String encrypted = "";
        try {
            // The UTF-8 bytes are encrypted, Base64-encoded and URL-encoded. Any exception,
            // including one from a null value, yields the empty string.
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
            // The page receives appVersionCallBack('{"version":"2.8"}') with this fixed version.
            jSONObject.put("version", "2.8");
            jsCallback(webView, "javascript:appVersionCallBack('" + jSONObject.toString() + "')", null);
            System.out.println("--------------" + "javascript:appVersionCallBack('" + jSONObject.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson parses the page's JSON into a map for task 100098. Empty text parses to null and, like
     * malformed JSON, is answered through getAccessTokenCallback instead.
     */
    private void sendGetAccessToken(String jsonMapStr) {
        System.out.println("--MoudleWebActivity--sendGetAccessToken-" + jsonMapStr);
        Map<String, Object> params = convertJSONStringToMap(jsonMapStr);
        if (params != null) {
            http.httpRequest(100098, params);
        } else {
            getAccessTokenCallback("请求格式有误！");
        }
    }

    /**
     * Same pattern for task 100099.
     */
    private void sendSetRenewal(String jsonMapStr) {
        System.out.println("--MoudleWebActivity--sendSetRenewal-" + jsonMapStr);
        Map<String, Object> params = convertJSONStringToMap(jsonMapStr);
        if (params != null) {
            http.httpRequest(100099, params);
        } else {
            setRenewalCallback("请求格式有误！");
        }
    }

    /**
     * Same pattern for task 100100.
     */
    private void sendCheckAccessToken(String jsonMapStr) {
        System.out.println("--MoudleWebActivity--sendCheckAccessToken-" + jsonMapStr);
        Map<String, Object> params = convertJSONStringToMap(jsonMapStr);
        if (params != null) {
            http.httpRequest(100100, params);
        } else {
            checkAccessTokenCallback("请求格式有误！");
        }
    }

    /**
     * appId and accessToken are required. A missing key or bad JSON throws, and the page gets a
     * format error.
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

    /**
     * Task 100101 carries only the access token.
     */
    private void sendGetUserInfoByToken() {
        Map<String, Object> params = new HashMap<>();
        if (curAppId == null || curAccessToken == null) {
            getUserInfoByTokenCallback("请求格式有误！");
        } else {
            params.put("accessToken", curAccessToken);
            http.httpRequest(100101, params);
        }

    }

    /**
     * Numbers come back as Double, as Gson produces for an untyped map. Returns null when parsing
     * fails.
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
     * Text that is not JSON, such as the plain format error, fails the JSONObject parse and is
     * replaced by the generic error JSON.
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
     * Reports a user refusal to getUserInfoByTokenCallback.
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
     * For example, getAuthErrorMsg("x") gives {"success":"false","msg":"x"}.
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
     * Passes the JSON as one quoted string argument, so the page receives text to parse, as in
     * getAccessTokenCallback("{\"success\":\"false\",...}"). Text that is not a JSON object fails
     * the parse, and nothing is sent.
     */
    private void authCallback(String methodName, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("data_type_cache")) {
                jsonObject.remove("data_type_cache");
                jsonStr = jsonObject.toString();
            }
            jsCallback(webView, "javascript:" + methodName + "(" + JSONObject.quote(jsonStr) + ")", null);
            // the payload may hold access tokens, so only the callback name is logged
            System.out.println("------" + "authCallback()" + "------" + "javascript:" + methodName);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("---error---authCallback()------");
        }
    }

    /**
     * Wraps the scan text as {"bikeCodeResult":...} and passes it, quoted, to the function named
     * by moBikeCallback.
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
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Task 2325. For a valid code the reply opens the login popup; otherwise the reply goes to
     * scanResult.
     */
    private void scanQrcode(String uuid, String qrcodeType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        params.put("qrcodeType", qrcodeType);
        http.httpRequest(2325, params);
    }

    /**
     * Task 2326 confirms the scanned login with the user's identity, and 2327 cancels it. Both
     * replies go to scanResult.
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

    private void cancelLogin() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", uuid);
        http.httpRequest(2327, params);
    }

    /**
     * Full-screen popup for the scanned login. Close and cancel both send the cancel request.
     */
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
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.popu_updown);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.showAtLocation(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each view needs its own chrome client, so this runs for the first view and again after every
     * pushed view in loadUrl.
     */
    private void setH5Image(){
        myCameraWebChromeClient = new MyClient();
        webView.setWebChromeClient(myCameraWebChromeClient);
    }

    /**
     * Results under FILECHOOSER_RESULTCODE go to the page's file callback in onActivityResult.
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FILECHOOSER_RESULTCODE);

    }

    /**
     * Captures a photo into a new timestamped file once storage and camera are granted. The image
     * URI is kept in imageUri for onActivityResultAboveL.
     */
    private void takePhoto() {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            File outputImage = new File(FileOperator.getBaseFilePath() + "/img"
                                    + System.currentTimeMillis() + ".jpg");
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
                            startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                    }
                });

    }

    /**
     * Allows one full-screen view at a time; a second request is ended at once through its
     * callback. The view goes into a black FullScreenHoder on the decor view, with the status bar
     * hidden.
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
        mFullContainerView.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(mFullContainerView, COVER_SCREEN_PARAMS);
        mCustomView = view;
        setStatusBarVisibility(false);
        mCustomViewCallBack = callback;
    }

    /**
     * Reverses showCustomView and tells the page that the view is hidden.
     */
    private void hideCustomView() {
        if (mCustomView == null)
            return;
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity()
                .getWindow().getDecorView();
        decor.removeView(mFullContainerView);
        mFullContainerView = null;
        mCustomView = null;
        mCustomViewCallBack.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * setFlags with mask FLAG_FULLSCREEN sets the flag when hiding the status bar and clears it,
     * with value 0, when showing it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Consumes every touch, so nothing reaches the page under the full-screen video.
     */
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

    /**
     * Both values are quoted, so alipayCallback receives two strings.
     */
    @Override
    public void onAlipayResult(String error, String msg) {
        webView.loadUrl("javascript:alipayCallback(" + JSONObject.quote(String.valueOf(error)) + "," + JSONObject.quote(String.valueOf(msg)) + ")");
    }

    /**
     * 打开文件管理器
     */
    private void openFileChoose() {
        // Prepares a camera target oaFile/<17-digit time>.jpg, then shows the file source sheet.
        // Request code 20191 reads the photo back under the same name.
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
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
        // Uploads to UploadUrl as form field "file" with a fixed title parameter; the second
        // argument is the MIME type. The reply goes, quoted, to chooseFileCallback. A loading
        // dialog is shown only when one already exists and is hidden, and that dialog is replaced
        // with a new one.
        File file = new File(filePath);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("title", "title");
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
                        webView.loadUrl("javascript:" + "chooseFileCallback" + "(" + JSONObject.quote(String.valueOf(response)) + ")");
                    }
                });

    }

    /**
     * Video capture with quality 1 under request code 5000, which onActivityResult routes to the
     * page's file callback.
     */
    private void recordVideo() {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            isCancel = false;
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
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



    /**
     * Sends faceCallBack('{"success":true,"data":{"certifyId":"..."}}'). Here success is a JSON
     * boolean, while detectFaceCallback sends the string "true".
     */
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

    /**
     * Opens a single-video picker with a camera option, limited to the listed video types. The
     * bridge passes face, duration and size, which match this parameter order.
     */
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
                                // Videos over the limit are scaled first; a size of 10 means
                                // 10,485,760 bytes. Smaller videos upload as they are.
                                if (mInputFileSize > 1024 * 1024 * file) {
                                    File mBaseFilePath = new File(FileOperator.getBaseFilePath());
                                    if (mBaseFilePath.mkdirs() || mBaseFilePath.isDirectory()) {

                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                        SimpleDateFormat format2 = new SimpleDateFormat("HHmmss");
                                        Date d = new Date();

                                        // The output is named VIDEO<date>_<time>.mp4. When that
                                        // name is taken, a counter is appended: ...1.mp4,
                                        // ...2.mp4.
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

    /**
     * Uploads the video to a fixed file server, reusing a visible progress dialog or showing a new
     * one. The reply's data.filePrefix and filePath are joined only for the log, and the page is
     * not told.
     */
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

    /**
     * For example, 1920x1080 at 8,000,000 bit/s becomes 960x540 at 4,000,000 bit/s. On success the
     * upload starts on the UI thread; on failure the dialog closes and nothing is uploaded.
     */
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

    /**
     * Re-runs init with a new bundle, loading its URL in the same fragment.
     */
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

    /**
     * Reads the arguments, rewrites the URL and starts loading. Does nothing without arguments or
     * before the WebView exists.
     */
    private void init(Bundle args) {
        System.out.println("----------init---------------"+args);
        if (args == null) {
            return;
        }
        if (webView==null){
            return;
        }

        isTab = args.getBoolean("istab");
        // Appending "" turns a missing url or key into the text "null", which is why key checks
        // elsewhere test for "null".
        url = args.getString("url") + "";
        title = args.getString("title");
        key = args.getString("key") + "";
        znmhFlag = args.getString("znmhFlag") + "";
        publicKey = args.getString("publickey") + "";
        needAuth = args.getString("needAuth") + "";
        fromQrCode = args.getBoolean("fromqrcode", false);
        if (args.getString("qrextras") != null) {
            try {
                jsonQrparams = new JSONObject(args.getString("qrextras"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isMsg = args.getBoolean("ismsg", false);

        if (title == null || title.equals("")) {
            title = "";
        }

        // Rewrite order: module extras first. Then, unless the page came from a QR link: GPS
        // status, timestamp (skipped for powerSign URLs), token, steps and power sign.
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

        // Read after addPower, so a powerSign module gets MYNJ/myjn and other modules get the
        // default agent plus /myjn.
        userAgent = webView.getSettings().getUserAgentString() + "/myjn";
        webView.getSettings().setUserAgentString(userAgent);

        startInit();
        // Set after startInit, so for znmhFlag 0 it holds the URL with the encrypted fields, which
        // is the one actually loaded.
        homeUrl = url;
        if (isTab){
            System.out.println("------titlebar---GONE-");
            initStatusBar();
        }else{
            System.out.println("------titlebar---VISIBLE-");
        }
        checkBackBtn();
    }

    /**
     * Gives the spacer the status bar height so tab content starts below it. A height of 0 hides
     * the spacer.
     */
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

    /**
     * For jn_xwzx only, becoming visible reloads the module's current URL when it has changed.
     */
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

    /**
     * this.url keeps the URL from before the rewrites, so the next comparison is made against the
     * raw value. The same rewrites as in init follow, except the extras and the power sign.
     */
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

    /**
     * Starts a location client once location permission is granted. A denial is silent.
     */
    private void setPermission() {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }

    /**
     * Routes the page's file inputs. Video with image shows the sheet in video mode, video alone
     * records, an image with capture takes a photo, and no capture shows the camera/album sheet.
     * The legacy openFileChooser forms set mUploadMessage; onShowFileChooser sets
     * mUploadCallbackAboveL.
     */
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


        /**
         * The oldest form always picks from the gallery.
         */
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
            // Without capture, the camera/album sheet opens whatever the accept types are.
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
            // Returning true tells the WebView that the callback will be answered later.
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
            // An empty full-size frame is shown while a video loads.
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
            askPermission(getActivity(), permissionRequest);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            askGeolocation(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Bridge "auth". Each call goes to a send method on the UI thread and is answered through the
     * named page callbacks.
     */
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

    /**
     * Bridge "znmh". Runs on the calling thread. The image source is the trimmed network URL, else
     * the trimmed path, else the bundled share icon.
     */
    class ShareInterface {
        @JavascriptInterface
        public void share(String image, final String imagePath, final String title, final String msg, final String url) {

            if (image != null && !image.trim().equals("")) {
                showShareDialog(getActivity(), title, msg, url, image.trim(), null, null);
            } else if (imagePath != null && !imagePath.trim().equals("")) {
                showShareDialog(getActivity(), title, msg, url, null, imagePath.trim(), null);
            } else {
                Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
                showShareDialog(getActivity(), title, msg, url, null, null, bp);
            }
        }
    }

    /**
     * Bridge "myjiangning". Stores the share fields for the share button and shows its icon only
     * when a title is present.
     */
    class JNShareInterface {
        @JavascriptInterface
        public void showShare(final String share_netImage) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(share_netImage);
                        sImg = jsonObject.optString("share_netImage");
                        sUrl = jsonObject.optString("share_url");
                        sMsg = jsonObject.optString("share_msg");
                        sTitle = jsonObject.optString("share_title");

                        if (!TextUtils.isEmpty(sTitle)) {
                            image_share.setVisibility(View.VISIBLE);
                            image_share.setBackgroundResource(R.drawable.my_share_icon);
                        } else {
                            image_share.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Bridge "netstate". Calls the named function with NetworkState's type string in single
     * quotes.
     */
    class WIFIInterface {
        @JavascriptInterface
        public void getNetState(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String state = NetworkState.getNetworkType(getActivity());
                    webView.loadUrl("javascript:" + callback + "('" + state + "')");
                }
            });
        }
    }

    /**
     * Bridge "mynanjing". jumpMoBike opens the url in a new MoudleWebActivity with fromqrcode set
     * to true, so init skips the URL rewrites, and with qrextras, which getInfo returns later.
     */
    class MobikeInterface {
        @JavascriptInterface
        public void jumpMoBike(final String params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(params);
                        String url = json.optString("url");
                        String bickAuthToken = json.optString("bickAuthToken");
                        String bikeUserId = json.optString("bikeUserId");
                        String citycode = json.optString("citycode");

                        Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "摩拜单车");
                        intent.putExtra("key", "" + key);
                        intent.putExtra("fromqrcode", true);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bickAuthToken", bickAuthToken);
                        jsonObject.put("bikeUserId", bikeUserId);
                        jsonObject.put("citycode", citycode);
                        intent.putExtra("qrextras", jsonObject.toString());
                        startActivity(intent);

                        System.out.println("------jumpMoBike----" + params);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Sends {"latitude","longitude","type":"GCJ02"} to the callback. Nothing is sent before
         * the first fix.
         */
        @JavascriptInterface
        public void getNALocation(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLastLocation != null) {
                        String latitude = mLastLocation.getLatitude() + "";
                        String longitude = mLastLocation.getLongitude() + "";
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("latitude", latitude);
                            jsonObject.put("longitude", longitude);
                            jsonObject.put("type", "GCJ02");
                            webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                            System.out.println("--mobike--getNALocation-----" + "javascript:" + callback + "('" + jsonObject.toString() + "')");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

        @JavascriptInterface
        public void scanMobikeQRCode(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored before scanning so that mobikeScanCallback knows which function to
                    // call.
                    moBikeCallback = callback;
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CAMERA)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        // request code 3: result handled as a Mobike QR code
                                        ScanUtil.startScan(getActivity(), QRCODE_SCAN_MOBIKE,
                                                new HmsScanAnalyzerOptions.Creator()
                                                        .setHmsScanTypes(0).create());
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                }
                            });

                }
            });
        }

        /**
         * Only pages opened through jumpMoBike have jsonQrparams; other pages get no answer. A
         * missing location gives empty coordinates.
         */
        @JavascriptInterface
        public void getInfo(final String callback) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {

                        if (jsonQrparams != null) {
                            JSONObject jsonObject = new JSONObject();
                            String loc_latitude = "";
                            String loc_longitude = "";
                            if (mLastLocation != null) {
                                loc_latitude = mLastLocation.getLatitude() + "";
                                loc_longitude = mLastLocation.getLongitude() + "";

                            }

                            try {
                                jsonObject.put("loc_latitude", loc_latitude);
                                jsonObject.put("loc_longitude", loc_longitude);
                                jsonObject.put("citycode", jsonQrparams.optString("citycode"));
                                jsonObject.put("bikeUserId", jsonQrparams.optString("bikeUserId"));
                                jsonObject.put("bickAuthToken", jsonQrparams.optString("bickAuthToken"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                            System.out.println("--mobike--getInfo-----" + "javascript:" + callback + "('" + jsonObject.toString() + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void deviceScan() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CAMERA)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        // request code 4: result handled as a device scan
                                        ScanUtil.startScan(getActivity(), 4,
                                                new HmsScanAnalyzerOptions.Creator()
                                                        .setHmsScanTypes(0).create());
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                }
                            });

                }
            });

        }
    }

    /**
     * Bridge "jnAlipay". After storage permission, pay_params and pay_request_code go to PayUtils,
     * and results return through onAlipayResult.
     */
    class AlipayInterface {
        @JavascriptInterface
        public void aliPay(final String payjson) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (payjson != null) {
                                try {
                                    JSONObject json = new JSONObject(payjson);
                                    String pay_params = json.optString("pay_params");
                                    String pay_request_code = json.optString("pay_request_code");
                                    PayUtils.getInstance().setAlipay(getActivity(), pay_params, pay_request_code);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    /**
     * Bridge "jnFile". Below API 23 nothing happens even with permission. The file opens on the UI
     * thread with its title and watermark.
     */
    class OAFILEInterface {
        @JavascriptInterface
        public void openFile(final String json) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (json != null) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        final String file_title = jsonObject.optString("file_title");
                                        final String file_url = jsonObject.optString("file_url");
                                        final String file_watermark = jsonObject.optString("file_watermark");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                OpenFileUtil.openOAFile(getActivity(), file_url, file_title, file_watermark);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }

        /**
         * Same checks as openFile, but the file is handed to another app.
         */
        @JavascriptInterface
        public void openFileWithOtherApp(final String json) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (json != null) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        final String file_title = jsonObject.optString("file_title");
                                        final String file_url = jsonObject.optString("file_url");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                OpenFileUtil.openOAFileWithOtherApp(getActivity(), file_url, file_title);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    /**
     * Bridge "jnCommonFile". Opens a file by url and title, on API 23 and up only.
     */
    class CommonFILEInterface {
        @JavascriptInterface
        public void openFile(final String json) {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (json != null) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(json);
                                        final String file_title = jsonObject.optString("file_title");
                                        final String file_url = jsonObject.optString("file_url");
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                OpenFileUtil.openFile(getActivity(), file_url, file_title);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    });
        }
    }

    /**
     * Bridge "jnSelect". Missing face, size or duration read as 0 through optInt. The picker
     * starts only when camera, storage and audio are all granted.
     */
    class JnSelectVideoInterface {
        @JavascriptInterface
        public void seletVideo(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            final int face = jsonObject.optInt("face");
                            final int size = jsonObject.optInt("size");
                            final int duration = jsonObject.optInt("duration");
                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.CAMERA)
                                    .permission(Permission.Group.STORAGE)
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            if (isAll) {
                                                selectVideo(face, duration, size);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Bridge "qbPermission". Sends permissionCallBack('0') when camera and microphone are both
     * granted and '1' on denial; a partial grant sends nothing.
     */
    class QbgetPermission {
        @JavascriptInterface
        public void getPermission() {
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        jsCallback(webView, "javascript:permissionCallBack('0')", null);
                                    }
                                });
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jsCallback(webView, "javascript:permissionCallBack('1')", null);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Asks the user about a page's location request. The final false means the decision is not
     * remembered, so the page asks again next time.
     */
    static void askGeolocation(Context context, final String origin, final GeolocationPermissionsCallback callback) {
        final CustomDialog geoDialog = new CustomDialog(context, "'"+origin+"'需要使用定位权限", "", "允许", "拒绝");
        geoDialog.show();
        geoDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                geoDialog.dismiss();
                callback.invoke(origin, true, false);
            }

            @Override
            public void doCancel() {
                geoDialog.dismiss();
                callback.invoke(origin, false, false);
            }
        });
    }

    /** The page's ask for the camera or microphone is granted only when the user allows its origin. */
    static void askPermission(Context context, final PermissionRequest request) {
        final CustomDialog permissionDialog = new CustomDialog(context, "'"+request.getOrigin()+"'需要使用相机或麦克风权限", "", "允许", "拒绝");
        permissionDialog.show();
        permissionDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                permissionDialog.dismiss();
                // Grants every resource the page asked for.
                request.grant(request.getResources());
            }

            @Override
            public void doCancel() {
                permissionDialog.dismiss();
                request.deny();
            }
        });
    }

    /**
     * Installed first but replaced by the MyClient from setH5Image. It raises the Web SQL quota to
     * 5 MB (5,242,880 bytes).
     */
    class MyChromeViewClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(5 * 1024 * 1024);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            askGeolocation(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            askPermission(getActivity(), request);
        }
    }

}
