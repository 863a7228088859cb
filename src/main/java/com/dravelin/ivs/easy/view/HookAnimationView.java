/*
 * Draws a filled green circle and a white tick made of two strokes, both scaled to the view's
 * shorter side. startTickAnim animates progress from 0 to 1 over the given time, and onDraw draws
 * only that fraction of the tick's length. progress starts at 1, so before any animation the whole
 * tick shows, and clearAnimation also cancels the running animator.
 */
package com.dravelin.ivs.easy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A green circle with a tick drawn stroke by stroke, shown when an action step passes.
 */
public class HookAnimationView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path drawn = new Path();
    private float progress = 1f;
    private ValueAnimator animator;

    public HookAnimationView(Context context) {
        this(context, null);
    }

    public HookAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#4CAF50"));
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startTickAnim(long durationMillis) {
        // Cancelling the previous animator stops two animators from writing progress at once when
        // the tick is restarted.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A view with zero width or height draws nothing.
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, circlePaint);
        tick.reset();
        tick.moveTo(cx - size * 0.25f, cy);
        tick.lineTo(cx - size * 0.05f, cy + size * 0.2f);
        tick.lineTo(cx + size * 0.27f, cy - size * 0.18f);
        PathMeasure measure = new PathMeasure(tick, false);
        drawn.reset();
        float length = 0f;
        // The first pass sums the length of every contour. The tick has a single moveTo, so this
        // is the length of both strokes together.
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        // setPath rewinds the measure to the first contour for the second pass.
        measure.setPath(tick, false);
        // With a total length of 100 and progress 0.5, only the first 50 px of the tick, starting
        // from its left end, go into drawn.
        float remaining = length * progress;
        do {
            float segment = measure.getLength();
            // When remaining is 0 or less, the segment is empty and nothing is added to drawn.
            measure.getSegment(0, Math.min(segment, remaining), drawn, true);
            remaining -= segment;
        } while (remaining > 0 && measure.nextContour());
        // The stroke is a twelfth of the size, for example 8 px for a 96 px view.
        tickPaint.setStrokeWidth(size / 12f);
        canvas.drawPath(drawn, tickPaint);
    }
}
