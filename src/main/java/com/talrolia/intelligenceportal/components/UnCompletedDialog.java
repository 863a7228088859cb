/*
 * Shows a notice that a feature is not available, as a framework AlertDialog with a title, a
 * message and one confirm button. Both texts travel in the fragment arguments, so they survive the
 * fragment being recreated. The one-argument factory fills in a default message.
 */
package com.talrolia.intelligenceportal.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog telling the user that something is not available: a title and an optional message,
 * closed by its one button.
 */
public class UnCompletedDialog extends DialogFragment {

	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";

	public static UnCompletedDialog newInstance(String title) {
		// Passes a fixed notice text as the message, so callers who give only a title still show
		// one.
		return newInstance(title, "该功能暂未开放，敬请期待");
	}

	public static UnCompletedDialog newInstance(String title, String message) {
		UnCompletedDialog dialog = new UnCompletedDialog();
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no arguments both texts are null, which leaves the dialog without a title or
		// message rather than throwing.
		Bundle args = getArguments();
		// The positive button has a null listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity())
				.setTitle(args == null ? null : args.getString(KEY_TITLE))
				.setMessage(args == null ? null : args.getString(KEY_MESSAGE))
				.setPositiveButton("确定", null)
				.create();
	}
}
