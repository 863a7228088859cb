package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A panel that rises from the bottom of the screen with the given layout, in a dialog of the
 * given theme.
 */
public class BottomView {

	protected final Context context;
	private final int theme;
	private final View convertView;
	private int animationStyle;
	protected Dialog bv;

	public BottomView(Context context, int theme, int layoutId) {
		this.context = context;
		this.theme = theme;
		this.convertView = LayoutInflater.from(context).inflate(layoutId, null);
	}

	/** The panel's window animation (a style with enter and exit animations). */
	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	/** Shows the panel; a touch outside closes it when canceledOnTouchOutside. */
	public void showBottomView(boolean canceledOnTouchOutside) {
		if (bv == null) {
			bv = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
			bv.requestWindowFeature(Window.FEATURE_NO_TITLE);
			bv.setContentView(convertView);
			Window window = bv.getWindow();
			if (window != null) {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.BOTTOM;
				window.setAttributes(lp);
				if (animationStyle != 0) {
					window.setWindowAnimations(animationStyle);
				}
			}
		}
		bv.setCanceledOnTouchOutside(canceledOnTouchOutside);
		bv.show();
	}

	public View getView() {
		return convertView;
	}

	public void dismissBottomView() {
		if (bv != null && bv.isShowing()) {
			bv.dismiss();
		}
	}
}
