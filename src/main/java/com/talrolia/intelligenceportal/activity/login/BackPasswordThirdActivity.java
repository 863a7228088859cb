/*
 * Final step of password recovery: the user types a new password twice, the pair is checked
 * locally, and the new password alone is sent as request 41. The reply comes back through
 * onPostHandle. A reply with resultFlag 1 opens either the authority screen or the login screen,
 * depending on a flag in ConstRegister. Touching either password field opens a custom keyboard
 * that both fields share. Back closes that keyboard first and only finishes the activity when it
 * is hidden.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PassWordUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BackPasswordThirdActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private RelativeLayout btn_left;
    private TextView text_title;

    private EditText edit_password;
    private EditText edit_repassword;

    private Button btn_done;

    private String smsIdCode;
    private HttpManger httpManger;
    /**
     * Null until the first touch on a password field. Each touch on a field replaces it with a new
     * instance, so onBackPressed only checks the most recent one.
     */
    private DefineKeyboardUtil mDefineKeyboardUtil;
    private RelativeLayout layoutRelate;
    private RelativeLayout rel_back_psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backpassword_third);
        smsIdCode = getIntent().getStringExtra("smsIdCode");

        // Request 41 is sent through this instance, and its reply is the one handled in the
        // four-argument onPostHandle below.
        httpManger = new HttpManger(this, mHandler, this);
        initRes();
    }

    private void initRes() {
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_repassword = (EditText) findViewById(R.id.edit_repassword);
        btn_done = (Button) findViewById(R.id.btn_done);

        layoutRelate = (RelativeLayout) findViewById(R.id.relate);
        rel_back_psw = (RelativeLayout) findViewById(R.id.rel_back_psw);
        // Builds the step-indicator view from the back-password messages and appends it inside the
        // "relate" layout.
        final View iv = FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getBackPasswordMessage());
        layoutRelate.addView(iv);

        text_title.setText("找回密码");

        // Touch listeners are used instead of click listeners so the custom keyboard opens on the
        // first touch. onTouch returns false, so the EditText still handles the same event (focus,
        // cursor).
        edit_password.setOnTouchListener(this);
        edit_repassword.setOnTouchListener(this);
        // A touch on the background container moves focus onto the container and away from both
        // fields.
        rel_back_psw.setOnTouchListener(this);
        btn_left.setOnClickListener(this);
        btn_done.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // When OnClickUtil.isMostPosts() returns true the click is dropped, so nothing
                // happens.
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                finish();
                break;
            case R.id.btn_done:
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                // checkAll shows its own toast for the first failed rule, so a failure needs no
                // further handling here.
                if (checkAll()) {
                    sendResetPassword();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object resultData, boolean success, int errorCode) {
        super.onPostHandle(requestCode, resultData, success, errorCode);
        // Dismisses the loading dialog that sendResetPassword showed, whether the call succeeded
        // or failed.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();

        }
        if (success) {

            // 正常请求
            switch (requestCode) {

                // Only errorCode 0 is acted on. Any other code for request 41 ends with no message
                // at all.
                case 41:
                    switch (errorCode) {
                        case 0:
                            final JSONObject result = (JSONObject) resultData;
                            final int resultFlag = result.optInt("resultFlag");
                            // optInt returns 0 when "resultFlag" is missing, so a reply without it
                            // counts as a failure and shows the failure toast.
                            if (resultFlag == 1) {

                                ToastUtils.makeText(this, "密码修改成功", Toast.LENGTH_LONG).show();

                                Intent intent;

                                // With the authority flag set, CLEAR_TOP removes any activities
                                // above an existing AuthorityNetActivity in the task, and the
                                // "reopen" extra is passed along. Otherwise a plain LoginActivity
                                // is started.
                                if (ConstRegister.getInstance(this).isFromAuthority()) {

                                    intent = new Intent(this, AuthorityNetActivity.class);
                                    intent.putExtra("reopen", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    intent = new Intent(this, LoginActivity.class);
                                }

                                // This activity is not finished here. With the plain LoginActivity
                                // intent it stays in the back stack.
                                startActivity(intent);
                            } else {
                                ToastUtils.makeText(this, "密码修改失败", Toast.LENGTH_LONG).show();
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // 请求执行失败
            NetworkUtils.showNetWorkError(this);
        }
    }

    /**
     * 验证所有输入参数
     */
    private boolean checkAll() {
        // Rules run in this order: password empty, confirmation empty, format, then match.
        // Example: "abc" with an empty confirmation shows "请输入确认密码" even though "abc" may also
        // fail the format check.
        if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
            ToastUtils.makeText(BackPasswordThirdActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
            return false;
        }


        if (edit_repassword.getText() == null || "".equals(edit_repassword.getText().toString())) {
            ToastUtils.makeText(BackPasswordThirdActivity.this, "请输入确认密码", Toast.LENGTH_LONG).show();
            return false;
        }

        // Only the first field is format-checked. The equality test below then holds the
        // confirmation to the same format.
        if (!PassWordUtil.isPwd(edit_password.getText().toString())) {
            ToastUtils.makeText(this, this.getResources().getString(R.string.password_format_wrong),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        if (!edit_password.getText().toString().equals(edit_repassword.getText().toString())) {
            ToastUtils.makeText(BackPasswordThirdActivity.this, "输入的密码不一致", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void sendResetPassword() {
        // Shows the dialog only when it exists and is not already visible, so a second tap does
        // not show it twice.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        // The new password is the only parameter.
        params.put("password", edit_password.getText().toString());
        LogUtil.d("LOGIN_RESET_PASSWORD", NewBackPswActivity.class.getName() + IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(41, params);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.rel_back_psw:
                rel_back_psw.setFocusable(true);
                rel_back_psw.setFocusableInTouchMode(true);
                rel_back_psw.requestFocus();
                break;
            case R.id.edit_password:
                // Both fields attach to the same keyboard_view_login view. A new helper binds that
                // view to whichever field was touched.
                mDefineKeyboardUtil = new DefineKeyboardUtil(BackPasswordThirdActivity.this,
                        (IdcKeyboardView) findViewById(R.id.keyboard_view_login), edit_password, false);
                mDefineKeyboardUtil.showKeyboard();
                break;
            case R.id.edit_repassword:
                mDefineKeyboardUtil = new DefineKeyboardUtil(BackPasswordThirdActivity.this,
                        (IdcKeyboardView) findViewById(R.id.keyboard_view_login), edit_repassword, false);
                mDefineKeyboardUtil.showKeyboard();
                break;
        }
        // Returning false leaves the touch unconsumed, so normal EditText handling still runs.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The helper exists only after a password field has been touched. Until then, Back
        // finishes the activity directly.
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
