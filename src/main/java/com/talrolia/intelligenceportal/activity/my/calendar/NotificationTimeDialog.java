/*
 * Presents a full-width, bottom-anchored list of reminder choices with a cancel footer, and
 * forwards the picked position or the cancel to caller-registered callbacks. The constructor holds
 * the context and the RemindEntity list. onCreate inflates the list view, attaches a
 * NewRemindAdapter over that list and positions the window. Both paths dismiss the dialog first
 * and then invoke the matching callback, so both setters should be called before the user can tap.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal.adapter.my.calendar.NewRemindAdapter;
import com.talrolia.intelligenceportal.utils.calendar.RemindEntity;

import java.util.List;

public class NotificationTimeDialog extends Dialog {
	
	private Context context;
	/**
	 * Rows are shown in this list's order, and no header is added, so the position reported to
	 * doConfirm indexes into this list directly.
	 */
	private List<RemindEntity> remindEntityList;

	public NotificationTimeDialog(Context context, List<RemindEntity> remindEntityList) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.remindEntityList=remindEntityList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(
				com.talrolia.intelligenceportal_jiangning.R.layout.new_register_type_1, null);
		setContentView(view);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		ListView registertype=(ListView)view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.registertype);
		View footview=LayoutInflater.from(context).inflate(com.talrolia.intelligenceportal_jiangning.R.layout.bottom_cancel, null);
		TextView textcancel=(TextView)footview.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.textcancel);
		registertype.setOnItemClickListener(new itemClickListener());
		textcancel.setOnClickListener(new clickListener());
		// The footer is added before setAdapter because ListView on older platform versions
		// rejects footers added after an adapter is set.
		registertype.addFooterView(footview);
		registertype.setAdapter(new NewRemindAdapter(context,remindEntityList));
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Width equals the full screen width in pixels, and BOTTOM gravity pins the window to the
		// lower edge of the screen.
		lp.width = context.getResources().getDisplayMetrics().widthPixels * 1; // 宽度
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(com.talrolia.intelligenceportal_jiangning.R.style.BottomToTopAnim); // 添加动画
	}
	
	private ClickListenerInterface clickListenerInterface;
	private ItemClickListenerInterface itemClickListenerInterface;
	public  interface ClickListenerInterface {
		public void doCancel();
	}
	
	public  interface ItemClickListenerInterface {
		public void doConfirm(int which);
	}
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	public void setItemClicklistener(ItemClickListenerInterface itemClickListenerInterface) {
		this.itemClickListenerInterface = itemClickListenerInterface;
	}
	
	private class itemClickListener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			NotificationTimeDialog.this.dismiss();
			// position is the tapped row's index in the adapter, for example 0 for the first
			// reminder.
			itemClickListenerInterface.doConfirm(position);
			
		}

	}

	private class clickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the cancel text in the footer is wired to this listener, and clicks on any
			// other id are ignored.
			if(v.getId()==com.talrolia.intelligenceportal_jiangning.R.id.textcancel){
				NotificationTimeDialog.this.dismiss();
				clickListenerInterface.doCancel();
			}

		}

	}


}
