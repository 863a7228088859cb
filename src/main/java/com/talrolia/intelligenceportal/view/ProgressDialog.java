/*
 * A non-cancelable dialog wrapping a WaveProgress view. init inflates it in onCreate and resets it
 * to 0, and callers then push values through setProgress.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.client.android.R;

public class ProgressDialog extends Dialog {

    private WaveProgress waveProgressView;
    private Context context;

    public void setProgress(int progress) {
        // Values from 0 to 100 pass through and anything else shows as 100, so -5 and 150 both set
        // 100. waveProgressView is assigned only in onCreate, so call this after the dialog is
        // shown.
        if (progress >= 0 && progress <= 100)
            waveProgressView.setProgress(progress);
        else
            waveProgressView.setProgress(100);
    }

    public ProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_progress, null);
        setContentView(view);
        setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        waveProgressView = view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.waveProgressView);
        waveProgressView.setProgress(0);
    }
}
