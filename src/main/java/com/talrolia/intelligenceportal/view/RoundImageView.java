/*
 * Clips the ImageView's drawing to a rounded rectangle of its current size.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (8 dp unless set).
 */
public class RoundImageView extends ImageView {

	private float radius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The default radius is 8 dp in pixels, e.g. 24 px at density 3.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt from the current size on each draw, so size changes need no extra
		// step.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		// Restoring the saved state stops the clip from applying to anything drawn after onDraw.
		canvas.restoreToCount(save);
	}
}
