/*
 * Shows a confirmation dialog built from a title, a message and two button labels passed through
 * fragment arguments. The window title is removed in onCreateDialog and the layout is filled in
 * onCreateView. An empty title hides the title view, and an empty cancel label hides the cancel
 * button. Each button dismisses the dialog before calling the listener set for it.
 */
package com.talrolia.intelligenceportal.components;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A dialog with a title, a message, a cancel and an OK button. Either button closes the dialog
 * and then calls its listener.
 */
public class ConfirmTipDialog extends DialogFragment {

	/**
	 * Argument keys shared by newInstance and onCreateView; changing one side alone makes that
	 * text come out null.
	 */
	private static final String ARG_TITLE = "title";
	private static final String ARG_MSG = "msg";
	private static final String ARG_CANCEL = "cancel";
	private static final String ARG_OK = "ok";

	/**
	 * Not kept in the arguments, so after the system recreates the fragment the buttons only
	 * dismiss.
	 */
	private CustomDialogListener okListener;
	private CustomDialogListener cancelListener;

	public static ConfirmTipDialog newInstance(String title, String msg, String cancelBtnTxt,
			String okBtnTxt) {
		ConfirmTipDialog dialog = new ConfirmTipDialog();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MSG, msg);
		args.putString(ARG_CANCEL, cancelBtnTxt);
		args.putString(ARG_OK, okBtnTxt);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOkListener(CustomDialogListener okListener) {
		this.okListener = okListener;
	}

	public void setCancelListener(CustomDialogListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Must be requested before the dialog shows its content; without it the default dialog
		// title bar appears above the layout.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			// A transparent window background lets the layout's own background and corners show
			// instead of the default dialog frame.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		View view = inflater.inflate(R.layout.dialog_confirm_tip, container, false);
		// Missing arguments fall back to an empty bundle, so every text reads as null and the null
		// checks below still hold.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		TextView title = (TextView) view.findViewById(R.id.confirm_tip_title);
		TextView msg = (TextView) view.findViewById(R.id.confirm_tip_msg);
		Button cancel = (Button) view.findViewById(R.id.confirm_tip_cancel);
		Button ok = (Button) view.findViewById(R.id.confirm_tip_ok);
		title.setText(args.getString(ARG_TITLE));
		// Null or empty titles hide the view, so the message moves up instead of leaving a blank
		// line.
		title.setVisibility(TextUtils.isEmpty(args.getString(ARG_TITLE)) ? View.GONE : View.VISIBLE);
		msg.setText(args.getString(ARG_MSG));
		String cancelText = args.getString(ARG_CANCEL);
		// A one-button dialog is made by passing an empty or null cancel label; the OK button is
		// always shown, even with a null label.
		if (TextUtils.isEmpty(cancelText)) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(cancelText);
		}
		ok.setText(args.getString(ARG_OK));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first with state loss allowed avoids an exception when the click
				// comes after the activity has saved its state, and lets the listener open another
				// dialog.
				dismissAllowingStateLoss();
				if (cancelListener != null) {
					cancelListener.Onclick();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				if (okListener != null) {
					okListener.Onclick();
				}
			}
		});
		return view;
	}
}
