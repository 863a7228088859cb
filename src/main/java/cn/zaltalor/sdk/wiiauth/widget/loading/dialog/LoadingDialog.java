/*
 * Keeps at most one loading dialog, in a static field. make() dismisses and drops the current one,
 * then builds a new non-cancelable dialog from wa_dialog_loading. cancel() dismisses it and clears
 * the field, and isShowing reads that same static instance, not one the caller holds.
 */
package cn.zaltalor.sdk.wiiauth.widget.loading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.zaltalor.sdk.wiiauth.R;

/**
 * The one loading dialog of the SDK: make() replaces the one shown, cancel() closes it.
 */
public class LoadingDialog {
    private static LoadingDialog current;
    private final Context context;
    private final Dialog dialog;
    private final TextView messageView;

    private LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.wa_dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        messageView = dialog.findViewById(R.id.wa_loading_message);
    }

    public static LoadingDialog make(Context context) {
        // Closing the old dialog first keeps two loading dialogs from stacking when make is called
        // twice.
        cancel();
        current = new LoadingDialog(context);
        return current;
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public void show() {
        // Showing is skipped when the Activity is finishing, since adding a dialog window there
        // can fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog.show();
    }

    public static boolean isShowing() {
        return current != null && current.dialog.isShowing();
    }

    public static void cancel() {
        if (current != null) {
            if (current.dialog.isShowing()) current.dialog.dismiss();
            current = null;
        }
    }
}
