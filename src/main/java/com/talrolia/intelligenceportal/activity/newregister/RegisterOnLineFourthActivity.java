/*
 * Final password step of an online registration flow. onCreate reads the registration type, phone,
 * bind type and activation data from the launching Intent, and initRes sets a title for that type.
 * The done button validates the two password fields and then sends a request. For type 10, the
 * password is first changed with request 41; if its result flag is 1, activation request 2620
 * follows. Every other type sends a single register request 501. Both onPostHandle overloads
 * dismiss the shared loading dialog, show toasts and route to the authority page or the login
 * screen, and the password fields open a custom keyboard that the back key hides before it closes
 * the screen.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PassWordUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal.utils.register.RegisterType;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置密码
 */
public class RegisterOnLineFourthActivity extends BaseActivity implements OnClickListener, OnTouchListener {

    private TextView text_title;
    private RelativeLayout btn_left;
    private EditText edit_password;
    private EditText edit_repassword;
    private Button btn_done;

    /**
     * Shared by every request method below except succVerified, which builds its own instance.
     */
    private HttpManger httpManger;

    private TextView text_username; // 用户姓名
    private TextView text_loginname; // 登录账号

    private RelativeLayout rel_register_fourth;

    private DefineKeyboardUtil mDefineKeyboardUtil;// 自定义键盘util类

    // 注册方式
    private int registerType;

    // 流程进度条容器
    private RelativeLayout relate;

    /**
     * Phone number from the Intent; shown as the login account and sent as "phone" in the
     * activation request.
     */
    private String registerTel;

    // 绑定方式
    private String bindType;

    /**
     * Read from the Intent and used only by sendActiveUser, so only on the type-10 path.
     */
    private String activeCode;

    /**
     * Passed through CheckRule.sfzToX before it is sent in the activation request.
     */
    private String accountIdNumber;

    /**
     * Added to the register request only when bindType is "13".
     */
    private String partnerFlowNo;

    /**
     * Sent as "sbzh" in the register request only when bindType is "0".
     */
    private String socialNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_fourth);
        // Global flag set as soon as this screen is created; nothing in this class resets it.
        IpApplication.isRegister = true;
        httpManger = new HttpManger(this, mHandler, this);

        // Any extra may be absent. registerType then defaults to 0 and the string fields stay
        // null, which changes the branches taken later: a missing register_bind_type leaves
        // bindType null, so neither the "sbzh" nor the "partnerFlowNo" entry is added to the
        // register request.
        Intent intentData = getIntent();
        // 获取注册方式
        registerType = intentData.getIntExtra("register_type", 0);
        // 获取注册用户的电话
        registerTel = intentData.getStringExtra("register_tel");
        // 绑定方式
        bindType = intentData.getStringExtra("register_bind_type");
        activeCode = intentData.getStringExtra("activeCode");
        accountIdNumber = intentData.getStringExtra("accountIdNumber");
        partnerFlowNo = intentData.getStringExtra("partnerFlowNo");

        socialNum = intentData.getStringExtra("REGISTER_SOCIAL_NUM");

        // initRes reads registerType and registerTel, so it must run after the Intent extras are
        // stored.
        initRes();
    }

    private void initRes() {

        // Views are bound first because the touch listeners and the title logic below use them.
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_username = (TextView) findViewById(R.id.text_username);
        text_loginname = (TextView) findViewById(R.id.text_loginname);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_repassword = (EditText) findViewById(R.id.edit_repassword);
        btn_done = (Button) findViewById(R.id.btn_done);
        relate = (RelativeLayout) findViewById(R.id.relate);
        rel_register_fourth = (RelativeLayout) findViewById(R.id.rel_register_fourth);
        edit_password.setOnTouchListener(this);
        edit_repassword.setOnTouchListener(this);
        rel_register_fourth.setOnTouchListener(this);
        // Each listed type gets a fixed title and a three-step FlowLine at step 3. Types 13 to 19,
        // 21 and 100 share the same flow message, and any other value falls through to the else
        // branch.
        if (registerType == 7) {
            // 市民卡认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getNFCMessage()));
            text_title.setText("市民卡NFC认证");
        } else if (registerType == 10) {
            // 邀请码认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getActAccount()));
            text_title.setText("邀请码认证");
        } else if (registerType == 14) {
            // 联通实名认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("联通实名认证");
        } else if (registerType == 15) {
            // 电信实名认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("电信实名认证");
        } else if (registerType == 13) {
            // 银联卡实名认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("银联卡实名认证");
        } else if (registerType == 16) {
            // 支付宝实名认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("支付宝实名认证");
        } else if (registerType == 17) {
            // 移动实名认证
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("移动实名认证");
        } else if (registerType == 18) {
            // 人脸识别在线注册
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("人脸识别认证");
        } else if (registerType == 19) {
            // 人脸识别在线注册
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("常驻人口人脸识别");
        } else if (registerType == 100) {
            // 手机实名
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("手机实名认证");
        } else if (registerType == 21) {
            // 公安部人脸识别注册
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getChinaUniconMessage()));
            text_title.setText("公安部人脸识别注册");
        } else {
            // 选择注册方式
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getRegisterMessage()));
        }
        // The progress line is built for every type but then hidden, so on screen the branches
        // above only change the title.
        relate.setVisibility(View.GONE);
        // 字体颜色
        text_title.setTextColor(getResources().getColor(R.color.white));
        // The name comes from the shared ConstRegister state filled by earlier steps, while the
        // account shown is the phone number from the Intent.
        text_username.setText(ConstRegister.getInstance(this).getUserName());
        text_loginname.setText(registerTel);

        btn_left.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:

                // The back button is throttled the same way as the done button, and the soft
                // keyboard is hidden before the screen closes.
                if (OnClickUtil.isMostPosts()) {
                    // 避免多次发送请求
                    return;
                }

                // 隐藏软键盘
                UtilSoftKeyBoard.hideSoftKeyBoard(RegisterOnLineFourthActivity.this);
                finish();
                break;

            case R.id.btn_done:
                // The network check runs first; with no connection the tap ends here with a toast
                // and no further checks.
                if (!NetworkUtils.checkNetwork(RegisterOnLineFourthActivity.this)) {
                    ToastUtils.makeText(RegisterOnLineFourthActivity.this, "网络无法连接，请检查网络！",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (OnClickUtil.isMostPosts()) {
                    // 避免多次发送请求
                    return;
                }

                // A request is sent only when checkPassword passes. Type 10 (invite code) changes
                // the password and then activates, while all other types register a new user.
                if (checkPassword()) { // 验证密码
                    if (registerType == 10) {
                        sendModifyUserPassword();
                    } else {
                        sendRegisterUserNew();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles responses that carry a server message: 501 for registration and 2620 for activation.
     * The loading dialog is dismissed for every response before branching.
     */
    @Override
    protected void onPostHandle(int responseID, Object json, boolean isRequestOK,
                                int retState, String retMsg) {
        super.onPostHandle(responseID, json, isRequestOK, retState);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isRequestOK) {
            switch (responseID) {
                case 501: // 注册用户
                    // On retState 0 the background notification request 100133 is also sent
                    // through succVerified before the user is routed.
                    if (retState == 0) {
                        succVerified();
                        // 注册成功
                        ToastUtils.makeText(RegisterOnLineFourthActivity.this, "注册成功",
                                Toast.LENGTH_LONG).show();

                        // When the flow started from the authority page, that page is reopened
                        // with reopen=true and CLEAR_TOP. If it is still in the task, the
                        // activities above it, including this one, are cleared.
                        if (ConstRegister.getInstance(this).isFromAuthority()) {
                            Intent intent = new Intent(this, AuthorityNetActivity.class);
                            // 重新刷新urlList
                            intent.putExtra("reopen", true);
                            // 在栈中已经存在此activity直接拉起
                            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            //在栈中存在则清空其以上的Activity
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            // Otherwise the user must log in again: the user id and role are
                            // cleared, the real-name state is set to "2", killOtherActivities is
                            // called with the login activity's instance, and this screen finishes.
                            startActivity(new Intent(RegisterOnLineFourthActivity.this,
                                    LoginActivity.class));
                            IpApplication.getInstance().setUserId("");
                            IpApplication.getInstance().setRealNameState("2");
                            IpApplication.getInstance().setIsRoleAuth("");
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            finish();
                        }

                    } else {
                        // 注册失败
                        ToastUtils.makeText(RegisterOnLineFourthActivity.this, "注册失败",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2620: // 激活用户
                    // The activation response is cast to JSONObject, and optInt yields 0 when
                    // resultFlag is missing. A flag of 0, or any value above 4, matches no branch,
                    // so no message is shown.
                    JSONObject resultArray = (JSONObject) json;
                    int resultFlag = resultArray.optInt("resultFlag");
                    // 判断是否认证成功
                    if (resultFlag == 1) {
                        // 激活用户--认证成功
                        ToastUtils.makeText(RegisterOnLineFourthActivity.this, "认证成功",
                                Toast.LENGTH_LONG).show();

                        // Unlike the 501 path, the authority page is started here without the
                        // reopen extra or clear flags, and this activity is not finished.
                        if (ConstRegister.getInstance(this).isFromAuthority()) {
                            // 从权益获取进入认证的不需要登录
                            Intent intent = new Intent(RegisterOnLineFourthActivity.this, AuthorityNetActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(RegisterOnLineFourthActivity.this,
                                    LoginActivity.class));
                            IpApplication.getInstance().setUserId("");
                            IpApplication.getInstance().setRealNameState("2");
                            IpApplication.getInstance().setIsRoleAuth("");
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            finish();
                        }

                    } else if (resultFlag == 2) {
                        ToastUtils.makeText(RegisterOnLineFourthActivity.this, "邀请码错误", Toast.LENGTH_LONG)
                                .show();
                    } else if (resultFlag == 3) {
                        ToastUtils.makeText(RegisterOnLineFourthActivity.this, "该认证用户不存在",
                                Toast.LENGTH_LONG).show();
                    } else if (resultFlag == 4) {
                        ToastUtils.makeText(RegisterOnLineFourthActivity.this, "用户已完成认证",
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Failures of the background 100133 notification are silent. Any other failure shows
            // retMsg, or the generic network error when retMsg is null or empty.
            if(responseID != 100133 ) {
                if (retMsg != null && !"".equals(retMsg)) {
                    ToastUtils.makeText(this, retMsg, Toast.LENGTH_LONG).show();
                } else {
                    NetworkUtils.showNetWorkError(this);
                }
            }
        }
    }


    /**
     * Handles responses without a server message: 37 for login and 41 for password change.
     */
    @Override
    protected void onPostHandle(int responseID, Object json, boolean isRequestOK,
                                int retState) {
        super.onPostHandle(responseID, json, isRequestOK, retState);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isRequestOK) {
            switch (responseID) {
                case 37:
                    // 用户登录
                    LoginUtils.saveLoginStatus(RegisterOnLineFourthActivity.this, json);

                    // After the login state is saved, ToMain is set to FromRealName and VerifyType
                    // is stored as "0", so these values are in place before NewMainActivity starts
                    // in a new task.
                    ConstRegister.ToMain = ConstRegister.FromRealName;
                    SettingSharedPreferUtil.setParam(RegisterOnLineFourthActivity.this, "VerifyType", "0");

                    ConstRegister.From_Back = false;
                    Intent intentMain = new Intent(RegisterOnLineFourthActivity.this, NewMainActivity.class);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentMain);

                    break;
                case 41:
                    // Only retState 0 is acted on. With any other state nothing further happens,
                    // and since the dialog is already dismissed the user stays on this screen.
                    if (retState == 0) {
                        // 密码修改成功后激活
                        JSONObject modifyJson = (JSONObject) json;
                        int resultFlag = modifyJson.optInt("resultFlag");
                        // A result flag of 1 chains straight into activation, whose response is
                        // handled under case 2620 above.
                        if (resultFlag == 1) {
                            sendActiveUser();
                        } else {
                            ToastUtils.makeText(RegisterOnLineFourthActivity.this, "密码修改失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (responseID) {
                // A failed login opens the login screen without finishing this one.
                case 37:
                    // 用户登录
                    startActivity(new Intent(RegisterOnLineFourthActivity.this,
                            LoginActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册用户
     */
    private void sendRegisterUserNew() {
        // Reads the identity and binding data collected by earlier steps from ConstRegister. The
        // checks below return before any dialog or request, so a missing value only shows a toast.
        String idNumber = ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getIdNumber();
        String userName = ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getUserName();
        // 注册类型
        String regType = ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getRegType();
        String citizenCard = ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getCitizenCard();
        String bindingAccount = ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getBindingAccount();
        String bindingPassword = ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getBindingPassword();

        if (idNumber == null || "".equals(idNumber)) {
            ToastUtils.makeText(RegisterOnLineFourthActivity.this, "身份证不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (userName == null || "".equals(userName)) {
            ToastUtils.makeText(RegisterOnLineFourthActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if ("1".equals(regType) && (citizenCard == null || "".equals(citizenCard))) {
            ToastUtils.makeText(RegisterOnLineFourthActivity.this, "市民卡号不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // 显示加载事件
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        // The password is sent exactly as typed in the field, whereas sendLogin hashes its
        // password with MD5.getMD5ForSso.
        Map<String, String> registerNewParam = new HashMap<>();
        registerNewParam.put("regType", regType);
        registerNewParam.put("bindType", bindType);
        registerNewParam.put("userName", userName);
        registerNewParam.put("password", edit_password.getText().toString());
        registerNewParam.put("idNumber", idNumber);
        if ("0".equals(bindType)) {
            registerNewParam.put("sbzh", socialNum);
        }

        // citizenCard is always present in the map: it holds the card number for regType "1" and
        // an empty string otherwise.
        if ("1".equals(regType)) {
            registerNewParam.put("citizenCard", citizenCard);
        } else {
            registerNewParam.put("citizenCard", "");
        }

        // realNameState and registerChannel depend on regType: "3" gives 1 and 2, "2" gives 1 and
        // 1, and anything else, including null, gives 0 and 0.
        if ("3".equals(regType)) {
            registerNewParam.put("realNameState", "1");
            registerNewParam.put("registerChannel", "2");
        } else if ("2".equals(regType)) {
            registerNewParam.put("realNameState", "1");
            registerNewParam.put("registerChannel", "1");
        } else {
            registerNewParam.put("realNameState", "0");
            registerNewParam.put("registerChannel", "0");
        }
        // 注册序列
        registerNewParam.put("registerId", "");//注册id
        registerNewParam.put("agreement", "0");//协议

        // The account-binding fields, with the current user id as owner, are added only for
        // regType "0".
        if ("0".equals(regType)) {
            registerNewParam.put("bindingAccount", bindingAccount);
            registerNewParam.put("bindingPassword", bindingPassword);
            registerNewParam.put("owner", IpApplication.getInstance().getUserId_2());
            registerNewParam.put("ownerType", "0");
            registerNewParam.put("bindingVerification", "0");//绑定方式
        }

        if ("13".equals(bindType)) {

            registerNewParam.put("partnerFlowNo", partnerFlowNo);
        }


        // The response is handled under case 501 in the five-argument onPostHandle.
        httpManger.httpRequest(501, registerNewParam);

    }

    /**
     * Builds its own HttpManger without the third constructor argument. Its 100133 result is
     * excluded from the error toasts in onPostHandle.
     */
    private void succVerified() {
        //  实名认证成功，通知后台
        HttpManger httpManger = new HttpManger(this, mHandler);
        Map<String, String> successParmas = new HashMap<String, String>();
        successParmas.put("idCard", ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getIdNumber());
        successParmas.put("mobileNo", ConstRegister.getInstance(RegisterOnLineFourthActivity.this).getPhone());
        httpManger.httpRequest(100133, successParmas);
    }

    /**
     * 检查密码输入
     */
    private boolean checkPassword() {
        // Checks run in order and stop at the first failure with its own toast: empty password,
        // empty confirmation, format via PassWordUtil.isPwd, then equality. Two different
        // non-empty entries where the first passes isPwd therefore fail only at the last step.
        if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
            // 请输入密码
            ToastUtils.makeText(RegisterOnLineFourthActivity.this,
                    "请输入密码",
                    Toast.LENGTH_LONG).show();
            return false;
        } else if (edit_repassword.getText() == null || "".equals(edit_repassword.getText().toString())) {
            // 请输入确认密码
            ToastUtils.makeText(RegisterOnLineFourthActivity.this,
                    "请输入确认密码",
                    Toast.LENGTH_LONG).show();
            return false;
        } else if (!PassWordUtil.isPwd(edit_password.getText().toString())) {
            // 密码格式错误
            ToastUtils.makeText(RegisterOnLineFourthActivity.this,
                    getResources().getString(R.string.password_format_wrong),
                    Toast.LENGTH_LONG).show();
            return false;
        } else if (!edit_password.getText().toString().equals(edit_repassword.getText().toString())) {
            // 密码不一致
            ToastUtils.makeText(RegisterOnLineFourthActivity.this,
                    "密码不一致",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 调用登录
     */
    private void sendLogin(String userName, String userPassword) {
        // 显示加载事件
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // The login name is stored globally before the request. The password is hashed with
        // MD5.getMD5ForSso and loginType is fixed at "3", and the response is handled under case
        // 37 in the four-argument onPostHandle.
        Map<String, String> loginParam = new HashMap<String, String>();
        IpApplication.getInstance().setLoginName(userName);
        loginParam.put("loginName", userName);
        loginParam.put("password", MD5.getMD5ForSso(userPassword));
        loginParam.put("loginType", "3");
        httpManger.httpRequest(37, loginParam);
    }

    /**
     * 激活用户接口
     */
    private void sendActiveUser() {
        // 显示加载事件
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // Runs after a successful password change and sends the activation code, the phone and the
        // normalised id number as request 2620.
        Map<String, String> activeParam = new HashMap<String, String>();
        activeParam.put("idNumber", CheckRule.sfzToX(accountIdNumber));
        activeParam.put("activeCode", activeCode);
        activeParam.put("phone", registerTel);
        httpManger.httpRequest(2620, activeParam);

    }

    /**
     * 拉人激活用户，修改密码
     */
    private void sendModifyUserPassword() {
        // 显示加载事件
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // The map holds only the new password; the log line records the class name followed by the
        // current user id.
        Map<String, String> passwordParam = new HashMap<String, String>();
        passwordParam.put("password", edit_password.getText().toString());
        LogUtil.d("LOGIN_RESET_PASSWORD", RegisterOnLineFourthActivity.class.getName()
                + IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(41, passwordParam);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch on a password field builds a new DefineKeyboardUtil bound to that field and
        // to the shared keyboard view, replacing the previous one, so onBackPressed sees the last
        // field touched.
        switch (v.getId()) {
            case R.id.edit_password:
                // 初始化自定义键盘模块
                mDefineKeyboardUtil = new DefineKeyboardUtil(
                        this,
                        (IdcKeyboardView) findViewById(R.id.keyboard_view_login),
                        edit_password, false);
                // 显示自定义键盘
                mDefineKeyboardUtil.showKeyboard();
                break;

            case R.id.edit_repassword:
                // 初始化自定义键盘模块
                mDefineKeyboardUtil = new DefineKeyboardUtil(
                        this,
                        (IdcKeyboardView) findViewById(R.id.keyboard_view_login),
                        edit_repassword, false);
                // 显示自定义键盘
                mDefineKeyboardUtil.showKeyboard();
                break;
            case R.id.rel_register_fourth:
                // A touch on the background container makes it focusable and gives it focus,
                // taking focus away from the edit fields.
                rel_register_fourth.setFocusable(true);
                rel_register_fourth.setFocusableInTouchMode(true);
                rel_register_fourth.requestFocus();
                break;
        }

        // Returning false lets each view go on handling the touch as usual.
        return false;
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // Before any custom keyboard has been created, back closes the screen. Otherwise a visible
        // keyboard is hidden first and only a later press finishes the screen; the soft keyboard
        // is hidden in every case.
        if (mDefineKeyboardUtil == null) {
            finish();
        } else if (mDefineKeyboardUtil.isShowKeyboard()) {
            // 如果自定义键盘正在显示，隐藏自定义键盘
            mDefineKeyboardUtil.hideKeyboard();
        } else {
            finish();
        }
        // 隐藏软键盘
        UtilSoftKeyBoard.hideSoftKeyBoard(RegisterOnLineFourthActivity.this);
    }

    @Override
    protected void setStatusBar() {
        // Sets a white status bar and switches it to dark mode.
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }
}
