/*
 * Lets a user type a new password twice and submits it over one of two requests, chosen by the
 * userType extra. With userType 3, sendResetPassword sends the first field as typed under code 41,
 * and the four-argument onPostHandle reads the reply. Any other value makes setBackPsw send both
 * fields encrypted with AesUtil and Constants.NET_KEY, plus the mobileNo extra, under code 100127;
 * the five-argument onPostHandle reads that reply. Both fields use an in-app keyboard: touching
 * one builds a DefineKeyboardUtil for it. onBackPressed hides that keyboard before it lets the
 * screen close, so mDefineKeyboardUtil is the state that onTouch and onBackPressed share.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.PassWordUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 设置密码
 */
public class SetBackPswActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout btn_left;
    private HttpManger httpManger;
    private EditText et_psw;
    private EditText et_psw_confirm;
    private Button btn_next;
    /**
     * Read once from the launching intent in initView, defaulting to 3 when the extra is absent;
     * onClick compares it with 3 to pick the request.
     */
    private int userType;
    private RelativeLayout rel_psw;
    /**
     * Null until the first touch on a password field, then replaced on each such touch, so it
     * refers to the keyboard of the most recently touched field.
     */
    private DefineKeyboardUtil mDefineKeyboardUtil;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setbackpsw);
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        userType = getIntent().getIntExtra("userType", 3);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_psw_confirm = (EditText) findViewById(R.id.et_psw_confirm);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_next = (Button) findViewById(R.id.btn_next);
        rel_psw = (RelativeLayout) findViewById(R.id.rel_psw);

    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        et_psw.setOnTouchListener(this);
        et_psw_confirm.setOnTouchListener(this);
        rel_psw.setOnTouchListener(this);
    }

    @Override
    protected void setStatusBar() {
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }

    /**
     * Either request runs only after checkAccount passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_next:
                if (checkAccount()) {
                    if (userType == 3) {
                        sendResetPassword();
                    } else {
                        setBackPsw();
                    }
                }
                break;
        }
    }

    /**
     * Encrypts each field separately. mobileNo comes from the launching intent rather than from a
     * field, so it is null if the screen was started without that extra.
     */
    private void setBackPsw() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("password", AesUtil.encrypt(et_psw.getText().toString(), Constants.NET_KEY));
        body.put("surePassword", AesUtil.encrypt(et_psw_confirm.getText().toString(), Constants.NET_KEY));

        body.put("mobileNo", getIntent().getStringExtra("mobileNo"));
        httpManger.httpRequest(100127, body);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Sends only the first field and no mobile number; checkAccount has already matched the
     * confirm field against it.
     */
    private void sendResetPassword() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("password", et_psw.getText().toString());

        httpManger.httpRequest(41, body);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Checks run in a fixed order: new password present, confirm present, PassWordUtil.isPwd on
     * the new password, then equality. The first failure shows its toast and returns false.
     * Example: a confirm text that differs from a format-valid new password by one trailing space
     * passes the first three checks and fails only at the last, because only the new password is
     * format-checked and equals compares exact text.
     */
    private boolean checkAccount() {
        boolean bool = false;
        if (et_psw.getText() == null || "".equals(et_psw.getText().toString())) {
            ToastUtils.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
        } else {
            if (et_psw_confirm.getText() == null || "".equals(et_psw_confirm.getText().toString())) {
                ToastUtils.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
            } else {
                if (!PassWordUtil.isPwd(et_psw.getText().toString())) {
                    ToastUtils.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_LONG).show();
                } else {
                    if (!et_psw.getText().toString().equals(et_psw_confirm.getText().toString())) {
                        ToastUtils.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                    } else {
                        bool = true;
                    }
                }
            }
        }
        return bool;
    }

    /**
     * Handles code 100127 only, after dismissing the dialog: success opens LoginActivity, and
     * failure shows the server message, or a network hint when that message is empty.
     */
    @Override
    protected void onPostHandle(int custNumber, Object request, boolean success, int resulet, String message) {
        super.onPostHandle(custNumber, request, success, resulet, message);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            switch (custNumber) {
                case 100127:
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            switch (custNumber) {
                case 100127:
                    ToastUtils.makeText(this, TextUtils.isEmpty(message) ? "网络无法连接，请检查网络！" : message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Handles code 41. On success only a resulet of 0 is examined, and its resultFlag chooses
     * between the success and failure toasts; any other resulet does nothing beyond dismissing the
     * dialog.
     */
    @Override
    protected void onPostHandle(int custNumber, Object request, boolean success, int resulet) {
        super.onPostHandle(custNumber, request, success, resulet);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            switch (custNumber) {
                case 41:
                    switch (resulet) {
                        case 0:
                            JSONObject jsonObject = (JSONObject) request;
                            int resultFlag = jsonObject.optInt("resultFlag");
                            if (resultFlag == 1) {//1为修改成功
                                Intent intent = null;
                                ToastUtils.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                // When ConstRegister reports the flow came from authority,
                                // AuthorityNetActivity is reopened with reopen set to true;
                                // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an
                                // existing instance of it in the task.
                                if (ConstRegister.getInstance(this).isFromAuthority()) {
                                    intent = new Intent(this, AuthorityNetActivity.class);
                                    intent.putExtra("reopen", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    intent = new Intent(this, LoginActivity.class);
                                }
                                startActivity(intent);
                            } else {
                                ToastUtils.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (custNumber) {
                case 41:
                    // This overload receives no server message, so a failure always shows the same
                    // fixed text.
                    ToastUtils.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Returns false, so the touch is not consumed and the view still handles it normally. A touch
     * on a password field builds a new DefineKeyboardUtil for that field, on the shared
     * keyboard_view_login view, and shows it. This happens for every touch event, including moves.
     * Touching rel_psw makes it focusable and requests focus for it, pulling focus off the fields.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_psw:
                mDefineKeyboardUtil = new DefineKeyboardUtil(this, (IdcKeyboardView) findViewById(R.id.keyboard_view_login), et_psw,
                        false);
                mDefineKeyboardUtil.showKeyboard();
                break;
            case R.id.et_psw_confirm:
                mDefineKeyboardUtil = new DefineKeyboardUtil(this, (IdcKeyboardView) findViewById(R.id.keyboard_view_login), et_psw_confirm,
                        false);
                mDefineKeyboardUtil.showKeyboard();
                break;
            case R.id.rel_psw:
                rel_psw.setFocusable(true);
                rel_psw.setFocusableInTouchMode(true);
                rel_psw.requestFocus();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The first back press hides a showing custom keyboard. The screen closes only when no
     * keyboard has been created yet or the keyboard is already hidden.
     */
    @Override
    public void onBackPressed() {
        if (mDefineKeyboardUtil == null) {
            finish();
        } else {
            if (mDefineKeyboardUtil.isShowKeyboard()) {
                mDefineKeyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
    }
}
