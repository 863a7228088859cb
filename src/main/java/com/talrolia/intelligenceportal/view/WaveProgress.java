/*
 * Draws a round gauge: setProgress clamps and stores the value and asks for a redraw, and onDraw
 * rebuilds two paths from the current size each time. It clips to a circle, fills a wavy shape
 * from a level set by progress down to the circle's bottom, then restores the canvas to stroke the
 * outline and centre the percentage text.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view filled with a wave up to the progress (0 to 100), with the percentage in
 * the middle.
 */
public class WaveProgress extends View {

	private int progress;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path wavePath = new Path();
	private final Path clip = new Path();

	public WaveProgress(Context context) {
		this(context, null);
	}

	public WaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		circlePaint.setColor(Color.parseColor("#2196F3"));
		wavePaint.setColor(Color.parseColor("#802196F3"));
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// The radius is reduced by the stroke width so the stroked outline stays inside the view
		// bounds.
		float r = Math.min(w, h) / 2 - circlePaint.getStrokeWidth();
		float cx = w / 2;
		float cy = h / 2;
		clip.reset();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		// The clip applies only until restoreToCount, so the outline and text drawn afterwards are
		// not cut to the circle.
		int save = canvas.save();
		canvas.clipPath(clip);
		// The level moves from the circle's bottom (cy + r) at 0 to its top (cy - r) at 100; for
		// example r = 100 and progress 25 give cy + 50.
		float level = cy + r - 2 * r * progress / 100f;
		wavePath.reset();
		wavePath.moveTo(cx - r, level);
		// Four quadratic segments of r/2 each span the full diameter; their control points sit r/8
		// above and below the level in turn, giving two crests and two troughs.
		float step = r / 2;
		for (int i = 0; i < 4; i++) {
			float x0 = cx - r + i * step;
			wavePath.quadTo(x0 + step / 2, level + (i % 2 == 0 ? -step / 4 : step / 4), x0 + step, level);
		}
		// Closes the shape through the bottom corners of the circle's bounding square; the clip
		// trims it to the circle.
		wavePath.lineTo(cx + r, cy + r);
		wavePath.lineTo(cx - r, cy + r);
		wavePath.close();
		canvas.drawPath(wavePath, wavePaint);
		canvas.restoreToCount(save);
		canvas.drawCircle(cx, cy, r, circlePaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
