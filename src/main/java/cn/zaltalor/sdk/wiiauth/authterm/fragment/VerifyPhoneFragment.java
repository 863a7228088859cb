/*
 * Collects a mobile number, requests an SMS code for it through AuthApi.sendSmsPin, and checks the
 * typed code against the code returned in the reply before handing control back to the host
 * activity. onAttach picks the host from the auth_type_key argument: AuthTerm2Activity for
 * auth_two_type, AuthTerm21Activity for auth_three_type. submit then calls onPhoneVerified or
 * initViews on that host. The text watchers and submit share phoneValid and codeValid.
 * expectedCode stays empty until a send succeeds, so submit rejects every code before then.
 */
package cn.zaltalor.sdk.wiiauth.authterm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm21Activity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm2Activity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.SmsPinResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.SmsPinBean;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.Validator;
import cn.zaltalor.sdk.wiiauth.widget.ClearEditText;
import cn.zaltalor.sdk.wiiauth.widget.CountDownTextView;

import okhttp3.Call;

/**
 * <p>描述：输入手机号码fragment类</p>
 */
public class VerifyPhoneFragment extends BaseFragment2 {

    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private CountDownTextView getCodeView;
    private Button nextButton;

    private boolean phoneValid;
    private boolean codeValid;

    private String authType;
    private AuthTerm2Activity twoTypeActivity;
    private AuthTerm21Activity threeTypeActivity;
    /**
     * Empty until sendSmsPin succeeds; submit treats an empty value as meaning no code has been
     * sent.
     */
    private String expectedCode = "";
    /**
     * Set on each send attempt, even when the number then fails validation, and exposed through
     * getPhoneNumber.
     */
    private String phoneNumber = "";


    public VerifyPhoneFragment() {

    }

    public static VerifyPhoneFragment newInstance() {
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_fragment_verify_phone, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nextButton = (Button) view.findViewById(R.id.btn_next_step);
        phoneInput = (ClearEditText) view.findViewById(R.id.et_phone_input);
        codeInput = (ClearEditText) view.findViewById(R.id.et_ver_input);
        getCodeView = (CountDownTextView) view.findViewById(R.id.tv_get_ver_code);
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click when AuthUtils.isFastClick returns true, so rapid repeated taps
                // do not send several SMS requests.
                if (AuthUtils.isFastClick()) {
                    return;
                }
                requestSmsCode();
            }
        });
        // Stays disabled until both watchers report valid input or a code send succeeds.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthUtils.isFastClick()) {
                    return;
                }
                submit();
            }
        });
        ImageButton tips = (ImageButton) view.findViewById(R.id.ib_tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("该手机号码作为居民身份证网上凭证开通的预留号码。" +
                        "如需修改，须前往“网证机”网点通过“网证机”办理。");
            }
        });
        addTextWatchers();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must carry auth_type_key. A null Bundle or null value throws here or in
        // the switch. The context must be the activity class matching the type, or the cast throws
        // ClassCastException. Any other value leaves both host fields null.
        Bundle arguments = getArguments();
        authType = arguments.getString("auth_type_key");
        switch (authType) {
            case "auth_two_type":
                twoTypeActivity = (AuthTerm2Activity) context;
                break;
            case "auth_three_type":
                threeTypeActivity = (AuthTerm21Activity) context;
                break;
        }
    }


    private void submit() {
        phoneValid = Validator.isValidPhoneNumber(phoneInput.getRealText());
        if (!phoneValid) {
            showToast("手机号码错误");
            return;
        }

        // Compares against the server's code rather than trusting the watcher's flag, so codeValid
        // is recomputed here. For example, with expectedCode "" any input gives false.
        codeValid = !TextUtils.isEmpty(expectedCode) && expectedCode.equals(codeInput.getRealText());

        if (!codeValid) {
            showToast("验证码错误");
        } else {
            // onAttach sets only the host field matching authType, so this switch reaches that
            // same field.
            switch (authType) {
                case "auth_two_type":
                    twoTypeActivity.onPhoneVerified();
                    break;
                case "auth_three_type":
                    threeTypeActivity.initViews();
                    break;
            }
        }
    }

    private void addTextWatchers() {
        TextWatcher phoneInputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                phoneValid = Validator.isValidPhoneNumber(s.toString());
                // Watchers only ever enable the button; clearing a field later does not disable it
                // again.
                if (phoneValid) {
                    onInputValid();
                }
            }
        };
        TextWatcher codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here codeValid comes from Validator.isValidPostalCode on the typed text, a
                // format check only; submit does the comparison with expectedCode.
                codeValid = Validator.isValidPostalCode(s.toString());
                if (codeValid) {
                    onInputValid();
                }
            }
        };
        phoneInput.addTextChangedListener(phoneInputWatcher);
        codeInput.addTextChangedListener(codeWatcher);
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getExpectedCode() {
        return expectedCode;
    }

    private void requestSmsCode() {
        phoneNumber = phoneInput.getRealText();
        if (!Validator.isValidPhoneNumber(phoneNumber)) {
            showToast("请输入正确手机号");
            return;
        }
        // The label change and setClickable(false) block a second request while this one is in
        // flight. Both callbacks make the view clickable again.
        getCodeView.setText("发送中···");
        getCodeView.setClickable(false);
        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setApiVersion("1.1");
        smsPinBean.setAppId(AuthUtils.getAppPackageName(context));
        smsPinBean.setAppName(AuthUtils.getAppName());
        smsPinBean.setAppType("sdk");
        smsPinBean.setMobileNum(phoneNumber);
        smsPinBean.setSdkVersion("5.8.7");
        AuthApi.sendSmsPin(getActivity(), smsPinBean, new ResponseCallback<SmsPinResp>() {
            @Override
            public void onResponse(SmsPinResp smsPinResp, String s, int code) {
                getCodeView.setClickable(true);
                // A nonzero code counts as failure: the label resets and the server's retMessage
                // is shown.
                if (code != 0) {//失败
                    getCodeView.setText("获取验证码");
                    getCodeView.setClickable(true);
                    showToast(smsPinResp.getRetMessage());
                } else {//成功
                    showToast("已发送");
                    // On success the countdown starts on getCodeView and next is enabled without
                    // waiting for the watchers. The returned identify code becomes expectedCode
                    // for submit.
                    AuthUtils.simulateClick(codeInput);
                    getCodeView.start();
                    nextButton.setEnabled(true);
                    expectedCode = smsPinResp.getIdentifyCode();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                showToast("网络异常");
                getCodeView.setClickable(true);
                // A network failure leaves expectedCode unchanged, so a code from an earlier
                // successful send still passes submit.
                getCodeView.setText("重新获取");
            }
        });
    }

    /**
     * Called when the phone number or the code becomes valid; the next step opens once both are.
     */
    private void onInputValid() {
        // Both flags are needed. Each watcher sets only its own flag, so one valid field alone
        // leaves the button as it is.
        if (phoneValid && codeValid) {
            nextButton.setEnabled(true);
        }
    }
}
