/*
 * Runs an identity check against a Bluetooth LE reader identified by a scanned QR code. It parses
 * a device code from the launch extras, scans for a device whose advertisement hex contains that
 * code, connects, and subscribes to a status characteristic. After subscribing, the user moves
 * through portrait capture, password and phone verification; each input is stored in userInfo and
 * each step advances the pager after 500 ms. Reading the card posts those inputs and the split,
 * partly encrypted photo to the server, then streams the returned session JSON to the device as a
 * start byte, 19-byte chunks and an end byte. A status indication from the device triggers a
 * server query, while a 45-second timeout and the flowActive flag cover a device that stays
 * silent.
 */
package cn.zaltalor.sdk.wiiauth.authterm;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import cn.zaltalor.ble.fastble.BleManager;
import cn.zaltalor.ble.fastble.conn.BleCharacterCallback;
import cn.zaltalor.ble.fastble.conn.BleGattCallback;
import cn.zaltalor.ble.fastble.data.ScanResult;
import cn.zaltalor.ble.fastble.exception.BleException;
import cn.zaltalor.ble.fastble.scan.ListScanCallback;
import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.authterm.adapter.TabPagerAdapter;
import cn.zaltalor.sdk.wiiauth.authterm.entity.GetCtidResResp;
import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoBean;
import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoResp;
import cn.zaltalor.sdk.wiiauth.authterm.entity.UserInfoBean;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.AuthCodeFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.ConnectFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.PortraitCollectFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.ReadIdCardFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.VerifyPhoneFragment;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.DesEncryptUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.ScanRecordParser;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;
import cn.zaltalor.sdk.wiiauth.widget.StepIndicator;
import cn.zaltalor.sdk.wiiauth.widget.UnScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;

import okhttp3.Call;

public class AuthTerm2Activity extends BaseActivity {

    /**
     * Every delayed step (page moves, write retries, the reply timeout, the initial scan) is
     * posted on this main-looper handler, so onDestroy drops them all with one
     * removeCallbacksAndMessages call.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Click handlers are built once in initClickListeners and shared by many dialogs, so they must
     * exist before any dialog is shown; initDialogs therefore builds them first.
     */
    private View.OnClickListener exitListener;
    private View.OnClickListener enableBluetoothListener;
    private View.OnClickListener retryListener;
    private View.OnClickListener readCardListener;
    private View.OnClickListener rereadListener;
    private View.OnClickListener emptyListener;
    /**
     * Created in initBleAndUser only after the device code parses, which is why disconnectBle and
     * disableBluetoothIfOn check it for null when onDestroy follows a failed parse.
     */
    private BleManager bleManager;
    private UnScrollViewPager viewPager;
    /**
     * The five fragments are created eagerly so listeners and getters can reach them before the
     * pager attaches. Their adapter order fixes the page indices 0 to 4 used by setCurrentItem.
     */
    private ConnectFragment connectFragment = ConnectFragment.newInstance();

    private PortraitCollectFragment portraitFragment = PortraitCollectFragment.newInstance();

    private ReadIdCardFragment progressFragment = ReadIdCardFragment.newInstance();

    private AuthCodeFragment passwordFragment = AuthCodeFragment.newInstance();

    private VerifyPhoneFragment phoneFragment = VerifyPhoneFragment.newInstance();


    /**
     * Filled page by page with portrait bytes, password, mobile and identify code; submitCtidInfo
     * reads all of them, so it depends on the earlier pages having completed.
     */
    private UserInfoBean userInfo;

    /**
     * Last server answer from queryCtidStatus, kept so processCtidResult can read its status
     * later; resetSession clears it before each new scan.
     */
    private GetCtidResResp ctidResult;
    /**
     * 核验令牌
     */
    private String ctidToken;
    /**
     * AuthTerm 唯一标识
     */
    private String deviceCode;
    /**
     * 传输分片索引
     */
    private int chunkIndex = 0;
    /**
     * 写入重试标志
     */
    private boolean writeRetry = true;
    /**
     * 流程是否处于活跃状态
     */
    private boolean flowActive = true;

    /**
     * 超时Runnable
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing flowActive makes any late indication from the device be ignored until
            // submitCtidInfo sets the flag again.
            flowActive = false;
            hideProgress();
            // The retry choice of this dialog resubmits the card read through readCardListener
            // rather than rescanning.
            showRetryDialog(getString(R.string.authterm_flow_exception_restart));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_authterm;
    }

    @Override
    public void initDialogs() {
        super.initDialogs();

        // Listeners are built before the back button is wired, because its confirmation dialog
        // passes exitListener.
        initClickListeners();

        initFragmentArgs();

        viewPager = findViewById(R.id.view_pager);

        ImageView iv_back = findViewById(R.id.iv_back);

        StepIndicator stepIndicator = findViewById(R.id.step_indicator);
        // Pages are added in flow order: 0 connect, 1 portrait, 2 password, 3 phone, 4 card read
        // with progress.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(connectFragment);
        adapter.addFragment(portraitFragment);
        adapter.addFragment(passwordFragment);
        adapter.addFragment(phoneFragment);
        adapter.addFragment(progressFragment);

        viewPager.setAdapter(adapter);
        // Swiping is disabled and the indicator ignores taps, so pages change only through the
        // setCurrentItem calls in this class.
        viewPager.setScrollEnable(false);
        stepIndicator.setClickable(false);
        stepIndicator.setupWithViewPager(viewPager);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogWithTwoButtons(getString(R.string.authterm_exit_flow_tips), "取消", "退出", null, exitListener);
            }
        });
    }

    @Override
    public void onReady() {
        super.onReady();
        // Without a usable device code, no Bluetooth work starts; result code 10006 is reported
        // and the activity closes.
        if (parseDeviceCode()) {
            initBleAndUser();
            startBleScan();
        } else {
            AuthUtils.sendAuthTermResult(10006);
            finish();
        }
    }

    private void initFragmentArgs() {

        // One shared bundle carrying the same auth type value is set on all five fragments.
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("auth_type_key", "auth_two_type");
        connectFragment.setArguments(fragmentBundle);
        portraitFragment.setArguments(fragmentBundle);
        passwordFragment.setArguments(fragmentBundle);
        phoneFragment.setArguments(fragmentBundle);
        progressFragment.setArguments(fragmentBundle);
    }

    private boolean parseDeviceCode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        // The QR text comes from the extra whose key WaUtils supplies; missing extras or empty
        // text fail the parse.
        String qrcodeStr = bundle.getString(WaUtils.getKeyAuthtermDevice());
        if (TextUtils.isEmpty(qrcodeStr)) return false;
        // Only text containing the expected QR prefix is accepted. The device code is the last
        // slash-separated segment, so text ending in "/cqrc/AB12" gives "AB12".
        if (qrcodeStr.contains("https://auth.sdk.example/cqrc/")) {
            String[] split = qrcodeStr.split("/");
            deviceCode = split[split.length - 1];
            return true;
        }
        return false;
    }

    private void initBleAndUser() {
        Logger.log("匹配目标：" + deviceCode);
        bleManager = new BleManager(this);
        userInfo = new UserInfoBean();
    }

    /**
     * 初始化点击事件
     */
    private void initClickListeners() {
        exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回传用户中断结果
                AuthUtils.sendAuthTermResult(10005);
                finish();
            }
        };
        enableBluetoothListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 50 routes the system's enable-Bluetooth answer back to
                // onActivityResult.
                startActivityForResult(intent, 50);
            }
        };
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A connection retry returns to the first page and repeats the whole scan; after
                // reconnecting, showPageOne moves on to portrait capture again.
                viewPager.setCurrentItem(0);
                connectFragment.showConnecting();
                startBleScan();
            }
        };
        readCardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are dropped, so one tap starts only one submission.
                if (AuthUtils.isFastClick()) {
                    return;
                }
                submitCtidInfo();
            }
        };
        rereadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                //重新获取session并提交
                retrySubmit();
            }
        };
        // Passed as the cancel action of reread dialogs; it does nothing itself, so the flow stays
        // where it is.
        emptyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * 开始扫描设备
     */
    private void startBleScan() {
        if (!bleManager.isBlueEnable()) {
            // When Bluetooth is off, the user can exit or enable it. Enabling returns here through
            // onActivityResult with request code 50.
            showDialogWithTwoButtons("请开启蓝牙连接网证机", "退出", "开启", exitListener, enableBluetoothListener);
            return;
        }
        showGpsDialog();

        // Code 51 lets onRequestPermissionsResult restart the scan once both location permissions
        // are granted; until then scanning stops here.
        if (!checkAndRequestPermissionsWithCode(51, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}))
            return;

        //清除session信息
        resetSession();

        //正在扫描或已连接时先断开，延时后再扫描
        int delay = 0;
        // An earlier scan or link is closed first, and the new scan waits 1000 ms, so it does not
        // start while the old one is still active.
        if (bleManager.isInScanning() || bleManager.isConnectingOrConnected()) {
            disconnectBle();
            delay = 1000;
        }
        Logger.log("开始扫描AuthTerm....");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 12000 passed to the scan callback bounds the scan; onScanning can end it
                // earlier when a match appears.
                bleManager.scanDevice(new ListScanCallback(12000) {

                    @Override
                    public void onScanning(ScanResult result) {
                        if (result == null) return;
                        // Devices without a name are ignored. With no device code, the lower-cased
                        // name must equal "authterm". Otherwise the advertisement bytes are turned
                        // into a hex string that must contain the device code, so the code has to
                        // be written in that same hex form.
                        if (!TextUtils.isEmpty(result.getDevice().getName())) {
                            boolean contains = false;
                            if (TextUtils.isEmpty(deviceCode)) {
                                contains = "authterm".equals(result.getDevice().getName().toLowerCase());
                            } else {
                                String hex = ScanRecordParser.toHexString(result.getScanRecord());
                                contains = hex.contains(deviceCode);
                            }
                            Logger.log("扫描到设备：" + result.getDevice().getName() + ",contains:" + contains);
                            if (contains) {
                                // A match cancels the scan early; the device to connect is picked
                                // again from the collected results in onScanComplete.
                                bleManager.cancelScan();
                            }
                        }
                    }

                    @Override
                    public void onScanComplete(ScanResult[] results) {
                        boolean isExistDevice = false;
                        for (ScanResult result : results) {
                            // The first matching result is connected and the loop breaks. Here the
                            // name is compared as is, without lower-casing.
                            if (TextUtils.isEmpty(deviceCode) && "authterm".equals(result.getDevice().getName())) {
                                isExistDevice = true;
                            } else if (ScanRecordParser.toHexString(result.getScanRecord()).contains(deviceCode)) {
                                isExistDevice = true;
                            }
                            if (isExistDevice) {
                                Logger.log("开始连接设备：" + deviceCode);
                                bleManager.connectDevice(result, false, new BleGattCallback() {
                                    @Override
                                    public void onConnectError(BleException exception) {
                                        Logger.log("连接未成功");
                                        // A failed connection and a later disconnect both offer
                                        // exit or a full rescan through retryListener.
                                        showExitDialog(getString(R.string.authterm_connect_fail_restart));
                                    }

                                    @Override
                                    public void onConnectSuccess(BluetoothGatt gatt, int status) {
                                        Logger.log("连接成功，开始发现服务");
                                    }

                                    @Override
                                    public void onDisConnected(BluetoothGatt gatt, int status, BleException exception) {
                                        //在链接网证助手之后断开链接
                                        Logger.log("连接成功之后，连接断开");
                                        showExitDialog(getString(R.string.authterm_disconnect_restart));
                                    }

                                    @Override
                                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                                        Logger.log("成功发现服务");
                                        // Indications are subscribed only after service discovery,
                                        // since the status characteristic belongs to a discovered
                                        // service.
                                        subscribeIndicate();
                                    }

                                    @Override
                                    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

                                    }
                                });
                                break;
                            }
                        }
                        if (!isExistDevice) {
                            // No match among the results means the device was not found; the
                            // dialog offers exit or a rescan.
                            showExitDialog(getString(R.string.authterm_no_search));
                        }
                    }
                });
            }
        }, delay);

    }

    /**
     * 订阅Indicate状态
     */
    private void subscribeIndicate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bleManager.indicate("0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                        "b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3",
                        new BleCharacterCallback() {
                            @Override
                            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                Logger.log("收到数据....       " + characteristic.getValue()[0]);
                                // Only the first byte of each indication is read; it carries the
                                // device's status for the card read.
                                final byte value = characteristic.getValue()[0];

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 检查流程是否已经结束
                                        if (!flowActive) {
                                            return;
                                        }

                                        // 停止检查网证机指令回复超时
                                        handler.removeCallbacks(timeoutRunnable);

                                        // Byte 1 means the device has finished, and the server is
                                        // asked for the result. Byte 40 gets a network-error
                                        // dialog. Any other byte is appended to the message, for
                                        // example a 7 shows as "（7）".
                                        switch (value) {
                                            case 1:
                                                // 获取ctid状态并更新状态
                                                queryCtidStatus();
                                                break;
                                            case 40:
                                                showRetryDialog(getString(R.string.authterm_network_exception));
                                                break;
                                            default:
                                                showRetryDialog(getString(R.string.authterm_status_exception) + "（" + value + "）");
                                                break;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(BleException exception) {
                                Logger.log("订阅状态失败....");
                            }

                            @Override
                            public void onInitiatedResult(final boolean result) {
                                Logger.log("订阅结果...." + result);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A successful subscription marks the connect page done
                                        // and moves to portrait capture after 500 ms. Failure
                                        // offers exit or a rescan.
                                        if (result) {
                                            connectFragment.showConnectSuccess();
                                            showPageOne();
                                        } else {
                                            showDialogWithTwoButtons(getString(R.string.authterm_indicate_fail_retry_or_exit), "退出", "确定", exitListener, retryListener);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == 50) {
            // 蓝牙
            if (resultCode == -1) { // 允许开启
                startBleScan();
            } else if (resultCode == 0) {//禁止开启
                finish();
            }
        } else if (requestCode == 60) {
            // 人像采集
            if (resultCode != -1) {
                onPortraitCaptureFailed();
                return;
            }
            byte[] headerImage = SenseIdKeyHolder.getKey();
            if (headerImage != null) {
                onPortraitCaptured(headerImage);
            } else {
                onPortraitCaptureFailed();
            }
        }
    }

    /**
     * 人像采集成功，进入口令页
     */
    private void onPortraitCaptured(byte[] portrait) {
        Logger.log("人像采集成功");
        portraitFragment.showCollectSuccess();
        // 保存用户信息
        userInfo.setPortrait(portrait);
        showPageTwo();
    }

    /**
     * 人像采集失败
     */
    private void onPortraitCaptureFailed() {
        Logger.log("人像采集失败");
        // After a failure the flow stays on the portrait page, and no page move is scheduled.
        portraitFragment.showCollectFail();
    }

    /**
     * 进入人像采集页
     */
    private void showPageOne() {
        // 延时500ms后进入下一页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(1);
            }
        }, 500);
    }

    /**
     * 进入口令页
     */
    private void showPageTwo() {
        // 延时500ms后进入下一页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(2);
            }
        }, 500);
    }

    /**
     * 口令录入完成
     */
    public void onPasswordDone() {
        // 保存用户信息
        userInfo.setRzm(passwordFragment.getPassword());
        // 延时500ms后进入下一页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(3);
            }
        }, 500);
    }

    /**
     * 手机验证完成，进入读卡页
     */
    public void onPhoneVerified() {
        // The read button of the last page is wired only here, so a submission cannot start before
        // phone verification completes.
        progressFragment.setNextClickListener(readCardListener);
        // 保存用户信息
        userInfo.setMobile(phoneFragment.getPhoneNumber());
        // The identify code stored is the fragment's expected code.
        userInfo.setIdentifyCode(phoneFragment.getExpectedCode());

        // 延时500ms后进入下一页
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(4);
            }
        }, 500);
    }

    /**
     * 提交网证机读卡信息
     */
    private void submitCtidInfo() {
        // Each submission reactivates the flow and cancels any timeout still pending from an
        // earlier attempt.
        flowActive = true;
        handler.removeCallbacks(timeoutRunnable);
        // The bar runs 0 to 30 over 5000 ms while the server call is pending. Later stages go 30
        // to 80 during the transfer, 80 to 90 during the query, and 90 to 100 on a finished
        // status.
        updateProgress(0, 30, 5000, 100);
        PutCtidInfoBean ctidInfo = new PutCtidInfoBean();
        // 设置口令与手机号
        ctidInfo.setPassword(userInfo.getRzm());
        ctidInfo.setTel(userInfo.getMobile());
        // 照片转Base64
        String base64 = Base64.encodeToString(userInfo.getPortrait(), Base64.NO_WRAP);
        //切割
        String base64Head = base64.substring(0, 30);
        String ctidData = null;
        //加密
        try {
            ctidData = DesEncryptUtils.encrypt(base64Head);
        } catch (Exception e) {
            e.printStackTrace();
            // An encryption failure stops the submission with a toast, and no request is sent.
            showLongToast("数据加密失败，请重试");
            return;
        }
        ctidInfo.setCtidData(ctidData);
        //切割
        ctidInfo.setPhoto(base64.substring(30));
        AuthApi.putCtidInfo(this, ctidInfo, new ResponseCallback<PutCtidInfoResp>() {
            @Override
            public void onResponse(PutCtidInfoResp response, String errMessage, int errCode) {
                Logger.log(new Gson().toJson(response));
                if (errCode == 0) {
                    // 调用接口成功，获取会话信息
                    ctidToken = response.getCtidData().getCtidToken();
                    String data = new Gson().toJson(response.getCtidData());
                    Logger.log(data);
                    // The bytes streamed to the device are the JSON of the whole ctid data object,
                    // not just the token; getBytes uses the platform default charset.
                    byte[] ctidTokenBytes = data.getBytes();

                    // 发送读卡指令
                    Logger.log("读卡开始");
                    updateProgress(30, 80, 20000, 100);
                    sendStartCommand(ctidTokenBytes);
                    // The timeout is armed right after the start write is issued, so the 45
                    // seconds cover the transfer as well as the device's own processing.
                    scheduleTimeout();
                } else {
                    // 展示错误信息
                    hideProgress();
                    // On a server error the progress is hidden and the server's message shown; the
                    // read button can be tapped again.
                    showLongToast(response.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure offers exit or a resubmission.
                showRetryDialog(getString(R.string.authterm_net_exception));
            }
        });
    }

    /**
     * 发送开始传输指令
     */
    private void sendStartCommand(final byte[] portrait) {
        // A single 0x00 byte on the write characteristic opens the transfer; the first data chunk
        // follows 500 ms after the write starts.
        bleManager.writeDevice(
                "0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                "314c6bad-fcf2-404e-8446-c86248bb113a",
                new byte[]{0x00},
                new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                    }

                    @Override
                    public void onFailure(BleException exception) {
                    }

                    @Override
                    public void onInitiatedResult(boolean result) {
                        Logger.log("写入开始结果   " + result);
                        // writeRetry allows one retry, 300 ms after a write that could not be
                        // started. A second failure gives up and re-arms the flag. For this start
                        // write, giving up only hides the progress and shows no dialog.
                        if (!result) {
                            if (writeRetry) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                writeRetry = false;
                                                sendStartCommand(portrait);
                                            }
                                        });
                                    }
                                }, 300);
                            } else {
                                hideProgress();
                                writeRetry = true;
                            }
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Re-arming writeRetry after a success gives each
                                            // following write its own single retry.
                                            writeRetry = true;
                                            sendDataChunk(portrait);
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * 发送一个数据包：1字节标志 + 最多19字节数据
     */
    private void sendDataChunk(final byte[] data) {
        // Sends the chunk at chunkIndex and, once the write starts, schedules the next one 300 ms
        // later, so chunks go strictly one at a time until the end byte. The shared index returns
        // to 0 when the end command is sent or the transfer gives up.
        if (chunkIndex * 19 >= data.length) {
            // 数据传输完毕，需要发送结束指令
            sendEndCommand();
            chunkIndex = 0;
            return;
        }
        final byte[] dataChunk;
        // For 45 bytes: chunk 0 (19 > 44 false) and chunk 1 (38 > 44 false) are full 20-byte
        // packets holding bytes 0 to 37. Chunk 2 (57 > 44) is an 8-byte packet holding the last 7
        // bytes. Then 57 >= 45 sends the end byte.
        if ((chunkIndex + 1) * 19 > data.length - 1) {// 不是完整的20 位
            dataChunk = new byte[data.length - chunkIndex * 19 + 1];
            // Byte 0 of each data packet is 1, which sets it apart from the 0x00 start byte and
            // the 0xFF end byte.
            dataChunk[0] = 1;
            System.arraycopy(data, chunkIndex * 19, dataChunk, 1, data.length - chunkIndex * 19);
        } else {
            dataChunk = new byte[20];
            dataChunk[0] = 1;
            System.arraycopy(data, chunkIndex * 19, dataChunk, 1, 19);
        }
        bleManager.writeDevice(
                "0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                "314c6bad-fcf2-404e-8446-c86248bb113a",
                dataChunk,
                new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {

                    }

                    @Override
                    public void onFailure(BleException exception) {

                    }

                    @Override
                    public void onInitiatedResult(boolean result) {
                        Logger.log("写入结果   " + result);
                        if (!result) {
                            if (writeRetry) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                writeRetry = false;
                                                sendDataChunk(data);
                                            }
                                        });
                                    }
                                }, 300);
                            } else {
                                // After a second failure the index is reset, so the next
                                // submission streams from the first chunk.
                                chunkIndex = 0;
                                writeRetry = true;
                                hideProgress();
                                showRetryDialog(getString(R.string.authterm_send_data_fail_retry));
                            }
                        } else {
                            // The index advances only after a write has started, so a retried
                            // write resends the same chunk.
                            chunkIndex++;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            writeRetry = true;
                                            sendDataChunk(data);
                                        }
                                    });
                                }
                            }, 300);
                        }
                    }
                });
    }

    /**
     * 0xFF closes the transfer. Success only re-arms writeRetry, and the flow then waits for the
     * device's indication or the timeout.
     */
    private void sendEndCommand() {
        //发送0xFF表示结束
        bleManager.writeDevice(
                "0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                "314c6bad-fcf2-404e-8446-c86248bb113a",
                new byte[]{(byte) 0xFF},
                new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {

                    }

                    @Override
                    public void onFailure(BleException exception) {

                    }

                    @Override
                    public void onInitiatedResult(boolean result) {
                        Logger.log("写入结束结果   " + result);
                        if (!result) {
                            if (writeRetry) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                writeRetry = false;
                                                sendEndCommand();
                                            }
                                        });
                                    }
                                }, 300);
                            } else {
                                writeRetry = true;
                                hideProgress();
                                showRetryDialog(getString(R.string.authterm_send_data_fail_retry));
                            }
                        } else {
                            writeRetry = true;
                        }
                    }
                });
    }

    /**
     * Reads the ctidResult stored by queryCtidStatus, so a query must have answered first.
     * Statuses "00", "0" and "11" count as success; any other status, or a missing result, is a
     * failure. The message and token go to the result page, then the link is closed and Bluetooth
     * switched off.
     */
    public void processCtidResult() {
        boolean success = false;
        if (ctidResult.getCtidRes() == null) {
            openResultPage(false, ctidResult.getRetMessage(), ctidToken);
        } else {
            switch (ctidResult.getCtidRes().getStatus()) {
                case "00":
                case "0":
                case "11":
                    success = true;
                    break;
                default:

                    break;
            }
            openResultPage(success, ctidResult.getCtidRes().getMsg(), ctidToken);
        }
        // 断开连接
        disconnectBle();

        // 关闭蓝牙
        disableBluetoothIfOn();
    }

    /**
     * 打开结果页面
     */
    private void openResultPage(boolean success, String msg, String ctidToken) {
        // The result page receives the success flag, message and token under keys "data", "data_2"
        // and "data_3". This activity then finishes, so back does not return to it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, AuthTermResultActivity.class);
        bundle.putBoolean("data", success);
        bundle.putString("data_2", msg);
        bundle.putString("data_3", ctidToken);
        intent.putExtras(bundle);
        this.startActivity(intent);
        finish();
    }

    /**
     * 关闭蓝牙
     */
    private void disableBluetoothIfOn() {
        if (bleManager == null) return;
        // Bluetooth is switched off only if it is on, with a short toast. This runs both after a
        // result and in onDestroy.
        if (bleManager.isBlueEnable()) {
            bleManager.disableBluetooth();
            showShortToast("蓝牙已正常关闭");
        }
    }

    private void showExitDialog(String msg) {
        // Used for connection-stage errors: exit, or a full rescan through retryListener.
        showDialogWithTwoButtons(msg, "退出", "确定", exitListener, retryListener);
    }

    private void showRetryDialog(final String msg) {
        // Progress is hidden first, then the dialog is posted to the UI thread, since callers
        // include network and Bluetooth callbacks.
        hideProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogWithTwoButtons(msg, "退出", "重试", exitListener, readCardListener);
            }
        });
    }

    /**
     * 结束当前会话，清除所有的session信息，准备开始下一个流程
     */
    private void resetSession() {
        // Called at the start of every scan, so a result or token from an earlier attempt cannot
        // reach the result page.
        ctidResult = null;
        ctidToken = null;
    }

    /**
     * 重新获取会话并提交
     */
    private void retrySubmit() {
        submitCtidInfo();
    }

    private void hideProgress() {
        // Progress calls are skipped unless the card-read page is visible, so calls made on other
        // pages do nothing.
        if (progressFragment != null && progressFragment.isVisible()) {
            progressFragment.hideProgress();
        }
    }

    /**
     * 查询ctid状态
     */
    private void queryCtidStatus() {
        // 更新进度
        updateProgress(80, 90, 5000, 50);

        // The query stage moves the bar from 80 to 90 over 5000 ms with stride 50, compared with
        // 100 elsewhere.
        AuthApi.getCtidResult(ctidToken, new ResponseCallback<GetCtidResResp>() {
            @Override
            public void onResponse(GetCtidResResp response, String errMessage, int errCode) {
                // The response is stored even on error, so processCtidResult sees the latest
                // answer.
                ctidResult = response;
                // An error code or a missing result shows the server's message and return code;
                // reread resubmits from the start.
                if (errCode != 0 || response.getCtidRes() == null) {
                    hideProgress();
                    showDialogWithTwoButtons(response.getRetMessage() + "(" + response.getRetCode() + ")", "取消", "重新读卡", emptyListener, rereadListener);
                    return;
                }

                // Any listed status counts as a finished read and completes the bar from 90 to 100
                // in 1000 ms. Which of these statuses mean success is decided separately in
                // processCtidResult.
                switch (response.getCtidRes().getStatus()) {
                    case "0":
                    case "00":
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                    case "10":
                    case "11":
                    case "21":
                    case "71":
                    case "72":
                    case "76":
                    case "77":
                    case "78":
                    case "5108":
                    case "5110":
                    case "10001":
                    case "10002":
                    case "10003":
                    case "10011":
                    case "10012":
                    case "10013":
                    case "10014":
                    case "10015":
                        updateProgress(90, 100, 1000, 100);
                        break;
                    // Status 20001 asks for the card to be reset, and 5111 for it to be placed in
                    // the given area. Any other status is shown in the message; every one of these
                    // offers a reread.
                    case "20001"://需要重置
                        hideProgress();
                        showDialogWithTwoButtons(getString(R.string.authterm_reset_idcard), "取消", "重新读卡", emptyListener, rereadListener);
                        break;
                    case "5111": //读取身份证失败，请将证件放入指定区域读取！
                        showDialogWithTwoButtons(getString(R.string.authterm_read_idcard_fail_put_into_specified_area), "取消", "重新读卡", emptyListener, rereadListener);
                        hideProgress();
                        break;
                    default:
                        showDialogWithTwoButtons(getString(R.string.authterm_read_card_fail) + "（" + response.getCtidRes().getStatus() + "）",
                                "取消", "重新读卡", emptyListener, rereadListener);
                        hideProgress();
                        break;
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                showRetryDialog(getString(R.string.authterm_net_exception));
            }
        });
    }

    /**
     * Arguments are passed straight to the fragment; for example, 0, 30, 5000, 100 animates from 0
     * to 30 over 5000 ms with stride 100.
     */
    private void updateProgress(int start, int end, long duration, int stride) {
        if (progressFragment != null && progressFragment.isVisible()) {
            progressFragment.showProgress(start, end, duration, stride);
        }
    }

    private void disconnectBle() {
        // The null check covers onDestroy after a failed device-code parse, when no manager was
        // created.
        if (bleManager == null) return;
        bleManager.closeBluetoothGatt();
        Logger.log("主动调用断开连接");
    }

    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending page moves, write retries and the reply timeout are dropped first, so none of
        // them runs after destruction.
        handler.removeCallbacksAndMessages(null);
        disconnectBle();
        disableBluetoothIfOn();
    }

    @Override
    public void onBackPressed() {
        // Back needs confirmation, and then reports 10005 through exitListener.
        showDialogWithTwoButtons(getString(R.string.authterm_exit_flow_tips), "取消", "退出", null, exitListener);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("requestCode:" + requestCode);
        if (requestCode == 51) {
            // Both permissions must be granted; the length check matches the two permissions
            // requested with code 51.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startBleScan();
            } else {
                // If declined, cancel runs retryListener, which rescans and so asks again; the
                // other button opens the app settings.
                showDialogWithTwoButtons("搜索附近网证机需要\"获取位置\"权限，请到系统设置中开启该权限，以进行下一步操作。", "取消", "去设置", retryListener, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthUtils.openAppSettings(AuthTerm2Activity.this);
                    }
                });
            }
        } else if (requestCode == 52) {
            // 人像
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Request 52 covers the portrait-capture permissions; startLivenessCheck runs only
                // when both are granted, and declining offers a no-op cancel or the app settings.
                startLivenessCheck();
            } else {
                showDialogWithTwoButtons("人像采集需要\"获取拍照\"权限，请到系统设置中开启该权限，以进行下一步操作。", "取消", "去设置", emptyListener, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthUtils.openAppSettings(AuthTerm2Activity.this);
                    }
                });
            }
        }
    }

    private void scheduleTimeout() {
        // 网证机处理完成后会发送指令，指定一段时间后没有回复则超时
        handler.postDelayed(timeoutRunnable, 45_000);
    }
}
