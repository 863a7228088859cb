/*
 * Base activity for the app's screens. It owns one main-thread Handler that receives every network
 * response, keyed by request code in msg.what. The Handler parses each response the way its code's
 * group needs, lets TokenOper intercept token problems, then calls onPostHandleBase for the base
 * class's own requests (2311, 2906, 2911, 2981) or an onPostHandle overload for subclasses. onStop
 * sets the static IpApplication.isBack flag when the app leaves the foreground. onResume reads
 * that flag to start the grid or password check, the login-elsewhere check and the version and
 * config checks, then clears it. Version data goes through checkVersion into openUpdateDialog,
 * which can start the download service.
 */
package com.talrolia.intelligenceportal;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.login.LoginConfirmActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.constants.ConfigMethod;
import com.talrolia.intelligenceportal.constants.ConstConfig;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.ControlcurrentThread;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.ComIpApplication;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.UpdateDialog;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_extends.PasswordVerifyActivity;
import com.talrolia.intelligenceportal_extends.TokenOper;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_extends.authority.AuthorityWebView;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses send requests through the HttpManger built in onCreate and override one of the empty
 * onPostHandle hooks to receive the results. The hook they get depends on which case group of
 * mHandler their request code falls into.
 */
public class BaseActivity extends AppCompatActivity implements
        ControlcurrentThread {

    /**
     * Built in onCreate with mHandler as its callback, so each response comes back to
     * mHandler.handleMessage with the request code as msg.what. logUse builds it itself if it does
     * not exist yet.
     */
    private HttpManger http;

    /**
     * Runs on the thread that creates the activity, which is normally the main thread, so the
     * onPostHandle hooks can touch views directly.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Negative request codes skip parsing and the token check entirely. A non-null obj
            // counts as success with error 0, and a null obj becomes a failure with error -20001.
            if (msg.what < 0) {

                if (msg.obj != null) {
                    onPostHandle(msg.what, msg.obj, true,
                            0);
                } else {
                    onPostHandle(msg.what, msg.obj, false,
                            -20001);

                }
                return;
            }
            // Any exception that escapes the inner handlers, such as a ClassCastException in the
            // 1..1000008 group or a JSONException for 100136, ends in the outer catch. There it is
            // only logged, and no onPostHandle hook is called for that response.
            try {

                // The case groups differ in three ways: whether msg.obj is raw data to parse or an
                // already-built ParseResponse1, which onPostHandle overload is called, and whether
                // the server's retMessage reaches the token check and the hook.
                switch (msg.what) {
                    case 2311:
                    case 2906:
                    case 2911:
                    case 2981:
                        // 基类自身发起的请求
                        try {
                            // The base class's own requests are parsed from raw data here, and
                            // their results go to onPostHandleBase instead of the subclass hooks.
                            BaseParseResponse parser = new BaseParseResponse();
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", msg.what + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse result = parser
                                    .parseResponse(msg.obj);
                            int status = result.getHeader().getRetStatus();
                            // When checkTokenValid returns true, the response has been taken over
                            // by TokenOper, and no hook is called for it. The "fromcache" extra in
                            // the message data tells it whether the response came from a cache.
                            if (TokenOper
                                    .getInstnce(BaseActivity.this, mHandler,
                                            msg.what).checkTokenValid(status, "",
                                            msg.getData().getBoolean("fromcache")))
                                return;
                            // Status 0 is the only success value. Any other server status is
                            // passed on as the error code together with the body.
                            if (status == 0) {
                                onPostHandleBase(msg.what,
                                        result.getBody(), true, 0);
                            } else {
                                onPostHandleBase(msg.what,
                                        result.getBody(), false, status);
                            }
                        } catch (Exception e) {
                            // When parsing fails, the token map entry for this request code is
                            // removed, but only for a live response and not a cached one.
                            // onPostHandleBase then gets error -10001, which it ignores because it
                            // acts only on success.
                            try {
                                e.printStackTrace();
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap()
                                            .remove(msg.what);
                                }
                                onPostHandleBase(msg.what, "", false,
                                        -10001);
                            } catch (Exception e1) {
                                // A failure while reporting the parse error is logged to the crash
                                // tracker together with the raw message object.
                                e1.printStackTrace();
                                ErrorTracker.e_crash(e1, IpApplication.getInstance(),
                                        "BaseActivity Parse OBJ:"
                                                + msg.obj);
                            }
                        }
                        break;
                    // In this group, msg.obj must already be a ParseResponse1. It is cast, not
                    // parsed, and the server's retMessage goes both to the token check and to the
                    // five-argument onPostHandle.
                    case 134:
                    case 1500:
                    case 1501:
                    case 1502:
                    case 1503:
                    case 1504:
                    case 2600:
                    case 2601:
                    case 2603:
                    case 2604:
                    case 2605:
                    case 2606:
                    case 2607:
                    case 2608:
                    case 2609:
                    case 2612:
                    case 2613:
                    case 2622:
                    case 2623:
                    case 2624:
                    case 2625:
                    case 2703:
                    case 2811:
                    case 2812:
                    case 2813:
                    case 2820:
                    case 2903:
                    case 2929:
                    case 2930:
                    case 2933:
                    case 2946:
                    case 2947:
                    case 2949:
                    case 2952:
                    case 2955:
                    case 2956:
                    case 2960:
                    case 7777:
                    case 7778:
                    case 7779:
                    case 100001:
                    case 100002:
                        try {
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", msg.what + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse1 result = (ParseResponse1) msg.obj;
                            int status = result.getHeader().getRetStatus();
                            String retMessage = result.getHeader().getRetMessage();
                            if (TokenOper
                                    .getInstnce(BaseActivity.this, mHandler,
                                            msg.what).checkTokenValid(status, retMessage,
                                            msg.getData().getBoolean("fromcache")))
                                return;
                            if (status == 0) {
                                onPostHandle(msg.what, result.getBody(),
                                        true, 0, retMessage);
                            } else {
                                onPostHandle(msg.what, result.getBody(),
                                        false, status, retMessage);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A cast or header failure removes the token map entry for this code,
                            // unless the response was cached. It then reports error -10001 with an
                            // empty message.
                            if (!msg.getData().getBoolean("fromcache")) {
                                IpApplication.getInstance().getTokenMap()
                                        .remove(msg.what);
                            }
                            onPostHandle(msg.what, "", false,
                                    -10001, "");
                        }
                        break;
                    // Request 100136 returns a plain JSON string with "success" and "msg" fields
                    // instead of the usual header and body. The hook gets the whole string as obj
                    // and error -1 on failure. This case has no token check.
                    case 100136: {
                        String str = (String) msg.obj;
                        JSONObject json = new JSONObject(str);
                        String resultMsg = json.optString("msg");
                        // optBoolean yields false when "success" is missing, so a reply without
                        // that field is reported as a failure with code -1.
                        if (json.optBoolean("success")) {
                            onPostHandle(msg.what, str, true, 0, resultMsg);
                        } else {
                            onPostHandle(msg.what, str, false, -1, resultMsg);
                        }
                        break;
                    }
                    // Request 100139 prints its raw result and then falls through to the next
                    // group's parsing.
                    case 100139:
                        System.out.println("result:" + msg.obj);
                        // falls through
                    case 65:
                    case 274:
                    case 291:
                    case 292:
                    case 297:
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 2305:
                    case 2308:
                    case 2309:
                    case 2310:
                    case 2312:
                    case 2313:
                    case 2314:
                    case 2315:
                    case 2316:
                    case 2317:
                    case 2318:
                    case 2319:
                    case 2320:
                    case 2321:
                    case 2322:
                    case 2323:
                    case 2325:
                    case 2326:
                    case 2327:
                    case 2602:
                    case 2610:
                    case 2611:
                    case 2614:
                    case 2615:
                    case 2617:
                    case 2619:
                    case 2620:
                    case 2621:
                    case 2702:
                    case 2704:
                    case 2705:
                    case 2707:
                    case 2708:
                    case 2709:
                    case 2710:
                    case 2711:
                    case 2712:
                    case 2803:
                    case 2814:
                    case 2816:
                    case 2818:
                    case 2819:
                    case 2822:
                    case 2823:
                    case 2901:
                    case 2905:
                    case 2909:
                    case 2920:
                    case 2931:
                    case 2932:
                    case 2941:
                    case 2948:
                    case 2950:
                    case 2953:
                    case 2954:
                    case 2957:
                    case 2958:
                    case 2961:
                    case 2962:
                    case 2963:
                    case 2964:
                    case 2965:
                    case 2971:
                    case 2972:
                    case 2990:
                    case 2991:
                    case 2994:
                    case 2995:
                    case 2996:
                    case 2997:
                    case 2998:
                    case 7775:
                    case 88888:
                    case 100083:
                    case 100092:
                    case 100094:
                    case 100095:
                    case 100096:
                    case 100097:
                    case 100098:
                    case 100099:
                    case 100100:
                    case 100101:
                    case 100104:
                    case 100105:
                    case 100107:
                    case 100108:
                    case 100109:
                    case 100110:
                    case 100112:
                    case 100114:
                    case 100115:
                    case 100116:
                    case 100117:
                    case 100118:
                    case 100119:
                    case 100120:
                    case 100121:
                    case 100122:
                    case 100123:
                    case 100125:
                    case 100126:
                    case 100127:
                    case 100128:
                    case 100129:
                    case 100130:
                    case 100131:
                    case 100132:
                    case 100133:
                    case 100134:
                    case 100135:
                    case 100138:
                    case 100140:
                    case 100141:
                        // This group parses raw data like the base requests do, but it passes
                        // retMessage to the five-argument onPostHandle. Parse failures are also
                        // sent to ErrorTracker together with the request code.
                        try {
                            BaseParseResponse parser = new BaseParseResponse();
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", msg.what + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse response = parser
                                    .parseResponse(msg.obj);
                            int status = response.getHeader().getRetStatus();
                            String retMessage = response.getHeader().getRetMessage();
                            if (TokenOper
                                    .getInstnce(BaseActivity.this, mHandler,
                                            msg.what).checkTokenValid(status, retMessage,
                                            msg.getData().getBoolean("fromcache")))
                                return;
                            if (status == 0) {
                                onPostHandle(msg.what, response.getBody(),
                                        true, 0, retMessage);
                            } else {
                                onPostHandle(msg.what, response.getBody(),
                                        false, status, retMessage);
                            }

                        } catch (Exception e) {
                            ErrorTracker.e(e, BaseActivity.class,
                                    "parse erro in activity request:" + msg.what);
                            if (!msg.getData().getBoolean("fromcache")) {
                                IpApplication.getInstance().getTokenMap()
                                        .remove(msg.what);
                            }
                            onPostHandle(msg.what, "", false,
                                    -10001, "");
                            e.printStackTrace();
                        }
                        break;
                    // In this group, msg.obj must be a ParseResponse1. A null obj is the failure
                    // signal, not an exception. Results go to the four-argument onPostHandle, and
                    // the token check gets an empty message.
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 32:
                    case 33:
                    case 49:
                    case 110:
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    case 127:
                    case 128:
                    case 129:
                    case 130:
                    case 135:
                    case 136:
                    case 137:
                    case 138:
                    case 139:
                    case 140:
                    case 141:
                    case 144:
                    case 145:
                    case 146:
                    case 151:
                    case 152:
                    case 153:
                    case 156:
                    case 220:
                    case 288:
                    case 289:
                    case 290:
                    case 305:
                    case 306:
                    case 308:
                    case 509:
                    case 513:
                    case 1024:
                    case 2048:
                    case 2306:
                    case 2810:
                    case 2908:
                    case 2922:
                    case 2923:
                    case 2924:
                    case 2927:
                    case 2928:
                    case 2937:
                    case 2938:
                    case 2940:
                    case 2943:
                    case 2944:
                    case 2973:
                    case 4097:
                    case 4098:
                    case 4099:
                    case 4100:
                    case 4101:
                    case 4102:
                    case 4103:
                    case 4104:
                    case 4105:
                    case 4112:
                    case 4113:
                    case 4114:
                    case 8000:
                    case 1000000:
                    case 1000001:
                    case 1000002:
                    case 1000003:
                    case 1000008:
                        if (msg.obj != null) {
                            int requestType = msg.what;
                            LogUtil.d("requestType-BaseActivity", requestType + "  " + IpApplication.getInstance().getUserId_2());

                            ParseResponse1 result = (ParseResponse1) msg.obj;
                            int status = result.getHeader().getRetStatus();
                            if (TokenOper
                                    .getInstnce(BaseActivity.this, mHandler,
                                            msg.what).checkTokenValid(status, "",
                                            msg.getData().getBoolean("fromcache")))
                                return;
                            if (status == 0) {
                                onPostHandle(msg.what, result.getBody(),
                                        true, 0);
                            } else {
                                onPostHandle(msg.what, result.getBody(),
                                        false, status);
                            }
                        } else {
                            // A null response removes the token map entry for this code, unless
                            // the response was cached, and reports error -10001. For example,
                            // request 1 with obj null reaches the hook as (1, "", false, -10001).
                            if (!msg.getData().getBoolean("fromcache")) {
                                IpApplication.getInstance().getTokenMap()
                                        .remove(msg.what);
                            }
                            onPostHandle(msg.what, "", false,
                                    -10001);
                        }
                        break;
                    // Any code not listed above, such as 157 from logUse, is parsed from raw data.
                    // It reaches the four-argument onPostHandle without retMessage.
                    default:
                        try {
                            BaseParseResponse parser = new BaseParseResponse();
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", msg.what + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse response = parser
                                    .parseResponse(msg.obj);
                            int status = response.getHeader().getRetStatus();
                            if (TokenOper
                                    .getInstnce(BaseActivity.this, mHandler,
                                            msg.what).checkTokenValid(status, "",
                                            msg.getData().getBoolean("fromcache")))
                                return;
                            if (status == 0) {
                                onPostHandle(msg.what, response.getBody(),
                                        true, 0);
                            } else {
                                onPostHandle(msg.what, response.getBody(),
                                        false, status);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!msg.getData().getBoolean("fromcache")) {
                                IpApplication.getInstance().getTokenMap()
                                        .remove(msg.what);
                            }
                            onPostHandle(msg.what, "", false,
                                    -10001);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorTracker.e_crash(e, IpApplication.getInstance(),
                        "BaseActivity Parse OBJ:"
                                + msg.obj);
            }

        }

    };

    /**
     * The dialog shown when checkLogin reports a login on another device. It is kept so that a
     * second response does not stack another copy while one is visible.
     */
    private CustomDialog cusdialog;
    /**
     * Loading dialog built in onCreate. Cancelling it by back press, by onBackPressed or by
     * onDestroy also cancels currentTask through its cancel listener.
     */
    public Dialog mPopupDialog;
    /**
     * Holds only the most recently reported task. Each call to getControlcurrentThread replaces
     * it, so earlier tasks are no longer reachable for cancelling.
     */
    public AsyncTask currentTask;
    private PendingIntent mPendingIntent;
    private String[][] mTechLists;
    /**
     * Static reference to whichever BaseActivity was most recently created or resumed. It is
     * reassigned in both onCreate and onResume.
     */
    public static BaseActivity sInstance;
    private IntentFilter[] mFilters;
    private NfcAdapter mAdapter;
    /**
     * Update prompt kept so that openUpdateDialog can tell whether one is already showing. Both
     * the 2311 and the 2981 responses can reach checkVersion, so without this two prompts could
     * open.
     */
    private UpdateDialog dialog;

    /**
     * 设置当前正在执行的子线程的引用
     *
     * @param task
     */
    @Override
    public void getControlcurrentThread(AsyncTask task) {
        // Stores the task so that the loading dialog's cancel listener can cancel it. The activity
        // passes itself to HttpManger as the ControlcurrentThread.
        this.currentTask = task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // requestWindowFeature has to be called before any content view is set, so it runs here,
        // ahead of anything a subclass does after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBar();
        // HttpManger needs mHandler, which is a field initializer, so it is ready at this point.
        // Requests made before this line would find http null, except from logUse, which builds
        // it.
        http = new HttpManger(BaseActivity.this, mHandler, this);
        // Only subclasses are registered with the application and with ComIpApplication. The
        // exact class name of BaseActivity itself is excluded.
        if (!"com.talrolia.intelligenceportal.BaseActivity".equals(getClass()
                .getName())) {
            IpApplication.getInstance().addActivity(this);
            ComIpApplication.getInstance().addActivity(this);
        }
        // Cancelable by the back key but not by touches outside it, so a stray tap does not cancel
        // a running request.
        mPopupDialog = new LoadingDiaolog(this);

        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(false);
        mPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.d("BaseActivity",
                        "mPopupDialog.setOnCancelListener");
                // cancel(true) allows the running AsyncTask to be interrupted. If no task has been
                // reported, cancelling the dialog has no other effect.
                if (currentTask != null)
                    currentTask.cancel(true);
            }
        });
        // Passes the launch intent through onNewIntent, so a subclass that overrides onNewIntent
        // handles its starting intent and later intents in one place.
        onNewIntent(getIntent());


    }

    /**
     * 上报访问路径及登录状态
     *
     * @param operator
     */
    public void logUse(String operator) {
        // Request 157 has no case of its own in mHandler, so its response takes the default branch
        // and reaches the four-argument onPostHandle.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("visitPath", operator);
        // loginStatus is "0" when getLoginUserFlag() is 3 and "1" for every other flag. For
        // example, flag 3 sends "0" and flag 1 sends "1".
        params.put("loginStatus",IpApplication.getInstance().getLoginUserFlag()==3?"0":"1");
        if (http==null) {
            http = new HttpManger(BaseActivity.this, mHandler, this);
        }
        http.httpRequest(157, params);
    }

    public boolean openUpdateDialog(Context context, JSONObject jsonObject) {

        try {
            ActivityManager activityManager = (ActivityManager) IpApplication.getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first running task's top activity is checked. No prompt is shown while
            // LeaderLoginPreActivity or GridInputActivity is on top, and the method then returns
            // false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
            ComponentName componentInfo = runningTaskInfos.get(0).topActivity;

            if (!componentInfo.getClassName().equals(LeaderLoginPreActivity.class.getName())
                    &&!componentInfo.getClassName().equals(GridInputActivity.class.getName()) ) {

                // The prompt is built only when a DownloadProgressDialog instance exists and is
                // not in front. When there is none or it is in front, nothing is shown, but the
                // method still returns true and clears the stored new-version object.
                if (DownloadProgressDialog.getInstance() == null
                        || DownloadProgressDialog.getInstance().isOnFront()) {
                } else {

            // These fields are read from the same versionUpgrade object that checkVersion gets.
            // serverVersionCode is overwritten here as well.
            final String url = jsonObject.optString("downloadpath");
            IpApplication.serverVersionCode = jsonObject
                    .optDouble("curVersion");
            final String versionName = jsonObject.optString("versionName");
            String mandatory=jsonObject.optString("upgradeFlag");

            String msg=jsonObject.optString("remark");
            System.out.println("--------------"+context);

            // A new UpdateDialog is created only when none exists or the previous one has closed,
            // so repeated version responses do not stack prompts.
            if (dialog==null || !dialog.isShowing()) {
                dialog = new UpdateDialog(this,mandatory,versionName,msg);
                dialog.show();
                dialog.setClicklistener(new UpdateDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        try {
                            // On confirm, the download service receives the package URL first, and
                            // then the progress screen opens over this activity with a fade
                            // transition.
                            Intent intent = new Intent(BaseActivity.this,DownLoadNewAppSer.class);
                            intent.putExtra("url",url);
                            startService(intent);
                            Intent intent1=new Intent(BaseActivity.this, DownloadProgressDialog.class);
                            startActivity(intent1);
                            BaseActivity.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doCancel() {
                    }
                });
            }
                }
                System.out.println("-----openUpdateDialog---");
                // Clearing the stored version object here means it is not offered again once the
                // prompt path has run.
                IpApplication.getInstance().setNewVersionObj(null);
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any failure, for example when no running task is returned, is printed and reported
            // as false, meaning no prompt was handled.
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 校验是否异地登录
     */
    public void checkLogin() {

        // The response, code 2906, goes to onPostHandleBase. There an "isMatch" value of "1" shows
        // the login-elsewhere dialog, and any other value does nothing.
        HashMap<String, Object> params = new HashMap<String, Object>();
        http.httpRequest(2906, params);

    }


    /**
     * 监测是否升级
     */
    public void checkUpdateApp() {
        // The response, code 2911, is handled by checkVersion in onPostHandleBase.
        HashMap<String, Object> params = new HashMap<String, Object>();
        http.httpRequest(2911, params);

    }


    /**
     * 接口配置升级
     */
    public void checkUpdateAppByAllQueryConfig() {
        System.out.println("----checkUpdateAppByAllQueryConfig--base-");
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The configUpId value from DataDictionary goes with request 2981. Its response is saved
        // as configuration and then checked for a newer version.
        params.put("configUpId", DataDictionary.newInstance(this).getDataDictionary("configUpId"));
        http.httpRequest(2981, params);
    }

    public void VersionUpdate() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The response, code 2311, is handled by checkVersion in the same way as 2911.
        http.httpRequest(2311, params);
    }


    /**
     * 处理基类自身发起的请求结果
     */
    private void onPostHandleBase(int requestCode, Object obj,
                                  boolean isSuccess, final int ErroCode) {
        // Failed responses are ignored for every base request. The error code is not used, so a
        // network failure simply produces no prompt.
        if (isSuccess) {
            switch (requestCode) {
                case 2911:
                case 2311:
                    checkVersion(obj);
                    break;
                case 2906:

                    String str = ((JSONObject) obj).optString("isMatch");


                    // Values other than "0" and "1" fall through both branches and change nothing.
                    if (str.equals("0")) {
                        //不处理

                    } else if (str.equals("1")) {
                        if (cusdialog == null
                                || (!cusdialog.isShowing())) {
                            cusdialog = new CustomDialog(this, "提示",
                                    "您的帐号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！", "确定",
                                    "");
                            cusdialog.show();
                            cusdialog
                                    .setClicklistener(new CustomDialog.ClickListenerInterface() {

                                        @Override
                                        public void doConfirm() {

                                            cusdialog.dismiss();
                                            // Logging out clears the login flag and stores
                                            // loginout=1 in the "data" preferences with commit,
                                            // which writes synchronously before the next screen
                                            // opens.
                                            ConstRegister.isLogin = false;
                                            getApplication()
                                                    .getSharedPreferences("data",
                                                            MODE_PRIVATE).edit()
                                                    .putInt("loginout", 1)
                                                    .commit();
                                            IpApplication.getInstance().stopXmppService();
                                            startActivity(new Intent(
                                                    BaseActivity.this,
                                                    LoginActivity.class));
                                            // LoginActivity is started first, and then every other
                                            // activity is closed except the one returned by
                                            // LoginActivity.getInstance().
                                            IpApplication.getInstance()
                                                    .killOtherActivities(
                                                            LoginActivity
                                                                    .getInstance());
                                        }

                                        @Override
                                        public void doCancel() {
                                            cusdialog.dismiss();
                                        }
                                    });
                        }

                    }

                    break;
                case 2981:
                    // The config must be saved first, because the version check that follows reads
                    // the version content back from ConstConfig instead of from this response.
                    ConfigMethod.getInstance(this).saveConfig(obj);
                    checkVersion(ConstConfig.getInstance().getVersionCt(this));

                    break;

            }

        }
    }

    private void checkVersion(Object obj) {

        // Expects a JSONObject that holds a "versionUpgrade" object. The 2311 and 2911 bodies and
        // the saved config content are all given to this method in that form.
        JSONObject object = (JSONObject) obj;
        JSONObject jsonObject = null;
        try {
            jsonObject = object.getJSONObject("versionUpgrade");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = jsonObject.optString("downloadpath");
        final double serverVersion = jsonObject
                .optDouble("curVersion");
        final String versionName = jsonObject.optString("versionName");
        // serverVersionCode is updated on every check, even when no newer version exists.
        IpApplication.serverVersionCode = serverVersion;
        String remark = jsonObject.optString("remark");

        String upgradeFlag = jsonObject.optString("upgradeFlag");
        // Compares the numeric versions. For example, local 3.0 against server 3.1 opens the
        // prompt, while equal versions do nothing. A missing curVersion becomes NaN through
        // optDouble, and any comparison with NaN is false, so no prompt opens.
        if (IpApplication.getVersionCode() < serverVersion) {
            //有新版本
            openUpdateDialog(this, jsonObject);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus. It attaches the tap-to-hide-keyboard listener
        // again, even if one is already set.
        if (hasFocus) {
            hideKeyBoard();
        }
    }

    // 屏幕点击消失软键盘
    private void hideKeyBoard() {
        // 获取内容根布局
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // 检查是否为空
        if (view == null) {
            return;
        }
        // 获得根元素的第一个子view
        View rootView = view.getChildAt(0);
        // 检查是否为空
        if (rootView == null) {
            return;
        }

        // The first child of the content root is made non-focusable, and its click listener is
        // replaced. Any click listener a subclass set on that view is lost each time focus
        // returns.
        rootView.setFocusable(false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 影藏软键盘
                    InputMethodManager manager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method is active and some view
                    // holds focus. A NullPointerException from these calls is printed and
                    // swallowed.
                    if (manager.isActive() && getCurrentFocus() != null) {
                        // 当且仅当在输入法被打开的情况下才进行隐藏
                        manager.hideSoftInputFromWindow(getWindow()
                                .getDecorView().getWindowToken(), 2);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The back press is handled by super first. Cancelling the loading dialog afterwards also
        // cancels the current task through the cancel listener.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // cancel fires the cancel listener, which stops currentTask, before dismiss closes the
        // dialog.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
            mPopupDialog.dismiss();
        }
        // Unregisters the activity from the application and from ComIpApplication in all cases,
        // including the base class itself, which was never added.
        IpApplication.getInstance().removeActivity(this);
        ComIpApplication.getInstance().removeActivity(this);

        super.onDestroy();

    }

    /**
     * 留给子类用的，用于处理网络请求的结果
     *
     * @param requestCode
     * @param obj
     * @param isSuccess
     */
    protected void onPostHandle(int requestCode, Object obj, boolean isSuccess,
                                int error) {

    }


    /**
     * Empty hook for subclasses, used by 100136, 100139 and the groups that forward retMessage.
     * The four-argument overload above receives the negative codes, the 1..1000008 group and the
     * default branch. A subclass must override the overload that matches its request code's
     * branch, or it gets no result.
     */
    protected void onPostHandle(int requestCode, Object obj, boolean isSuccess,
                                int error, String erromsg) {

    }

    /**
     * Called from onCreate before the HttpManger is built. Subclasses can override it to use a
     * different status bar color.
     */
    protected void setStatusBar() {
        NewStatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.register_title), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resumed activity becomes sInstance, even when another activity created later has
        // already set it.
        sInstance = this;
        // mAdapter is assigned only in setUpNfcDispatch(). While it is null, NFC foreground
        // dispatch is not enabled.
        if (mAdapter != null) {
            mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters,
                    mTechLists);
        }
        // Reset on every resume. onStop reads this flag to decide whether a trip to the background
        // counts, so it only holds across one background trip.
        if (ConstRegister.isShowGrid) {
            ConstRegister.isShowGrid = false;
        }
        // The verification screen is started only for login flag 3 after a return from the
        // background. The verification and authority screens themselves are excluded, so they do
        // not start another copy of themselves when they resume.
        if (IpApplication.getInstance().getLoginUserFlag() == 3) {
            if (IpApplication.isBack
                    && !(this instanceof GridInputActivity)
                    && !(this instanceof PasswordVerifyActivity)
                    && isNotAuthorityActivity()) {
                if (ConstRegister.blnShowGrid) {
                    String type = (String) SettingSharedPreferUtil.getParam(
                            this, "String",
                            "VerifyType");
                    String isGrid = (String) SettingSharedPreferUtil.getParam(
                            getApplicationContext(),
                            "String",
                            "isGrid");
                    // A VerifyType of "1" opens the grid input with isBack and isNeedLoginPre set
                    // to "1", and "0" opens password verification. Any other value opens neither,
                    // but From_Back is still set below.
                    if (type.equals("1")) {
                        Intent it = new Intent(this, GridInputActivity.class);
                        it.putExtra("isBack", "1");
                        it.putExtra("isNeedLoginPre",
                                "1");
                        startActivity(it);
                    } else if (type.equals("0")) {
                        Intent it = new Intent(this,
                                PasswordVerifyActivity.class);
                        startActivity(it);
                    }
                }


                // Set whenever the outer condition holds, even when blnShowGrid is false and no
                // verification screen was started.
                ConstRegister.From_Back = true;
            }

        }

        // The update and login-check screens never start these requests themselves, so a resume of
        // the update prompt cannot trigger another version check.
        if (!(this instanceof UpdDialogActivity)&&!(this instanceof LoginConfirmActivity)) {
            // The full set of checks runs only after a return from the background, outside
            // LoginActivity, with login flag 3 and isLogin true. The next branch runs only the
            // config and version checks for other returns from the background.
            if (IpApplication.isBack //是否从后台切换到前台
                    && !(this instanceof LoginActivity) //不是登陆页面
                    && IpApplication.getInstance().getLoginUserFlag()==3
                    &&ConstRegister.isLogin //已经登陆
            ) {
                this.checkLogin();
                checkUpdateAppByAllQueryConfig();
                VersionUpdate();

            } else if (IpApplication.isBack //是否从后台切换到前台
            ) {
                checkUpdateAppByAllQueryConfig();
                VersionUpdate();

            } else if (this instanceof NewMainActivity&&IpApplication.isNewMain) {
                // isNewMain lets NewMainActivity run a single version check without a background
                // trip. Clearing it stops the check from running on every later resume.
                VersionUpdate();
                IpApplication.isNewMain=false;
            }
        }

        // The toFront record must be written before isBack is cleared, since that flag is its only
        // trigger.
        if (IpApplication.isBack) {
            RecordManager.getInstance(this).addRecordJNBehavior(
                    "toFront", "");
        }
        // Cleared last because every check above reads it. This is why each trip from background
        // to foreground runs the checks only once, in the first activity that resumes.
        IpApplication.isBack = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setUpNfcDispatch() {
        // The PendingIntent reopens this same activity class with SINGLE_TOP, so a tag already in
        // front is delivered through onNewIntent instead of a new instance.
        mAdapter = NfcAdapter.getDefaultAdapter(this);

        // Create a generic PendingIntent that will be deliver to this activity.
        // The NFC stack
        // will fill in the intent with the details of the discovered tag before
        // delivering to
        // this activity.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                        getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0);

        // Setup an intent filter for all MIME based dispatches
        IntentFilter ndef = new IntentFilter(
                NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        // Each inner array of mTechLists is matched on its own, so a tag that supports any one of
        // IsoDep, NfcV or NfcF matches the foreground dispatch.
        mFilters = new IntentFilter[]{ndef,};

        // Setup a tech list for IsoDep, NfcV and NfcF cards
        mTechLists = new String[][]{new String[]{IsoDep.class.getName()},
                new String[]{NfcV.class.getName()},
                new String[]{NfcF.class.getName()}};
    }

    private void exitDialog(final Tag tag) {

        // Only the OK button has a listener. Cancel just closes the dialog and leaves the current
        // user in place.
        final ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示",
                "不是当前帐户，是否退出？", "取 消",
                getResources().getString(R.string.exit_ok));
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                // On OK, the user id is cleared and the login flag is dropped before
                // RegisterNfcActivity opens with the tag passed in as the "tag" extra.
                IpApplication.getInstance().setUserId("");
                ConstRegister.isLogin = false;
                Intent intent = new Intent(BaseActivity.this, RegisterNfcActivity.class);
                intent.putExtra("tag", tag);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that leaves the whole app out of the foreground counts as going to the
        // background. Moving between the app's own activities does not set these flags.
        if (!isAppOnForeground()) {
            RecordManager.getInstance(this).addRecordJNBehavior(
                    "toBack", "");
            ConstRegister.isActivityBack = true;
            // While isShowGrid is set, the app leaving the foreground does not set isBack, so the
            // next resume skips verification and the checks. onResume clears isShowGrid again.
            if (!ConstRegister.isShowGrid) {
                IpApplication.isBack = true;
            }

        }
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is taken to mean the app is not in front.
        if (appProcesses == null)
            return false;
        // Matches this package's process by name and requires IMPORTANCE_FOREGROUND. A visible but
        // not foreground process returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean isNotAuthorityActivity() {
        // Used by onResume so that the two authority screens never trigger the background-return
        // verification.
        return !(this instanceof AuthorityNetActivity)
                && !(this instanceof AuthorityWebView);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
