/*
 * Displays a picture scaled with CENTER_CROP to fill the view and, on each draw, strokes a white
 * 3-pixel rectangle over it as the crop frame.
 */
package com.talrolia.intelligenceportal.utils.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪预览图片控件：图片铺满控件居中显示，并画出裁剪框
 */
public class ClipImageView extends ImageView {

	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The frame sits a tenth of the shorter side in from each edge: a 400 x 300 view gets a
		// 30-pixel inset and a frame from (30, 30) to (370, 270).
		int inset = Math.min(getWidth(), getHeight()) / 10;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
	}
}
