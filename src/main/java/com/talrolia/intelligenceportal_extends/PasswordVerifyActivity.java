/*
 * Asks the saved user to type their password again, sends it hashed as request 37 with the login
 * name kept in the "data" preferences, and handles the reply in onPostHandle. A successful reply
 * stores the returned token and user id in IpApplication. It then branches on the onlyVerify
 * extra: that mode hands RESULT_OK back to the caller, while the other mode may open gesture setup
 * or the main screen and posts the verifyId extra to the application's verify handler. A custom
 * keyboard from DefineKeyboardUtil is tied to the password field and shown when the field is
 * touched. Back first hides that keyboard, then either cancels in onlyVerify mode or clears all
 * activities and opens NewMainActivity.
 */
package com.talrolia.intelligenceportal_extends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ComIpApplication;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordVerifyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageView   head_image;
    private TextView    login_toast;
    private CheckBox checkBoxGesture;
    private TextView    textGesture;
    private Button      btn_login;
    private TextView    text_backpassword;
    private TextView    textOther;
    private EditText edit_password;
    private RelativeLayout verify_main;
    private SharedPreferences sp;
    // 是否记住密码标志
    private int          blnRemindPas;

    // 是否自动登录标志
    private int          blnAutoLogin = 1 ;
    private String gridtype;
    private boolean isInput;
    /**
     * Created in initRes and needed by onTouch and onBackPressed; onBackPressed also handles it
     * being null.
     */
    private DefineKeyboardUtil mDefineKeyboardUtil;
    /**
     * Read once from the intent extra "onlyVerify" (default false) and used to pick both the
     * success path and the back-press path.
     */
    private boolean onlyVerify;

    // 加载缓存的用户头像
    String fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2()
            + "/user.jpg";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwordverify);
        // Read first so the mode is known before any view or request is set up.
        onlyVerify=getIntent().getBooleanExtra("onlyVerify",false);
        isInput = false;
        sp = getSharedPreferences("data", MODE_PRIVATE);
        // initRes must run before setLinstener, because the listeners attach to the views it looks
        // up.
        initRes();
        setLinstener();
        showInfo();
    }

    private void initRes() {
        head_image = (ImageView) findViewById(R.id.head_image);
        login_toast = (TextView) findViewById(R.id.login_toast);
        checkBoxGesture = (CheckBox) findViewById(R.id.checkBoxGesture);
        textGesture = (TextView) findViewById(R.id.textGesture);
        btn_login = (Button) findViewById(R.id.btn_login);
        text_backpassword = (TextView) findViewById(R.id.text_backpassword);
        textOther = (TextView) findViewById(R.id.textOther);
        edit_password = (EditText)findViewById(R.id.edit_password);
        verify_main = (RelativeLayout)findViewById(R.id.verify_main);
        IdcKeyboardView idcKeyboardView = (IdcKeyboardView) findViewById(R.id.keyboard_view_login);
        // The last argument is false. The keyboard is only shown on demand from onTouch when the
        // password field is touched.
        mDefineKeyboardUtil = new DefineKeyboardUtil(this, idcKeyboardView, edit_password, false);

    }

    private void setLinstener(){
        btn_login.setOnClickListener(this);
        text_backpassword.setOnClickListener(this);
        textOther.setOnClickListener(this);
        edit_password.setOnTouchListener(this);
        verify_main.setOnTouchListener(this);
        // Only recolors the label here. The checked state itself is read later in onPostHandle to
        // decide whether gesture verification gets switched on.
        checkBoxGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    textGesture.setTextColor(getResources().getColor(R.color.verify_blue));
                }else{
                    textGesture.setTextColor(getResources().getColor(R.color.color_6));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two link texts do exactly the same thing. Both clear every tracked activity, set
        // real-name state "2", open LoginActivity with gridtype "1" and finish this screen.
        switch (v.getId()) {
            case R.id.btn_login:
                sendLogin();
                break;
            case R.id.text_backpassword:
                // The activity stack is cleared before LoginActivity starts, and
                // killOtherActivities runs only afterwards with LoginActivity's current instance.
                ComIpApplication.getInstance().removeALLActivity();
                IpApplication.getInstance().setRealNameState("2");
                Intent gridIntent = new Intent(PasswordVerifyActivity.this, LoginActivity.class);
                gridIntent.putExtra("gridtype", "1");
                startActivity(gridIntent);
                IpApplication.getInstance().clearOpenModuleExtraParams();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                finish();
                break;
            case R.id.textOther:
                ComIpApplication.getInstance().removeALLActivity();
                IpApplication.getInstance().setRealNameState("2");
                Intent otherIntent = new Intent(PasswordVerifyActivity.this, LoginActivity.class);
                otherIntent.putExtra("gridtype", "1");
                startActivity(otherIntent);
                IpApplication.getInstance().clearOpenModuleExtraParams();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                finish();
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        // Uses a fixed status bar color and dark status icons so the icons stay visible on the
        // light background.
        MyStatusBarUtil.setColor(this, Color.parseColor("#f5f5f5"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }

    /**
     * 显示预置信息
     */
    private void showInfo() {
        // Uses the application's user name when it is non-null and non-empty. Otherwise it falls
        // back to the saved login name, which is an empty string if nothing was ever saved.
        String username = getSharedPreferences("data", MODE_PRIVATE).getString("username", "");
        String name = IpApplication.getInstance().getUserName();
        if (name != null && !name.equals("")) {
            // 显示姓名
            login_toast.setText(name);
        } else {
            login_toast.setText(username);
        }
        // A cached avatar file is decoded and cropped round. Without the file, the default
        // drawable is set as the background instead of the image.
        if (new File(fileName).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            head_image.setImageBitmap(ImageUtil.getRoundBitmap(bitmap));
        } else {
            head_image.setBackgroundResource(R.drawable.head_new);
        }
    }

    private void sendLogin() {
        // getText().toString() does not return null here, so in practice only the empty check
        // stops the request, with a toast and no network call.
        String passWord = edit_password.getText().toString();
        if (passWord == null || "".equals(passWord)) {
            ToastUtils.makeText(PasswordVerifyActivity.this, "密码不能为空", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // 弹出加载框
        if (this.mPopupDialog != null && !this.mPopupDialog.isShowing()) {
            this.mPopupDialog.show();
        }
        // 网络数据请求
        HttpManger mainHttp = new HttpManger(this, mHandler, this);
        Map<String, String> param = new HashMap<String, String>();
        param.put("loginName", getSharedPreferences("data", MODE_PRIVATE).getString("username", ""));
        // The password is hashed with MD5.getMD5ForSso before sending, and the login name comes
        // from saved preferences rather than the name on screen.
        param.put("password", MD5.getMD5ForSso(passWord));
        param.put("loginType", "4");
        mainHttp.httpRequest(37, param);
    }

    @Override
    protected void onPostHandle(int requestType, Object data, boolean isRetPost, int retCode) {
        // The dismissal happens before any branching, so the dialog closes for success, failure
        // and unknown flags alike.
        super.onPostHandle(requestType, data, isRetPost, retCode);
        if (this.mPopupDialog != null && this.mPopupDialog.isShowing()) {
            this.mPopupDialog.dismiss();
        }

        if (isRetPost) {
            if (requestType == 37) {
                JSONObject jsonObject = (JSONObject) data;
                // optInt gives 0 when resultFlag is missing, and 0 or any flag other than 1, 2 or
                // 3 matches no branch, so nothing visible happens.
                int resultFlag = jsonObject.optInt("resultFlag");
                if (resultFlag == 2) {
                    isInput = false;
                    ToastUtils.makeText(PasswordVerifyActivity.this, getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG)
                            .show();
                } else if (resultFlag == 3) {
                    isInput = false;
                    ToastUtils.makeText(PasswordVerifyActivity.this, getResources().getString(R.string.login_register_fail), Toast.LENGTH_LONG)
                            .show();
                } else if (resultFlag == 1) {
                    // Both modes store the same token status, token and user id, and both reset
                    // ConstRegister.From_Back. They differ only in where the screen goes next.
                    if (onlyVerify){
                        IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
                        IpApplication.getInstance().setSPData("verifyToken",jsonObject.optString("token"));
                        IpApplication.getInstance().setUserId(jsonObject.optString("userId"));
                        ConstRegister.From_Back = false;
                        // When the box is checked, VerifyType "1" is saved and the gesture
                        // password is looked up in the per-user preferences "setting_date_" plus
                        // the session login name. If that password is empty, GridInputActivity
                        // opens so one can be set.
                        if (checkBoxGesture.isChecked()){
                            SettingSharedPreferUtil.setParam(PasswordVerifyActivity.this, "VerifyType", "1");
                            SharedPreferences spSetting = getSharedPreferences("setting_date_"
                                    + IpApplication.getInstance().getSessionLoginName(), MODE_PRIVATE);
                            String gesturePassword = spSetting.getString("gridpassword", "");
                            if (GridStringUtil.isEmpty(gesturePassword)) {
                                startActivity(new Intent(PasswordVerifyActivity.this, GridInputActivity.class));//设置手势密码
                                // Every onlyVerify success path sets RESULT_OK before finishing,
                                // so the caller sees success whether or not gesture setup was
                                // launched.
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }else {
                        IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
                        IpApplication.getInstance().setSPData("verifyToken",jsonObject.optString("token"));
                        IpApplication.getInstance().setUserId(jsonObject.optString("userId"));
                        ConstRegister.From_Back = false;
                        Intent intent;
                        // With the box unchecked no new screen is started here. The screen just
                        // finishes and signals the verify handler.
                        if (checkBoxGesture.isChecked()){
                            SettingSharedPreferUtil.setParam(PasswordVerifyActivity.this, "VerifyType", "1");
                            SharedPreferences spSetting = getSharedPreferences("setting_date_"
                                    + IpApplication.getInstance().getSessionLoginName(), MODE_PRIVATE);
                            String gesturePassword = spSetting.getString("gridpassword", "");
                            if (GridStringUtil.isEmpty(gesturePassword)) {
                                intent = new Intent(PasswordVerifyActivity.this, GridInputActivity.class);//设置手势密码
                                startActivity(intent);
                            }else {
                                intent = new Intent(PasswordVerifyActivity.this, NewMainActivity.class);
                                // Only the main-screen start adds FLAG_ACTIVITY_NEW_TASK; the
                                // gesture setup start does not.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                        finish();
                        // finish() does not stop this method, so the message is still sent. Its
                        // what value is the caller's verifyId extra, or 0 when none was given.
                        IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(getIntent().getIntExtra("verifyId",0));
                    }
                }
            }
        } else {
            if (requestType == 37){
                // After a failed login request, the user id is reset from getUserIdStr(). The
                // network error toast below is shown for a failure of any request type.
                IpApplication.getInstance().setUserId(IpApplication.getInstance().getUserIdStr());
            }
            NetworkUtils.showNetWorkError(PasswordVerifyActivity.this);
        }

    }
    @Override
    public void onBackPressed() {
        // In both modes, a back press while the custom keyboard is showing only hides it and
        // returns, so it takes a second press to leave.
        if (onlyVerify){
            if (mDefineKeyboardUtil == null) {
                // A cancelled result tells the caller that verification did not happen.
                setResult(RESULT_CANCELED);
                finish();
            } else {
                if (mDefineKeyboardUtil.isShowKeyboard()) {
                    mDefineKeyboardUtil.hideKeyboard();
                    return;
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }else {
            if (mDefineKeyboardUtil == null) {
                // Outside onlyVerify, leaving clears every tracked activity and opens
                // NewMainActivity with the INPUT_PAS_WRONG extra instead of going back to a
                // previous screen.
                ComIpApplication.getInstance().removeALLActivity();
                Intent intent = new Intent(this,NewMainActivity.class);
                intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
                startActivity(intent);
                finish();
            } else {
                if (mDefineKeyboardUtil.isShowKeyboard()) {
                    mDefineKeyboardUtil.hideKeyboard();
                    return;
                } else {
                    ComIpApplication.getInstance().removeALLActivity();
                    Intent intent = new Intent(this,NewMainActivity.class);
                    intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
                    startActivity(intent);
                    finish();
                }
            }

        }
        // This runs on every back press that leaves the screen.
        IpApplication.getInstance().clearOpenModuleExtraParams();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the background makes the layout focusable and moves focus to it, taking focus
        // away from the password field.
        switch (v.getId()){
            case R.id.verify_main:
                verify_main.setFocusable(true);
                verify_main.setFocusableInTouchMode(true);
                verify_main.requestFocus();
                break;
            case R.id.edit_password:
                // Shows the custom keyboard when the password field is touched.
                mDefineKeyboardUtil.showKeyboard();
                break;
        }
        // Returning false leaves the touch unconsumed, so the views still run their normal touch
        // handling, such as placing the cursor in the field.
        return false;
    }
}
