/*
 * Asks for the gesture pattern and routes the user according to whether it matches. onCreate reads
 * the launch extras, loads the avatar and registers a completion listener on LocusPassWordView;
 * onStart redirects to the setup screen when no pattern is stored. A match opens NewMainActivity,
 * returns RESULT_OK to the caller, or finishes and notifies the verify handler, depending on
 * isBack, isFromOther and onlyVerify. A miss increments the static wrongTime, and the third
 * consecutive miss clears all activities and opens NewMainActivity flagged with INPUT_PAS_WRONG.
 * The forget link, the switch-login link and the back key each reset the counter and leave for the
 * login or main screen.
 */
package com.talrolia.intelligenceportal.utils.gird;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.ComIpApplication;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;

/**
 * 手势密码输入界面
 *
 */
public class GridInputActivity extends BaseActivity implements OnClickListener {
    public static final String INPUT_PAS_WRONG = "INPUT_PAS_WRONG";// 手势密码连续三次输入出错标示
    private LocusPassWordView lpwv;
    /**
     * Static, so the miss count survives across instances of this screen within the process; every
     * exit path sets it back to 0.
     */
    public static int wrongTime = 0;
    /**
     * The avatar path is fixed when the activity is constructed, using the user id current at that
     * moment.
     */
    String fileName = FileOperator.filePath + "/"
            + IpApplication.getInstance().getUserId_2() + "/user.jpg";
    private TextView forgetPsw, useOther;
    private ImageView head_image;
    private RelativeLayout login_pre_background, grid_input_background;
    private AlphaAnimation start_anima;
    private String isBack;
    private boolean isFromOther;// 是否来自其他方式
    private boolean onlyVerify;
    private String isNeedLoginPre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_activity);
        TextView textview = (TextView) findViewById(R.id.text_title);
        textview.setText(R.string.grid_title);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        onlyVerify = getIntent().getBooleanExtra("onlyVerify", false);
        isBack = getIntent().getStringExtra("isBack");
        isNeedLoginPre = getIntent().getStringExtra("isNeedLoginPre");
        isNeedLoginPre = "0";
        forgetPsw = (TextView) findViewById(R.id.forgetPsw);
        useOther = (TextView) findViewById(R.id.useOther);
        head_image = (ImageView) findViewById(R.id.head_image);
        login_pre_background = (RelativeLayout) findViewById(R.id.login_pre_background);
        grid_input_background = (RelativeLayout) findViewById(R.id.grid_input_background);
        // When there is no avatar file for this user, the default head drawable is used instead.
        if (new File(fileName).exists()) {
            head_image.setImageBitmap(ImageUtil.getRoundBitmap(BitmapFactory.decodeFile(fileName)));// 设置头像
        } else {
            head_image.setBackgroundResource(R.drawable.head_new);
        }
        forgetPsw.setOnClickListener(this);
        useOther.setOnClickListener(this);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                if (lpwv.verifyPassword(mPassword)) {
                    ConstRegister.From_Back = false;
                    // An empty or absent isBack means the screen was opened as an unlock step
                    // rather than to confirm a pending action.
                    if (isBack == null || "".equals(isBack)) {

                        // With neither flag set, this is a plain unlock: it goes to the main
                        // screen and drops any queued module parameters.
                        if (!isFromOther && !onlyVerify) {
                            wrongTime = 0;
                            Intent intent;
                            intent = new Intent(GridInputActivity.this, NewMainActivity.class);
                            GridInputActivity.this.startActivity(intent);
                            finish();
                            IpApplication.getInstance().clearOpenModuleExtraParams();
                        } else {
                            // The caller expects a result, so the flags are cleared and RESULT_OK
                            // is returned.
                            onlyVerify = false;
                            wrongTime = 0;
                            System.out.println("--gridinputfinish----");
                            isFromOther = false;
                            GridInputActivity.this.setResult(Activity.RESULT_OK);// 设置结果显示成功
                            finish();
                        }
                    } else {
                        // When isBack is set, a plain unlock finishes the screen and sends the
                        // verify handler an empty message whose what is the verifyId extra, or 0
                        // if that extra is absent.
                        if (!isFromOther && !onlyVerify) {

                            wrongTime = 0;
                            GridInputActivity.this.finish();
                            IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(
                                    getIntent().getIntExtra("verifyId", 0));
                        } else {
                            onlyVerify = false;
                            wrongTime = 0;
                            isFromOther = false;
                            GridInputActivity.this.setResult(Activity.RESULT_OK);// 设置结果显示成功
                            finish();
                        }
                    }
                } else {
                    // Misses one and two show a toast and clear the pattern; miss three resets the
                    // count to 0 and restarts at the main screen with INPUT_PAS_WRONG as both
                    // extra key and value.
                    wrongTime++;
                    if (3 == wrongTime) {
                        wrongTime = 0;
                        ComIpApplication.getInstance().removeALLActivity();
                        Intent intent = new Intent(GridInputActivity.this, NewMainActivity.class);
                        intent.putExtra(INPUT_PAS_WRONG, INPUT_PAS_WRONG);
                        GridInputActivity.this.startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.makeText(GridInputActivity.this, "密码输入错误,请重新输入",
                                Toast.LENGTH_SHORT).show();
                        // Clears the drawn pattern so the user can draw again.
                        lpwv.clearPassword();
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When isNeedLoginPre is "1", the pre-login background is shown, and onFinish swaps back
        // to the input layout once after 1500 ms; ticks do nothing.
        if (!TextUtils.isEmpty(isNeedLoginPre) && "1".equals(isNeedLoginPre)) {
            login_pre_background.setVisibility(View.VISIBLE);
            grid_input_background.setVisibility(View.GONE);
            new CountDownTimer(1500, 1000) {

                @Override
                public void onTick(long arg0) {
                }

                @Override
                public void onFinish() {
                    login_pre_background.setVisibility(View.GONE);
                    grid_input_background.setVisibility(View.VISIBLE);
                }
            }.start();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView loginToast = (TextView) findViewById(R.id.login_toast);
        // 查看是否设置过手势密码，没有的话需要直接跳转到设置手势密码创建界面
        if (lpwv.isPasswordEmpty()) {
            // With no stored pattern, an empty isBack sends the user to pattern setup marked
            // fromLogin "1"; otherwise it opens the main screen in a new task. Both branches
            // finish this screen.
            if (TextUtils.isEmpty(isBack)) {
                lpwv.setVisibility(View.GONE);
                loginToast.setText("请先绘制手势密码");
                Intent intent = new Intent(this, SetGirdPasswordActivity.class);
                intent.putExtra("fromLogin", "1");
                startActivity(intent);// 设置手势密码
                finish();
            } else {
                Intent intent = new Intent(GridInputActivity.this, NewMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                finish();
            }

        } else {
            // The app-level user name is preferred, falling back to "username" in the private
            // "data" preferences, and then to an empty string.
            String usrname = getSharedPreferences("data", 0).getString("username", "");
            String username = IpApplication.getInstance().getUserName();
            if (username != null && !username.equals("")) {
                loginToast.setText(username);
            } else {
                loginToast.setText(usrname);
            }
            lpwv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Both links do the same teardown and open LoginActivity, differing only in the gridtype
        // extra, "0" for forget and "1" for switch.
        switch (v.getId()) {
            case R.id.forgetPsw://忘记密码
                wrongTime = 0;
                ComIpApplication.getInstance().removeALLActivity();
                IpApplication.getInstance().setRealNameState("2");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("gridtype", "0");
                startActivity(intent);
                IpApplication.getInstance().clearOpenModuleExtraParams();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                finish();
                break;

            case R.id.useOther://切换登录
                wrongTime = 0;
                ComIpApplication.getInstance().removeALLActivity();
                IpApplication.getInstance().setRealNameState("2");
                IpApplication.getInstance().clearOpenModuleExtraParams();
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("gridtype", "1");
                startActivity(intent1);
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        wrongTime = 0;
        // During verify-only use, back returns RESULT_CANCELED to the caller; otherwise it clears
        // activities and goes to the main screen.
        if (onlyVerify) {
            setResult(Activity.RESULT_CANCELED);// 设置结果显示
            finish();
        } else {
            ComIpApplication.getInstance().removeALLActivity();
            Intent data = new Intent(this, NewMainActivity.class);
            startActivity(data);
            finish();
        }
        IpApplication.getInstance().clearOpenModuleExtraParams();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only isFromOther is refreshed from the new intent; onlyVerify and isBack keep the values
        // from the first launch.
        isFromOther = intent.getBooleanExtra("isFromOther", false);
    }
}
