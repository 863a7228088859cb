/*
 * Collects a new patient's name, ID number and phone, checks them, and sends an add-patient
 * request (code 2803). While typing, each field shows a clear icon whenever it has text, and when
 * the ID or phone field loses focus it shows a pass/fail mark. Tapping save runs checkInput, then
 * sendCallReservationForAdd, and the server's reply comes back through onPostHandle. A reply whose
 * returnFlag is "1" opens a two-button tip that can start ReservationLinkMemberActivity with the
 * entered values. That activity's RESULT_OK, or any other successful reply, closes this screen,
 * and RESULT_OK is passed back only when the caller sent the "Manage_Mem_Oper_ReservationMy"
 * operation.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增就诊者
 */
public class ReservationAddMemberActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView text_title, textSave;
    private RelativeLayout btn_left;
    private EditText editName, editSfz, editPhone;
    private Button btnSave;
    /**
     * Adds a custom ID-number keyboard to editSfz; it is attached in initRes before the focus
     * listeners are set.
     */
    private IdcKeyboardUtil idcKeyboardUtil;

    private PopupWindow tipWindow;
    /**
     * Extra keys under which the entered name, ID number and phone are handed to
     * ReservationLinkMemberActivity.
     */
    public static final String Intent_NAME = "Intent_NAME",
            Intent_IDNUMBER = "Intent_IDNUMBER", Intent_PHONE = "Intent_PHONE";
    private ImageView imgNameClear, imgSfzClear, imgPhoneClear, imgSfzCheck,
            imgPhoneCheck;
    /**
     * "Go link" button of the tip shown after a reply with returnFlag "1"; it forwards the current
     * field text, not the value sent to the server.
     */
    View.OnClickListener okOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tipWindow.dismiss();
            Intent it = new Intent(ReservationAddMemberActivity.this,
                    ReservationLinkMemberActivity.class);
            it.putExtra(Intent_NAME, editName.getText().toString());
            it.putExtra(Intent_IDNUMBER, editSfz.getText().toString());
            it.putExtra(Intent_PHONE, editPhone.getText().toString());
            // Passes on the caller's operation so the link screen gets the same context this
            // screen was started with.
            it.putExtra("Manage_Mem_Oper",manage_Mem_Oper);
            // Request code 0 is the one onActivityResult matches to close this screen after a
            // successful link.
            startActivityForResult(it,0);
        }
    };
    View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tipWindow.dismiss();
        }
    };
    /**
     * Single-button tip from showTip; its own dismiss listener reads this field, so it must be
     * assigned before the popup is shown.
     */
    private PopupWindow pop;

    /**
     * True only between a field gaining focus and losing it, so validation runs only on a loss
     * that follows a gain.
     */
    private boolean getSfzFocus, getPhoneFocus;

    /**
     * Operation passed by the caller; null when the extra is missing, and the null checks below
     * depend on that.
     */
    private String manage_Mem_Oper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talrolia.intelligenceportal_jiangning.R.layout.reservation_add_member_new);
        // Reset so a loss of focus during setup doesn't trigger validation of empty fields.
        getSfzFocus = false;
        getPhoneFocus = false;
        manage_Mem_Oper = getIntent().getStringExtra(
                "Manage_Mem_Oper");
        initRes();
    }

    /**
     * 绑定控件
     */
    private void initRes() {
        btn_left = (RelativeLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.btn_left);
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        textSave = (TextView) findViewById(R.id.textSave);
        editName = (EditText) findViewById(R.id.editName);
        imgNameClear = (ImageView) findViewById(R.id.imgNameClear);
        editSfz = (EditText) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.editSfz);
        idcKeyboardUtil = new IdcKeyboardUtil(this);
        idcKeyboardUtil.addIdcEditText(editSfz);
        imgSfzClear = (ImageView) findViewById(R.id.imgSfzClear);
        editPhone = (EditText) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.editPhone);
        imgPhoneClear = (ImageView) findViewById(R.id.imgPhoneClear);
        btnSave = (Button) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.btnSave);
        imgSfzCheck = (ImageView) findViewById(R.id.imgSfzCheck);
        imgPhoneCheck = (ImageView) findViewById(R.id.imgPhoneCheck);
        btn_left.setOnClickListener(this);
        textSave.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgNameClear.setOnClickListener(this);
        imgSfzClear.setOnClickListener(this);
        imgPhoneClear.setOnClickListener(this);

        text_title.setText("新增就诊者信息");
        editOperation();
    }

    /**
     * 处理编辑框显示问题
     */
    private void editOperation() {
        // 姓名
        editName.addTextChangedListener(new TextWatcher() {
            // Shows the clear icon only for non-empty text; e.g. deleting the last character hides
            // it again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (editName.getText().toString() != null
                        && !"".equals(editName.getText().toString())) {
                    imgNameClear.setVisibility(View.VISIBLE);
                } else {
                    imgNameClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 身份证号
        editSfz.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (editSfz.getText().toString() != null
                        && !"".equals(editSfz.getText().toString())) {
                    imgSfzClear.setVisibility(View.VISIBLE);
                } else {
                    imgSfzClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 手机号
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (editPhone.getText().toString() != null
                        && !"".equals(editPhone.getText().toString())) {
                    imgPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    imgPhoneClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 身份证号失去焦点时进行校验
        editSfz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, hides the old pass/fail mark and brings the clear icon back if
                // the field already has text.
                if (hasFocus) {
                    getSfzFocus = true; // 获得了焦点的标记
                    imgSfzCheck.setVisibility(View.GONE);
                    if (editSfz.getText().toString() != null
                            && !"".equals(editSfz.getText().toString())) {
                        imgSfzClear.setVisibility(View.VISIBLE);
                    } else {
                        imgSfzClear.setVisibility(View.GONE);
                    }
                }

                // On leaving the field, hides the clear icon and shows a pass/fail mark from
                // CheckRule.checkShenfenzheng, so an empty field after focus also gets a mark.
                if (!hasFocus && getSfzFocus) { // 当失去焦点且原来是获得焦点才进行校验
                    getSfzFocus = false;
                    imgSfzClear.setVisibility(View.GONE);
                    if (!CheckRule.checkShenfenzheng(editSfz.getText()
                            .toString())) {
                        imgSfzCheck.setVisibility(View.VISIBLE);
                        imgSfzCheck
                                .setBackgroundResource(R.drawable.res_add_false);
                    } else {
                        imgSfzCheck.setVisibility(View.VISIBLE);
                        imgSfzCheck
                                .setBackgroundResource(R.drawable.res_add_true);
                    }
                }
            }
        });
        // 手机号失去焦点时进行校验
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getPhoneFocus = true; // 获得了焦点的标记
                    imgPhoneCheck.setVisibility(View.GONE);
                    if (editPhone.getText().toString() != null
                            && !"".equals(editPhone.getText().toString())) {
                        imgPhoneClear.setVisibility(View.VISIBLE);
                    } else {
                        imgPhoneClear.setVisibility(View.GONE);
                    }
                }

                // Same gained-then-lost rule as the ID field, with CheckRule.checkTel deciding the
                // mark.
                if (!hasFocus && getPhoneFocus) { // 当失去焦点且原来是获得焦点才进行校验
                    getPhoneFocus = false;
                    imgPhoneClear.setVisibility(View.GONE);
                    if (!CheckRule.checkTel(editPhone.getText().toString())) {
                        imgPhoneCheck.setVisibility(View.VISIBLE);
                        imgPhoneCheck
                                .setBackgroundResource(R.drawable.res_add_false);
                    } else {
                        imgPhoneCheck.setVisibility(View.VISIBLE);
                        imgPhoneCheck
                                .setBackgroundResource(R.drawable.res_add_true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title-bar save text and the save button share one path; the clear icons empty only
        // their own field.
        switch (v.getId()) {
            case com.talrolia.intelligenceportal_jiangning.R.id.btn_left:
                finish();
                break;
            case com.talrolia.intelligenceportal_jiangning.R.id.textSave:
            case com.talrolia.intelligenceportal_jiangning.R.id.btnSave:
                if (checkInput()) {
                    // Account and password go empty and isRegistered is "0"; the name fills both
                    // name and nick, and the ID number passes through CheckRule.sfzToX before
                    // sending.
                    sendCallReservationForAdd("", "", editName.getText()
                            .toString(), CheckRule.sfzToX(editSfz.getText()
                            .toString()), editPhone.getText().toString(),
                            editName.getText().toString(), "0");
                    // The keyboard is hidden only when the input passed and the request was sent;
                    // on a failed check it stays so the user can correct the field.
                    UtilSoftKeyBoard.hideSoftKeyBoard(this);
                }
                break;
            case R.id.imgNameClear:
                // Setting null text fires the field's watcher, which then hides the clear icon.
                editName.setText(null);
                break;
            case R.id.imgSfzClear:
                editSfz.setText(null);
                break;
            case R.id.imgPhoneClear:
                editPhone.setText(null);
                break;
        }
    }

    /**
     * All empty-field checks run before any format check, and only the first failure is shown.
     * E.g. name filled, ID empty, phone malformed shows only "请填写身份证号".
     */
    private boolean checkInput() {
        if (!CheckRule.checkEditNull(editName)) {
            showTip("请填写姓名");
            return false;
        } else if (!CheckRule.checkEditNull(editSfz)) {
            showTip("请填写身份证号");
            return false;
        } else if (!CheckRule.checkEditNull(editPhone)) {
            showTip("请填写手机号码");
            return false;
        } else if (!CheckRule.checkShenfenzheng(editSfz.getText().toString())) {
            showTip("身份证号码不正确，请重新填写");
            return false;
        } else if (!CheckRule.checkTel(editPhone.getText().toString())) {
            showTip("手机号码不正确，请重新填写");
            return false;
        }
        return true;
    }

    /**
     * Puts the seven fields into a string map and sends request 2803; the reply is handled
     * asynchronously in onPostHandle.
     */
    private void sendCallReservationForAdd(String yuyueAccount,
                                           String password, String name, String idnumber, String phone,
                                           String nick, String isRegistered) {
        // The inherited progress dialog is shown only if it exists and is not already showing;
        // onPostHandle dismisses it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        HttpManger http = new HttpManger(ReservationAddMemberActivity.this,
                mHandler, this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("yuyueAccount", yuyueAccount);
        params.put("password", password);
        params.put("name", name);
        params.put("idnumber", idnumber);
        params.put("phone", phone);
        params.put("nick", nick);
        params.put("isRegistered", isRegistered);
        // 2803：新增就诊者请求
        http.httpRequest(2803, params);
    }

    @Override
    protected void onPostHandle(int requestCode, Object data, boolean result,
                                int statusCode, String resultStr) {
        super.onPostHandle(requestCode, data, result, statusCode);

        // A successful reply to another request code changes nothing here except dismissing the
        // progress dialog.
        if (result) {
            if (requestCode == 2803) {
                JSONObject object = (JSONObject) data;
                // A returnFlag other than "1", including a missing one, takes the else branch and
                // closes the screen.
                if ("1".equals(object.optString("returnFlag"))) {
                    tipWindow = TipPopuWindow.getInstance()
                            .TipTwoPopuWindow(
                                    ReservationAddMemberActivity.this,
                                    getResources().getString(
                                            R.string.rservation_add_link_tip),
                                    "去关联", "取消", okOnClickListener,
                                    cancelOnClickListener);
                    tipWindow.showAtLocation(
                            (View) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.linear),
                            Gravity.CENTER, 0, 0);
                } else {
                    // The caller gets RESULT_OK only for this operation; for any other value or
                    // null the screen closes without setting a result.
                    if(manage_Mem_Oper != null && manage_Mem_Oper.equals("Manage_Mem_Oper_ReservationMy")){
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        } else {
            // A non-empty server message is shown as a toast; an empty one is treated as a network
            // failure.
            if (!"".equals(resultStr)) {
                ToastUtils.makeText(this, resultStr, Toast.LENGTH_LONG).show();
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
        // Runs after both success and failure, so the progress dialog from
        // sendCallReservationForAdd is always closed here.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the link screen started with code 0 closes this screen; a
        // cancel leaves the form open for editing.
        if(resultCode == RESULT_OK && requestCode == 0){
            if(manage_Mem_Oper != null && manage_Mem_Oper.equals("Manage_Mem_Oper_ReservationMy")){
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Builds a new single-button tip on each call and centres it on the layout's "linear" view;
     * the button only dismisses it.
     */
    private void showTip(String text) {
        pop = TipPopuWindow
                .getInstance()
                .TipOnePopuWindow(ReservationAddMemberActivity.this, text,
                        "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                pop.dismiss();
                            }
                        });
        pop.showAtLocation(
                (View) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.linear), Gravity.CENTER, 0,
                0);
    }
}
