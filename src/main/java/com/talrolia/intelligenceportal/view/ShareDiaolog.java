/*
 * A cancellable waiting dialog whose progress image animates while it is visible. show starts the
 * animation once the window exists, and dismiss stops it. Both swallow any exception, so callers
 * never see one.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * @Description: 提示加载等待对话框
 */
public class ShareDiaolog extends Dialog {

    Context mContext;
    TextView contentV;
    private String str;

    public ShareDiaolog(Context context_p) {
        super(context_p, R.style.ShareDialogStyle);
        this.mContext = context_p;
    }

    /**
     * Unlike the one-argument constructor, this one passes no style, so the default dialog theme
     * applies; its text replaces the layout's label.
     */
    public ShareDiaolog(Context context_p, String str_p) {
        super(context_p);
        this.mContext = context_p;
        this.str = str_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
        setContentView(v);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        // A transparent window background lets only the inflated layout's own shapes appear.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentV = (TextView) v.findViewById(R.id.progress_text);
        // Null or empty text leaves the label's layout default in place.
        if (null != str && !"".equals(str)) {
            contentV.setText(str);
        }
    }

    @Override
    public void show() {
        try {
            // On first use super.show runs onCreate, so the animated image can only be found after
            // it.
            super.show();

            ImageView progressIn = (ImageView) findViewById(R.id.progress_in);
            Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.progress_in);
            translateAnimation.setFillAfter(false);
            translateAnimation.setInterpolator(new LinearInterpolator());
            progressIn.startAnimation(translateAnimation);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

            findViewById(R.id.progress_in).clearAnimation();
        } catch (Exception e) {
        }
    }

}
