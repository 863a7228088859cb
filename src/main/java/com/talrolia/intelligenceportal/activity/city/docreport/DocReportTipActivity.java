/*
 * A gate screen comes before the report main screen. It shows a details button and two checkboxes,
 * with the download link hidden. The checkbox states are reloaded from isRemember and isNext on
 * every resume, so values changed elsewhere show up on return. Pressing details shows the
 * inherited popup, waits about 1.5 seconds, then opens the main screen if the reader package is
 * installed, saving both states first. Otherwise it shows a download prompt whose cancel button
 * also saves both states and opens the main screen. Back and the left button leave without saving.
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
 * 医检报告提示页面
 */
public class DocReportTipActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;

    private Context context;
    private RelativeLayout btn_left, choose_check;
    private TextView titleName;
    private HttpManger http;

    private Button check_detail;
    private TextView click_download;
    private CheckBox check_one, check_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This shares the settings screen's layout; here the download link is hidden and the
        // details button stays visible.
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
        check_detail = (Button) findViewById(R.id.check_detail);
        click_download = (TextView) findViewById(R.id.click_download);
        titleName.setText("医检报告");
        titleName.setTextColor(getResources().getColor(R.color.color_new_my));
        // The link is hidden and setListener gives it no listener, so the download URL is only
        // reachable through the prompt dialog.
        click_download.setVisibility(View.GONE);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        check_detail.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just once at creation, so the visibility and checkbox
        // states are refreshed after returning from another screen.
        if (IpApplication.getInstance().getLoginUserFlag()!=3){
            choose_check.setVisibility(View.GONE);
        }
        String isRemember = (String) SettingSharedPreferUtil.getParam(context, "String", "isRemember");
        String isNext = (String) SettingSharedPreferUtil.getParam(context, "String", "isNext");

        // An empty or missing value is stored as "0" and shown unchecked. "0" stays unchecked, and
        // any other value, such as "1", checks the box.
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

    @Override
    public void onBackPressed() {
        // Unlike the settings screen, the back key does not save the checkbox states, so changes
        // are kept only through the details flow.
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
                // This finishes without saving the checkboxes.
                finish();
                break;
            case R.id.check_detail:
                //检查报告
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
                // The timer runs 1500 ms with 1000 ms ticks and an empty onTick, so it just holds
                // the popup for about 1.5 seconds before deciding.
                CountDownTimer cdTimer = new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        // Both states are saved only when the package is present; the missing case
                        // defers saving to the dialog's cancel button.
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
                            startActivity(new Intent(DocReportTipActivity.this, DocReportMainActivity.class));
                        }
                    }
                };
                cdTimer.start();
                break;
        }
    }

    /**
     * 判断是否安装了阅读器客户端软件
     */
    private boolean isExistApk(String packagename) {
        boolean flag = false;
        PackageInfo packageInfo;
        try {
            // NameNotFoundException is the only failure caught; it maps to null, which yields
            // false.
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
        // Each call builds a fresh dialog that ignores touches outside it, so the user picks
        // either download or continue.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.tip_download_dialog, null);
        dialog.setContentView(view);
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the browser opens, so it is gone when the user
                // comes back.
                dialog.dismiss();
                /**
                 * 调出浏览器
                 */
                Uri uri = Uri.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接进入报告主页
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
                startActivity(new Intent(DocReportTipActivity.this, DocReportMainActivity.class));
                dialog.dismiss();
            }
        });
        // The dialog shows on top of the tip screen, which stays open underneath.
        dialog.show();
    }
}
