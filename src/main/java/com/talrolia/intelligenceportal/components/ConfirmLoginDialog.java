/*
 * Shows a full-screen translucent dialog that displays a login name and asks for the password
 * again. newInstance stores the name in the fragment arguments, and onCreateDialog builds the view
 * and wires both buttons. The OK button saves the typed text before calling its listener, so the
 * listener can read it through getLogin_psw; either button then dismisses the dialog.
 */
package com.talrolia.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 重新输入登录密码的对话框：显示登录名，确定时回调 okListener，密码由 getLogin_psw 取出
 */
public class ConfirmLoginDialog extends DialogFragment {
	private EditText editPsw;
	private String loginPsw;
	/**
	 * Listeners are plain fields and are not saved in the arguments, so a fragment recreated by
	 * the system has none and its buttons only dismiss.
	 */
	CustomDialogListener okLitener;
	CustomDialogListener cancelLitener;

	public static ConfirmLoginDialog newInstance(String userName) {
		ConfirmLoginDialog dialog = new ConfirmLoginDialog();
		Bundle bundle = new Bundle();
		bundle.putString("userName", userName);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The translucent no-title theme lets the inflated layout fill the screen, and touching
		// outside is turned off so that only the buttons close it.
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_login_dialog, null);
		TextView textName = (TextView) layout.findViewById(R.id.text_username);
		editPsw = (EditText) layout.findViewById(R.id.edit_psw);
		// Reads the same "userName" key that newInstance writes.
		textName.setText("登录名:" + getArguments().getString("userName"));
		Button leftBtn = (Button) layout.findViewById(R.id.left_btn);
		Button rightBtn = (Button) layout.findViewById(R.id.right_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is captured before the listener runs, so getLogin_psw returns it from
				// inside the OK callback.
				loginPsw = editPsw.getText().toString();
				if (okLitener != null) {
					okLitener.Onclick();
				}
				dialog.dismiss();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelLitener != null) {
					cancelLitener.Onclick();
				}
				dialog.dismiss();
			}
		});
		// Both -1 values are MATCH_PARENT, so the layout takes the whole dialog window.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
		return dialog;
	}

	public void setOkListener(CustomDialogListener listener) {
		this.okLitener = listener;
	}

	public void setCancelListener(CustomDialogListener listener) {
		this.cancelLitener = listener;
	}

	/**
	 * @return 点确定时输入的密码
	 */
	public String getLogin_psw() {
		// Before OK is pressed, the current text of the field is returned; if the dialog view was
		// never created, the result is null.
		if (loginPsw == null && editPsw != null) {
			return editPsw.getText().toString();
		}
		return loginPsw;
	}
}
