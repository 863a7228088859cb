package com.weltenix.wdjn.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.weltenix.wdjn.R;

/**
 * The profile editor under the name the VPN helper opens it by (VpnDetailActivity's screen: a new
 * profile, or the one whose id is in the "_id" extra), with the notice shown for the TNC row.
 */
public class VpnProfileDetailActivity extends VpnDetailActivity {

    /**
     * Explains what the TNC (BYOD) checks of the connection are.
     */
    public static class TncNoticeDialog extends AppCompatDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.tnc_notice_title)
                    .setMessage(R.string.tnc_notice_details)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
