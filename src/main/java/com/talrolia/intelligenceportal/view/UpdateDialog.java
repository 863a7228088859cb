/*
 * Shows a version-update prompt whose title names the new version and whose scrollable body holds
 * the release notes. onCreate calls init, which shows a single confirm button for a forced upgrade
 * and a two-button row otherwise. Each button dismisses the dialog and reports through the
 * ClickListenerInterface set by setClicklistener. The back key and outside touches are turned off,
 * so the dialog closes on a button press rather than on those gestures.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal.utils.InnerScrollView;

/**
 * 版本更新提示对话框
 */
public class UpdateDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String versionName, remark = "";
    private String upgradeFlag;

    /**
     * The update button and the forced-upgrade confirm button both report doConfirm; only the
     * later button reports doCancel.
     */
    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    /**
     * An upgradeFlag of "1" means a forced upgrade; any other value, including null, gives the
     * normal two-button choice.
     */
    public UpdateDialog(Context context, String upgradeFlag, String versionName, String remark) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.versionName = versionName;
        this.remark = remark;
        this.upgradeFlag = upgradeFlag;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_update, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView titleTxt = (TextView) findViewById(com.hoge.hoosdk.R.id.dialog_title);
        TextView msgTxt = (TextView) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.dialog_message);
        Button leftBtn = (Button) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.left_btn);
        Button rightBtn = (Button) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.right_btn);
        InnerScrollView scroll = (InnerScrollView) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.scroll);
        LinearLayout oneButtonLayout = (LinearLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.bottom_btn_layout);
        LinearLayout twoButtonLayout = (LinearLayout) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.bottom_2btn_layout);
        Button confirmBtn = (Button) findViewById(com.talrolia.intelligenceportal_jiangning.R.id.confirm_btn);

        if (upgradeFlag != null && upgradeFlag.equals("1")) {//强制升级
            // INVISIBLE hides the unused row but keeps its space in the layout.
            twoButtonLayout.setVisibility(View.INVISIBLE);
            oneButtonLayout.setVisibility(View.VISIBLE);
        } else {//普通升级
            twoButtonLayout.setVisibility(View.VISIBLE);
            oneButtonLayout.setVisibility(View.INVISIBLE);
        }

        // Caps the notes area at the updatemaxheight dimension, converted to whole pixels.
        final int scrollHeight = context.getResources().getDimensionPixelSize(com.talrolia.intelligenceportal_jiangning.R.dimen.updatemaxheight);
        scroll.setMaxHeight(scrollHeight);

        // leftBtn downloads (doConfirm), so it says "update"; rightBtn (doCancel) says "later".
        leftBtn.setText(context.getResources().getString(com.talrolia.intelligenceportal_jiangning.R.string.UpdDialog_update));
        rightBtn.setText(context.getResources().getString(com.talrolia.intelligenceportal_jiangning.R.string.UpdDialog_next_update));

        // The UpdDialog_find string is formatted with versionName as its argument.
        titleTxt.setText(context.getResources().getString(com.talrolia.intelligenceportal_jiangning.R.string.UpdDialog_find, versionName));
        msgTxt.setText(remark);

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every handler here dismisses before calling back, and all of them use the stored
                // listener directly, so setClicklistener must have been called before any tap.
                dismiss();
                clickListenerInterface.doConfirm();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.doCancel();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.doConfirm();
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A 1080-pixel-wide screen gives 810 pixels, narrower than the 0.9 factor ServiceDialog
        // uses.
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕宽度0.75

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(com.talrolia.intelligenceportal_jiangning.R.style.DialogAnimation);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
