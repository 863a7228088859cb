/*
 * Draws a ring progress indicator: a progress arc runs clockwise from the top for the share
 * progress/max, and a track arc covers the rest of the circle. The setters store the value and
 * request a redraw, and onSizeChanged sizes the inset oval that both arcs follow.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

class RingProgressView extends View implements ProgressTarget {

    private Paint progressPaint;
    private Paint trackPaint;
    private RectF bounds;

    private int max = 100;

    private int progress = 0;

    public RingProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DisplayUtils.dpToPx(3f, getContext()));
        progressPaint.setColor(Color.WHITE);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DisplayUtils.dpToPx(3f, getContext()));
        trackPaint.setColor(0x449e9e9e);

        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, progress 30 of max 100 gives 108 degrees.
        float angle = 360f * progress / max;

        // useCenter is false, so only the arc's outline is stroked, not a wedge.
        canvas.drawArc(bounds, 270f, angle, false, progressPaint);

        // Begins where the progress arc ends and sweeps the remaining angle, so together the two
        // arcs close the circle.
        canvas.drawArc(bounds, 270f + angle, 360f - angle, false, trackPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = DisplayUtils.dpToPx(40, getContext());
        // A fixed 40dp square, whatever the parent's constraints.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The 4dp inset is more than half the 3dp stroke, so the stroked arcs stay inside the
        // view.
        final int padding = DisplayUtils.dpToPx(4, getContext());
        bounds.set(padding, padding, w - padding, h - padding);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
