/*
 * Shows a non-cancelable popup with one image, a close icon and a checkbox, and reports the tap
 * back through ClickListenerInterface. The constructor builds the whole view and wires both images
 * to the private click handler, while onCreate only resizes the window. Tapping the image calls
 * doConfirm and tapping the close icon calls doCancel, each with the current checkbox state, and
 * either tap then dismisses the dialog.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal_demo.util.ImageUtils;

public class HomePopuDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;
    private CheckBox checkBox;

    public interface ClickListenerInterface {

        void doCancel(boolean isCheck);

        void doConfirm(boolean isCheck);
    }

    /**
     * Must be set before the user can tap, since the click handler calls the listener without a
     * null check.
     */
    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private String imgPop;

    private Context context;

    public HomePopuDialog(Context context, String imgPop) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.imgPop = imgPop;
        setContentView(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_home_popu);
        // The back key and outside touches are both disabled, so the two image taps are the only
        // way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        ImageView ivPopu = findViewById(com.talrolia.intelligenceportal_jiangning.R.id.img_popu);
        ImageView ivClose = findViewById(com.talrolia.intelligenceportal_jiangning.R.id.img_close);
        checkBox = findViewById(com.soltedor.mystat.R.id.checkbox);
        ImageUtils.loadImageSrcPopu(ivPopu,imgPop, com.talrolia.intelligenceportal_jiangning.R.drawable.city_webdefault);
        ivClose.setOnClickListener(new ClickListener());
        ivPopu.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 79% of the screen width, truncated; on a 1080 px wide screen this gives 853 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.79);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.talrolia.intelligenceportal_jiangning.R.id.img_close:
                    // The callback comes before dismiss here, whereas the privacy dialog dismisses
                    // first.
                    clickListenerInterface.doCancel(checkBox.isChecked());
                    dismiss();
                    break;
                case com.talrolia.intelligenceportal_jiangning.R.id.img_popu:
                    clickListenerInterface.doConfirm(checkBox.isChecked());
                    dismiss();
                    break;
            }
        }
    }
}
