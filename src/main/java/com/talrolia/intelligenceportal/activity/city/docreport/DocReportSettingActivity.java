/*
 * Two checkboxes are kept as "0"/"1" strings under the keys isRemember and isNext in the settings
 * preferences. They are loaded once when the screen is built and written back when the user leaves
 * by the back key or the title's left button. The checkbox row is hidden unless the logged-in user
 * flag is 3. The details button is hidden here, but its handler would show the inherited popup,
 * wait about 1.5 seconds, then either open the report main screen or show a download prompt,
 * depending on whether a reader package is installed. The download link hands an APK URL to a
 * browser through ACTION_VIEW.
 */
package com.talrolia.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 医检报告设置页面
 */
public class DocReportSettingActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;

    private Context context;
    private RelativeLayout btn_left, choose_check;
    private TextView titleName;
    private HttpManger http;

    private Button check_detail;
    private TextView click_download;
    /**
     * check_one mirrors the isRemember preference and check_two mirrors isNext; each is saved as
     * "1" when checked and "0" otherwise.
     */
    private CheckBox check_one, check_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the same layout the tip screen uses; this screen hides the details button and
        // keeps the download link, while the tip screen does the reverse.
        setContentView(R.layout.city_docreport_tip);
        context = this;
        intent = getIntent();
        http = new HttpManger(this, mHandler, this);

        initView();
        setListener();
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);

        check_one = (CheckBox) findViewById(R.id.checkbox_one);
        check_two = (CheckBox) findViewById(R.id.checkbox_two);
        choose_check = (RelativeLayout) findViewById(R.id.choose_check);
        click_download = (TextView) findViewById(R.id.click_download);
        check_detail = (Button) findViewById(R.id.check_detail);
        // The details button is hidden, so the check_detail branch of onClick is only reached if
        // it is made visible again.
        check_detail.setVisibility(View.GONE);
        titleName.setText("设置");
        titleName.setTextColor(getResources().getColor(R.color.color_new_my));

        // Users whose login flag is anything other than 3 do not see the checkboxes, but their
        // stored values are still loaded here and saved on exit.
        if (IpApplication.getInstance().getLoginUserFlag()!=3){
            choose_check.setVisibility(View.GONE);
        }

        // getParam is passed "String" as the type argument and its result is cast to String.
        String isRemember = (String) SettingSharedPreferUtil.getParam(context, "String", "isRemember");
        String isNext = (String) SettingSharedPreferUtil.getParam(context, "String", "isNext");

        // A missing or empty value counts as unchecked and is written back as "0", so later reads
        // find an explicit value. Any other value except "0", for example "1", checks the box.
        if (TextUtils.isEmpty(isRemember)) {
            SettingSharedPreferUtil.setParam(context, "isRemember", "0");
            check_one.setChecked(false);
        } else if ("0".equals(isRemember)) {
            check_one.setChecked(false);
        } else {
            check_one.setChecked(true);
        }

        if (TextUtils.isEmpty(isNext)) {
            SettingSharedPreferUtil.setParam(context, "isNext", "0");
            check_two.setChecked(false);
        } else if ("0".equals(isNext)) {
            check_two.setChecked(false);
        } else {
            check_two.setChecked(true);
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        // A listener is attached to check_detail even though initView hides it.
        check_detail.setOnClickListener(this);
        click_download.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Both states are saved before super finishes the activity, so leaving by the back key
        // stores the same values as the title's left button.
        if (check_one.isChecked()){
            SettingSharedPreferUtil.setParam(context, "isRemember", "1");
        }else{
            SettingSharedPreferUtil.setParam(context, "isRemember", "0");
        }
        if (check_two.isChecked()){
            SettingSharedPreferUtil.setParam(context, "isNext", "1");
        }else{
            SettingSharedPreferUtil.setParam(context, "isNext", "0");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // This is the same save as onBackPressed, done before finish() so the choices
                // survive leaving through the title bar.
                if (check_one.isChecked()){
                    SettingSharedPreferUtil.setParam(context, "isRemember", "1");
                }else{
                    SettingSharedPreferUtil.setParam(context, "isRemember", "0");
                }
                if (check_two.isChecked()){
                    SettingSharedPreferUtil.setParam(context, "isNext", "1");
                }else{
                    SettingSharedPreferUtil.setParam(context, "isNext", "0");
                }
                finish();
                break;
            case R.id.check_detail:
                //检查报告
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
                // The timer runs 1500 ms with 1000 ms ticks and onTick does nothing, so it only
                // delays the install check by about 1.5 seconds while the popup is up.
                CountDownTimer cdTimer = new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        // The popup is dismissed before the check. The checkbox states are written
                        // only on the installed path, just before the main screen opens.
                        if (!isExistApk("com.founder.apabi.reader")) {
                            //未安装阅读器
                            makeDialogTips();
                        } else {
                            //已安装阅读器,进入报告主页
                            if (check_one.isChecked()){
                                SettingSharedPreferUtil.setParam(context, "isRemember", "1");
                            }else{
                                SettingSharedPreferUtil.setParam(context, "isRemember", "0");
                            }
                            if (check_two.isChecked()){
                                SettingSharedPreferUtil.setParam(context, "isNext", "1");
                            }else{
                                SettingSharedPreferUtil.setParam(context, "isNext", "0");
                            }
                            startActivity(new Intent(DocReportSettingActivity.this, DocReportMainActivity.class));
                        }
                    }
                };
                cdTimer.start();
                break;
            case R.id.click_download:
                //点击跳出浏览器
                Uri uri = Uri.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
                // The download URL goes to whichever app handles ACTION_VIEW, normally a browser;
                // startActivity throws ActivityNotFoundException if no app can handle it.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
        }
    }

    /**
     * 判断是否安装了阅读器客户端软件
     */
    private boolean isExistApk(String packagename) {
        // getPackageInfo with flags 0 either returns info or throws NameNotFoundException. The
        // catch turns the throw into null, so the result is true only when the package is found.
        boolean flag = false;
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * 未安装阅读器时的下载提示弹框
     */
    private void makeDialogTips() {
        // A new translucent, untitled dialog is built on each call. Touches outside it do not
        // close it, so the user is steered to one of its two buttons.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.tip_download_dialog, null);
        dialog.setContentView(view);
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the same download URL as the page's link is
                // opened.
                dialog.dismiss();
                /**
                 * 调出浏览器
                 */
                Uri uri = Uri.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Cancel opens the report main screen without the reader. In this screen only isRemember
        // is written before starting it, and isNext keeps whatever was stored.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接进入报告主页
                if (check_one.isChecked()){
                    SettingSharedPreferUtil.setParam(context, "isRemember", "1");
                }else{
                    SettingSharedPreferUtil.setParam(context, "isRemember", "0");
                }
                startActivity(new Intent(DocReportSettingActivity.this, DocReportMainActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
