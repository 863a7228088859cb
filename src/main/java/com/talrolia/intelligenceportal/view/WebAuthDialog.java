/*
 * Shows a modal confirm/cancel dialog whose title, message and button labels are set in the
 * constructor. The layout is built in init, which runs from onCreate, and the message alignment
 * from setGraviter is applied there, so it must be set before the dialog is first shown. A click
 * on either button dismisses the dialog and then calls the matching method of the listener given
 * to setClicklistener, so that listener must be set before a button can be pressed.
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

public class WebAuthDialog extends Dialog{

    private ClickListenerInterface clickListenerInterface;

    private String confirmButtonText="";
    private String cancelButtonText="";
    /**
     * The default centres the message text. The value is passed unchanged to the message view's
     * setGravity.
     */
    private int graviter=Gravity.CENTER;

    private Context context;
    private String title;
    private String msg;

    public WebAuthDialog(Context context,String title,String msg,String confirmButtonText,String cancleButtonText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title=title;
        this.msg=msg;
        this.confirmButtonText=confirmButtonText;
        this.cancelButtonText=cancleButtonText;
    }

    public void   setGraviter(int graviter){
        this.graviter=graviter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any title, text or gravity change made after this point is not shown, because the views
        // are filled only here.
        init();
    }

    public interface ClickListenerInterface {
        public void doConfirm();
        public void doCancel();
    }

    public void init(){
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_webauth, null);
        setContentView(view);
        // With both of these off, neither the back key nor a touch outside the dialog closes it,
        // so the two buttons are the only way to leave.
        setCancelable(false);

        setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_title);
        TextView sure = (TextView)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_confirm);
        TextView tv_msg = (TextView)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_msg);
        TextView cancle=(TextView)view.findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
        //按钮
        LinearLayout btn= (LinearLayout)findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bottom);
        LinearLayout bgbutton= (LinearLayout)findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bg);

        tv_msg.setGravity(graviter);


        tv_title.setText(title);
        tv_msg.setText(msg);
        btn.setVisibility(View.VISIBLE);
        sure.setText(confirmButtonText);
        cancle.setText(cancelButtonText);
        sure.setOnClickListener(new clickListener());
        cancle.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // The width is 80% of the screen width and is truncated to an int, so a 1080 px wide
        // screen gives 864 px.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的 0.8
        dialogWindow.setAttributes(lp);


    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Both buttons share this class and are told apart by the id of the clicked view.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.dravelin.hsfacedetector.R.id.tv_cancel) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                clickListenerInterface.doCancel();
            } else if (id == com.talrolia.intelligenceportal_jiangning.R.id.tv_confirm) {
                dismiss();
                clickListenerInterface.doConfirm();
            }
        }
    };

}
