/*
 * Shows the app-update prompt from Intent extras and starts the download when the user accepts.
 * onCreate reads url, remark, versionName and upgradeFlag. initView then picks the mandatory or
 * optional button row and fills in the title and message. Either upgrade button starts
 * DownLoadNewAppSer with url, opens DownloadProgressDialog and finishes this screen. The back key
 * is ignored, so in mandatory mode the confirm button is the only on-screen way out.
 */
package com.talrolia.intelligenceportal.activity.updateapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal_jiangning.R;

public class UpdDialogActivity extends BaseActivity implements View.OnClickListener {
    private Button leftButton, rightButton, confirmBtn;
    private TextView title, messageTV;
    private ProgressBar mProgress;
    private String url, remark, versionName, upgradeFlag;
    private LinearLayout layoutNormal, layoutMandatory;
    private InnerScrollView scrollView;
    public static boolean interceptFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedialog);
        // Any extra may be absent; only versionName gets a fallback, and a null remark leaves the
        // message empty.
        url = getIntent().getStringExtra("url");
        remark = getIntent().getStringExtra("remark");
        versionName = getIntent().getStringExtra("versionName");
        upgradeFlag = getIntent().getStringExtra("upgradeFlag");
        // Formatting a null argument would print "null", so a missing version shows as an empty
        // name in the UpdDialog_find title.
        if (versionName == null) {
            versionName = "";
        }
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(com.hoge.hoosdk.R.id.dialog_title);
        messageTV = (TextView) findViewById(R.id.dialog_message);
        leftButton = (Button) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        scrollView = (InnerScrollView) findViewById(R.id.scroll);
        layoutMandatory = (LinearLayout) findViewById(R.id.bottom_btn_layout);
        layoutNormal = (LinearLayout) findViewById(R.id.bottom_2btn_layout);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        // Only the exact string "1" selects mandatory mode; null or any other value gives the
        // two-button row. INVISIBLE keeps both rows' space in the layout while the hidden row's
        // buttons receive no clicks.
        if (upgradeFlag != null && upgradeFlag.equals("1")) {//判断是否为强制更新
            layoutNormal.setVisibility(View.INVISIBLE);
            layoutMandatory.setVisibility(View.VISIBLE);
        } else {//非强制更新
            layoutNormal.setVisibility(View.VISIBLE);
            layoutMandatory.setVisibility(View.INVISIBLE);
        }
        //此处获取的是像素
        scrollView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));
        leftButton.setText(getResources().getString(R.string.UpdDialog_next_update));
        rightButton.setText(getResources().getString(R.string.UpdDialog_update));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        title.setText(getResources().getString(R.string.UpdDialog_find, versionName));
        messageTV.setText(remark);
    }

    @Override
    public void onClick(View v) {
        // Any click for which OnClickUtil.isMostPost() returns true is dropped before a button is
        // handled.
        if (OnClickUtil.isMostPost()) return;
        switch (v.getId()) {
            case R.id.confirm_btn://强制 升级按钮
                // If starting the service or the activity throws, the trace is printed and finish
                // is skipped, so the prompt stays open for another try.
                try {
                    Intent intent = new Intent(UpdDialogActivity.this, DownLoadNewAppSer.class);
                    intent.putExtra("url", url);
                    startService(intent);
                    startActivity(new Intent(this, DownloadProgressDialog.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // the upgrade button starts the same download and progress screen as confirm_btn.
            case R.id.right_btn://升级按钮
                try {
                    Intent intent = new Intent(UpdDialogActivity.this, DownLoadNewAppSer.class);
                    intent.putExtra("url", url);
                    startService(intent);
                    startActivity(new Intent(this, DownloadProgressDialog.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // "later" closes the prompt without starting a download.
            case R.id.left_btn://下次再说按钮
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * The empty override swallows the back key, so the prompt can't be closed without a button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs the base setup first, then colors the status bar with update_bg.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        int color = getResources().getColor(R.color.update_bg);
        NewStatusBarUtil.setStatusBarColor(this, color, 0);
    }
}
