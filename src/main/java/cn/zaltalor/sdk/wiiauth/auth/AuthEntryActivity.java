/*
 * Runs the entry step of an authentication request: it checks a bundled resource digest, parses
 * the request from the intent extras, and checks that the camera and storage permissions are
 * granted. It then calls requestIdAuth, fetchLicense, fillIdInfo and routeByMode in that order,
 * each starting the next from its network callback. routeByMode either opens a mode-specific
 * activity with the response serialized to JSON, or, for mode 64, submits the data directly. Any
 * failure along the chain reports a numeric result code through AuthUtils and finishes the
 * activity. The authResult field is filled in stages, so the mode and cert token set at the start
 * travel with the final result.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuthConfig;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.entities.AuthRequestContent;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.net.bean.IdInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.LicenseResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.Md5Utils;
import cn.zaltalor.sdk.wiiauth.util.WiiPrefs;
import cn.zaltalor.sdk.wiiauth.widget.loading.dialog.LoadingDialog;

import com.google.gson.Gson;

import okhttp3.Call;

public class AuthEntryActivity extends Activity {

  /**
   * Parsed request; stays null if parsing produced nothing, so the later steps read it only after
   * a successful parse.
   */
  private AuthRequestContent requestContent;
  /**
   * Accumulates the outcome: startAuth sets mode and token, and submitAuthData adds the return
   * code, result string and message.
   */
  private AuthResult authResult = new AuthResult();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The integrity check runs before the request is parsed, so a failure here has no cert token
    // and reports an empty one with code 110.
    if (!checkIntegrity()) {
      AuthUtils.sendAuthResult("", 110);
      finish();
      return;
    }

    boolean isValidRequest = parseRequest(getIntent().getExtras());
    if (isValidRequest) {
      // Both permissions are needed before any network call; a missing one ends the flow with
      // 10008 rather than prompting the user.
      String[] permStrs = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
      boolean hasPermissions = hasPermissions(permStrs);
      if (!hasPermissions) {
        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10008);
        finish();
        return;
      }
      startAuth(requestContent);
    } else {
      // requestContent can be null when parsing fails, so the null guard avoids dereferencing it
      // while still reporting 10006.
      AuthUtils.sendAuthResult(requestContent != null ? requestContent.getCertToken() : null, 10006);
      finish();
    }
  }

  /**
   * Stores the parsed request in requestContent as a side effect, which the later callbacks rely
   * on.
   */
  public boolean parseRequest(Bundle bundle) {
    requestContent = AuthUtils.getAuthRequestContent(bundle);

    return AuthUtils.isRequestValid(requestContent);
  }

  // Compares the digest of a bundled raw resource with the expected value to detect a modified package.
  private boolean checkIntegrity() {
    String md5 = Md5Utils.hashRawResource(this, R.raw.wa_ic_scan_port);
    Logger.log(new Object[]{md5});
    return "EC787F2FA494684AB0D6A824CED576D4".equals(md5);
  }

  public void startAuth(AuthRequestContent content) {
    // The dialog stays visible on the success path and is cancelled only inside fetchLicense's
    // callbacks, so it covers both network calls.
    LoadingDialog.make(this)
        .setMessage(getString(R.string.wa_loading_init))
        .show();
    authResult.setMode(content.getMode());
    authResult.setCertToken(content.getCertToken());

    AuthApi.requestIdAuth(this, content, new ResponseCallback<IDAuthApplResp>() {
      @Override
      public void onResponse(IDAuthApplResp response, String message, int code) {
        Logger.info(message);
        // A non-zero code passes the server's own code and message through to the caller, instead
        // of a fixed SDK code.
        if (code != 0) {
          LoadingDialog.cancel();
          AuthUtils.sendAuthResultWithMessage(content.getCertToken(), code, response.getRetMessage());
          finish();
        } else {
          fetchLicense(response);
        }
      }

      @Override
      public void onFailure(Call call, Exception e) {
        LoadingDialog.cancel();
        AuthUtils.sendAuthResult(content.getCertToken(), 10004);
        finish();
      }
    });
  }

  /**
   * The IDAuthApplResp from the first call is carried through here unchanged, so fillIdInfo can
   * complete it after the license is stored.
   */
  private void fetchLicense(IDAuthApplResp response) {
    AuthApi.getLicense(this, new ResponseCallback<LicenseResp>() {
      @Override
      public void onResponse(LicenseResp licenseResp, String message, int code) {
        Logger.info(message);
        LoadingDialog.cancel();
        if (code != 0) {
          AuthUtils.sendAuthResult(requestContent.getCertToken(), 10011);
          finish();
        } else {
          // A successful code with an absent or empty license string is treated the same as an
          // error code and reports 10011.
          if (licenseResp.getLicense() == null || TextUtils.isEmpty(licenseResp.getLicense().getLicenseStr())) {
            AuthUtils.sendAuthResult(requestContent.getCertToken(), 10011);
            finish();
          } else {
            // The license is persisted before routing, so the screens started later can read it
            // from preferences under "LicenseStr".
            WiiPrefs.getDefault().putString("LicenseStr", licenseResp.getLicense().getLicenseStr());
            fillIdInfo(response);
          }
        }
      }

      @Override
      public void onFailure(Call call, Exception e) {
        LoadingDialog.cancel();
        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10004);
        finish();
      }
    });
  }

  private void fillIdInfo(IDAuthApplResp response) {
    response.getAuthorizInfo().setCertTokenSignature(requestContent.getCertTokenSignature());
    // A server mode of 0 means none was given, so the mode from the request is used. For example,
    // server 0 with request 66 routes as 66.
    if (response.getAuthData().getMode() == 0) {
      response.getAuthData().setMode(requestContent.getMode());
    }

    // Location permission is demanded only when the server sends a scope limit; without one, a
    // missing location grant is ignored.
    boolean canUseLocation = response.getScopeLimit() != null;
    boolean hasLocationPermission = hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    if (canUseLocation && !hasLocationPermission) {
      AuthUtils.sendAuthResult(response.getAuthorizInfo().getCertToken(), 10009);
      finish();
      return;
    }

    // Identity fields come from the server when non-empty and otherwise from the request. For
    // example, server fullName "" with request "X" gives "X", while server idNum "A" is kept.
    if (response.getIdInfo() == null) {
      IdInfoBean idInfoBean = new IdInfoBean();
      idInfoBean.setFullName(requestContent.getFullName());
      idInfoBean.setIdNum(requestContent.getIdNum());
      idInfoBean.setIdStartDate(requestContent.getIdStartDate());
      idInfoBean.setIdEndDate(requestContent.getIdEndDate());
      response.setIdInfo(idInfoBean);
    } else {
      String fullName = response.getIdInfo().getFullName();
      String idNum = response.getIdInfo().getIdNum();
      String idStartDate = response.getIdInfo().getIdStartDate();
      String idEndDate = response.getIdInfo().getIdEndDate();

      response.getIdInfo().setFullName(TextUtils.isEmpty(fullName) ? requestContent.getFullName() : fullName);
      response.getIdInfo().setIdNum(TextUtils.isEmpty(idNum) ? requestContent.getIdNum() : idNum);
      response.getIdInfo().setIdStartDate(TextUtils.isEmpty(idStartDate) ? requestContent.getIdStartDate() : idStartDate);
      response.getIdInfo().setIdEndDate(TextUtils.isEmpty(idEndDate) ? requestContent.getIdEndDate() : idEndDate);
    }
    routeByMode(response);
  }

  private void routeByMode(IDAuthApplResp response) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    int mode = response.getAuthData().getMode();
    switch (mode) {
      case 22:
        // The activities started below receive the whole merged response as JSON under
        // "idAuthAppResp".
        bundle.putString("idAuthAppResp", new Gson().toJson(response));
        intent.setClass(this, Auth22Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        break;
      case 31:
      case 79:
        bundle.putString("idAuthAppResp", new Gson().toJson(response));
        // NFC is preferred over BLE. If neither is available, showNfcBleUnsupported reports 10005
        // and finishes, so the return skips the intent code.
        if (AuthUtils.isNfcAvailable()) {
          intent.setClass(this, Auth79NfcActivity.class);
        } else if (AuthUtils.isBleSupported()) {
          intent.setClass(this, Auth79BleActivity.class);
        } else {
          showNfcBleUnsupported();
          return;
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        break;
      // Mode 64 opens no capture screen; the merged identity data is submitted straight away.
      case 64:
        submitAuthData(response);
        break;
      case 18:
      case 66:
        bundle.putString("idAuthAppResp", new Gson().toJson(response));
        if (WiiAuthConfig.isLiteMode()) {
          intent.setClass(this, Auth66LiteActivity.class);
        } else {
          intent.setClass(this, Auth66Activity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        break;
      default:
        // Unknown modes end the flow with the server's retCode and retMessage from the first
        // response.
        AuthUtils.sendAuthResultWithMessage(response.getAuthorizInfo().getCertToken(), response.getRetCode(), response.getRetMessage());
        finish();
        break;
    }
  }

  private void submitAuthData(IDAuthApplResp response) {
    IDAuthDataBean idAuthDataBean = new IDAuthDataBean();
    IDAuthDataBean.AuthDataBean authDataBean = new IDAuthDataBean.AuthDataBean();
    authDataBean.setAuthMode(response.getAuthData().getMode());
    authDataBean.setIdInfo(response.getIdInfo());

    idAuthDataBean.setClientType("sdk");
    idAuthDataBean.setApiVersion("3.2.0");
    idAuthDataBean.setAuthorizInfo(response.getAuthorizInfo());
    idAuthDataBean.setAuthData(authDataBean);

    LoadingDialog.make(this).setMessage(getString(R.string.wa_loading_default)).show();
    Logger.info(new Gson().toJson(response));
    AuthApi.getIdAuthData(this, idAuthDataBean, new ResponseCallback<IDAuthDataResp>() {
      @Override
      public void onResponse(IDAuthDataResp response, String message, int code) {
        LoadingDialog.cancel();
        Logger.info(message);
        authResult.setRetCode(code);
        authResult.setAuthStr(response.getResStr());
        authResult.setRetMessage(response.getRetMessage());
        // Lite mode reports the result straight to the caller; otherwise the result screen shows
        // it and reports when the user leaves.
        if (WiiAuthConfig.isLiteMode()) {
          handleResult(authResult);
        } else {
          startResultActivity(authResult);
        }
      }

      @Override
      public void onFailure(Call call, Exception e) {
        LoadingDialog.cancel();
        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10004);
        finish();
      }
    });
  }

  private void startResultActivity(AuthResult authResult) {
    Logger.info("auth result received");
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    intent.setClass(this, AuthResultActivity.class);
    // The key "data" must match the one AuthResultActivity reads in onExtrasReceived.
    bundle.putParcelable("data", authResult);
    intent.putExtras(bundle);
    startActivity(intent);

    finish();
  }

  private void showNfcBleUnsupported() {
    Toast.makeText(this, "您的设备不支持NFC及蓝牙BLE，无法完成该模式的认证", Toast.LENGTH_SHORT).show();
    AuthUtils.sendAuthResult(requestContent.getCertToken(), 10005);
    finish();
  }

  private boolean hasPermissions(String[] permissions) {
    // Before API 23, permissions are granted at install time, so none is checked.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    boolean hasAllPermissions = true;
    // Stops at the first permission not granted. An empty array yields true.
    for (String permission : permissions) {
      boolean hasPermission = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
      hasAllPermissions = hasAllPermissions && hasPermission;
      if (!hasAllPermissions) {
        break;
      }
    }
    return hasAllPermissions;
  }

  private void handleResult(AuthResult result) {
    if (result == null) {
      AuthUtils.sendAuthResult(null, 10001);
      return;
    }
    int retCode = result.getRetCode();
    String certToken = result.getCertToken();
    String retMessage = result.getRetMessage();
    // Success is reported as 10000, not 0. Any other code is passed on together with the server
    // message.
    if (retCode == 0) {
      AuthUtils.sendAuthResult(certToken, 10000);
    } else {
      AuthUtils.sendAuthResultWithMessage(certToken, retCode, retMessage);
    }
    finish();
  }
}
