/*
 * Shows a one-button notice dialog with a title, a message and a confirm label given at
 * construction. The Dialog lifecycle calls onCreate, which runs init once. init inflates the
 * layout, fills the texts, sizes the confirm button and the window, and attaches the click
 * handler. Tapping confirm dismisses the dialog and then calls the doConfirm callback set through
 * setClicklistener.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal.view.marqueen.util.Util;

/**
 * 业务通知
 */
public class ServiceDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String title;
    private String msg;
    private String confirmButtonText = "";
    /**
     * Gravity for the message text, centred by default.
     */
    private int graviter = Gravity.CENTER;
    private boolean needCheckBox;

    public interface ClickListenerInterface {
        void doConfirm();
    }

    public ServiceDialog(Context context, String title, String msg, String confirmButtonText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.confirmButtonText = confirmButtonText;
    }

    /**
     * Takes effect only if called before the first show, since init reads it once during onCreate.
     */
    public void setGraviter(int graviter) {
        this.graviter = graviter;
    }

    public void needCheckBox(boolean flag) {
        needCheckBox = flag;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_service, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView titleTxt = (TextView) view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_title);//提示
        TextView msgTxt = (TextView) view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_msg);//内容
        TextView tv_ok = (TextView) this.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_ok);
        LinearLayout bg = (LinearLayout) this.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bg);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_ok.getLayoutParams();
        // The button is sized from the window width, so context must be an Activity or the cast
        // fails. For a 1080-pixel-wide window, width is 1080*15/42 = 385 and height is 1080*15/156
        // = 103 after integer division, a fixed 156:42 shape.
        layoutParams.width = Util.getWindowWidth((Activity) context) * 15 / 42;
        layoutParams.height = Util.getWindowWidth((Activity) context) * 15 / 156;
        tv_ok.setLayoutParams(layoutParams);

        msgTxt.setGravity(graviter);
        titleTxt.setText(title);
        msgTxt.setText(msg);

        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText(confirmButtonText);

        tv_ok.setOnClickListener(new clickListener());
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A 1080-pixel-wide screen gives 972 pixels; setAttributes below is what applies the new
        // width to the window.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度为屏幕宽度0.9

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(com.talrolia.intelligenceportal_jiangning.R.style.DialogAnimation);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The id check means only the confirm button reacts. The dialog is dismissed before the
     * callback runs, and the stored listener is used directly, so setClicklistener must have been
     * called first.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.talrolia.intelligenceportal_jiangning.R.id.tv_ok) {
                dismiss();
                clickListenerInterface.doConfirm();
            }
        }
    }
}
