/*
 * Shows a password-entry dialog. The texts passed to the constructor are put into the dialog_psw
 * layout by init, which onCreate calls on first show. The buttons only call the
 * ClickListenerInterface, so reading the typed password with getLogin_psw and closing the dialog
 * are left to that listener.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 输入登录密码的对话框：标题、提示(如登录名)、密码输入框和确定/取消两个按钮
 */
public class PswDialog extends Dialog {
    private Context context;
    private String title;
    private String msg;
    private String confirmButtonText;
    private String cancelButtonText;
    private EditText edit_psw;
    private ClickListenerInterface clickListenerInterface;

    public PswDialog(Context context, String title, String msg, String confirmButtonText, String cancelButtonText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_psw, null);
        setContentView(v);
        // Neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        edit_psw = (EditText) v.findViewById(R.id.edit_psw);
        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_confirm.setText(confirmButtonText);
        tv_cancel.setText(cancelButtonText);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setClicklistener must be called before the user
                // can press a button.
                clickListenerInterface.doConfirm();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerInterface.doCancel();
            }
        });
        // The window is 80% of the screen width, e.g. 864 px on a 1080 px screen; the height is
        // left as the theme sets it.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * @return 输入的密码；对话框显示之前为 null
     */
    public String getLogin_psw() {
        return edit_psw == null ? null : edit_psw.getText().toString();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * doConfirm and doCancel run on the button clicks, and neither dismisses the dialog by itself.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
