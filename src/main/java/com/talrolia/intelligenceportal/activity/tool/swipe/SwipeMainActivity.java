/*
 * Shows the NFC swipe screen and, on each resume, checks NFC support and state to choose between
 * the ready hint and a blocking dialog. onCreate loads the tip preference, the adapter and the
 * configurable hint text once. onResume then uses them to show textOpen, offer the enable-NFC
 * dialog, or show the unsupported dialog. Each dialog's closing button ends the activity.
 */
package com.talrolia.intelligenceportal.activity.tool.swipe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

public class SwipeMainActivity extends BaseActivity implements View.OnClickListener {
    NfcAdapter adapter;
    private RelativeLayout btn_left;
    private TextView text_title;

    private TextView textOpen;

    /**
     * Read once in onCreate from NFC_TIP_SHOW, default 0; 0 means the enable-NFC prompt still
     * applies, and any other value skips it.
     */
    private int showTips;

    private SharedPreferences sp;

    PopupWindow oneWindow, twoWindow;

    private TextView textFunTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipemain_new);
        sp = getSharedPreferences("data", MODE_PRIVATE);
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        textOpen = (TextView) findViewById(R.id.textOpen);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        textFunTips = (TextView) findViewById(R.id.textFunTips);
        text_title.setText("刷一刷");
        text_title.setTextColor(getResources().getColor(R.color.color_new_tool));
        btn_left.setOnClickListener(this);
        showTips = sp.getInt("NFC_TIP_SHOW", 0);
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        // Null when the device has no NFC adapter; onResume treats that as unsupported.
        adapter = manager.getDefaultAdapter();

        // The hint is replaced only when the config entry exists and its value is non-null;
        // otherwise the layout's own text stays.
        if (IpApplication.configMap.containsKey("shua_words") && IpApplication.configMap.get("shua_words").getValue() != null) {
            textFunTips.setText(IpApplication.configMap.get("shua_words").getValue());
        }
    }

    /**
     * Runs after onCreate and again on return from Settings, so a user who leaves NFC off sees the
     * prompt again. With a nonzero showTips, textOpen is shown even while NFC is off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            if (showTips == 0) {
                if (adapter.isEnabled()) {
                    textOpen.setVisibility(View.VISIBLE);
                } else {
                    makeDialogTips();
                    textOpen.setVisibility(View.GONE);
                }
            } else {
                textOpen.setVisibility(View.VISIBLE);
            }
        } else {
            textOpen.setVisibility(View.GONE);
            makeDialog();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Unsupported-device dialog: touches outside it don't close it, and its single button
     * dismisses it and finishes the activity.
     */
    private void makeDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(this).inflate(R.layout.swipe_tip_dialog_one, null);
        dialog.setContentView(view);

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        TextView textTips = (TextView) view.findViewById(R.id.textTips);
        btnOk.setText("确定");
        textTips.setText("您的手机不支持NFC功能");

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }


    /**
     * Enable-NFC prompt: Settings opens the general settings screen and leaves this activity
     * running, so onResume checks again on return. Cancel closes both the dialog and the activity.
     */
    private void makeDialogTips() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.swipe_tip_dialog_two, null);
        dialog.setContentView(view);

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        TextView textTips = (TextView) view.findViewById(R.id.textTips);

        btnOk.setText("设置");
        btnCancel.setText("取消");
        textTips.setText("您还没有开启NFC功能，请先到“设置”中设置");

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
