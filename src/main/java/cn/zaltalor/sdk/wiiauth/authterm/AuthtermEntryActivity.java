/*
 * Routes the caller into the terminal authentication flow. On creation it hashes a bundled raw
 * resource and compares the result with a fixed digest, then reads the device string from the
 * launch extras. When both checks pass, it shows a loading dialog and chains two network calls:
 * the version request's success callback starts the license request. The license is saved to
 * preferences, and the version from the first response decides which activity is started. Each
 * failure path reports a numeric result code through AuthUtils and finishes.
 */
package cn.zaltalor.sdk.wiiauth.authterm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidVersionResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.LicenseResp;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.Md5Utils;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;
import cn.zaltalor.sdk.wiiauth.util.WiiPrefs;
import cn.zaltalor.sdk.wiiauth.widget.loading.dialog.LoadingDialog;

import okhttp3.Call;

/**
 * <p> 入口跳转路由类
 */
public class AuthtermEntryActivity extends Activity {
    /**
     * Written by checkDeviceBundle and read later by navigateByVersion in the V2 branch, so it
     * must be filled before the network chain starts.
     */
    private String authDevice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 完整性校验 */
        if (!verifyIntegrity()) {
            // A digest mismatch ends the activity with code 110 before any extras are parsed or
            // any request is sent.
            AuthUtils.sendAuthTermResult(110);
            finish();
            return;
        }

        // checkDeviceBundle also stores the parsed device in authDevice as a side effect; an
        // absent or empty device gives code 10006.
        if (checkDeviceBundle(getIntent().getExtras())) {
            requestCtidVersion(authDevice);
        } else {
            AuthUtils.sendAuthTermResult(10006);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations suppresses the transition while this routing screen
        // leaves.
        overridePendingTransition(0, 0);
    }

    /**
     * 解析入参
     *
     * @return 是否为网证机SDK入参
     */
    public boolean checkDeviceBundle(Bundle bundle) {
        // The field is overwritten on every call, even when the result is false.
        authDevice = AuthUtils.getAuthtermDevice(bundle);
        if (!AuthUtils.isNotEmpty(authDevice)) {
            return false;
        }
        return true;
    }

    /**
     * 完整性校验
     *
     * @return true：校验通过，false：校验失败
     */
    private boolean verifyIntegrity() {
        // The digest is logged and then compared case-sensitively with an uppercase hex constant,
        // so a match needs the helper to return uppercase hex.
        String md5Code = Md5Utils.hashRawResource(this, R.raw.wa_ic_scan_port);
        Logger.logArgs(md5Code);
        return "EC787F2FA494684AB0D6A824CED576D4".equals(md5Code);
    }

    public void requestCtidVersion(final String certStr) {
        // The dialog stays open across both requests; after a successful version response it is
        // cancelled only inside the license callback.
        LoadingDialog.make(this)
                .setMessage(getString(R.string.wa_loading_init))
                .show();

        AuthApi.getCtidVersion(this, certStr, new ResponseCallback<CtidVersionResp>() {
            @Override
            public void onResponse(CtidVersionResp response, String retMsg, int retCode) {
                Logger.logMessage(retMsg);
                // A non-zero code forwards the server's own code, message and token to the caller
                // instead of a fixed code.
                if (retCode != 0) {      // 请求失败
                    LoadingDialog.cancel();
                    AuthUtils.sendAuthTermResultWithToken(retCode, response.getRetMessage(), response.getCtidToken());
                    finish();
                } else {                 // 请求成功
                    requestLicense(response);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LoadingDialog.cancel();
                // No response at all maps to 10004, the same code used for this case in
                // requestLicense.
                AuthUtils.sendAuthTermResult(10004);
                finish();
            }
        });
    }

    /**
     * 请求授权许可
     *
     * @param ctidResp 请求CTID解析参数响应
     */
    private void requestLicense(final CtidVersionResp ctidResp) {
        // Runs only after a successful version response, which is kept so that navigation can use
        // its version and token.
        AuthApi.getLicense(this, new ResponseCallback<LicenseResp>() {
            @Override
            public void onResponse(LicenseResp response, String retMsg, int statusCode) {
                Logger.logMessage(retMsg);
                // Cancelled before branching, so both the failure and the success outcome dismiss
                // the dialog.
                LoadingDialog.cancel();
                if (statusCode != 0) {          // 请求失败
                    AuthUtils.sendAuthTermResult(10011);
                    finish();
                } else {                        // 请求成功
                    // A missing license object or an empty license string is treated like a
                    // non-zero status and reported as 10011.
                    if (response.getLicense() == null || TextUtils.isEmpty(response.getLicense().getLicenseStr())) {
                        AuthUtils.sendAuthTermResult(10011);
                        finish();
                        return;
                    }

                    // Saved under "LicenseStr" in the default preferences before any navigation
                    // starts.
                    WiiPrefs.getDefault().putString("LicenseStr", response.getLicense().getLicenseStr());
                    navigateByVersion(ctidResp);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LoadingDialog.cancel();
                AuthUtils.sendAuthTermResult(10004);
                finish();
            }
        });
    }

    /**
     * 根据版本跳转
     */
    private void navigateByVersion(CtidVersionResp ctidResp) {
        Bundle bundle = new Bundle();
        final Intent intent;

        // Switch on a String: a null version throws NullPointerException. V1 only shows a toast,
        // and any value other than V1, V2 or V21 starts nothing; every case still reaches
        // finish().
        switch (ctidResp.getCtidVersion()) {
            case "V1":
                Toast.makeText(this, "不支持的网证机V1", Toast.LENGTH_SHORT).show();
                break;
            case "V2":  // 2.0业务
                // V2 passes the device string received at entry under the device key.
                bundle.putString(WaUtils.getKeyAuthtermDevice(), authDevice);
                intent = new Intent(this, AuthTerm2Activity.class);
                intent.putExtras(bundle);    // 向子页面传参
                // The start is posted 500 ms later on a Handler of the current thread, while
                // finish() below runs at once. The intent is final so the runnable can capture it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(intent);
                    }
                }, 500L);
                break;
            case "V21":  // 2.1业务
                // V21 uses the same extra key but fills it with the CTID token from the version
                // response instead of the device string.
                bundle.putString(WaUtils.getKeyAuthtermDevice(), ctidResp.getCtidToken());
                intent = new Intent(this, AuthTerm21Activity.class);
                intent.putExtras(bundle);    // 向子页面传参
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startActivity(intent);
                    }
                }, 500L);
                break;
        }
        // Runs for every branch, so this routing activity never stays open after it has chosen a
        // route.
        finish();
    }

}
