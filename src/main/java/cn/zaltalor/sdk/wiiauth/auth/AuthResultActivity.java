/*
 * Shows the outcome of an authentication passed in as a Parcelable AuthResult under "data", and
 * reports it back when the user leaves. onExtrasReceived stores the result, initDialogs binds the
 * views and loads the icons, and onReady draws the result, so the views must be bound before
 * onReady runs. The mode picks which of four checks are shown; each check reads one position of a
 * four-character result string, where '0' means passed. The button, the back icon and the system
 * back press all call reportResult, which sends the code to the caller and finishes.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;

import com.amap.api.location.AMapLocation;

public class AuthResultActivity extends BaseActivity {

  private TextView tvRealName;
  private TextView tvAuthResult;
  private TextView tvPort;
  private TextView tvRzm;
  private TextView tvIdCard;
  private Drawable successIcon;
  private Drawable defaultIcon;
  private Drawable failIcon;
  /**
   * Read from extras and used both to draw the screen and to report on exit.
   */
  private AuthResult authResult;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getLayoutId() {
    return R.layout.wa_activity_auth_result;
  }

  @Override
  protected void onExtrasReceived(Bundle extras) {
    // Without extras there is no result to show, so code 10001 is reported and the screen closes.
    if (extras == null) {
      AuthUtils.sendAuthResult(null, 10001);
      finish();
      return;
    }
    authResult = extras.getParcelable("data");
    Logger.info("auth result received");
  }

  @Override
  public void onReady() {
    super.onReady();
    showResult(authResult);
  }

  @Override
  public void initDialogs() {
    super.initDialogs();
    // Binds the view fields that the showModeXXResult methods draw into; the button and back icon
    // only get the shared report listener.
    TextView navbarTitle = findViewById(R.id.navbar_title);
    tvRealName = findViewById(R.id.tv_real_name);
    tvAuthResult = findViewById(R.id.tv_auth_result);
    tvPort = findViewById(R.id.tv_port);
    tvRzm = findViewById(R.id.tv_rzm);
    tvIdCard = findViewById(R.id.tv_id_card);
    Button btn = findViewById(R.id.btn);
    ImageView ivBack = findViewById(R.id.iv_back);

    successIcon = AppCompatResources.getDrawable(this, R.drawable.wa_ic_check_success);
    failIcon = AppCompatResources.getDrawable(this, R.drawable.wa_ic_check_fail);
    defaultIcon = AppCompatResources.getDrawable(this, R.drawable.wa_ic_check_default);

    // One listener serves both the button and the back icon, so both report the same result.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportResult(authResult);
      }
    };

    navbarTitle.setText("认证结果");
    btn.setOnClickListener(listener);
    ivBack.setOnClickListener(listener);
  }

  @Override
  public void onBackPressed() {
    // reportResult finishes the activity before the default back handling runs.
    reportResult(authResult);
    super.onBackPressed();
  }

  public void onLocationChanged(AMapLocation aMapLocation) {
  }

  public void showResult(AuthResult result) {
    // The modes grouped here match those grouped in AuthEntryActivity.routeByMode. Any other mode
    // shows the unsupported state.
    switch (result.getMode()) {
      case 18:
      case 66:
        showMode18Result(result);
        break;
      case 22:
        showMode22Result(result);
        break;
      case 31:
      case 79:
        showMode31Result(result);
        break;
      case 64:
        showMode64Result(result);
        break;
      default:
        showUnsupported();
        break;
    }
  }

  private void showMode22Result(AuthResult authResult) {
    String authResultStr = authResult.getAuthStr();
    // A missing string, or one not exactly four characters long, becomes "XXXX", so every check
    // shows failed and the charAt calls stay in range.
    if (TextUtils.isEmpty(authResultStr) || authResultStr.length() != 4) {
      authResultStr = "XXXX";
    }
    // Positions 0 to 2 are the name, face and third checks. For example, "0010" passes name and
    // face and fails the third, so the overall text shows failure.
    boolean nameSuccess = authResultStr.charAt(0) == '0';
    boolean faceSuccess = authResultStr.charAt(1) == '0';
    boolean result = authResultStr.charAt(2) == '0';
    if (nameSuccess && faceSuccess && result) {
      tvAuthResult.setText("认证通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_blue));
    } else {
      tvAuthResult.setText("认证未通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_default_red));
    }

    if (nameSuccess) {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    if (faceSuccess) {
      tvPort.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvPort.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    if (result) {
      tvRzm.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvRzm.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    // Mode 22 does not evaluate the ID card row, so it gets the neutral icon.
    tvIdCard.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);
  }

  private void showMode64Result(AuthResult result) {
    String authResultStr = result.getAuthStr();
    if (TextUtils.isEmpty(authResultStr) || authResultStr.length() != 4) {
      authResultStr = "XXXX";
    }
    // Only position 0 counts in mode 64. For example, "0111" shows overall success; the other rows
    // get neutral icons.
    boolean nameSuccess = authResultStr.charAt(0) == '0';
    if (!nameSuccess) {
      tvAuthResult.setText("认证未通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_default_red));
    } else {
      tvAuthResult.setText("认证通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_blue));
    }

    if (nameSuccess) {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    tvPort.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);

    tvRzm.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);

    tvIdCard.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);
  }

  private void showMode18Result(AuthResult authResult) {
    String authResultStr = authResult.getAuthStr();
    if (TextUtils.isEmpty(authResultStr) || authResultStr.length() != 4) {
      authResultStr = "XXXX";
    }
    // Modes 18 and 66 evaluate only the first two positions; the last two rows are shown as
    // neutral.
    boolean nameSuccess = authResultStr.charAt(0) == '0';
    boolean faceSuccess = authResultStr.charAt(1) == '0';
    if (nameSuccess && faceSuccess) {
      tvAuthResult.setText("认证通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_blue));
    } else {
      tvAuthResult.setText("认证未通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_default_red));
    }

    if (nameSuccess) {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    if (faceSuccess) {
      tvPort.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvPort.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    tvRzm.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);

    tvIdCard.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);
  }

  private void showMode31Result(AuthResult authResult) {
    String authResultStr = authResult.getAuthStr();
    if (TextUtils.isEmpty(authResultStr) || authResultStr.length() != 4) {
      authResultStr = "XXXX";
    }
    boolean nameSuccess = authResultStr.charAt(0) == '0';
    boolean faceSuccess = authResultStr.charAt(1) == '0';
    boolean result = authResultStr.charAt(2) == '0';
    if (nameSuccess && faceSuccess && result) {
      tvAuthResult.setText("认证通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_blue));
    } else {
      tvAuthResult.setText("认证未通过");
      tvAuthResult.setTextColor(getResources().getColor(R.color.wa_default_red));
    }

    if (nameSuccess) {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvRealName.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    if (faceSuccess) {
      tvPort.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvPort.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }

    // In modes 31 and 79, position 2 drives both the tvRzm row and the ID card row.
    if (result) {
      tvRzm.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
      tvIdCard.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
    } else {
      tvRzm.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
      tvIdCard.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    }
  }

  private void showUnsupported() {
    // Unlike the other states, the text colour is left unchanged here and every row shows the fail
    // icon.
    tvAuthResult.setText("认证未支持");
    tvRealName.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    tvPort.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    tvRzm.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
    tvIdCard.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
  }

  /**
   * Uses the same mapping as AuthEntryActivity.handleResult: code 0 is reported as 10000, and any
   * other code is passed on with its message. A null result reports 10001 without finishing.
   */
  private void reportResult(AuthResult result) {
    if (result == null) {
      AuthUtils.sendAuthResult(null, 10001);
      return;
    }
    int retCode = result.getRetCode();
    String certToken = result.getCertToken();
    String retMessage = result.getRetMessage();
    if (retCode == 0) {
      AuthUtils.sendAuthResult(certToken, 10000);
    } else {
      AuthUtils.sendAuthResultWithMessage(certToken, retCode, retMessage);
    }
    finish();
  }
}
