/*
 * Runs an identity check that reads an ID card over NFC, takes an authorization code and a face
 * portrait, and submits them to the server. Intent extras supply two nonces, the cert token and an
 * optional location limit. A background thread reads the card with the first nonce, and that data
 * is uploaded to download a copy file. The card is then read again with the second nonce to get
 * the ID auth data. A three-page ViewPager moves from card reading to code entry to face capture,
 * and a location check can hold back the first step; authDataBean collects each piece until
 * submitAuth sends it.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuth;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.auth.fragment.AuthCodeInputFragment;
import cn.zaltalor.sdk.wiiauth.auth.fragment.NfcReadCardFragment;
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
import cn.zaltalor.sdk.wiiauth.widget.loading.dialog.LoadingDialog;

import com.nfc.config.NfcReaderFlags;
import com.amap.api.location.AMapLocation;
import com.idcard.model.ApduResult;
import com.idcard.reader.ApduSender;
import com.google.gson.Gson;

import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;

/**
 * State here is shared by lifecycle callbacks, network callbacks and the card-reading thread, and
 * most of it is filled from the extras in onExtrasReceived.
 */
public class Auth79NfcActivity extends BaseActivity {

    // NFC适配器
    private NfcAdapter nfcAdapter;
    /**
     * Reopens this same activity with SINGLE_TOP for foreground dispatch, so a tag intent goes to
     * the running instance rather than starting a new one.
     */
    private PendingIntent nfcPendingIntent;
    /**
     * Set by enableReaderMode; disableReaderMode uses it only to decide whether to clear itself
     * and cancel the loading dialog.
     */
    private boolean readerModeEnabled;

    /**
     * The last tag seen, kept so the second read (mode 1) after the copy download talks to the
     * same card.
     */
    private Tag nfcTag;
    /**
     * Written by readCardTag and read by the NFC callback, which ignores new tags while this
     * thread is still alive, so two reads never overlap.
     */
    private volatile Thread readCardThread;
    /**
     * Base64 nonce used for the first card read (mode 0) and as the key for encrypting the auth
     * code; authNonce is used for the second read (mode 1).
     */
    private String cpdlNonce;
    private String authNonce;

    private AuthResult authResult;
    /**
     * Holds the auth code, ID auth data and portrait as each step finishes; submitAuth adds the
     * mode and ID info just before sending.
     */
    private IDAuthDataBean.AuthDataBean authDataBean;

    /**
     * Stays empty until the mode-1 read succeeds; showNextPage treats a non-empty value as proof
     * that the card step is done.
     */
    private String idAuthData;
    /**
     * True when the extras carry a scope limit. inLimitArea starts false and only
     * onLocationChanged changes it, so with a limit the flow cannot leave page 0 until a location
     * fix inside the range arrives.
     */
    private boolean hasScopeLimit;
    private boolean inLimitArea;

    //UI 的组件
    private ImageView moreIcon;
    private UnScrollViewPager viewPager;
    /**
     * The adapter order makes these pages 0, 1 and 2, the indexes passed to setCurrentItem.
     */
    private NfcReadCardFragment infoPage; //NFC读证fragment
    private AuthCodeInputFragment scanPage; //授权码fragment
    private PortraitCollectFragment facePage; //人像采集fragment

    //认证所需数据
    private IDAuthApplResp authApplResp;
    private IDAuthApplResp.ScopeLimitBean scopeLimit;

    private String certToken = "";

    /**
     * Built in initDialogs and shared by every exit, error and timeout dialog; it is null before
     * initDialogs runs.
     */
    private View.OnClickListener exitClickListener;

    /**
     * The fragments are created here, before onCreate, so they exist when initDialogs adds them to
     * the adapter.
     */
    public Auth79NfcActivity() {
        this.certToken = "";
        this.idAuthData = "";
        this.hasScopeLimit = false;
        this.inLimitArea = false;
        this.authResult = new AuthResult();
        this.authDataBean = new IDAuthDataBean.AuthDataBean();
        this.infoPage = NfcReadCardFragment.newInstance();
        this.scanPage = AuthCodeInputFragment.newInstance();
        this.facePage = PortraitCollectFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_auth_79_nfc;
    }

    @Override
    protected void onExtrasReceived(Bundle extras) {
        // The lines below read getAuthData and getAuthorizInfo without null checks, so the parsed
        // extras must contain both.
        authApplResp = AuthUtils.parseIdAuthAppResp(extras);
        hasScopeLimit = authApplResp.getScopeLimit() != null;
        if (hasScopeLimit) {
            scopeLimit = authApplResp.getScopeLimit();
        }
        cpdlNonce = authApplResp.getAuthData().getCpdlNonce();
        authNonce = authApplResp.getAuthData().getAuthNonce();
        certToken = authApplResp.getAuthorizInfo().getCertToken();
        certToken = authApplResp.getAuthorizInfo().getCertToken();
        authResult.setCertToken(certToken);
        // Marks every result built by this flow with mode 79, the value AuthResultActivity
        // receives.
        authResult.setMode(79);
    }

    @Override
    public void initDialogs() {
        super.initDialogs();

        // Reports code 10005 with the cert token to the SDK caller, then closes this screen.
        exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUtils.sendAuthResult(certToken, 10005);
                finish();
            }
        };

        viewPager = findViewById(R.id.view_pager);
        ImageView back = findViewById(R.id.iv_back);
        moreIcon = findViewById(R.id.iv_more);
        StepIndicator stepIndicator = findViewById(R.id.step_indicator);

        // The order of addFragment calls fixes the page indexes used later: 0 is card reading, 1
        // is code entry and 2 is face capture.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(infoPage);
        tabPagerAdapter.addFragment(scanPage);
        tabPagerAdapter.addFragment(facePage);
        viewPager.setAdapter(tabPagerAdapter);
        // Swiping is off, so only showNextPage and applyAuthCode can change the page.
        viewPager.setScrollEnable(false);

        // 关联 StepIndicator 和 ViewPager
        stepIndicator.setClickable(false);
        stepIndicator.setupWithViewPager(viewPager);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        // The switch to badge (BLE) mode is offered only when BLE is supported; showNextPage hides
        // it once the card step is passed.
        if (AuthUtils.isBleSupported()) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogWithButton("是否切换到认证徽章读卡模式？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openBleAuth();
                            finish();
                        }
                    });
                }
            });
        }
    }

    //region NFC
    @Override
    public void onReady() {
        super.onReady();
        //初始化 NFC
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an adapter the method returns before the pending intent is made, and nfcAdapter
        // stays null, so onResume and onPause skip all NFC work.
        if (nfcAdapter == null) {
            showNfcUnsupportedDialog();
            return;
        }
        Intent nfcIntent = new Intent(this, getClass());
        nfcIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        nfcPendingIntent = PendingIntent.getActivity(this, 0, nfcIntent, 0);

        // 检测定位权限
        checkAndRequestPermissionsWithCode(51, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    private void showNfcUnsupportedDialog(){
        showDialogWithTwoButtons(
                "您的手机不支持NFC，是否切换到使用认证徽章读身份证模式？",
                "退出",
                "切换",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthUtils.sendAuthResult(certToken, 10005);
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBleAuth();
                        finish();
                    }
                });
    }
    /**
     * 调用蓝牙认证页面
     */
    private void openBleAuth(){
        Bundle bundle = new Bundle();
        // The whole application response is passed as JSON so the BLE activity can continue with
        // the same nonces, token and limits.
        bundle.putString("idAuthAppResp", new Gson().toJson(authApplResp));
        Intent intent = new Intent(this, Auth79BleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    //endregion

    public void applyAuthCode(String code) {
        // The user's code is encrypted with cpdlNonce before it is stored; after 500 ms the pager
        // moves to the face-capture page.
        String authCode = AuthUtils.encryptWithKey(code, cpdlNonce);
        authDataBean.setAuthCode(authCode);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(2);
            }
        }, 500);
    }

    //region 人像识别校验，并跳转到下一页
    private void showNextPage() {
        // Runs only while on page 0 and once idAuthData is set. It is called both after the card
        // read and after an in-range location fix, so whichever finishes last moves the flow on;
        // runOnUiThread is needed because the card-reading thread calls it.
        if (viewPager.getCurrentItem() == 0 && !TextUtils.isEmpty(idAuthData)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //  应用场景存在定位限制
                    if (hasScopeLimit && !inLimitArea) {
                        showLocationErrorDialog(exitClickListener);
                        return;
                    }
                    // Hides the BLE switch once card data exists, so the mode can no longer be
                    // changed.
                    moreIcon.setVisibility(View.INVISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1);
                        }
                    }, 500);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理人像采集返回结果
        if (requestCode == 60) {
            // Request code 60 is the face-capture result; other request codes are ignored here.
            handleFaceCaptureResult(resultCode);
        }
    }

    /**
     * 处理人脸采集结果
     */
    private void handleFaceCaptureResult(int resultCode) {
        if (resultCode != RESULT_OK) {
            showFaceFailure();
            return;
        }
        // The captured image bytes come from SenseIdKeyHolder; a null value counts as a failed
        // capture even when the result was RESULT_OK.
        byte[] imageData = SenseIdKeyHolder.getKey();
        if (null != imageData) {
            Logger.log(imageData.length);
            onFaceCaptured(imageData);
        }else {
            showFaceFailure();
        }
    }

    /**
     * 采集失败
     */
    private void showFaceFailure() {
        Logger.log("人像采集失败");
        facePage.showScanFailure();
    }

    /**
     * 采集成功，提交
     */
    private void onFaceCaptured(byte[] imageData) {
        Logger.log("人像采集成功");
        // NO_WRAP yields a single-line Base64 string, and the same encoding goes to both the
        // result shown to the user and the request body.
        String portrait = Base64.encodeToString(imageData, Base64.NO_WRAP);
        authResult.setPortrait(portrait);
        authDataBean.setPortrait(Base64.encodeToString(imageData, Base64.NO_WRAP));
        facePage.showScanSuccess();
        submitAuth(authApplResp);
    }

    private void submitAuth(IDAuthApplResp idAuthApplResp) {

        IDAuthDataBean authDataRequest = new IDAuthDataBean();
        // Mode and ID info are copied from the application response only now, just before sending.
        authDataBean.setAuthMode(idAuthApplResp.getAuthData().getMode());
        authDataBean.setIdInfo(idAuthApplResp.getIdInfo());

        authDataRequest.setClientType("sdk");
        authDataRequest.setApiVersion("3.2.0");
        authDataRequest.setAuthorizInfo(idAuthApplResp.getAuthorizInfo());
        authDataRequest.setAuthData(authDataBean);

        AuthApi.getIdAuthData(this, authDataRequest, new ResponseCallback<IDAuthDataResp>() {
            @Override
            public void onStart(Request request, int id) {
                super.onStart(request, id);
                showLoading(getString(R.string.wa_loading_default));
            }

            @Override
            public void onFinish(int id) {
                super.onFinish(id);
                hideLoading();
            }

            @Override
            public void onResponse(final IDAuthDataResp idAuthDataResp, final String resp, final int code) {
                Logger.logJson(resp);
                authResult.setRetCode(code);
                authResult.setAuthStr(idAuthDataResp.getResStr());
                authResult.setRetMessage(idAuthDataResp.getRetMessage());
                // Both branches open the result page; the recorded code and message let that page
                // show success or failure.
                if (code != 0) {
                    openAuthResult(authResult);
                }else {
                    openAuthResult(authResult);
                }
            }
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure shows the timeout dialog, whose exit action reports 10005 and
                // finishes.
                NetworkTimeoutHelper.showTimeoutDialog(Auth79NfcActivity.this, exitClickListener);
            }
        });
    }
    private void openAuthResult(AuthResult authResult){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, AuthResultActivity.class);
        bundle.putParcelable("data", authResult);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing means Back from the result page does not return to this flow.
        finish();
    }
    //endregion


    //region -----NFC读卡部分------

    @Override
    protected void onPause() {
        super.onPause();
        // Both foreground dispatch and reader mode are turned off while paused; onResume turns
        // them back on unless the card has already been read.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
            nfcAdapter.disableReaderMode(this);
            disableReaderMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (nfcAdapter != null) {
            // Once ID auth data is stored, NFC stays off, so coming back from face capture or
            // settings does not start reading again.
            if (!TextUtils.isEmpty(authDataBean.getIdAuthData())) {
                return;
            }
            // With NFC switched off, any loading dialog is cancelled and the user is asked to
            // enable NFC or use badge mode instead.
            if (!nfcAdapter.isEnabled()) {
                LoadingDialog.cancel();
                showNfcEnableDialog();
                return;
            }
            // Foreground dispatch uses the filters from NfcReaderFlags, and reader mode delivers
            // tags to NfcTagCallback.
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, NfcReaderFlags.FILTERS, NfcReaderFlags.TECH_LISTS);

            enableReaderMode();
        }
    }

    private void showNfcEnableDialog() {
        showDialogWithTwoButtons(
                "读取身份证需打开NFC功能。选择“取消”则默认使用蓝牙认证徽章读卡模式。",
                "取消",
                "去打开",
                new View.OnClickListener() {
                    // "取消" switches to the BLE badge flow and closes this one; "去打开" opens the
                    // system NFC settings, and onResume checks the state again on return.
                    @Override
                    public void onClick(View v) {
                        openBleAuth();
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    }
                });
    }

    private void enableReaderMode() {
        if (nfcAdapter != null) {
            // Polls NFC-A, B, F and V tags, skips the NDEF check and mutes the platform sounds;
            // the null extras use the default reader options.
            nfcAdapter.enableReaderMode(this, new NfcTagCallback(),
                    NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                            | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V
                            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
                    null);
            readerModeEnabled = true;
        }
    }

    private void disableReaderMode() {
        if (readerModeEnabled) {
            readerModeEnabled = false;
            LoadingDialog.cancel();
        }
    }

    private class NfcTagCallback implements NfcAdapter.ReaderCallback {
        @Override
        public void onTagDiscovered(Tag tag) {
            // A tag is ignored when the card data is already stored, when there is no nonce to
            // read with, or while an earlier read is still running.
            if (!TextUtils.isEmpty(authDataBean.getIdAuthData())) {
                return;
            }
            if (TextUtils.isEmpty(cpdlNonce)) {
                return;
            }
            Thread running = readCardThread;
            if (running != null && running.isAlive()) {
                return;
            }
            nfcTag = tag;
            // The first read uses cpdlNonce in mode 0; its result feeds the copy download.
            readCardTag(nfcTag, cpdlNonce, 0);
        }
    }

    /**
     * 下载网证
     */
    private void downloadIdCopy(String authData) {
        IDCPDLDataBean dataBean = new IDCPDLDataBean();
        IDCPDLDataBean.CpdlDataBean idAuthInfo = new IDCPDLDataBean.CpdlDataBean();

        // The mode-0 verify data is sent as idAuthData together with the authorization info from
        // the extras.
        idAuthInfo.setIdAuthData(authData);
        dataBean.setAuthorizInfo(authApplResp.getAuthorizInfo());
        dataBean.setCpdlData(idAuthInfo);
        Logger.logJson(new Gson().toJson(dataBean));

        AuthApi.getIdCpdlData(this, dataBean, new ResponseCallback<IDCpdlDataResp>() {
            @Override
            public void onResponse(IDCpdlDataResp bean, String resp, int code) {
                Logger.logJson(resp);

                //处理返回数据
                if (code != 0) {
                    hideLoading();
                    authResult.setRetCode(code);
                    authResult.setRetMessage(bean.getRetMessage());
                    openAuthResult(authResult);
                }else {
                    IDCpdlDataResp.IdCopyInfoBean idCopyInfo = bean.getIdCopyInfo();
                    // Only a copy result of 0 counts as success. The copy file is saved, then the
                    // same tag is read again with authNonce in mode 1; the loading dialog stays up
                    // across this chain.
                    if (idCopyInfo != null && idCopyInfo.getResult() == 0) {
                        //保存返回的数据
                        AuthUtils.saveCtidFile(idCopyInfo);
                        //读证
                       readCardTag(nfcTag, authNonce, 1);
                    } else {
                        hideLoading();
                        showDialogWithButton("网证下载失败", exitClickListener);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                NetworkTimeoutHelper.showTimeoutDialog(Auth79NfcActivity.this, exitClickListener);
            }
        });

    }

    private void readCardTag(final Tag tag, final String nonce, final int mode){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Loading is shown at the start of each read; every branch below that ends the
                // chain hides it.
                showLoading("读卡中，请稍候");
                ApduSender apduSender =  new ApduSender();

                try {
                    // NfcB.get returns null for a tag without NfcB support, so close throws and
                    // the user is told to move the card away and retry; the thread then ends and
                    // the next tag is accepted.
                    NfcB nfcB = NfcB.get(tag);
                    nfcB.close();
                }catch (Exception ex){
                    hideLoading();
                    ex.printStackTrace();
                    showShortToast("请拿开重试");
                    return;
                }

                // 解码随机数
                byte[] randomNumber = Base64.decode(nonce, Base64.DEFAULT);
                short length = (short) randomNumber.length;
                ApduResult apduResult;

                apduResult = apduSender.send(tag, length, randomNumber, mode);

                Logger.log("随机数："+ Arrays.toString(randomNumber)+
                        "\nDN数据:"+ apduResult.getDnData()+
                        "\n返回结果:"+apduResult.getResultCode()+
                        "\n副本路经:"+apduResult.getCopyPath()+
                        "\nID验证数据："+ Arrays.toString(apduResult.getIdVerifyData())+
                        "\n长度："+(apduResult.getIdVerifyData() == null ? 0 : apduResult.getIdVerifyData().length));

                // Result codes 0 and 2 both count as success. Every other code only hides loading
                // with no message, and because the thread then ends, presenting the card again
                // starts a new read.
                switch (apduResult.getResultCode()){
                    case 0:
                    case 2:
                        switch (mode) {
                            case 0:
                                // After mode 0 the verify data is Base64-encoded and uploaded;
                                // loading stays visible until the download callback decides what
                                // comes next.
                                downloadIdCopy(Base64.encodeToString(apduResult.getIdVerifyData(), Base64.DEFAULT));
                                break;
                            case 1:
                                hideLoading();
                                // idAuthData is set before showNextPage so that its non-empty
                                // check passes; authDataBean is updated right after, and onResume
                                // and onTagDiscovered check that copy.
                                idAuthData = Base64.encodeToString(apduResult.getIdVerifyData(), Base64.DEFAULT);
                                showNextPage();
                                authDataBean.setIdAuthData(idAuthData);
                                break;
                            default:
                                hideLoading();
                                break;
                        }
                        break;
                    case 1:
                        hideLoading();
                        break;
                    case 3:
                        hideLoading();
                        break;
                    default:
                        hideLoading();
                        break;
                }

            }
        };

        // The thread is stored in readCardThread so that onTagDiscovered can check whether it is
        // still alive.
        Thread thread = new Thread(runnable);
        readCardThread = thread;
        thread.start();
    }
    //endregion

    /**
     * 退出
     */
    @Override
    public void onBackPressed() {
        // Back opens the same confirm dialog as the back icon, so leaving always goes through
        // exitClickListener.
        confirmExit();
    }

    private void confirmExit(){
        // "取消" gets no listener; only "退出" reports 10005 and finishes.
        showDialogWithTwoButtons(getString(R.string.wa_tips_exit_auth),
                "取消",
                "退出",
                null,
                exitClickListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onLocationChanged(AMapLocation aMapLocation) {
        // Without a scope limit, the fix is only recorded as "longitude,latitude" (longitude
        // first) and does not hold back the flow.
        if (!hasScopeLimit) {
            if (aMapLocation != null) {
                WiiAuth.setLatestLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                Logger.log("Location: " + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            }
            return;
        }

        // A missing fix or a non-zero error code shows the location error dialog and leaves
        // inLimitArea unchanged.
        if (aMapLocation == null) {
            showLocationErrorDialog(exitClickListener);
            Log.d("AMapLocation", "aMapLocation == null");
            return;
        }

        if (aMapLocation.getErrorCode() != 0) {
            showLocationErrorDialog(exitClickListener);
            Log.d("AMapLocation", "ErrCode:" + aMapLocation.getErrorCode() + ", ErrInfo:" + aMapLocation.getErrorInfo());

            return;
        }

        // Distance from the fix to the limit's centre, compared inclusively with distanceLimit,
        // both logged as metres: with a limit of 500, a distance of 320 or exactly 500 gives true
        // and 500.1 gives false.
        double realDistance = GeoDistance.distance(aMapLocation.getLongitude(), aMapLocation.getLatitude(), scopeLimit.getLongitude(), scopeLimit.getLatitude());
        double limitDistance = scopeLimit.getDistanceLimit();
        inLimitArea = realDistance <= limitDistance;
        Logger.log(String.format("realDistance: %s 米，limitDistance:%s 米，isInLimitArea：%s", realDistance, limitDistance, inLimitArea));

        // An in-range fix dismisses the location dialog and calls showNextPage, which advances
        // only if the card has already been read.
        if (inLimitArea) {
            dismissLocationDialog();
            showNextPage();
            showShortToast("定位成功");
        }else {
            showLocationErrorDialog(exitClickListener);
        }
        // With a scope limit, the latest fix is recorded both in and out of range, but not on the
        // null or error paths, which return earlier.
        WiiAuth.setLatestLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
    }
}
