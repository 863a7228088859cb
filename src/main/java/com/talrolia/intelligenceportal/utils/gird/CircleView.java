/*
 * Draws a horizontal row of dot indicators and paints each dot with the active paint unless its
 * entry in values is "0". The constructors set the radius, the spacing and both paints, reading
 * them from XML attributes when those are given. setComplete swaps in a new value array and
 * redraws. onMeasure sizes the view to fit the row plus padding, and onDraw lays the circles out
 * left to right. Both take the circle count from viewFlow when it is set, and otherwise use three.
 */
package com.talrolia.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrolia.intelligenceportal.components.taptwo.ViewFlow;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 圆点指示器
 *
 */

public class CircleView extends View {

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    private float radius = 4;
    /**
     * Center-to-center distance between dots; the default 2r + r gives 12 for radius 4, leaving a
     * gap of one radius between circle edges.
     */
    private float circleSeparation = 2 * radius + radius;

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewFlow viewFlow;
    private String[] values;

    public CircleView(Context context) {
        super(context);

        initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);

        values = new String[]{"0", "0", "0"};
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        values = new String[]{"0", "0", "0"};

        // Attributes are read by index from this TypedArray, which must be recycled once reading
        // is done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        int activeType = a.getInt(2, STYLE_FILL);
        int activeColor = a.getColor(0, 0xFFFFFFFF);

        int inactiveType = a.getInt(7, STYLE_STROKE);
        int inactiveColor = a.getColor(6, 0x44FFFFFF);

        radius = a.getDimension(8, 8);
        // The default spacing is derived from the radius read on the line before, so radius must
        // be read first; a radius of 8 gives a default spacing of 24.
        circleSeparation = a.getDimension(4, radius * 2 + radius);
        a.recycle();

        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }

    /**
     * The inactive paint strokes for any type other than STYLE_FILL, and the active paint fills
     * for any type other than STYLE_STROKE, so an unknown type gives an outlined inactive dot and
     * a solid active one.
     */
    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {

        if (inactiveType != STYLE_FILL) {
            mPaintInactive.setStyle(Paint.Style.STROKE);
        } else {
            mPaintInactive.setStyle(Paint.Style.FILL);
        }
        mPaintInactive.setColor(inactiveColor);


        if (activeType != STYLE_STROKE) {
            mPaintActive.setStyle(Paint.Style.FILL);
        } else {
            mPaintActive.setStyle(Paint.Style.STROKE);
        }
        mPaintActive.setColor(activeColor);
    }

    /**
     * 成功与失败的小圆点变色
     *
     * @param array
     */
    public void setComplete(String[] array) {
        // The array reference is stored as given, and it needs at least as many entries as circles
        // drawn, because onDraw indexes it by circle position.
        values = array;
        invalidate();
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int length = 0;
		if(viewFlow != null){
			length = viewFlow.getViewsCount();
		}else{
			length = 3;
		}
		int xPadding = getPaddingLeft();
		float xPosition = 0;

		for (int i = 0; i < length; i++) {
			Paint paint;
			// Calling equals on the literal means a null entry does not throw; it counts as
			// active.
			if (("0").equals(values[i]))
				paint = mPaintInactive;
			else
				paint = mPaintActive;
			// Center x is left padding + r + i·separation; with radius 4, separation 12 and no
			// padding, the centers land at 4, 16 and 28, all at y = top padding + r.
			canvas.drawCircle(xPadding + radius + (i * circleSeparation) + xPosition, getPaddingTop()
					+ radius, radius, paint);
		}
	}

    /**
     * Only redraws with the current values and paints; nothing is cleared.
     */
    public void setResetView() {
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }
    private int measureWidth(int measureSpec) {

        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {

            int count = 3;



            if(viewFlow != null){
                count = viewFlow.getViewsCount();
            }else{
                count = 3;
            }
            // Edge-to-edge gap between neighbouring circles.
            float cirDistance = circleSeparation - radius * 2;

            // For 3 circles of radius 4 at separation 12, this gives 24 + 2·4 + 1 = 33 plus
            // horizontal padding; the extra 1 offsets the truncating int cast.
            result = (int)(getPaddingLeft() + getPaddingRight() +
                    (count * 2 * radius) +
                    (count - 1) * cirDistance + 1);
            // AT_MOST caps the width at the parent's limit, while UNSPECIFIED keeps the computed
            // width.
            if (specMode == MeasureSpec.AT_MOST)
                result = Math.min(result, specSize);

        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One diameter plus vertical padding, with 1 added against truncation; radius 4 with
            // no padding gives 9.
            result = (int)(2*radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Changes only the active paint's color; its fill or stroke style stays as initColors set it.
     */
    public void setFillColor(int fillColor) {
        mPaintActive.setColor(fillColor);
        invalidate();
    }

    /**
     * Changes only the inactive paint's color, whatever its style.
     */
    public void setStrokeColor(int strokeColor) {
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }
}
