/*
 * Shows a MessageDialog telling the user the network timed out; the listener runs on confirm, and
 * the dialog is built before listener and show.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.content.Context;
import android.view.View;

import cn.zaltalor.sdk.wiiauth.widget.MessageDialog;

public class NetworkTimeoutHelper {
    public static void showTimeoutDialog(Context context, View.OnClickListener listener) {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage("网络超时，请检查您的网络是否畅通");
        dialog.build();
        dialog.setOnConfirmListener(listener);
        dialog.show();
    }
}
