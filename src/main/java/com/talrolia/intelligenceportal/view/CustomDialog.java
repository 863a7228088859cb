/*
 * Shows a modal confirmation dialog with a title and message. It has either one centered button or
 * a confirm/cancel pair, plus an optional checkbox that stops the dialog from showing again, whose
 * state is stored through MySP under "showDialog". The constructor texts, setGraviter and
 * needCheckBox are read once, when onCreate calls init, so they must be set before the first show.
 * init also sizes the window to 70% of the screen width with an animation. Every button dismisses
 * the dialog and then calls the listener set through setClicklistener.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal.utils.MySP;

public class CustomDialog extends Dialog {
    private Context context;
    private String title;
    private String msg;
    private String confirmButtonText = "";
    /**
     * An empty cancel text selects the single-button layout. A null cancel text does not equal ""
     * and gets the two-button layout.
     */
    private String cancelButtonText = "";
    private ClickListenerInterface clickListenerInterface;
    private int graviter = Gravity.CENTER;
    private boolean needCheckBox;

    public CustomDialog(Context context, String title, String msg, String confirmButtonText, String cancelButtonText) {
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

    public void needCheckBox(boolean need) {
        this.needCheckBox = need;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View v = LayoutInflater.from(context)
                .inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_confirm, null);//加载布局
        setContentView(v);//dialog添加视图
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //内容区域
        TextView tv_title = (TextView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_title);
        TextView tv_confirm = (TextView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_confirm);
        TextView tv_msg = (TextView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_msg);
        TextView tv_cancel = (TextView) v.findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
        TextView tv_ok = (TextView) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.tv_ok);
        // The checkbox keeps the visibility the layout gives it unless needCheckBox(true) was
        // called. Its listener is attached either way.
        CheckBox checkbox = (CheckBox) v.findViewById(com.soltedor.mystat.R.id.checkbox);
        if (needCheckBox) {
            checkbox.setVisibility(View.VISIBLE);
        }
        // 勾选后不再显示弹窗
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse of the box: checking it saves false for "showDialog", and
                // unchecking it saves true. Nothing is written if the box is never toggled.
                MySP.init(context).putBoolean("showDialog", !isChecked);
            }
        });
        LinearLayout lin_bottom = (LinearLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bottom);
        LinearLayout lin_bg = (LinearLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.lin_bg);

        tv_msg.setGravity(graviter);

        tv_title.setText(title);
        tv_msg.setText(msg);
        //按钮区域；取消按钮文字为空时只显示中间按钮，否则显示左右按钮
        if ("".equals(cancelButtonText)) {
            lin_bottom.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            tv_ok.setText(confirmButtonText);
            tv_ok.setOnClickListener(new clickListener());
        } else {
            lin_bottom.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            tv_confirm.setText(confirmButtonText);
            tv_cancel.setText(cancelButtonText);
            tv_confirm.setOnClickListener(new clickListener());
            tv_cancel.setOnClickListener(new clickListener());
        }
        // 定义Dialog布局和参数
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Example: a 1080-pixel-wide screen gives (int)(1080 × 0.7) = 756 pixels.
        lp.width = (int) (d.widthPixels * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(com.talrolia.intelligenceportal_jiangning.R.style.DialogAnimation);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Dispatches on the view id. tv_ok and tv_confirm both lead to doConfirm, so the callback
     * cannot tell which layout was used.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.talrolia.intelligenceportal_jiangning.R.id.tv_confirm:
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
                case com.dravelin.hsfacedetector.R.id.tv_cancel:
                    dismiss();
                    clickListenerInterface.doCancel();
                    break;
                case com.talrolia.intelligenceportal_jiangning.R.id.tv_ok:
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both callbacks run after dismiss.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

}
