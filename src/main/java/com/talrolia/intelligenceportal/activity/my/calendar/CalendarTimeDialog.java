/*
 * Shows a non-cancelable time-picker dialog preset to a given time string and reports the user's
 * choice through a caller-supplied ClickListenerInterface. The constructor stores the context and
 * time, and onCreate builds the view. Each button click dismisses the dialog before calling back,
 * and the confirm path hands over the TimeDialog so the caller can read the picked value.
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

import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialog;

public class CalendarTimeDialog  extends Dialog {
	
	private Context context;
	private String time;
	private TimeDialog timePicker;
	/**
	 * The time string reaches TimeDialog.setDate only when onCreate runs, so it must be supplied
	 * here, before the dialog is shown.
	 */
	public CalendarTimeDialog(Context context,String time) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.time=time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(	com.talrolia.intelligenceportal_jiangning.R.layout.dialog_time, null);
		setContentView(view);
		// The back key and outside touches are both blocked, so the dialog closes only through its
		// two buttons.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		Button left_btn = (Button)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.left_btn);
		Button right_btn = (Button)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.right_btn);
		timePicker=(TimeDialog)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.timeDialog);
		timePicker.setDate(time);
		left_btn.setOnClickListener(new clickListener());
		right_btn.setOnClickListener(new clickListener());
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Width is 80 percent of the screen width, truncated to int: a display 1080 pixels wide
		// gives 864.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(com.talrolia.intelligenceportal_jiangning.R.style.DialogAnimation); // 添加动画
	}
	
	private  CalendarTimeDialog.ClickListenerInterface clickListenerInterface;
	public  interface ClickListenerInterface {
		public void doCancel();

		public void doConfirm(TimeDialog timePicker);

	}
	/**
	 * Must be called before either button is clicked, because the click handler calls into this
	 * listener without a null check.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	private class clickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id=v.getId();
			switch (id) {
			case com.talrolia.intelligenceportal_jiangning.R.id.left_btn:
				CalendarTimeDialog.this.dismiss();
				clickListenerInterface.doConfirm(timePicker);
				break;
			case com.talrolia.intelligenceportal_jiangning.R.id.right_btn:
				CalendarTimeDialog.this.dismiss();
				clickListenerInterface.doCancel();
				break;
			default:
				break;
			}
		}
		
	}


}
