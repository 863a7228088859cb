/*
 * Shows a centred date-picker dialog that opens on a date supplied as text such as "yyyy年MM月dd日".
 * init inflates the layout, turns that text into yyyy-MM-dd for the DateDialog picker, and wires
 * both buttons to one shared listener. The caller must call setClicklistener before either button
 * is pressed. The left button dismisses the dialog and passes the picker to doConfirm, and the
 * right button dismisses it and calls doCancel.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal.utils.datecontroller.DateDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CalendarDateDialog extends Dialog {

	private Context context;
	private DateDialog datepicker;
	private ClickListenerInterface clickListenerInterface;
	private String data;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
	private String selectData;

	public CalendarDateDialog(Context context,String date) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.data = date;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		final View view = LayoutInflater.from(context).inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_date, null);
		setContentView(view);
		// The back key and outside touches cannot close the dialog, so only the two buttons end
		// it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		Button btn_left = (Button) view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.left_btn);
		Button btn_right = (Button) view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.right_btn);
		datepicker = (DateDialog) view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.dateDialog);
		try {
			// Parses the display-format text and reformats it for the picker; text that does not
			// match format1 throws ParseException, which is only logged, so the picker keeps its
			// own initial date.
			datepicker.setDate(format.format(format1.parse(data)));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		btn_left.setOnClickListener(new clickListener());
		btn_right.setOnClickListener(new clickListener());

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the width to 80% of the screen, e.g. 1080 px wide gives (int) 864.0 = 864 px.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(com.talrolia.intelligenceportal_jiangning.R.style.DialogAnimation);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.talrolia.intelligenceportal_jiangning.R.id.left_btn:
				// The dialog is dismissed before the callback runs.
				dismiss();
				// clickListenerInterface is null until setClicklistener is called, so a press
				// before that throws.
				clickListenerInterface.doConfirm(datepicker);
				break;
			case com.talrolia.intelligenceportal_jiangning.R.id.right_btn:
				dismiss();
				clickListenerInterface.doCancel();
				break;
			}
		}
	}

	public interface ClickListenerInterface {
		void doConfirm(DateDialog datePicker);

		void doCancel();
	}
}
