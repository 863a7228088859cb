/*
 * A confirm dialog whose texts and listeners are stored by the setters and applied to the layout
 * in onCreate, which runs when the dialog is first shown. The texts must therefore be set before
 * show, while the listeners are read only at click time.
 */
package com.talrolia.intelligenceportal.utils.plug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A dialog with a title, a message and yes and no buttons.
 */
public class SelfDialog extends Dialog {

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	private String titleStr;
	private String messageStr;
	private String yesStr;
	private String noStr;
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public SelfDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm_tip);
		setCanceledOnTouchOutside(false);
		TextView title = (TextView) findViewById(R.id.confirm_tip_title);
		TextView message = (TextView) findViewById(R.id.confirm_tip_msg);
		Button no = (Button) findViewById(R.id.confirm_tip_cancel);
		Button yes = (Button) findViewById(R.id.confirm_tip_ok);
		title.setText(titleStr);
		message.setText(messageStr);
		// A null label falls back to the default text.
		yes.setText(yesStr != null ? yesStr : "确定");
		no.setText(noStr != null ? noStr : "取消");
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons do not dismiss the dialog; the listener has to do that.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * This takes a String, so calls with a String land here and only fill the layout's title view,
	 * not the window title.
	 */
	public void setTitle(String title) {
		titleStr = title;
	}

	public void setMessage(String message) {
		messageStr = message;
	}

	public void setYesOnclickListener(String str, onYesOnclickListener listener) {
		yesStr = str;
		yesOnclickListener = listener;
	}

	public void setNoOnclickListener(String str, onNoOnclickListener listener) {
		noStr = str;
		noOnclickListener = listener;
	}
}
