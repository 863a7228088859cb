package com.talrolia.intelligenceportal.cropimg;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * The pop-up at the bottom that offers to take a photo or pick one from the album; the buttons
 * (linear_photograph, linear_album) go to the given listener, img_close closes it.
 */
public class PickPhotoPopWindow extends PopupWindow {

	private final View menuView;

	public PickPhotoPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		menuView = LayoutInflater.from(context).inflate(R.layout.popuwindow_pic, null);
		menuView.findViewById(R.id.linear_photograph).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.linear_album).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.BottomToTopAnim);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	/** Shows the pop-up at the bottom of the activity's window. */
	public void show(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
