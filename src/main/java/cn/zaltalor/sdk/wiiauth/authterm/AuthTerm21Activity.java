/*
 * Runs a five-page identity-credential enrolment flow that is driven partly by the user and partly
 * by messages from a web socket keyed with the token passed in the launching intent. onReady
 * checks the token, then registers a connectivity receiver and builds the socket manager. Each
 * socket message is parsed into wsBean and either moves the first page on, shows an error, or sets
 * the final progress. getScreenHeight and initViews are public entry points that collect the auth
 * code and phone, startReadCard uploads the encrypted portrait, and bindKeyboard turns the last
 * wsBean into the result page. Every delayed step runs on one main-thread handler, which onDestroy
 * clears.
 */
package cn.zaltalor.sdk.wiiauth.authterm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import cn.zaltalor.http.socket.WebSocketManager;
import cn.zaltalor.http.socket.WebSocketStatusListener;
import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.authterm.adapter.TabPagerAdapter;
import cn.zaltalor.sdk.wiiauth.authterm.entity.UserInfoBean;
import cn.zaltalor.sdk.wiiauth.authterm.entity.WebSocketBean;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.AuthCodeFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.ConnectFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.PortraitCollectFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.ReadIdCardFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.VerifyPhoneFragment;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidInfoResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.CtidInfoBean;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.DesEncryptUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;
import cn.zaltalor.sdk.wiiauth.widget.MessageDialog;
import cn.zaltalor.sdk.wiiauth.widget.StepIndicator;
import cn.zaltalor.sdk.wiiauth.widget.UnScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AuthTerm21Activity extends BaseActivity {

    /**
     * Main-looper handler that carries the page switches, the heartbeat, the disconnect delay and
     * the reset timeout, so the single removeCallbacksAndMessages(null) in onDestroy cancels all
     * of them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read from the intent extras in showLocationPermissionDialog, then sent in the socket URL, in
     * the upload and on to the result page.
     */
    private String ctidToken;
    /**
     * Holds the most recently parsed socket message; bindKeyboard reads its ctidRes, so it sees
     * whatever arrived last.
     */
    private WebSocketBean wsBean;
    private WebSocketManager webSocketManager;
    /**
     * Created in connectWebSocket and filled page by page (portrait, rzm, mobile and expected
     * code), then read by startReadCard.
     */
    private UserInfoBean userInfo;
    private UnScrollViewPager viewPager;
    private NetworkReceiver networkReceiver;
    /**
     * Page positions come from the addFragment order in initDialogs, not from this order: intro 0,
     * card 1, password 2, phone 3, loading 4. The setCurrentItem calls below depend on those
     * indices.
     */
    private ConnectFragment introFragment = ConnectFragment.newInstance();
    private PortraitCollectFragment cardFragment = PortraitCollectFragment.newInstance();
    private ReadIdCardFragment loadingFragment = ReadIdCardFragment.newInstance();
    private AuthCodeFragment passwordFragment = AuthCodeFragment.newInstance();
    private VerifyPhoneFragment phoneFragment = VerifyPhoneFragment.newInstance();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("onPause");
        // The socket stays up for 10 seconds after the screen is left, so a short trip such as the
        // liveness capture does not drop it; onResume cancels the stop if the user returns in
        // time.
        handler.postDelayed(disconnectRunnable, 10000);
    }

    private Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the stop when the activity is already going away, because onDestroy stops the
            // socket itself.
            if (isFinishing() || isDestroyed()) return;
            if (webSocketManager != null) {
                webSocketManager.stopConnect();
                Logger.log("stopConnect");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume");
        // Reconnects a socket that was dropped while paused. Before onReady the manager is null
        // and this does nothing.
        if (webSocketManager != null && !webSocketManager.isWsConnected()) {
            webSocketManager.startConnect();
        }
        handler.removeCallbacks(disconnectRunnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_authterm;
    }

    @Override
    public void initDialogs() {
        super.initDialogs();

        // startLocation only sets the shared auth-type argument on all five pages, so it runs
        // before the adapter attaches them.
        startLocation();

        // Creates exitListener and retryListener, which the back button and the dialogs below pass
        // on.
        initListeners();

        viewPager = findViewById(R.id.view_pager);

        ImageView ivBack = findViewById(R.id.iv_back);
        StepIndicator step = findViewById(R.id.step_indicator);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(introFragment);
        adapter.addFragment(cardFragment);
        adapter.addFragment(passwordFragment);
        adapter.addFragment(phoneFragment);
        adapter.addFragment(loadingFragment);
        viewPager.setAdapter(adapter);
        // Pages change only through setCurrentItem calls in the flow methods; the step indicator
        // is also unclickable, so the user cannot jump ahead.
        viewPager.setScrollEnable(false);

        step.setClickable(false);
        step.setupWithViewPager(viewPager);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogWithTwoButtons(getString(R.string.authterm_exit_flow_tips), "取消", "退出", null, exitListener);
            }
        });
    }

    @Override
    public void onReady() {
        super.onReady();
        // The check passes only when the intent carries a non-empty token. Without one, the caller
        // gets code 10006 and the flow ends before any socket is built.
        if (showLocationPermissionDialog()) {
            stopLocation();
            connectWebSocket();
        } else {
            AuthUtils.sendAuthTermResult(10006);//状态码提示跳转
            finish();
        }
    }

    public void onLocationChanged(AMapLocation location) {

    }

    private void startLocation() {
        Bundle params = new Bundle();
        params.putString("auth_type_key", "auth_three_type");
        introFragment.setArguments(params);
        cardFragment.setArguments(params);
        passwordFragment.setArguments(params);
        phoneFragment.setArguments(params);
        loadingFragment.setArguments(params);
    }

    private void stopLocation() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);// 监听网络切换
    }

    /**
     * Returns true only when extras exist and hold a non-empty string under the WaUtils key, and
     * stores that string in ctidToken as a side effect.
     */
    private boolean showLocationPermissionDialog() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return false;
        ctidToken = extras.getString(WaUtils.getKeyAuthtermDevice());
        boolean invalid = TextUtils.isEmpty(ctidToken);
        return !invalid;
    }

    private void connectWebSocket() {
        // The app signature and the token are appended as query parameters of the socket URL.
        String wsUrl = "wss://auth.example/socket/conn?flag=app" + "&key=" + AuthUtils.getAppSignature(context) + "&ctidToken=" + ctidToken;
        Logger.log("匹配目标：" + wsUrl);
        userInfo = new UserInfoBean();
        // OkHttp pings every 10 seconds at the protocol level, separately from the 30-second JSON
        // heartbeat that heartbeatRunnable sends.
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                .pingInterval(10, TimeUnit.SECONDS)//10秒心跳
                .retryOnConnectionFailure(true)
                .build();
        // needReconnect lets the manager reconnect on its own; onReconnect below only logs.
        webSocketManager = new WebSocketManager.Builder(this)
                .wsUrl(wsUrl)
                .needReconnect(true)
                .client(mOkHttpClient)
                .build();
        webSocketManager.setWebSocketStatusListener(socketListener);
    }

    private static final int HEART_BEAT_RATE = 30 * 1000;//每隔30秒发送一次心跳包

    /**
     * Reposts itself every 30 seconds. onOpen schedules the first run, and NetworkReceiver removes
     * it when the network is lost.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            handler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Returns false without sending when the activity is finishing or the manager does not exist
     * yet; otherwise it returns whatever sendMessage reports.
     */
    private boolean sendHeartBeat() {
        if (isFinishing() || isDestroyed()) return false;
        if (webSocketManager == null) return false;
        boolean sendHeartBeat = webSocketManager.sendMessage("{\"flag\":\"heartbeat\"}");
        Logger.log("sendHeartBeat: " + sendHeartBeat);
        return sendHeartBeat;
    }

    private WebSocketStatusListener socketListener = new WebSocketStatusListener() {
        @Override
        public void onOpen(Response response) {
            super.onOpen(response);
            Logger.log("连接成功");
            // Starts the heartbeat 30 seconds after the connection opens.
            handler.postDelayed(heartbeatRunnable, HEART_BEAT_RATE);
        }

        @Override
        public void onMessage(String response) {
            super.onMessage(response);
            handleMessage(response);
        }

        @Override
        public void onReconnect() {
            super.onReconnect();
            Logger.log("onReconnect");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            super.onFailure(t, response);
            Logger.log("onFailure response:" + t.getMessage());
        }
    };

    /**
     * Handles a message pushed over the web socket according to its step.
     */
    private void handleMessage(String response) {
        Logger.log(response);
        // A nonzero retCode ends the flow with an error dialog that also stops the socket,
        // whatever the step.
        wsBean = new Gson().fromJson(response, WebSocketBean.class);
        if (wsBean.getRetCode() != 0) {
            showErrorDialog(wsBean.getRetMessage());
            return;
        }
        // "FirstConn" moves the intro page on and "EndCtid" carries the outcome in ctidRes; any
        // other step is treated as an error and shows the ctidRes message.
        switch (wsBean.getStep()) {
            case "FirstConn":
                advanceFromIntro();
                break;
            case "EndCtid":
                switch (wsBean.getCtidRes().getStatus()) {
                    // Status 20003 or 20004 lets the user retry the upload from the retry dialog;
                    // any other status sets the progress to its last stretch, 96 to 100.
                    case "20003":
                    case "20004":
                        showRetryDialog(wsBean.getCtidRes().getMsg());
                        break;
                    default:
                        showLoading(96, 100, 1000, 400);
                        break;
                }
                break;
            default:
                showErrorDialog(wsBean.getCtidRes().getMsg());
                break;
        }
    }

    private void initListeners() {
        // Exit reports code 10005 to the caller before finishing.
        exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUtils.sendAuthTermResult(10005);
                finish();
            }
        };

        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps, so one retry does not start two uploads.
                if (AuthUtils.isFastClick()) {
                    return;
                }
                startReadCard();
            }
        };
    }

    /**
     * Sets the progress to its 0–8 stage and builds the upload from userInfo and the token. On a
     * good answer it moves the progress to 8–88 and arms a 60-second reset timeout; the final
     * status arrives later as an "EndCtid" socket message.
     */
    private void startReadCard() {
        showLoading(0, 8, 3000, 1000);
        final CtidInfoBean bean = new CtidInfoBean();
        bean.setPassword(userInfo.getRzm());
        bean.setTel(userInfo.getMobile());

        // The Base64 text of the portrait is split in two. The first 30 characters are encrypted
        // with DesEncryptUtils and sent as ctidData, and the rest goes as photo in plain Base64.
        // For a 40,000-character string, ctidData encrypts characters 0–29 and photo carries the
        // other 39,970.
        final String encode = Base64.encodeToString(userInfo.getPortrait(), Base64.NO_WRAP);
        String encodeHead = encode.substring(0, 30);
        final String encodeImg = encode.substring(30);
        String ciphertextRes = null;
        try {
            // If encryption throws, a toast is shown and nothing is uploaded.
            ciphertextRes = DesEncryptUtils.encrypt(encodeHead);
        } catch (Exception e) {
            e.printStackTrace();
            showLongToast("数据加密失败，请重试");
            return;
        }
        bean.setCtidToken(ctidToken);
        bean.setCtidData(ciphertextRes);
        bean.setPhoto(encodeImg);

        AuthApi.uploadCtidInfo(this, bean, new ResponseCallback<CtidInfoResp>() {
            @Override
            public void onResponse(CtidInfoResp response, String rawResponse, int errorCode) {
                Logger.log(new Gson().toJson(response));
                // A nonzero errorCode shows the error dialog, which also stops the socket and
                // cancels the reset timeout.
                if (errorCode != 0) {
                    showErrorDialog(response.getRetMessage());
                    return;
                }
                showLoading(8, 88, 36000, 200);//36s 匹配目标
                // Removing the timeout before posting it keeps only one 60-second timeout pending
                // across retries.
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 60000);
                Logger.log("readCardWaitingRunnable");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure offers a retry rather than an exit, and leaves the socket
                // open.
                showRetryDialog(getString(R.string.authterm_net_exception));
            }
        });

    }

    private static final int REQUEST_CODE_LIVENESS = 60;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the liveness request is handled. The portrait is taken from SenseIdKeyHolder rather
        // than from the result intent, and a missing portrait counts as a failed capture.
        if (requestCode == REQUEST_CODE_LIVENESS) {
            if (resultCode == RESULT_OK) {
                byte[] portrait = SenseIdKeyHolder.getKey();
                if (portrait != null) {
                    savePortrait(portrait);
                } else {
                    retryCapture();
                }
            } else {
                retryCapture();
            }
        }
    }

    /**
     * The page switch is posted with a delay, so the portrait is stored before the password page
     * shows.
     */
    private void savePortrait(byte[] portrait) {
        advanceFromCard();
        userInfo.setPortrait(portrait);
    }

    private void retryCapture() {
        cardFragment.showCollectFail();
    }

    private void advanceFromIntro() {
        // Acts only while the intro page is current, so a repeated "FirstConn" after a reconnect
        // does not move the flow.
        if (viewPager.getCurrentItem() != 0) return;
        introFragment.showConnectSuccess();
        // The 750 ms delay keeps the connect-success state visible before page 1 shows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(1);
            }
        }, 750);
    }

    private void advanceFromCard() {
        cardFragment.showCollectSuccess();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(2);
            }
        }, 500);
    }

    /**
     * Entry point for the password page: stores its value as rzm and shows the phone page (index
     * 3) after 500 ms.
     */
    public void getScreenHeight() {
        userInfo.setRzm(passwordFragment.getPassword());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(3);
            }
        }, 500);
    }

    /**
     * Entry point for the phone page: gives retryListener to the loading page as its next-click
     * listener, stores the phone and the expected code, then shows the loading page (index 4)
     * after 500 ms.
     */
    public void initViews() {
        loadingFragment.setNextClickListener(retryListener);
        userInfo.setMobile(phoneFragment.getPhoneNumber());
        userInfo.setIdentifyCode(phoneFragment.getExpectedCode());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(4);
            }
        }, 500);
    }

    /**
     * Turns the last socket message into the result page. No ctidRes means failure with no
     * message. Status "0", "00" or "11" means success and any other status means failure, and the
     * ctidRes message is passed along in both cases.
     */
    public void bindKeyboard() {
        if (wsBean.getCtidRes() == null) {
            openResultPage(false, null, ctidToken);
            return;
        }
        String status = wsBean.getCtidRes().getStatus();
        boolean isOpenSuccess;
        switch (status) {
            case "0":
            case "00":
            case "11":
                isOpenSuccess = true;
                break;
            default:
                isOpenSuccess = false;
                break;
        }
        openResultPage(isOpenSuccess, wsBean.getCtidRes().getMsg(), ctidToken);
    }

    /**
     * Hands the outcome to AuthTermResultActivity under the keys "data", "data_2" and "data_3",
     * which that activity reads back, then finishes this activity so the back stack skips the
     * flow.
     */
    private void openResultPage(boolean isOpenSuccess, String message, String ctidToken) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        intent.setClass(this, AuthTermResultActivity.class);
        data.putBoolean("data", isOpenSuccess);
        data.putString("data_2", message);
        data.putString("data_3", ctidToken);
        intent.putExtras(data);
        startActivity(intent);
        finish();
    }

    private View.OnClickListener exitListener;
    private View.OnClickListener retryListener;

    /**
     * Terminal dialog: its only button exits with code 10005. It also hides the progress, stops
     * the socket and cancels the reset timeout, so nothing else fires behind it.
     */
    private void showErrorDialog(String text) {
        MessageDialog dialog = getMessageDialog();
        dialog.setMessage(text);
        dialog.setPositiveText("退出");
        dialog.setPositiveListener(exitListener);
        dialog.setSingleButton();
        dialog.show();
        hideLoadingProgress();
        stopWebSocket();
        handler.removeCallbacks(resetRunnable);
    }

    /**
     * Recoverable dialog: retry reruns startReadCard and exit reports 10005. The socket and any
     * pending reset timeout keep running.
     */
    private void showRetryDialog(String text) {
        MessageDialog dialog = getMessageDialog();
        dialog.setMessage(text);
        dialog.setPositiveText("重试");
        dialog.setNegativeText("退出");
        dialog.setNegativeListener(exitListener);
        dialog.setPositiveListener(retryListener);
        dialog.show();
        hideLoadingProgress();
    }

    private void stopWebSocket() {
        if (webSocketManager == null) return;
        webSocketManager.stopConnect();
    }

    private void hideLoadingProgress() {
        // Both progress helpers do nothing unless the loading page is visible, so socket messages
        // that arrive earlier do not touch it.
        if (loadingFragment == null || !loadingFragment.isVisible()) return;
        loadingFragment.hideProgress();
    }

    private void showLoading(int fakePercent, int realPercent, long time, int duration) {
        if (loadingFragment == null || !loadingFragment.isVisible()) return;
        loadingFragment.showProgress(fakePercent, realPercent, time, duration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the socket, unregisters the receiver only if onReady registered it, and clears the
        // handler, so delayed page switches and heartbeats do not run on a destroyed activity.
        stopWebSocket();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        showDialogWithTwoButtons(getString(R.string.authterm_exit_flow_tips), "取消", "退出", null, exitListener);
    }

    /**
     * Inner, non-static receiver, so it can use the activity's handler and socket manager;
     * stopLocation registers it for connectivity changes.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // With no usable network, the heartbeat stops and the user is warned; nothing else
            // happens until a later broadcast reports a network.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                handler.removeCallbacks(heartbeatRunnable);
                showLongToast("当前无网络连接，请检查网络正常后重试");
                return;
            }
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    Logger.log("正在使用蜂窝网络");
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    Logger.log("正在使用WiFi上网");
                    break;
            }
            // On any available network, reconnects the socket if it is down; the heartbeat
            // restarts from onOpen.
            if (!webSocketManager.isWsConnected()) {
                webSocketManager.startConnect();
            }
        }
    }


    /**
     * Fires 60 seconds after a successful upload unless an error dialog or a new upload cancels
     * it, and turns a stalled wait into a retry offer.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) return;
            hideLoadingProgress();
            showRetryDialog("网证机流程异常，请退出重试");
            Logger.log("resetProgress closed");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("requestCode:" + requestCode);
        // Code 51 is only logged. Code 52 starts the liveness check when both of the first two
        // results are granted; otherwise a dialog offers the app settings page.
        if (requestCode == 51) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int i = grantResults[1];
            }
        } else if (requestCode == 52) {
            // 相机权限
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLivenessCheck();
            } else {
                showDialogWithTwoButtons("人像采集需要\"获取拍照\"权限，请到系统设置中开启该权限，以进行下一步操作。", "取消", "去设置", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthUtils.openAppSettings(AuthTerm21Activity.this);
                    }
                });
            }
        }
    }
}
