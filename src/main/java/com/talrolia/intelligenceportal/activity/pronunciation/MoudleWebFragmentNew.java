package com.talrolia.intelligenceportal.activity.pronunciation;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galtaria.app.PaymentTask;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.alipay.PayResult;
import com.talrolia.intelligenceportal.cropimg.LongClickPopu;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopuNew;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AppUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.NotificationUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UrlSplit;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;
import com.talrolia.intelligenceportal.view.BottomViewDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Fragment hosting an X5 WebView page. Payment, upload and location results come back through the
 * Handlers below and are handed to the page as "javascript:" calls.
 */
public class MoudleWebFragmentNew extends BaseFragment implements PayUtils.OnAlipayListener {

	public static final String WXPAY = "wxpay";
	public static final String ALIPAY = "alipay";
	public static final String BESTPAY = "bestpay";

	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	public static final String ALIPAY_SIGNATURE = "406d5150e64381124a7e8569f9784ed0";
	/**
	 * Error codes passed to payError. The sign-check code is the one the Alipay handler sends for
	 * message 2.
	 */
	public static final String PAYERROR_SIGNCHECKERROR = "00000";
	public static final String PAYERROR_NETWORKERROR = "00001";
	public static final String PAYERROR_CLIENTNOTINSTALLED = "00002";
	public static final String PAYERROR_USERCANCELED = "00003";
	public static final String KEY_AUTHORYTEST = "MIGfMA0GCSqVODi8TZWCCCUWL1KDTTAVzGFIkQJxvZ4q81IW627ftqBJGWIAbWkw7pvkilFNh5wbeoIyQK8fI6IGOMgLcoqAAluHtzIkx9+jCArsXPfhCSjz4BjNhPqeLWDKEcjKjndUpmO3hsOONVmXvcQ5qhUv6K7R9nhjZyCifNBIPXyk+iSEr9uAW0wZUA6zwACpUFFo2QH6iQISLUCX";

	private static final int ORDER_SUCCESS = 0;
	private static final int ORDER_FAIL = 1;
	private static final int QRCODE_SCAN = 0;
	private static final int QRCODE_SCAN_MOBIKE = 3;
	private static final int QRCODE_SCAN_NJFC = 4;
	private static final int REQUEST_CODE_ASK_WRITE_SETTINGS = 10001;

	class MyLocationListener extends BDAbstractLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The page only gets the position when isLocationRequired accepts its current URL.
			// Longitude comes first, e.g. 118.78 and 31.98 give
			// "javascript:moveTo(118.78,31.98,1)".
			String murl = webView.getUrl();
			if (isLocationRequired(murl)) {
				String js = "javascript:moveTo(" +
						location.getLongitude() +
						"," +
						location.getLatitude() +
						",1)";
				webView.loadUrl(js);
			}

			// Stored whether or not the page was told, so the last fix stays available to later
			// code.
			mLastLocation = location;
			// For "cs_jlwb" the client stops after the first fix. Other keys do not stop it here.
			// The null check guards a key that was cleared.
			if (key != null && key.equals("cs_jlwb")) {
				//只要定位一次就行
				mLocationClient.stop();
			}
		}
	}

	class WebMenuItem {
		private String title;
		private String url;

		/**
		 * Concatenating with "" turns a null field into the text "null", so callers never get null
		 * back.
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
	 * Static, unlike WebMenuItem, so instances can be built without a fragment.
	 */
	public static class WebParam {
		private String name;
		private String value;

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

	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	private WebView webView;
	private WebViewStack stack;
	private static final String TAG = "MoudleWebActivity";
	private String title;
	private String url;
	String fileName = FileOperator.getBaseFilePath() + "/jltpsb.jpg";
	File newFile = new File(fileName);
	private String IMAGE_FILE_LOCATION = "file:///" + fileName;
	private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);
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

	private ProgressBar mBar;
	//分享信息
	private String sTitle;
	private String sMsg;
	private String sUrl;
	private String sImg;

	private BottomViewDialog bottomViewDialog;

	private PopupWindow popup;

	private PopupWindow popWxConfirmWindow;
	private PopupWindow popPayConfrimWindow;

	private List<WebMenuItem> menuList = new ArrayList<>();
	private List<WebParam> paramList = new ArrayList<>();


	private View v;
	private HttpManger http;
	private PickPhotoPopuNew pickPhotoPopuNew;
	private LongClickPopu longClickPopup;
	private ProgressDialog progressDialog;

	private Uri imageUri;
	private static final int FILECHOOSER_RESULTCODE = 12345;
	private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 54321;
	private static final int DETECT_FACE = 0x835;
	private String selectPhotoType;

	//视频播放全屏
	private View mCustomView;
	private FrameLayout mFullContainerView;
	private IX5WebChromeClient.CustomViewCallback mCustomViewCallBack;


	String moBikeCallback;
	private String qrCodeSceneId = "";
	private boolean fromQrCode;
	private String scType = "";
	private JSONObject jsonQrparams;
	String shareTitle;
	String shareMsg;
	String shareUrl;
	boolean hasShare;


	private boolean isFirstLocate = true;
	private LocationClient mLocationClient;
	private MyLocationListener listener = new MyLocationListener();
	private String key = "";
	private String publicKey = "";
	private String znmhFlag = "";
	private String needAuth = "";

	private String homeUrl;
	private long lastTime = -1;


	private String bizCode;
	private String certifyId;

	PaymentTask task = new PaymentTask(getActivity());
	private String currentRequestPaySign = "";
	private String currentRequestPayType = "";
	private String currentRequestPayParams = "";

	private String userAgent = null;
	private BDLocation mLastLocation = null;

	private String isLogin = "";

	private String userId = "visitor0000001";
	private static final int SCAN_H5 = 100;
	private boolean checkSimilar = false;
	private String checkSimilarIdNumber ="";

	  private boolean isCancel=true;


	private String UploadUrl="";
	private String timeStampFile = "2019090913531111";
	private boolean isMsg;

	private boolean isTab;

	String addrStr;
	private String curAccessToken;
	private String curAppId;
	JSONObject jsonAccessToken;
	private NotificationUtil mNotificationUtils;
	private Notification notification;
	private LoadingDiaolog mPopupDialogNotCancelable;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private ValueCallback<Uri> mUploadMessage;
	private MyClient myCameraWebChromeClient;
	String uploadImgUrl;
	private String uuid;
	int imgSize = 200;
	private boolean mVideoFlag = false;
	private boolean mImage = false;
	private String referer = "";
	private boolean waitForResult = false;

	/**
	 * The loading dialog is dismissed before every outcome, so it closes on both order success and
	 * failure. For ORDER_SUCCESS, msg.obj must be a Hashtable or the cast throws.
	 */
	private final Handler mBestPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
	 * The numeric result reaches the page as text, e.g. what -2 becomes "-2".
	 */
	private final Handler mWXPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			wxPayCallback("" + msg.what);
		}
	};

	/**
	 * Only what 0 is forwarded. The result is placed inside a single-quoted JS string literal.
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
	 * 0 reports an order-info error, 1 carries a raw Alipay result string, and 2 is a signature
	 * failure. Other values are ignored.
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
					// 9000 is success and 8000 is still pending. Every other status is shown as
					// failure, but the page still receives the raw status.
					if (TextUtils.equals(resultStatus, "9000")) {
						ToastUtils.makeText(getActivity(), "支付成功", 0).show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.makeText(getActivity(), "支付结果确认中", 0).show();
					} else {
						ToastUtils.makeText(getActivity(), "支付失败", 0).show();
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
	boolean b = false;

	/**
	 * 0 awards share points only to logged-in users (flag 3). 2 hands the uploaded image URL to
	 * the page. 3 reports an upload failure.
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
					ToastUtils.makeText(getActivity(), "图片上传失败", 0).show();
					break;
				default:
					break;
			}
		}
	};

	Handler zmxyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				webView.loadUrl("javascript:uploadImgOver('" + (String) msg.obj + "')");
			}
		}
	};

	/**
	 * Used as a tab. Only "istab" is set, so url, title and key arguments are absent.
	 */
	public static MoudleWebFragmentNew newInstance() {
		MoudleWebFragmentNew mwfn = new MoudleWebFragmentNew();
		Bundle bundle = new Bundle();
		bundle.putBoolean("istab", true);
		mwfn.setArguments(bundle);
		return mwfn;
	}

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
	 * Initialisation runs asynchronously, and only when the engine is not loaded yet. Recreating
	 * the fragment therefore does not restart it.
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
	 * The inflater and container passed in are ignored. The layout is inflated with no parent.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
							 ViewGroup paramViewGroup, Bundle paramBundle) {
		return onCreateView();
	}


	protected View onCreateView() {
		v = LayoutInflater.from(getActivity()).inflate(R.layout.voice_web_new, null);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(null);
		progressDialog.setCancelable(false);

		initEngine();

		PayUtils.getInstance().setOnAuthListener(this);
		http = new HttpManger(getActivity(), mHandler);
		// The flag is inverted here: "0" means logged in and "1" means visitor. Visitors always
		// use the fixed visitor id.
		if (IpApplication.getInstance().getLoginUserFlag() == 3){
			isLogin = "0";
			userId = IpApplication.getInstance().getUserId_2();
		}else{
			isLogin = "1";
			userId = "visitor0000001";
		}


		webView=(WebView)v.findViewById(R.id.voice_webview);

		initWebViewConfig();
		lastTime = System.currentTimeMillis();

		butOperate = (RelativeLayout) v.findViewById(R.id.btn_refresh);
		imageOperate = (ImageButton) v.findViewById(R.id.image_fresh);
		imageOperate.setVisibility(View.GONE);

		btn_share=(RelativeLayout)v.findViewById(R.id.btn_share);
		image_share=(ImageButton)v.findViewById(R.id.image_share);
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
		layoutWebClose.setVisibility(View.INVISIBLE);


		// A title still null at this point is shown as "null".
		textTitle.setText(""+title);

		init();


		// Matches the text anywhere in the URL, not only as a query parameter.
		if(!TextUtils.isEmpty(url) && url.contains("isHorizontal=true")){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		System.out.println("moudleKey----"+key);


		return v;
	}

	/**
	 * Placeholders are filled in place: "userId=" becomes "userId=" plus the encrypted value.
	 * String.replace hits every occurrence, so "?userId=&a=1" turns into "?userId=<cipher>&a=1".
	 * This includes any other parameter whose name ends in that text. Visitors get only the mobile
	 * number.
	 */
	private void startInit(){

		if ("0".equals(znmhFlag)){
			if(url.contains("znmh_isLogin=")){
				url = url.replace("znmh_isLogin=","znmh_isLogin="+
						RSAEncrypt(isLogin, publicKey));
			}

			if(url.contains("userId=")){
				url = url.replace("userId=","userId="+
						RSAEncrypt(IpApplication.getInstance().getUserId_2(), publicKey));
			}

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

		textWebClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The literal string "null" counts as no key, so no behaviour record is written.
				if (key != null && !"".equals(key) && !"null".equals(key)){
					RecordManager.getInstance(getActivity()).addRecordJNBehavior("moduleOut",key);
				}

				getActivity().finish();
				// Called after finish() so the closing animation is suppressed for this key.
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

		butOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu takes precedence. Share is offered only when there are no menu items.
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


		updateTitle(url);
		checkTitleBarVisibie(url);


		// Registered on the application so WeChat and Y-pay results reach this fragment's
		// handlers.
		IpApplication.getInstance().setWxPayHandler(mWXPayHandler);
		IpApplication.getInstance().setYPayHandler(mYPayHandler);

		if (key != null && !"".equals(key) && !"null".equals(key)){
			RecordManager.getInstance(getActivity()).addRecordJNBehavior("moduleIn",key);
		}
		// Runs last, so mPopupDialogNotCancelable stays null until startInit has finished.
		initDialog();
	}

	private void initDialog(){
		mPopupDialogNotCancelable = new LoadingDiaolog(getActivity());
		mPopupDialogNotCancelable.setCancelable(false);
		mPopupDialogNotCancelable.setCanceledOnTouchOutside(false);

	}

	private void startLocation(){
		mLocationClient = new LocationClient((getActivity()));
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// GCJ-02 coordinates, which are the values passed to moveTo.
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
	/**
	 * The first extra parameter starts the query or extends it. "a?x=1" with "p=2" gives
	 * "a?x=1&p=2", and "a" gives "a?p=2". Any exception returns the URL unchanged. A null URL
	 * comes back as null.
	 */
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

}
