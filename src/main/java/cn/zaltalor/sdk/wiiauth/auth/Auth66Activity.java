/*
 * Runs the mode-66 portrait capture step of identity authentication. It reads the application
 * response from the launching extras, can require the device to be within a set distance of a
 * point, and uploads the captured portrait. onLocationChanged sets inLimitArea from each location
 * fix, and the next-step button checks that flag before it starts the liveness check. A capture
 * result with request code 60 goes to onScanResult, which either shows the failure state or
 * encodes and submits the portrait. The server reply is packed into authResult and passed to
 * AuthResultActivity, while every exit path reports code 10005 and finishes.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuth;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import cn.zaltalor.sdk.wiiauth.util.GeoDistance;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.NetworkTimeoutHelper;
import cn.zaltalor.sdk.wiiauth.util.Logger;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

public class Auth66Activity extends BaseActivity implements AMapLocationListener {
    private TextView scanTipsView;
    private TextView scanFailTipsView;
    private Drawable successIcon;
    private Drawable failIcon;
    private Button nextButton;
    private View.OnClickListener exitClickListener;

    /**
     * Parsed in onExtrasReceived; submitAuth reads its auth data mode, ID info and authorization
     * info, so it must be set before any submission.
     */
    private IDAuthApplResp applResp;
    /**
     * Assigned only when the response carries a scope limit; onLocationChanged reads it only after
     * checking hasScopeLimit.
     */
    private IDAuthApplResp.ScopeLimitBean scopeLimit;
    private String certToken = "";
    private boolean hasScopeLimit = false;
    /**
     * Starts false, so a scope-limited run cannot pass the next-step check until a fix lands
     * within the limit. It is recomputed on every successful fix, so a later fix outside the area
     * clears it again.
     */
    private boolean inLimitArea = false;
    /**
     * Collects the cert token, mode, portrait and server reply across the flow, and is parcelled
     * to the result screen.
     */
    private AuthResult authResult = new AuthResult();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_auth_66;
    }

    @Override
    protected void onExtrasReceived(Bundle extras) {
        // The extras must hold an application response with authorization info, because its cert
        // token is read below without a null check.
        applResp = AuthUtils.parseIdAuthAppResp(extras);
        hasScopeLimit = applResp.getScopeLimit() != null;
        if (hasScopeLimit) {
            scopeLimit = applResp.getScopeLimit();
        }
        certToken = applResp.getAuthorizInfo().getCertToken();
        // Token and mode are stored now so that every later path to the result screen carries
        // them.
        authResult.setCertToken(certToken);
        authResult.setMode(66);
    }

    @Override
    public void initDialogs() {
        super.initDialogs();
        ImageView backView;
        ImageButton tipButton;
        scanTipsView = findViewById(R.id.tv_scan_tips);
        scanFailTipsView = findViewById(R.id.tv_scan_fail_tips);
        nextButton = findViewById(R.id.btn_next_step);
        backView = findViewById(R.id.iv_back);
//        导入在Drawable中的图片
        successIcon = AppCompatResources.getDrawable(Auth66Activity.this, R.drawable.wa_ic_check_success);
        failIcon = AppCompatResources.getDrawable(Auth66Activity.this, R.drawable.wa_ic_check_fail);
        // try-with-resources closes the raw stream after decoding; a failure is only logged, and
        // setup continues.
        try (InputStream scanPortStream = getResources().openRawResource(R.raw.wa_ic_scan_port)) {
            ((ImageView) findViewById(R.id.iv_scan_port)).setImageBitmap(BitmapFactory.decodeStream(scanPortStream));
        } catch (IOException e) {
            Log.d("Auth66Activity", "close scan port stream: " + e.getMessage());
        }
        tipButton = findViewById(R.id.ib_tips);
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog("人像采集须在背光均匀自然的环境下操作，保证头像完全进入屏幕内，注视屏幕3秒。");
            }
        });

        // Shared by the exit confirmation, the location error dialog and the timeout dialog: it
        // reports code 10005 with the cert token and closes the screen.
        exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUtils.sendAuthResult(certToken, 10005);
                Auth66Activity.this.finish();
            }
        };


        // The back arrow shows the same exit confirmation as the system back key instead of
        // leaving at once.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come too fast, so one burst of presses cannot start two
                // checks.
                if (AuthUtils.isFastClick()) {
                    return;
                }
//                开始校验的时候
//                如果是有范围限制的
//                校验是不是在范围内
                if (!hasScopeLimit || inLimitArea) {
                    startLivenessCheck();

                } else {
                    showLocationErrorDialog(exitClickListener);
                }
            }
        });
    }

    @Override
    public void onReady() {
        super.onReady();
//        请求定位权限
        checkAndRequestPermissionsWithCode(51, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }


    /**
     * RESULT_OK with no portrait bytes from SenseIdKeyHolder is treated like a cancelled or failed
     * capture, so both show the retry state.
     */
    private void onScanResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            byte[] portraitImage = SenseIdKeyHolder.getKey();
            if (portraitImage != null) {
                onPortraitCaptured(portraitImage);
            } else {
                getScreenHeight();
            }
        } else {
            getScreenHeight();
        }
    }

    /**
     * Puts the screen into the retry state: both tip lines visible, failure icon and red text, and
     * the button re-enabled with a retry label so the user can capture again.
     */
    public void getScreenHeight() {
        scanFailTipsView.setVisibility(View.VISIBLE);
        scanTipsView.setVisibility(View.VISIBLE);
        scanTipsView.setText("采集失败");
        scanTipsView.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
        scanTipsView.setTextColor(getResources().getColor(R.color.wa_default_red));
        nextButton.setText("再次采集");
        nextButton.setEnabled(true);
    }

    /**
     * Stores the portrait as unwrapped Base64 in authResult and disables the button so a second
     * tap cannot resubmit. It then passes the raw bytes on for upload.
     */
    public void onPortraitCaptured(byte[] portrait) {
        String base64Face = Base64.encodeToString(portrait, Base64.NO_WRAP);
        authResult.setPortrait(base64Face);
        scanTipsView.setVisibility(View.VISIBLE);
        scanFailTipsView.setVisibility(View.GONE);
        scanTipsView.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
        scanTipsView.setText("采集成功");
        scanTipsView.setTextColor(getResources().getColor(R.color.wa_blue));
        nextButton.setText("采集成功");
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        submitAuth(applResp, portrait);
    }

    /**
     * Builds the upload from the application response. Auth mode and ID info come from it, the
     * portrait is Base64-encoded without line breaks, and client type and API version are fixed
     * strings.
     */
    private void submitAuth(IDAuthApplResp applResp, byte[] portrait) {
        IDAuthDataBean dataBean = new IDAuthDataBean();
        IDAuthDataBean.AuthDataBean authDataBean = new IDAuthDataBean.AuthDataBean();
        authDataBean.setAuthMode(applResp.getAuthData().getMode());
        authDataBean.setIdInfo(applResp.getIdInfo());
        authDataBean.setPortrait(Base64.encodeToString(portrait, Base64.NO_WRAP));
        dataBean.setClientType("sdk");
        dataBean.setApiVersion("3.2.0");
        dataBean.setAuthorizInfo(applResp.getAuthorizInfo());
        dataBean.setAuthData(authDataBean);

        showLoading(getString(R.string.wa_loading_default));

        // Both callbacks hide the loading indicator before doing anything else.
        AuthApi.getIdAuthData(this, dataBean, new ResponseCallback<IDAuthDataResp>() {
            @Override
            public void onSuccess(IDAuthDataResp resp, String resString, int retCode) {

                hideLoading();
                Logger.json(resString);
                // Every return code, zero or not, leads to the result screen; the code and message
                // travel inside authResult.
                authResult.setRetCode(retCode);
                authResult.setAuthStr(resp.getResStr());
                authResult.setRetMessage(resp.getRetMessage());

                if (retCode != 0) {
                    jumpToResult(authResult);
                } else {
                    jumpToResult(authResult);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

                hideLoading();
                // On a network failure the user stays here, and the timeout dialog's action is the
                // exit listener.
                NetworkTimeoutHelper.showTimeoutDialog(Auth66Activity.this, exitClickListener);

            }
        });

    }

    /**
     * Passes authResult under the key data, then finishes so that back does not return to capture.
     */
    private void jumpToResult(AuthResult authResult) {
        Logger.info("auth result received");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, AuthResultActivity.class);
        bundle.putParcelable("data", authResult);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    /**
     * The cancel button has no listener and just closes the dialog; only the exit button reports
     * code 10005 and finishes.
     */
    private void initViews() {
        showDialogWithTwoButtons(getString(R.string.wa_tips_exit_auth), "取消", "退出", null, exitClickListener);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so leaving always goes through the confirmation
        // dialog.
        initViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 60 is handled; results for any other request are ignored.
        switch (requestCode) {
            case 60:
                onScanResult(resultCode);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Without a scope limit, a fix only updates the latest location; null fixes are skipped
        // and error codes are not checked.
        if (!hasScopeLimit) {
            if (amapLocation != null) {
                WiiAuth.setLatestLocation(amapLocation.getLongitude() + "," + amapLocation.getLatitude());
                Logger.debug("Location: " + amapLocation.getLongitude() + "," + amapLocation.getLatitude());
            }
            return;
        }

        // With a scope limit, a missing or failed fix shows the location error dialog, and
        // inLimitArea keeps its previous value.
        if (amapLocation == null) {
            showLocationErrorDialog(exitClickListener);
            Log.d("AMapLocation", "aMapLocation == null");
            return;
        }
        if (amapLocation.getErrorCode() != 0) {
            showLocationErrorDialog(exitClickListener);
            Log.d("AMapLocation", "ErrCode:" + amapLocation.getErrorCode() + ", ErrInfo:" + amapLocation.getErrorInfo());
            return;
        }

        // The fix is compared with the limit centre, inclusive of the limit, and the log labels
        // both values in metres. For example, a distance of 480 against a limit of 500 sets
        // inLimitArea true, while 520 sets it false and shows the error dialog.
        double realDistance = GeoDistance.distance(amapLocation.getLongitude(), amapLocation.getLatitude(),
                scopeLimit.getLongitude(), scopeLimit.getLatitude());
        double limitDistance = scopeLimit.getDistanceLimit();
        inLimitArea = (realDistance <= limitDistance);
        Logger.debug(String.format("realDistance: %s 米，limitDistance:%s 米，isInLimitArea：%s", realDistance, limitDistance, inLimitArea));
        if (inLimitArea) {
            dismissLocationDialog();
            showShortToast("定位成功");
        } else {
            showLocationErrorDialog(exitClickListener);
        }

        // Reached only for successful fixes, in range or not, so the latest location is stored as
        // longitude,latitude either way.
        WiiAuth.setLatestLocation(amapLocation.getLongitude() + "," + amapLocation.getLatitude());
        Logger.debug("Location: " + amapLocation.getLongitude() + "," + amapLocation.getLatitude());
    }

}
