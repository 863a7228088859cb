/*
 * Builds a fixed cell in code: a vertical stack of a framed icon with a small corner badge, a
 * single-line label and a thin mark below it. The getters hand out the four child views so a
 * caller sets the images and text and shows the two hidden extras; after construction the cell
 * itself changes none of them.
 */
package com.talrolia.intelligenceportal.view.city;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of a module grid: the icon over its name, with a badge in the icon's top right corner
 * (imgRight) and a mark under the cell (imgBottom), both hidden until an adapter shows them.
 */
public class MenuCell extends LinearLayout {

	private final ImageView imageView;
	private final TextView textView;
	private final ImageView imgRight;
	private final ImageView imgBottom;

	public MenuCell(Context context) {
		this(context, null);
	}

	public MenuCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = dp(8);
		setPadding(0, pad, 0, pad);

		FrameLayout iconFrame = new FrameLayout(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The 40dp icon is centred in a 48 by 44dp frame, so the 10dp badge pinned to the frame's
		// top-right corner partly overlaps the icon's edge.
		iconFrame.addView(imageView, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
		imgRight = new ImageView(context);
		imgRight.setVisibility(GONE);
		iconFrame.addView(imgRight, new FrameLayout.LayoutParams(dp(10), dp(10), Gravity.TOP | Gravity.RIGHT));
		// Fixed frame size keeps every cell's label at the same height whatever the icon image is.
		addView(iconFrame, new LinearLayout.LayoutParams(dp(48), dp(44)));

		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		textView.setTextColor(0xFF333333);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dp(4);
		addView(textView, textParams);

		imgBottom = new ImageView(context);
		imgBottom.setVisibility(GONE);
		// The 16 by 4dp mark sits under the label, centred by the cell's horizontal gravity.
		addView(imgBottom, new LinearLayout.LayoutParams(dp(16), dp(4)));
	}

	/**
	 * Converts dp to pixels with the screen density, rounded; for example 8dp at density 2.75
	 * gives 22px.
	 */
	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return textView;
	}

	public ImageView getImgRight() {
		return imgRight;
	}

	public ImageView getImgBottom() {
		return imgBottom;
	}
}
