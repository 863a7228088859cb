/*
 * Collects an authentication code twice through a password-style input and passes control to the
 * host activity once both entries match. The input-finish listener drives a two-step state held in
 * isFirstStep, firstPwd and secondPwd. The first entry is stored, and the panel slides out and
 * back in for the confirming entry; the second entry is then compared with the first. A match
 * stores the password and notifies the host chosen by the "auth_type_key" argument read in
 * onAttach. A mismatch resets the state and starts again from the first step.
 */
package cn.zaltalor.sdk.wiiauth.authterm.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm21Activity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm2Activity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2.Callback2;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.widget.PwdEditText;

/**
 * @ClassName AuthCodeFragment
 * @Description 输入认证码
 */
public class AuthCodeFragment extends BaseFragment2 {

    private PwdEditText pwdInput;
    private Button nextButton;
    private LinearLayout rzmLayout;
    /**
     * Set in onAttach from the arguments; it decides which of the two activity fields is cast
     * there and later called in goNext.
     */
    private String authType;

    private AuthTerm2Activity authTerm2Activity;
    private AuthTerm21Activity authTerm21Activity;

    private String firstPwd;
    private String secondPwd;
    private String password;
    /**
     * True while the first entry is awaited; set to false after it, and back to true only when the
     * second entry does not match.
     */
    private boolean isFirstStep = true;

    public static AuthCodeFragment newInstance() {
        return new AuthCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_fragment_rzm_input, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nextButton = view.findViewById(R.id.btn_next_step);
        pwdInput = view.findViewById(R.id.rzm_input_view);
        rzmLayout = view.findViewById(R.id.ll_rzm);
        nextButton.setEnabled(false);

        pwdInput.setOnInputFinishListener(new PwdEditText.InputFinishListener() {
            @Override
            public void onInputFinish(String content, int length) {
                checkGpsEnabled();
                pwdInput.hideKeyboard();

                // Trace: a first entry "123456" is stored and the step flips. A second "123456"
                // completes the flow, while "654321" clears both entries and returns to step one.
                if (isFirstStep) {
                    isFirstStep = false;
                    animateInputOut();
                    firstPwd = content;
                } else {
                    secondPwd = content;
                    checkSecondInput();
                }
            }

            @Override
            public void onStateChanged(int curState) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthUtils.isFastClick()) {
                    return;
                }
                // The button replays the transition only when a first entry exists; before that it
                // shows a prompt instead.
                if (TextUtils.isEmpty(firstPwd)) {
                    showToast("请先输入认证码");
                } else {
                    animateInputOut();
                }
            }
        });

        // 弹出详情
        ImageButton tipsButton = view.findViewById(R.id.ib_tips);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("“认证码”是居民身份证的专属密码，请妥善保管。如遗忘或修改，须前往“网证机”网点通过“网证机”办理。");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must carry "auth_type_key" before attach, because switching on a null
        // String throws NullPointerException. Unknown values leave both activity fields null. The
        // cast also requires the host to be the matching activity class.
        authType = getArguments().getString("auth_type_key");
        switch (authType) {
            case "auth_two_type":
                authTerm2Activity = (AuthTerm2Activity) context;
                break;
            case "auth_three_type":
                authTerm21Activity = (AuthTerm21Activity) context;
                break;
            default:
                break;
        }
    }

    // 第1次输入：认证码
    // 第2次输入：再次输入
    private void animateInputOut() {
        pwdInput.hideKeyboard();
        // Slides the panel out, then back in; when that finishes, it simulates a click on the
        // input to raise the keyboard. updateButtonState below runs at once without waiting for
        // the animations.
        animateOut(new Callback2() {
            @Override
            public void onConfirm() {
                animateIn(new Callback2() {
                    @Override
                    public void onConfirm() {  // 默认光标到输入框，直接在此发起弹键盘
                        AuthUtils.simulateClick(pwdInput);
                    }

                });
            }
        });
        updateButtonState();
    }

    // 检测第2次输入
    private void checkSecondInput() {
        // A second entry that arrives with no stored first entry is ignored.
        if (TextUtils.isEmpty(firstPwd)) {
            return;
        }

        if (firstPwd.equals(secondPwd)) {
            password = firstPwd;
            goNext();
        } else {
            // The flag and stored entries are cleared first, so updateButtonState shows the
            // first-step label before the panel animates again.
            isFirstStep = true;
            firstPwd = null;
            secondPwd = null;
            updateButtonState();
            animateInputOut();
            Toast.makeText(context, "两次输入不一致", Toast.LENGTH_SHORT).show();
        }
    }

    public String getPassword() {
        // password is assigned only after both entries match; calling this earlier throws
        // NullPointerException on trim.
        return password.trim();
    }

    private void goNext() {
        checkGpsEnabled();
        // "auth_two_type" calls onPasswordDone on AuthTerm2Activity, "auth_three_type" calls
        // getScreenHeight on AuthTerm21Activity, and any other value does nothing.
        switch (this.authType) {
            case "auth_two_type":
                authTerm2Activity.onPasswordDone();
                break;
            case "auth_three_type":
                authTerm21Activity.getScreenHeight();
                break;
            default:
                break;
        }
    }

    // 更新按钮状态
    private void updateButtonState() {
        // In the first step the button is clickable and asks for the code; in the confirming step
        // it only shows a label. Each call also clears the typed text so the next entry starts
        // empty.
        if (isFirstStep) {
            nextButton.setText("输入认证码");
            nextButton.setClickable(true);
        } else {
            nextButton.setText("再次输入");
            nextButton.setClickable(false);
        }
        pwdInput.getText().clear();
    }

    // 第1次输入->输入认证码
    private void animateOut(final Callback2 callback) {
        if (rzmLayout == null) {
            return;
        }
        // Fixed 2000 px downward translation over 600 ms. The callback runs only when the
        // animation ends, not when it is cancelled.
        float toY = 2000;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rzmLayout, "translationY", new float[]{0, toY});
        animator.setDuration(600L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rzmLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    // 第1次输入->再次输入
    private void animateIn(final Callback2 callback) {
        final AuthUtils.MeasuredSize size = AuthUtils.measureView(rzmLayout);
        // Starts one measured height above its resting place and slides to 0. For example, a 400
        // px panel moves from -400 to 0, entering from the top after it left through the bottom.
        float oldY = -size.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(rzmLayout, "translationY", new float[]{oldY, 0});
        animator.setDuration(600L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rzmLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
