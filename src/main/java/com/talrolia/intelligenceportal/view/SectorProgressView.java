/*
 * Draws a circular progress mark: setPercent clamps and stores the value and asks for a redraw,
 * and onDraw fits a square into the padded area, fills it as a disc and paints a wedge over it
 * whose sweep is proportional to the stored percent.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress mark: a grey disc with a blue sector that sweeps clockwise from the top as the
 * percent (0 to 100) grows.
 */
public class SectorProgressView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#DDE3EA"));
        fgPaint.setColor(Color.parseColor("#2C8EE8"));
    }

    public void setPercent(int percent) {
        // Clamping keeps the sweep between none and one full turn; for example 150 is stored as
        // 100 and -5 as 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square inside the padding; the square is anchored at the top-left
        // padding corner, not centred.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        oval.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        canvas.drawOval(oval, bgPaint);
        // Canvas angles run clockwise from three o'clock, so -90 starts at twelve; 25 percent
        // gives a 90 degree sweep, and useCenter true closes the arc to the centre as a wedge.
        canvas.drawArc(oval, -90, 360f * percent / 100, true, fgPaint);
    }
}
