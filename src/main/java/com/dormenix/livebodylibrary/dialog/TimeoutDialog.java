/*
 * A DialogFragment whose onCreateDialog builds an AlertDialog with a fixed title, message and one
 * confirm button. The listener given to setTimeoutListener is called both from that button and
 * from onCancel, so confirming and backing out lead to the same onTimeout handling. With no
 * listener set, both only close the dialog.
 */
package com.dormenix.livebodylibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Tells the user that the detection timed out; its button (or cancelling it) calls the listener.
 */
public class TimeoutDialog extends DialogFragment {
    private TimeoutListener timeoutListener;

    public interface TimeoutListener {
        void onTimeout();
    }

    public void setTimeoutListener(TimeoutListener listener) {
        this.timeoutListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("检测超时")
                .setMessage("未能在规定时间内完成活体检测，请重试")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener field is not saved with the fragment, so after the system
                        // recreates it the field is null again until set; the check covers that.
                        if (timeoutListener != null) timeoutListener.onTimeout();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (timeoutListener != null) timeoutListener.onTimeout();
    }
}
