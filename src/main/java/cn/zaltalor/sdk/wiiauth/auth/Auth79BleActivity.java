/*
 * Runs an ID-card authentication flow through a Bluetooth card reader: it binds to a BLE device
 * service, scans for a reader, connects, and reads the card twice before collecting an auth code
 * and a portrait. The first read uses the download nonce; its output is posted to fetch a
 * certificate copy, which is saved before a second read with the authentication nonce. After that,
 * the pager moves to the auth-code page and then to the face page, and the captured portrait
 * completes the data bean that is submitted. cardDevice and bleScanner come only from the service
 * binding, so scanning depends on that binding having finished. The scan callback and scan thread
 * share targetDevice and bestRssi, while authDataBean and authResult collect values step by step.
 * When the application response sets a scope limit, a location fix inside that limit must arrive
 * before reading can start.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.com.fri.BleDeviceService.BleDeviceService;
import cn.com.fri.connect.BleConnector;
import cn.com.fri.device.BleDevice;
import cn.com.fri.device.ConnectionCallback;
import cn.com.fri.scan.BleScanner;
import cn.com.fri.scan.ScanCallback;
import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuth;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.auth.fragment.AuthCodeInputFragment;
import cn.zaltalor.sdk.wiiauth.auth.fragment.BleReadCardFragment;
import cn.zaltalor.sdk.wiiauth.auth.fragment.PortraitCollectFragment;
import cn.zaltalor.sdk.wiiauth.authterm.adapter.TabPagerAdapter;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDCpdlDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDCPDLDataBean;
import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.GeoDistance;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.NetworkTimeoutHelper;
import cn.zaltalor.sdk.wiiauth.widget.StepIndicator;
import cn.zaltalor.sdk.wiiauth.widget.UnScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.bluetooth.model.ReadResult;
import com.bluetooth.reader.IdCardReader;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Hosts three pages in a pager that cannot be swiped; only this activity's code moves between
 * them, after card reads or auth-code entry finish.
 */
public class Auth79BleActivity extends BaseActivity {

    /**
     * 网证下载随机数
     */
    private String cpdlNonce;
    /**
     * 认证随机数
     */
    private String authNonce;

    /**
     * Stays empty until onExtrasReceived runs; it is copied into authResult and sent with code
     * 10005 when the user exits.
     */
    private String certToken = "";

    /**
     * 蓝牙设备
     */
    private BleDevice cardDevice;
    /**
     * 设备连接器
     */
    private BleConnector cardReader;

    /**
     * 蓝牙扫描器
     */
    private BleScanner bleScanner;

    /**
     * Strongest signal seen for a matching reader during the current scan; the scan thread resets
     * it to -100, and it is written outside deviceLock.
     */
    private int bestRssi = -100;
    /**
     * Reader picked by the scan callback and read by the scan thread; null means no matching
     * device has been seen yet.
     */
    private BluetoothDevice targetDevice = null;
    /**
     * Guards each write to targetDevice and the final connect-or-report decision in the scan
     * thread.
     */
    private Lock deviceLock = new ReentrantLock();

    /**
     * 认证适用范围，若定位结果不在该范围内，则不能使用该功能
     */
    private IDAuthApplResp.ScopeLimitBean scopeLimit;
    private IDAuthApplResp authApplResp;
    /**
     * Set in onExtrasReceived; when false, location updates only record the position and never
     * block reading.
     */
    private boolean hasScopeLimit = false;
    /**
     * Starts false and is updated on each location fix, so with a scope limit getScreenHeight
     * refuses to continue until a fix inside the radius arrives.
     */
    private boolean inLimitArea = false;

    /**
     * Gathers the cert token, mode 79, portrait and server reply, then is passed as a Parcelable
     * to the result screen.
     */
    private AuthResult authResult = new AuthResult();
    /**
     * Filled in across steps (encrypted auth code, Base64 card data from the second read,
     * portrait) and sent by submitAuthData.
     */
    private IDAuthDataBean.AuthDataBean authDataBean = new IDAuthDataBean.AuthDataBean();

    /**
     * Pager positions follow the add order in initDialogs: bluetoothPage is 0, cardReadPage is 1
     * and faceCapturePage is 2; startLocation selects 1 and onAuthCodeReceived selects 2.
     */
    private BleReadCardFragment bluetoothPage = BleReadCardFragment.newInstance();
    private PortraitCollectFragment faceCapturePage = PortraitCollectFragment.newInstance();
    private AuthCodeInputFragment cardReadPage = AuthCodeInputFragment.newInstance();

    private UnScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_auth_79_ble;
    }

    /**
     * Needs an application response that carries both auth data and authorization info, because
     * both are used here without null checks.
     */
    @Override
    protected void onExtrasReceived(Bundle extras) {
        authApplResp = AuthUtils.parseIdAuthAppResp(extras);
        hasScopeLimit = authApplResp.getScopeLimit() != null;
        if (hasScopeLimit){
            scopeLimit = authApplResp.getScopeLimit();
        }

        cpdlNonce = authApplResp.getAuthData().getCpdlNonce();
        authNonce = authApplResp.getAuthData().getAuthNonce();

        certToken = authApplResp.getAuthorizInfo().getCertToken();
        authResult.setCertToken(certToken);
        // Mode is fixed at 79 for every result this activity produces.
        authResult.setMode(79);
    }

    /**
     * One listener shared by the exit dialog, the location-error dialog, timeout dialogs and the
     * download-failure dialog; each of them reports code 10005 and closes the activity.
     */
    private View.OnClickListener exitClickListener;

    @Override
    public void initDialogs() {
        super.initDialogs();
        exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthUtils.sendAuthResult(certToken, 10005);
                Auth79BleActivity.this.finish();
            }
        };

        viewPager = (UnScrollViewPager) findViewById(R.id.view_pager);
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        StepIndicator stepIndicator = (StepIndicator) findViewById(R.id.step_indicator);
        // The order of addFragment calls sets the page indices that setCurrentItem uses elsewhere.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        tabPagerAdapter.addFragment(bluetoothPage);
        tabPagerAdapter.addFragment(cardReadPage);
        tabPagerAdapter.addFragment(faceCapturePage);

        viewPager.setAdapter(tabPagerAdapter);
        // Turning off scrolling keeps the user from skipping steps; pages change only through
        // setCurrentItem.
        viewPager.setScrollEnable(false);
        stepIndicator.setClickable(false);
        stepIndicator.setupWithViewPager(viewPager);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Auth79BleActivity.this.showExitDialog();
            }
        });
    }

    /**
     * Request code 51 is checked in onRequestPermissionsResult. The service binding is
     * asynchronous, so bleService, cardDevice and bleScanner stay null until onServiceConnected
     * runs.
     */
    @Override
    public void onReady() {
        super.onReady();
        checkAndRequestPermissionsWithCode(51,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        // Must exist before getScreenHeight or bindKeyboard runs, since both call getState on it.
        cardReader = new BleConnector();

        Intent intent = new Intent(this, BleDeviceService.class);
        bindService(intent, serviceConnection, Activity.BIND_AUTO_CREATE);

        showGpsDialog();
    }

    /**
     * Entry point for starting a read, with guards applied in order: location permission, scope
     * area, an existing connection, Bluetooth availability, and finally a scan. Every failed guard
     * returns after showing a prompt, so the user has to call it again.
     */
    public void getScreenHeight() {
        if (!checkAndRequestPermissionsWithCode(
                51,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return;
        }

        if (hasScopeLimit && !inLimitArea){
            showLocationErrorDialog(exitClickListener);
            return;
        }

        // When the reader is already in state 2, scanning is skipped and the step 0 read starts
        // with the download nonce.
        if (cardDevice != null && cardReader.getState(cardDevice)==2){
            readCard(cardDevice, cpdlNonce, 0);
            return;
        }

        // If BLE is unsupported or switched off, the system request to enable Bluetooth opens
        // (request code 2); scanning does not resume by itself afterwards.
        if (!initViews()) {
            showLocationPermissionDialog();
            return;
        }

        bindKeyboard();
    }

    /**
     * Encrypts the code with cpdlNonce before storing it. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the UI thread; after 500
     * ms the face page (index 2) is shown.
     */
    public void onAuthCodeReceived(String authCode){
        authDataBean.setAuthCode(AuthUtils.encryptWithKey(authCode, cpdlNonce));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(2);
            }
        }, 500);
    }

    /**
     * 连接设备
     */
    private void bindKeyboard() {
        showLoading("连接中，请稍候");

        Logger.log("正在搜索设备...");
        // A scan starts only when none is running and the reader is in state 0.
        if (!bleScanner.isScanning() && cardReader.getState(cardDevice) == 0) {
            new Thread(new Runnable() {
                public void run() {
                    synchronized (this) {
                        bleScanner.startScan(0);

                        deviceLock.lock();
                        try {
                            // Clears any earlier selection so the wait loop below only stops for a
                            // device found in this scan.
                            targetDevice = null;
                        } finally {
                            deviceLock.unlock();
                        }
                        bestRssi = -100;

                        // Polls with 1 ms sleeps for at most 6000 iterations, which is at least
                        // about 6 s; it exits early once a device is chosen, the scan stops or the
                        // reader leaves state 0.
                        int waitTime = 0;
                        while (targetDevice == null && waitTime < 6000 && bleScanner.isScanning() &&
                                cardReader.getState(cardDevice) == 0) {
                            waitTime++;
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Keeps scanning 500 ms more so a stronger reader can replace the first
                        // match; if the scan ended or the reader state changed meanwhile, the
                        // thread stops without connecting or reporting.
                        if (bleScanner.isScanning() && cardReader.getState(cardDevice) == 0) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            bleScanner.stopScan();
                            return;
                        }

                        bleScanner.stopScan();

                        // A success result arrives later through connectionListener.onConnected;
                        // if no device was found, the UI handler shows the not-found toast.
                        deviceLock.lock();
                        try {
                            if (targetDevice != null) {
                                bleScanner.stopScan();
                                Logger.log("正在连接设备...");
                                cardReader.connect(cardDevice, targetDevice.getAddress());
                            } else {
                                Logger.log("未找到设备！");
                                uiHandler.sendEmptyMessage(FOUND_DEVICE_MSG);
                            }
                        } finally {
                            deviceLock.unlock();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Runs after the second read on the reader thread. It disconnects the reader, then posts to
     * the UI thread so the Handler gets the main Looper, and moves to page 1 after 500 ms.
     */
    private void startLocation(){
        cardDevice.connection.disconnect();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                    }
                }, 500);
            }
        });
    }

    /**
     * Code 60 carries the face capture result and code 2 the Bluetooth enable request; any other
     * code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 60:
                onFaceCaptureResult(resultCode);
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    showLongToast("蓝牙开启成功，请继续操作");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showLongToast("您已拒绝开启蓝牙，请允许开启蓝牙");
                }
        }

    }

    /**
     * The portrait bytes come from SenseIdKeyHolder and not from the Intent; a cancelled capture
     * and missing bytes both mark the face page as failed.
     */
    private void onFaceCaptureResult(int resultCode){
        if (resultCode != Activity.RESULT_OK){
            stopLocation();
            return;
        }

        byte[] faceData = SenseIdKeyHolder.getKey();
        if (null != faceData) {
            onPortraitCaptured(faceData);
        } else {
            stopLocation();
        }
    }

    /**
     * Only logs and marks the face page failed; nothing is submitted and no retry starts here.
     */
    private void stopLocation() {
        Logger.log("人像采集失败");
        faceCapturePage.showScanFailure();
    }

    /**
     * Both authResult and authDataBean receive the same NO_WRAP Base64 text, which has no line
     * breaks, and submission begins straight away.
     */
    private void onPortraitCaptured(byte[] data) {
        Logger.log("人像采集成功");

        String portrait = Base64.encodeToString(data, Base64.NO_WRAP);
        authResult.setPortrait(portrait);

        authDataBean.setPortrait(Base64.encodeToString(data, Base64.NO_WRAP));
        faceCapturePage.showScanSuccess();

        submitAuthData(authApplResp);
    }

    /**
     * Builds the final request from the mode and ID info in the application response, the fixed
     * client type and API version, and the accumulated authDataBean. Loading shows from onBefore
     * to onAfter.
     */
    private void submitAuthData(IDAuthApplResp authApplResp) {
        IDAuthDataBean bean = new IDAuthDataBean();
        authDataBean.setAuthMode(authApplResp.getAuthData().getMode());
        authDataBean.setIdInfo(authApplResp.getIdInfo());

        bean.setClientType("sdk");
        bean.setApiVersion("3.2.0");
        bean.setAuthorizInfo(authApplResp.getAuthorizInfo());
        bean.setAuthData(authDataBean);

        AuthApi.getIdAuthData(this, bean, new ResponseCallback<IDAuthDataResp>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                showLoading(getString(R.string.wa_loading_default));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

                hideLoading();
            }

            @Override
            public void onSuccess(IDAuthDataResp idAuthDataResp, String response, int code) {
                Logger.logInfo(response);

                // Any reply that reaches onSuccess goes to the result screen with its code,
                // whether or not that code is zero.
                authResult.setRetCode(code);
                authResult.setAuthStr(idAuthDataResp.getResStr());
                authResult.setRetMessage(idAuthDataResp.getRetMessage());
                jumpToResult(authResult);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failures show the timeout dialog, and dismissing it reports exit code
                // 10005.
                NetworkTimeoutHelper.showTimeoutDialog(Auth79BleActivity.this, exitClickListener);
            }

        });
    }

    /**
     * The result is packed under the key "data"; finish() removes this activity, so Back on the
     * result screen does not come back here.
     */
    private void jumpToResult(AuthResult authResult){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(Auth79BleActivity.this, AuthResultActivity.class);
        bundle.putParcelable("data", authResult);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Puts this activity's scan and connection callbacks back on the service each time it resumes,
     * but only once the binding has completed; the first install happens in onServiceConnected.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (bleService != null) {
            bleService.setScanCallback(scanListener);
            bleService.setConnectionCallback(connectionListener);
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending message, so queued not-found,
     * read or hide-loading messages do not run after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 下载证件
     */
    private void submitCpdlData(String authData) {
        // Sends the Base64 card data from the step 0 read to download the certificate copy.
        final IDCPDLDataBean bean = new IDCPDLDataBean();
        IDCPDLDataBean.CpdlDataBean data = new IDCPDLDataBean.CpdlDataBean();

        data.setIdAuthData(authData);
        bean.setAuthorizInfo(authApplResp.getAuthorizInfo());
        bean.setCpdlData(data);

        String json = new Gson().toJson(bean);
        Logger.logInfo(json);

        AuthApi.getIdCpdlData(this, bean, new ResponseCallback<IDCpdlDataResp>() {

            @Override
            public void onSuccess(IDCpdlDataResp cpdlDataResp, String response, int code) {
                Logger.logInfo(response);

                // A nonzero code ends the flow on the result screen. Code 0 with a copy result of
                // 0 saves the file and starts the step 1 read, leaving loading visible for it; any
                // other case shows a download-failure dialog.
                if (code != 0) {
                    hideLoading();

                    authResult.setRetCode(code);
                    authResult.setRetMessage(cpdlDataResp.getRetMessage());
                    jumpToResult(authResult);
                } else {
                    IDCpdlDataResp.IdCopyInfoBean idCopyInfo = cpdlDataResp.getIdCopyInfo();
                    if (idCopyInfo != null && idCopyInfo.getResult() == 0) {
                        AuthUtils.saveCtidFile(idCopyInfo);
                        readCard(cardDevice, authNonce, 1);
                    } else {
                        hideLoading();
                        showDialogWithButton("网证下载失败", exitClickListener);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                NetworkTimeoutHelper.showTimeoutDialog(Auth79BleActivity.this, exitClickListener);
            }

        });
    }

    /**
     * Reads on a new thread. It decodes the Base64 nonce and passes its byte length as a short;
     * for example, 24 unpadded Base64 characters decode to 18 bytes, so len is 18. The length fits
     * only while the decoded nonce is under 32768 bytes. distStep picks what the reader does with
     * the result.
     */
    private void readCard(final BleDevice distDevice, final String mAuthNonce, final int distStep) {
        showLoading("读卡中，请稍候");

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                IdCardReader idCardReader = new IdCardReader();
                byte[] tempNonce = Base64.decode(mAuthNonce, Base64.DEFAULT);
                short len = (short) tempNonce.length;

                int step = distStep;
                ReadResult readResult = idCardReader.read(distDevice, cardReader, len, tempNonce, step);
                Logger.log("随机数：" + Arrays.toString(tempNonce)
                        + "\nDN数据:" + readResult.getDnData()
                        + "\n返回结果:" + readResult.getResultCode() + "\n副本路经:" + readResult.getCopyPath() + "\nID验证数据：" + Arrays.toString(readResult.getIdAuthData())
                        + "\n长度：" + (readResult.getIdAuthData() == null ? 0 : readResult.getIdAuthData().length));
                // Result codes 0 and 2 count as success, 1 and 3 ask the user to place the card
                // again, and any other code just hides loading.
                switch (readResult.getResultCode()) {
                    case 0:
                    case 2:
                        switch (step) {
                            case 0:
                                // Base64.DEFAULT adds line breaks every 76 characters and a
                                // trailing newline, unlike the NO_WRAP encoding used for the
                                // portrait.
                                submitCpdlData(Base64.encodeToString(readResult.getIdAuthData(), Base64.DEFAULT));
                                break;

                            case 1:
                                hideLoading();
                                startLocation();
                                // This is stored after startLocation is called, but on the same
                                // thread, so it is set before the user can finish the later pages.
                                authDataBean.setIdAuthData(Base64.encodeToString(readResult.getIdAuthData(), Base64.DEFAULT));
                                break;
                        }
                        break;

                    case 1:
                        hideLoading();
                        showShortToast("确保正确放置身份证后重试");
                        break;

                    case 3:
                        hideLoading();
                        showShortToast("确保正确放置身份证后重试");
                        break;

                    default:
                        hideLoading();
                        break;
                }
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Returns true only when BLE is supported and the default adapter is turned on.
     */
    public boolean initViews() {
        if (AuthUtils.isBleSupported()) {
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
        return false;
    }

    /**
     * Opens the system dialog to turn on Bluetooth; its answer comes back through onActivityResult
     * with request code 2.
     */
    private void showLocationPermissionDialog() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 2);
    }

    /**
     * Message codes for uiHandler; code 4, posted by onDisconnected, only hides loading.
     */
    private static final int QUIT_MSG = 10; // 提示重新放置卡片
    private static final int FOUND_DEVICE_MSG = 0; //未找到蓝牙设备
    private static final int GET_MAC_MSG = 3; // 设备已连接，开始读卡

    /**
     * Created on the thread that builds the activity, so messages sent from the scan thread and
     * from BLE callbacks run there; GET_MAC_MSG starts the step 0 read.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOUND_DEVICE_MSG:
                    hideLoading();
                    showShortToast("未找到可用的徽章");
                    break;
                case GET_MAC_MSG:
                    readCard(cardDevice, cpdlNonce, 0);
                    break;
                case 4:
                    hideLoading();
                    break;
                case QUIT_MSG:
                    hideLoading();
                    showLongToast("请将卡片放到徽章下方，然后点击按钮重试");
                    break;
            }
        }
    };

    /**
     * Only a connection reported with isEasyPair true starts reading, after a 500 ms sleep on the
     * callback's own thread; a false flag does nothing more.
     */
    private ConnectionCallback connectionListener = new ConnectionCallback() {
        @Override
        public void onConnected(boolean isEasyPair) {
            super.onConnected(isEasyPair);
            if (isEasyPair) {// 连接成功后开始读卡
                Logger.log("设备连接成功!");
                try {
                    Thread.sleep(500);
                    uiHandler.sendEmptyMessage(GET_MAC_MSG);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDisconnected(boolean isEasyPair) {
            // Any disconnect, including the one made in startLocation if the connector reports it,
            // hides loading.
            super.onDisconnected(isEasyPair);
            Logger.log("设备断开链接!");
            uiHandler.sendEmptyMessage(4);
        }

        @Override
        public void onDataReceived(byte[] bytes) {
            super.onDataReceived(bytes);
        }
    };
    /**
     * Only devices whose name contains "UNISMES" or "HZ" are kept. The first match is always
     * taken, and later ones replace it only with a stronger signal. For example, -80 is taken
     * first, -60 replaces it, and then -70 is ignored.
     */
    private ScanCallback scanListener = new ScanCallback() {

        @Override
        public void onScanFinished() {
            super.onScanFinished();
        }

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            super.onDeviceFound(bluetoothDevice, rssi, scanRecord);

            if (bluetoothDevice.getName() != null && (bluetoothDevice.getName().contains("UNISMES") ||
                    bluetoothDevice.getName().contains("HZ"))) { // 找到设备
                Logger.log(bluetoothDevice.getName());

                if (targetDevice != null) {
                    if (rssi > bestRssi) {
                        deviceLock.lock();
                        try {
                            targetDevice = bluetoothDevice;
                        } finally {
                            deviceLock.unlock();
                        }
                        bestRssi = rssi;
                    }
                } else {
                    deviceLock.lock();
                    try {
                        targetDevice = bluetoothDevice;
                    } finally {
                        deviceLock.unlock();
                    }
                    bestRssi = rssi;
                }
            }

        }
    };

    private BleDeviceService bleService;
    /**
     * Takes the device and scanner held by the service and installs this activity's callbacks. On
     * disconnect only bleService is cleared, so cardDevice and bleScanner keep their last
     * references.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            bleService = ((BleDeviceService.LocalBinder) service).getService();
            cardDevice = bleService.device;
            bleScanner = bleService.scanner;

            bleService.setScanCallback(scanListener);
            bleService.setConnectionCallback(connectionListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    /**
     * 退出认证
     */
    private void showExitDialog() {
        // Cancel passes a null listener and only closes the dialog; Exit reports 10005 and
        // finishes.
        showDialogWithTwoButtons(getString(R.string.wa_tips_exit_auth),
                "取消", "退出", null, exitClickListener);
    }

    /**
     * Back shows the exit confirmation rather than closing the activity straight away.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Without a scope limit, a non-null fix is only recorded as "longitude,latitude". With a
     * limit, a null fix or a nonzero error code shows the error dialog and leaves inLimitArea
     * unchanged. Otherwise the distance to the scope centre is compared with the limit, and the
     * log labels both in metres: 350 against a limit of 500 is inside, while 600 is outside and
     * shows the error dialog. The fix is recorded in both cases.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (!hasScopeLimit) {
            if (aMapLocation != null) {
                WiiAuth.setLatestLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                Logger.log("Location: " + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            }

            return;
        }

        if (aMapLocation == null){
            showLocationErrorDialog(exitClickListener);
            Log.d("AMapLocation","aMapLocation == null");
            return;
        }

        if (aMapLocation.getErrorCode() != 0){
            showLocationErrorDialog(exitClickListener);
            Log.d("AMapLocation","ErrCode:" + aMapLocation.getErrorCode() + ", " + "ErrInfo:"+ aMapLocation.getErrorInfo());
            return;
        }

        // GeoDistance.distance receives longitude before latitude for both points, matching the
        // order used everywhere else here.
        double realDistance = GeoDistance.distance(aMapLocation.getLongitude(), aMapLocation.getLatitude(),
                scopeLimit.getLongitude(), scopeLimit.getLatitude());
        double limitDistance = scopeLimit.getDistanceLimit();
        inLimitArea = realDistance <= limitDistance;
        Logger.log(String.format("realDistance: %s 米，limitDistance:%s 米，isInLimitArea：%s",
                realDistance, limitDistance, inLimitArea));
        if (inLimitArea) {
            dismissLocationDialog();
            showShortToast("定位成功");
        } else {
            showLocationErrorDialog(exitClickListener);
        }
        WiiAuth.setLatestLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
    }

    /**
     * Request code 51 counts as granted only when at least two results come back and the first
     * two, fine then coarse location as requested, are both granted; an empty result array also
     * opens the settings prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 51:
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showDialogWithTwoButtons("搜索附近的认证徽章需要\"位置\"权限，" +
                            "请到系统设置中开启该权限，以进行下一步操作。", "取消", "去设置", null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    AuthUtils.openAppSettings(Auth79BleActivity.this);
                                }

                            });
                }
                break;
        }
    }
}
