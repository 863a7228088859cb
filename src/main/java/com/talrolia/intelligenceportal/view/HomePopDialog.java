/*
 * Shows a full-screen home popup image as a DialogFragment, with a close button and a checkbox
 * whose state is reported to the caller. The image source travels in the fragment arguments under
 * "pic" and is read back in onCreateDialog, which builds the dialog and its content; onCreateView
 * then only blocks the back key. Tapping the image calls doConfirm and tapping close calls
 * doCancel, each with the checkbox state, and then the popup is dismissed. setClickListener must
 * be called before either tap, because the click handler uses the listener without a null check.
 */
package com.talrolia.intelligenceportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal_demo.util.ImageUtils;

/**
 * 首页新弹窗
 */
public class HomePopDialog extends DialogFragment {
    private ClickListenerInterface clickListenerInterface;
    private String pic;
    private Context context;
    private CheckBox checkBox;

    /**
     * No arguments are set, so onCreateDialog reads pic as null.
     */
    public static HomePopDialog newInstance() {
        HomePopDialog dialog = new HomePopDialog();
        return dialog;
    }

    /**
     * Keeps pic in the arguments Bundle, which the framework restores when the fragment is
     * re-created, unlike a plain field.
     */
    public static HomePopDialog newInstance(Context context, String pic) {
        HomePopDialog dialog = new HomePopDialog();
        Bundle bundle = new Bundle();
        bundle.putString("pic", pic);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // 屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The base implementation supplies no view, so the dialog keeps the content set in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false);
        Bundle args = getArguments();
        // getArguments() is null when the no-argument factory was used; pic is then null.
        String pic = args != null ? args.getString("pic") : null;
        @SuppressLint("InflateParams") View v = LayoutInflater.from(getActivity())
                .inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_home_popu, null);//加载布局
        //内容区域
        ImageView img_popu = (ImageView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.img_popu);
        ImageView img_close = (ImageView) v.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.img_close);
        // Kept in a field because ClickListener reads its state when a tap arrives.
        checkBox = (CheckBox) v.findViewById(com.soltedor.mystat.R.id.checkbox);
        //设置图片
        ImageUtils.loadImageSrcPopu(img_popu, pic, com.talrolia.intelligenceportal_jiangning.R.drawable.city_webdefault);
        img_close.setOnClickListener(new ClickListener());
        img_popu.setOnClickListener(new ClickListener());
        // MATCH_PARENT in both directions makes the layout fill the dialog window.
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm(boolean isChecked);

        void doCancel(boolean isChecked);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The callback gets the checkbox state before dismiss, so it sees the value the user
            // left; any other id does nothing.
            switch (v.getId()) {
                case com.talrolia.intelligenceportal_jiangning.R.id.img_close:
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
