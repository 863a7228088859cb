/*
 * Shows a modal dialog with a title, a message and a confirm/cancel button pair, built from a
 * layout when the dialog is first created. The constructor only stores the texts. onCreate runs
 * init, which copies the texts and the message alignment into the views and sizes the window to
 * 70% of the screen width. Either button dismisses the dialog and then calls the listener given to
 * setClicklistener, so that listener must be set before the user can tap.
 */
package com.talrolia.intelligenceportal.view;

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

public class AuthInfoDialog extends Dialog {
    private Context context;
    private String title;
    private String msg;
    private String confirmButtonText = "";
    private String cancelButtonText = "";
    private ClickListenerInterface clickListenerInterface;
    /**
     * Text alignment applied to the message view. It is Gravity.CENTER unless setGraviter changes
     * it before onCreate runs.
     */
    private int graviter = Gravity.CENTER;

    public AuthInfoDialog(Context context, String title, String msg, String confirmButtonText, String cancelButtonText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    public void setGraviter(int graviter) {
        this.graviter = graviter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts and alignment are read only here, so changing them after the first show does
        // not update the views.
        init();
    }

    public void init() {
        View v = LayoutInflater.from(context)
                .inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_authinfo, null);//加载布局
        setContentView(v);//dialog添加视图
        // Neither the back key nor an outside touch closes it, so the user can leave only through
        // one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //内容区域
        TextView tv_title = (TextView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_title);
        TextView tv_confirm = (TextView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_confirm);
        TextView tv_msg = (TextView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_msg);
        TextView tv_cancel = (TextView) v.findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
        // Looked up on the dialog rather than on v. Both work because setContentView has already
        // attached v.
        LinearLayout lin_bottom = (LinearLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bottom);
        LinearLayout lin_bg = (LinearLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bg);

        tv_msg.setGravity(graviter);

        tv_title.setText(title);

        tv_msg.setText(msg);
        //按钮区域
        lin_bottom.setVisibility(View.VISIBLE);
        tv_confirm.setText(confirmButtonText);
        tv_cancel.setText(cancelButtonText);
        tv_confirm.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());

        // 定义Dialog布局和参数
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Example: a 1080-pixel-wide screen gives (int)(1080 × 0.7) = 756 pixels, and the cast
        // drops any fraction.
        lp.width = (int) (d.widthPixels * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * One listener class serves both buttons and branches on the id of the clicked view.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.talrolia.intelligenceportal_jiangning.R.id.tv_confirm:
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closing.
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
                case com.dravelin.hsfacedetector.R.id.tv_cancel:
                    dismiss();
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks for the two buttons. Each is called after dismiss.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

}
