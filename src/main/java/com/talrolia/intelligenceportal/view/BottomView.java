package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A panel that slides up from the bottom of the screen: a dialog in the given theme whose content
 * is the given layout, as wide as the screen.
 */
public class BottomView {

    private final Context context;
    private final int theme;
    private final View convertView;
    private Dialog bv;
    private int animationStyle;

    public BottomView(Context context, int theme, int resource) {
        this.context = context;
        this.theme = theme;
        this.convertView = LayoutInflater.from(context).inflate(resource, null);
    }

    public void showBottomView(boolean cancelable) {
        bv = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
        bv.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bv.setContentView(convertView);
        bv.setCanceledOnTouchOutside(cancelable);
        bv.setCancelable(cancelable);
        Window window = bv.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        bv.show();
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public View getView() {
        return convertView;
    }

    public void dismissBottomView() {
        if (bv != null && bv.isShowing()) {
            bv.dismiss();
        }
    }
}
