/*
 * Runs the verification-code step of the registration flow: it shows the phone number, counts down
 * before a code can be resent, fills the code in from incoming SMS, and sends the entered code to
 * the server. Registration type, NFC type, phone, bind type and activation data come from the
 * launching Intent, while names, ID numbers and passwords come from the shared ConstRegister
 * singleton. Each user action calls HttpManger.httpRequest with a numeric request code, and the
 * reply comes back through one of the two onPostHandle overloads. Those overloads then open the
 * next screen, register, or log in. The countdown Timer and the SMS ContentObserver are created
 * here and released in onDestroy.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SmsContent;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal.utils.register.RegisterType;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 注册验证 验证码
 */
public class RegisterOnLineThirdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The launching Intent is kept so later steps can read extras that are not copied into fields,
     * such as REGISTER_SOCIAL_NUM.
     */
    private Intent data;
    private RelativeLayout btn_left;
    private TextView text_tel;
    private Button btn_next;
    private int registerType; // 注册类型
    private int nfcType;// nfc类型
    private String activeCode; //激活码
    private String accountIdNumber ;//激活账号
    private String registerTel; // 注册手机号
    private String bindType; // 绑定方式
    private EditText edit_code;
    private RelativeLayout relate;
    private TextView tv_getvercode, text_title;
    private HttpManger httpManger;
    String fileName = FileOperator.filePath10;
    /**
     * Seconds left in the resend countdown. It is set to 180 by downTime and lowered by one on
     * each timer tick.
     */
    private int recLen;
    /**
     * Replaced on every downTime call. It is cancelled when the countdown ends, when the code is
     * verified, and in onDestroy.
     */
    private Timer timer;
    /**
     * Observer on the SMS provider that passes message bodies to mH. It is unregistered in
     * onDestroy.
     */
    private SmsContent smsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_third);
        IpApplication.isRegister = true;
        // Passing this as the third argument lets replies to requests sent through this instance
        // (502, 503, 501, 506) reach this activity's onPostHandle.
        httpManger = new HttpManger(this, mHandler, this);
        data = getIntent();
        // A missing extra gives 0, which falls into the 0–6 title range in setTheme and the
        // default flow line in initRes.
        registerType = data.getIntExtra("register_type", 0);
        registerTel = data.getStringExtra("register_tel");
        bindType = data.getStringExtra("register_bind_type");
        nfcType = data.getIntExtra("nfctype", 0);
        activeCode=data.getStringExtra("activeCode");
        accountIdNumber=data.getStringExtra("accountIdNumber");

        initRes();

        // The first countdown starts as soon as the screen opens, because the previous step is
        // expected to have already sent a code.
        downTime();
    }

    private void initRes() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_tel = (TextView) findViewById(R.id.text_tel);
        btn_next = (Button) findViewById(R.id.btn_next);
        edit_code = (EditText) findViewById(R.id.edit_code);
        relate = (RelativeLayout) findViewById(R.id.relate);
        tv_getvercode = (TextView) findViewById(R.id.tv_getvercode);
        // 按注册类型添加流程动画
        if (registerType == 8) {
            // FlowLine.getView gets a total of 3 and a current step that is 3 for under-register
            // (type 8) and NFC binding, and 2 otherwise.
            relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getUnderRegisterMessage()));
        } else if (registerType == 7) {
            if (nfcType == 0) {
                relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getNFCMessage()));
            } else {
                relate.addView(FlowLine.getView(this, 3, 3, FlowLineMessage.getInstance().getNFCMessage()));
            }
        } else if (registerType == 14 || registerType == 15
                || registerType == 16
                || registerType == 17) {
            relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getChinaUniconMessage()));
        } else if (registerType == 10) {
            relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getActAccount()));
        } else {
            relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getRegisterMessage()));

        }
        // The flow view is built and attached, but then hidden, so this screen never shows it.
        relate.setVisibility(View.GONE);
        text_tel.setText(getString(R.string.register_tel_message, registerTel));

        setTheme();

        btn_next.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        tv_getvercode.setOnClickListener(this);
        // 监听短信获取验证码
        registerSMSContentObserver();

    }

    private void setTheme() {
        // The branches are checked in order, and the 0–6 range comes before the single values.
        // Types 13 to 19 are still reached because none of them fall in that range. Any unmatched
        // type, for example 9, 11 or 20, keeps the title from the layout.
        if (registerType == 10) { // 邀请码验证
            text_title.setText("邀请码认证");
        } else if (registerType == 100) { // 手机号注册
            text_title.setText("手机实名认证");
        } else if (registerType == 21) { //人脸识别注册
            text_title.setText("公安部人脸识别注册");
        } else if (registerType >= 0 && registerType <= 6) { // 标题取自注册类型标题列表
            // registerType is used directly as a list index, so it only works for values 0 to 6,
            // which the range check guarantees.
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
        } else if (registerType == 7) { // 市民卡注册
            if (nfcType == 0) {
                text_title.setText("市民卡NFC认证");
            } else {
                text_title.setText("市民卡绑定");
            }
            // Only types 7 and 8 change the button label. Every other type keeps the layout's
            // text.
            btn_next.setText("下一步");
        } else if (registerType == 8) {// 手持身份证照片认证
            text_title.setText("手持身份证照片认证");
            btn_next.setText("提交");
        } else if (registerType == 18) {// 人脸识别认证
            text_title.setText("人脸识别认证");
        } else if (registerType == 19) {// 常驻人口人脸识别
            text_title.setText("常驻人口人脸识别");
        } else if (registerType == 16) {// 中国支付宝实名认证
            text_title.setText("支付宝实名认证");
        } else if (registerType == 17) {// 中国移动实名认证
            text_title.setText("移动实名认证");
        } else if (registerType == 14) {// 中国联通实名认证
            text_title.setText("联通实名认证");
        } else if (registerType == 15) {// 中国电信实名认证
            text_title.setText("电信实名认证");
        } else if (registerType == 13) {// 银联卡实名认证
            text_title.setText("银联卡实名认证");
        }
    }

    @Override
    public void onClick(View arg0) {
        // Any click is dropped when OnClickUtil.isMostPosts() returns true.
        if (OnClickUtil.isMostPosts())
            return;
        switch (arg0.getId()) {
            case R.id.btn_left:
                UtilSoftKeyBoard.hideSoftKeyBoard(this);
                finish();
                break;
            case R.id.btn_next:
                // The network and an empty code are checked before any request, so no dialog or
                // request is started when the input is unusable.
                if (!NetworkUtils.checkNetwork(this)) {
                    ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (edit_code.getText() == null || "".equals(edit_code.getText().toString())) {
                    ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // There are two paths. NFC card binding (type 7, nfcType 1) verifies, registers
                // and then logs in with request 506. Every other type checks the code with
                // request 502; type 8 then registers at once with an empty password through
                // request 501.
                if (registerType == 7 && nfcType == 1) {
                    sendSMSAndLogin();
                } else {
                    sendCheckRandom();
                }

                break;
            case R.id.tv_getvercode:
                // Resending is only possible after the countdown ends, because downTime keeps this
                // view disabled while counting.
                sendMessage();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onPostHandle(int requestCode, Object result, boolean isSuccess, int statusCode, String errorMsg) {
        // This is the five-argument callback. It handles requests 502, 503, 501 and 506, and the
        // failure of 100133. The progress dialog is closed first for every reply, whether or not
        // the request succeeded.
        super.onPostHandle(requestCode, result, isSuccess, statusCode);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (requestCode) {
                case 502: // 验证注册验证码
                    // Only status 0 moves on. A successful reply with any other status just leaves
                    // the user on this screen.
                    if (statusCode == 0) {
                        if (registerType == 8) {
                            // Type 8 registers directly with an empty password instead of opening
                            // the fourth screen.
                            sendRegisterUserNew("");
                        }else if(registerType == 10){
                            // Invitation-code accounts (type 10) forward the activation code and
                            // account ID number but not the bind type.
                            Intent intent = new Intent(this, RegisterOnLineFourthActivity.class);
                            intent.putExtra("register_type", registerType);
                            intent.putExtra("register_tel", registerTel);
                            intent.putExtra("activeCode", activeCode);
                            intent.putExtra("accountIdNumber",accountIdNumber);
                            startActivity(intent);
                        }else {
                            // For all other types the countdown is stopped and the resend view is
                            // locked on a success label, so returning from the next screen does
                            // not offer a resend.
                            timer.cancel();
                            tv_getvercode.setText("您已验证成功");
                            tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg_unsend);
                            tv_getvercode.setTextColor(Color.parseColor("#4d7bfe"));
                            tv_getvercode.setEnabled(false);
                            Intent intent = new Intent(this, RegisterOnLineFourthActivity.class);
                            intent.putExtra("register_type", registerType);
                            intent.putExtra("register_tel", registerTel);
                            intent.putExtra("register_bind_type", bindType);
                            // The social number is copied from the original Intent only when the
                            // bind type is the string "0".
                            if ("0".equals(bindType)) {
                                intent.putExtra("REGISTER_SOCIAL_NUM", data.getStringExtra("REGISTER_SOCIAL_NUM"));
                            }
                            startActivity(intent);
                        }
                    }
                    break;
                case 503: // 发送验证码
                    if (statusCode == 0) {
                        // The countdown restarts only after the server confirms the code was sent,
                        // so a failed send leaves the resend view enabled.
                        downTime();
                    }
                    break;
                case 501: //注册
                    if (statusCode == 0) {
                        // Sends the follow-up notification 100133 before leaving. Its result is
                        // not used, and its failure is silently ignored below.
                        succVerified();
                        ToastUtils.makeText(this, "注册成功", Toast.LENGTH_LONG).show();

                        // When registration was entered from the authority screen, that screen is
                        // brought back with reopen=true. In this case this activity is not
                        // finished and the stored user state is not cleared.
                        if (ConstRegister.getInstance(this).isFromAuthority()) {
                            //从地方授权跳转过来
                            Intent intent = new Intent(this, AuthorityNetActivity.class);
                            intent.putExtra("reopen", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                            // Resets the stored user ID, sets real-name state to "2" and clears
                            // the role flag. The login screen then starts from a fresh account
                            // rather than the one used while registering.
                            IpApplication.getInstance().setUserId("");
                            // 用户注册成功，需要将本地保存的用户名和认证状态清空
                            IpApplication.getInstance().setRealNameState("2");
                            IpApplication.getInstance().setIsRoleAuth("");
                            // 清楚多余的activity
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            finish();

                        }

                    } else {
                        ToastUtils.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 506: // 短信验证并注册
                    if (statusCode == 0) {
                        // Logs in automatically with the username and password stored in
                        // ConstRegister when the NFC binding is accepted.
                        sendLogin(ConstRegister.getInstance(this).getUserName(),
                                ConstRegister.getInstance(this).getPassword());
                    } else {
                        // sendSMSAndLogin replaced the user ID with the NFC mail. A rejected code
                        // restores the previous ID from Constants.CurUserId, unless that ID is
                        // empty.
                        if (!"".equals(Constants.CurUserId)) {
                            IpApplication.getInstance().setUserId(Constants.CurUserId);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 501: //注册
                    if (errorMsg != null && !"".equals(errorMsg)) {
                        ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.makeText(this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();

                    }
                    break;
                // A failed verification notice is ignored on purpose, since registration has
                // already succeeded at this point.
                case 100133: // 验证成功通知
                    break;
                default:
                    // For other failed requests, the server's message is shown if there is one.
                    // Otherwise a generic network error is shown.
                    if (errorMsg != null && !"".equals(errorMsg)) {
                        ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        NetworkUtils.showNetWorkError(this);
                    }
                    break;
            }

        }
    }

    /**
     * 登陆完成后处理
     *
     * @param requestCode 请求码
     * @param result      返回的结果集对象
     * @param isSuccess   本次请求是否成功
     * @param statusCode  返回的服务器状态码
     */
    @Override
    protected void onPostHandle(int requestCode, Object result, boolean isSuccess, int statusCode) {
        // This is the four-argument callback and handles only login request 37, which is sent by
        // sendLogin.
        super.onPostHandle(requestCode, result, isSuccess, statusCode);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (requestCode) {
                case 37: // 登录
                    // The login result must be saved before the next Intent is built, because
                    // GridStringUtil reads the real-name state and user ID from IpApplication.
                    LoginUtils.saveLoginStatus(this, result);
                    Intent intent = GridStringUtil.setIntent(getApplicationContext(),
                            IpApplication.getInstance().getRealNameState(), false,
                            IpApplication.getInstance().getUserId_2(), true);
                    // Marks that the main screen is being reached from real-name registration.
                    ConstRegister.ToMain = ConstRegister.FromRealName;
                    this.startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            // On any failure the user ID set by sendSMSAndLogin is rolled back, unless CurUserId
            // is empty. A failed login (37) also sends the user to the manual login screen.
            if (!"".equals(Constants.CurUserId)) {
                IpApplication.getInstance().setUserId(Constants.CurUserId);
            }
            switch (requestCode) {
                case 37: // 登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /***
     * 发送接口，验证验证码
     */
    private void sendCheckRandom() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // For phone-number registration (regType "100") the bind type comes from ConstRegister.
        // Otherwise it comes from the Intent extra. sendMessage uses the same rule, so the send
        // and check requests agree.
        if ("100".equals(ConstRegister.getInstance(this).getRegType())) {// 手机验证码注册
            map.put("bindType", ConstRegister.getInstance(this).getBindType());
        } else {
            map.put("bindType", bindType);
        }
        map.put("smsIdCode", edit_code.getText().toString());
        // The reply arrives as request 502 in the five-argument onPostHandle.
        httpManger.httpRequest(502, map);
    }

    /***
     * 发送消息
     */
    private void sendMessage() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The phone number comes from the register_tel extra, the same number shown on screen.
        map.put("phone", registerTel);
        if ("100".equals(ConstRegister.getInstance(this).getRegType())) {// 手机验证码注册
            map.put("bindType", ConstRegister.getInstance(this).getBindType());
        } else {
            map.put("bindType", bindType);
        }
        httpManger.httpRequest(503, map);
    }

    /**
     * 发送短信验证并登陆
     */
    private void sendSMSAndLogin() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // The user ID is switched to the NFC mail before the request. The 506 failure branch and
        // the four-argument failure branch restore it.
        IpApplication.getInstance().setUserId(ConstRegister.getInstance(RegisterOnLineThirdActivity.this).getNfcmail());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("smsIdCode", edit_code.getText().toString());
        map.put("userName", ConstRegister.getInstance(this).getUserName());
        map.put("password", ConstRegister.getInstance(this).getPassword());
        map.put("idNumber", ConstRegister.getInstance(this).getIdNumber());
        map.put("citizenCard", ConstRegister.getInstance(this).getNfcCard());
        // Sends the code and the registration data together. On status 0 the 506 handler goes on
        // to sendLogin.
        httpManger.httpRequest(506, map);
    }

    private void downTime() {
        // The label is set at once, because the first tick only runs on the UI thread after a
        // post. The first tick at time 0 lowers 180 to 179, so the label stays at 179.
        tv_getvercode.setText("179S后重新获取");

        timer = new Timer();
        recLen = 180;

        // Ticks start at once and repeat every 1000 ms. Each tick changes the view on the UI
        // thread, because TimerTask runs on the timer's own thread.
        timer.schedule(new TimerTask() {
            String time = null;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        // recLen reaches 0 on the 180th tick, about 179 seconds after the start.
                        // The timer then cancels itself and the view becomes a clickable "resend"
                        // button again.
                        if (recLen < 1) {// 倒计时结束
                            timer.cancel();
                            tv_getvercode.setText("重新发送");
                            tv_getvercode.setGravity(Gravity.CENTER);
                            tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg);
                            tv_getvercode.setTextColor(Color.parseColor("#4d7bfe"));
                            tv_getvercode.setEnabled(true);
                        } else {
                            time = recLen + "S后重新获取";
                            tv_getvercode.setGravity(Gravity.CENTER);
                            tv_getvercode.setText(time);
                            tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg_unsend);
                            tv_getvercode.setTextColor(Color.parseColor("#ffffff"));
                            tv_getvercode.setEnabled(false);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 无签名无证件照注册
     *
     * @param password 注册密码
     */

    private void sendRegisterUserNew(String password) {
        String idNumber = ConstRegister.getInstance(this).getIdNumber();
        String userName = ConstRegister.getInstance(this).getUserName();
        String regType = ConstRegister.getInstance(this).getRegType();
        String citizenCard = ConstRegister.getInstance(this).getCitizenCard();
        String bindingAccount = ConstRegister.getInstance(this).getBindingAccount();
        String bindingPassword = ConstRegister.getInstance(this).getBindingPassword();

        // Validation happens before the dialog is shown. A missing ID number or name, or a missing
        // citizen card when regType is "1", returns with only a toast and no request.
        if (idNumber == null || "".equals(idNumber)) {
            ToastUtils.makeText(this, "身份证不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (userName == null || "".equals(userName)) {
            ToastUtils.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if ("1".equals(regType) && (citizenCard == null || "".equals(citizenCard))) {
            ToastUtils.makeText(this, "市民卡号不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {// 弹框
            mPopupDialog.show();
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("regType", regType);
        map.put("bindType", bindType);
        map.put("userName", userName);
        map.put("password", password);
        map.put("idNumber", idNumber);
        // The citizen card is sent only for regType "1". Any other type sends an empty string even
        // if a card is stored.
        map.put("citizenCard", "1".equals(regType) ? citizenCard : "");
        // regType chooses the realNameState/registerChannel pair: "3" gives 1/2, "2" gives 1/1,
        // and any other value, including null, gives 0/0.
        if ("3".equals(regType)) {
            map.put("realNameState", "1");
            map.put("registerChannel", "2");
        } else if ("2".equals(regType)) {
            map.put("realNameState", "1");
            map.put("registerChannel", "1");
        } else {
            map.put("realNameState", "0");
            map.put("registerChannel", "0");
        }

        map.put("registerId", "");

        map.put("agreement", "0");
        // regType "0" also sends the binding account and password. The current user from
        // getUserId_2 is sent as the owner, with owner type "0".
        if ("0".equals(regType)) {
            map.put("bindingAccount", bindingAccount);
            map.put("bindingPassword", bindingPassword);
            map.put("owner", IpApplication.getInstance().getUserId_2());
            map.put("ownerType", "0");
            map.put("bindingVerification", "0");
        }

        httpManger.httpRequest(501, map);
    }

    /*
     * 验证成功
     */
    private void succVerified() {
        // A separate HttpManger is built without the third listener argument. 100133 reaches this
        // activity only as the no-op failure case in the five-argument onPostHandle.
        HttpManger httpManger = new HttpManger(this, mHandler);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("idCard", ConstRegister.getInstance(this).getIdNumber());
        map.put("mobileNo", ConstRegister.getInstance(this).getPhone());
        httpManger.httpRequest(100133, map);
    }

    /**
     * 自动登录
     *
     * @param userId
     * @param password
     */
    private void sendLogin(String userId, String password) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        final Map<String, Object> map = new HashMap<String, Object>();
        // The login name is stored before the request so that it is already set when the 37 reply
        // is handled.
        IpApplication.getInstance().setLoginName(userId);

        map.put("loginName", userId);
        // The password is sent as MD5.getMD5ForSso(password) rather than as plain text, with login
        // type "3".
        map.put("password", MD5.getMD5ForSso(password));
        map.put("loginType", "3");
        // A new HttpManger with this activity as listener is used, and the reply arrives in the
        // four-argument onPostHandle as request 37.
        new HttpManger(this, mHandler, this).httpRequest(37, map);
    }

    /**
     * @Description: 监听收到短信，获取验证码
     */
    void registerSMSContentObserver() {
        smsContent = new SmsContent(this, mH);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, smsContent);
    }

    private final Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // SmsContent is expected to post what=1 with the message body as a String in obj.
            if (msg.what == 1) {
                String checkCode = (String) msg.obj;
                if (checkCode.contains(getResources().getString(R.string.sms_auto_check))) {
                    // This takes characters 10 through 15, which is six characters. For a
                    // 20-character body that contains the sms_auto_check text, indices 10 to 15
                    // become the code. The body must be at least 16 characters long.
                    edit_code.setText(checkCode.substring(10, 16));
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks, which would otherwise keep posting UI updates to a destroyed
        // activity. Unregistering stops SMS changes from reaching mH after this screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        super.onDestroy();
    }

    // 图片上传成功之后进行的处理
    Handler hadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 10000 shows success, sets ToMain to FromRenzheng and opens
            // RegisetrUnderTipActivity. what 10001 only shows an upload error. Any other value is
            // ignored.
            switch (msg.what) {
                case 10000:// 上传成功往下跳
                    ToastUtils.makeText(RegisterOnLineThirdActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    ConstRegister.ToMain = ConstRegister.FromRenzheng;
                    Intent intent = new Intent(RegisterOnLineThirdActivity.this, RegisetrUnderTipActivity.class);
                    startActivity(intent);
                    break;
                case 10001:
                    ToastUtils.makeText(RegisterOnLineThirdActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };


    @Override
    protected void setStatusBar() {
        // Sets the status bar to white and switches it to its dark mode through MyStatusBarUtil.
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);

        MyStatusBarUtil.StatusBarDarkMode(this.getWindow());
    }


}
