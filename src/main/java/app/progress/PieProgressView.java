/*
 * Draws a round progress indicator: a filled wedge grows clockwise from the top as progress nears
 * max, inside a fixed circle outline. The setters store their value and request a redraw,
 * onSizeChanged sets the inset rectangle the wedge fills, and onDraw reads both.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

class PieProgressView extends View implements ProgressTarget {

    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Inset area for the wedge; it stays empty until onSizeChanged first runs.
     */
    private RectF bounds;

    private int max = 100;

    private int progress = 0;

    public PieProgressView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(DisplayUtils.dpToPx(0.1f, getContext()));
        fillPaint.setColor(Color.WHITE);


        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(2.0f, getContext()));
        strokePaint.setColor(Color.WHITE);

        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Share of a full turn; for example progress 25 of max 100 gives 90 degrees.
        float sweep = 360f * progress / max;
        // Starts at 270 degrees, the top of the oval, and includes the centre, so a wedge is
        // filled.
        canvas.drawArc(bounds, 270f, sweep, true, fillPaint);
        final int padding = DisplayUtils.dpToPx(4, getContext());
        // The radius uses the same 4dp inset as bounds, so the outline rings the wedge.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2 - padding, strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = DisplayUtils.dpToPx(40, getContext());
        // Ignores the given specs and always reports a 40dp square.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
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
