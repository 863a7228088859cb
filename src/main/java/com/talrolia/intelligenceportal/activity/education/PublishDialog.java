/*
 * A DialogFragment that shows a full-screen, translucent message with one button. The message and
 * button text come from the arguments that newInstance(String, String) puts in its Bundle.
 * onCreateDialog builds the view from those arguments. onCreateView makes the back key do nothing,
 * and an optional CustomDialogListener runs before the dialog closes on a button tap.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal_jiangning.R;

public class PublishDialog extends DialogFragment {
    private String tag;
    CustomDialogListener okLitener;

    public static PublishDialog newInstance() {
        return new PublishDialog();
    }

    /**
     * @param message         标题信息
     * @param rightbtn_string 右边的按钮文字
     */
    public static PublishDialog newInstance(String message, String rightbtn_string) {
        PublishDialog frag = new PublishDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("rightbtn_string", rightbtn_string);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateDialog has already run at this point, so getDialog() returns the dialog built
        // there. Consuming KEYCODE_BACK means back presses never dismiss it.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }

            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // With outside touches also ignored, the button is the only way the dialog closes.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.publish_success, null);
        String message = getArguments().getString("message");
        TextView text_message = (TextView) view.findViewById(R.id.text_message);
        // A null or empty message leaves the text blank.
        if (message != null && message.length() > 0) {
            text_message.setText(message);
        } else {
            text_message.setText("");
        }
        String message_rightbtn = getArguments().getString("rightbtn_string");
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setText(message_rightbtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the dialog dismisses itself whether or not one was
                // set.
                if (okLitener != null) {
                    okLitener.Onclick();
                }
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(view, params);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Stores the tag passed when showing, after the fragment transaction is requested.
        this.tag = tag;
    }


    public void setOkListener(CustomDialogListener okLitener) {
        this.okLitener = okLitener;
    }


}
