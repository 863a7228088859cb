/*
 * Collects the card's auth code for mode 22 and submits it together with the ID info that came in
 * the application reply. onExtrasReceived parses that reply from the launch extras and seeds
 * authResult with the cert token and mode 22. initDialogs builds the exit listener and adds
 * AuthCodeInputFragment once; the fragment then calls onCodeEntered. onCodeEntered encrypts the
 * code with the auth nonce, posts an IDAuthDataBean through AuthApi.getIdAuthData and passes
 * authResult on to AuthResultActivity. A network failure shows the timeout dialog instead, and
 * location fixes are stored in WiiAuth as text.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuth;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.auth.fragment.AuthCodeInputFragment;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.NetworkTimeoutHelper;

import com.amap.api.location.AMapLocation;

import okhttp3.Call;

/**
 * Mode 22: the ID info comes with the application, the user enters the card's auth code, which is
 * encrypted with the auth nonce and submitted. The outcome is shown by AuthResultActivity.
 */
public class Auth22Activity extends BaseActivity {
    /**
     * Set in onExtrasReceived and read in onCodeEntered, so the extras must be parsed before any
     * code is submitted.
     */
    private IDAuthApplResp applResp;
    private String certToken = "";
    /**
     * One result object is filled in steps: token and mode from the extras, then code, string and
     * message from the reply.
     */
    private final AuthResult authResult = new AuthResult();
    /**
     * Shared by the back dialog and the timeout dialog; it is created in initDialogs, so that must
     * run before either dialog is shown.
     */
    private View.OnClickListener exitClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_auth_22;
    }

    @Override
    protected void onExtrasReceived(Bundle extras) {
        applResp = AuthUtils.parseIdAuthAppResp(extras);
        certToken = applResp.getAuthorizInfo().getCertToken();
        authResult.setCertToken(certToken);
        authResult.setMode(22);
    }

    @Override
    public void initDialogs() {
        super.initDialogs();
        // Reports 10005 with the current cert token before closing, so every exit path reaches the
        // host app with the same code.
        exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUtils.sendAuthResult(certToken, 10005);
                finish();
            }
        };
        ImageView backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // and this check stops a second copy from being stacked. commitNow attaches it before the
        // method returns.
        if (getSupportFragmentManager().findFragmentById(R.id.wa_auth_22_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wa_auth_22_content, AuthCodeInputFragment.newInstance())
                    .commitNow();
        }
    }

    /**
     * Called by AuthCodeInputFragment once all cells of the code are filled.
     */
    public void onCodeEntered(String authCode) {
        IDAuthDataBean dataBean = new IDAuthDataBean();
        IDAuthDataBean.AuthDataBean authDataBean = new IDAuthDataBean.AuthDataBean();
        authDataBean.setAuthMode(applResp.getAuthData().getMode());
        authDataBean.setIdInfo(applResp.getIdInfo());
        // Only the encrypted form of the typed code goes into the body; the key is the nonce from
        // this application's auth data.
        authDataBean.setAuthCode(AuthUtils.encryptWithKey(authCode, applResp.getAuthData().getAuthNonce()));
        dataBean.setClientType("sdk");
        dataBean.setApiVersion("3.2.0");
        dataBean.setAuthorizInfo(applResp.getAuthorizInfo());
        dataBean.setAuthData(authDataBean);

        showLoading(getString(R.string.wa_loading_default));
        AuthApi.getIdAuthData(this, dataBean, new ResponseCallback<IDAuthDataResp>() {
            @Override
            public void onResponse(IDAuthDataResp resp, String raw, int code) {
                hideLoading();
                // code is -1 and resp is null when the body does not parse; authStr and retMessage
                // then stay unset, but the screen still moves on to AuthResultActivity.
                authResult.setRetCode(code);
                if (resp != null) {
                    authResult.setAuthStr(resp.getResStr());
                    authResult.setRetMessage(resp.getRetMessage());
                }
                Intent intent = new Intent(Auth22Activity.this, AuthResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", authResult);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here keeps the back key from returning to code entry after a result
                // has been shown.
                finish();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                // The dialog's exit choice reports through exitClickListener.
                NetworkTimeoutHelper.showTimeoutDialog(Auth22Activity.this, exitClickListener);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first listener is null and the second is exitClickListener, so only one of the two
        // buttons ends the auth.
        showDialogWithTwoButtons(getString(R.string.wa_tips_exit_auth), "取消", "退出", null, exitClickListener);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            // Only fixes with error code 0 are stored; e.g. longitude 116.4 and latitude 39.9
            // become "116.4,39.9", and a failed fix keeps the previous value.
            WiiAuth.setLatestLocation(location.getLongitude() + "," + location.getLatitude());
        }
    }
}
