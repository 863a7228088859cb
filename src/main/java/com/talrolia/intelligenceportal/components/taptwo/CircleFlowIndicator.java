/*
 * Draws one circle per page of an attached ViewFlow, centred as a row in this view, with the
 * current page's circle painted differently. Sizes and the two paints come from XML attributes or
 * from built-in defaults, and measuring and drawing use the same row width formula. The ViewFlow
 * calls setViewFlow when attached and onSwitched on each page change; each of those redraws the
 * row.
 */
package com.talrolia.intelligenceportal.components.taptwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A row of dots under a ViewFlow, one per page, the current page's dot drawn in the active colour.
 * Attributes (R.styleable.CircleFlowIndicator): activeColor, activeType, circleSeparation,
 * inactiveColor, inactiveType, radius.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private float radius = 4;
	/**
	 * The default gap between circle centres is three radii, leaving one radius of space between
	 * neighbours.
	 */
	private float circleSeparation = 2 * radius + radius;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context) {
		super(context);
		initColors(0xFFFFFFFF, 0x44FFFFFF, STYLE_FILL, STYLE_STROKE);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// Radius and separation fall back to 8 and three radii when not set in XML; the attribute
		// constructor does not use the field defaults of 4.
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 8);
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, radius * 2 + radius);
		a.recycle();
		initColors(activeColor, inactiveColor, activeType, inactiveType);
	}

	private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		// Any inactive type other than fill is drawn as an outline.
		mPaintInactive.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		mPaintInactive.setColor(inactiveColor);
		// Any active type other than stroke is drawn filled, so an unknown value gives a filled
		// active dot and an outlined inactive one.
		mPaintActive.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		mPaintActive.setColor(activeColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a flow the row still draws three circles, which keeps the layout preview and the
		// early frames the same size.
		int count = viewFlow != null ? viewFlow.getViewsCount() : 3;
		// Row width spans from the first circle's left edge to the last one's right edge; with 3
		// circles, radius 8 and separation 24, it is 2*24 + 16 = 64.
		float width = (count - 1) * circleSeparation + 2 * radius;
		// Centring subtracts the row width from the view width and adds one radius to reach the
		// first centre; in a 200 wide view the centres are 76, 100 and 124.
		float left = (getWidth() - width) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * circleSeparation, y, radius,
					i == currentPosition ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow != null ? viewFlow.getViewsCount() : 3;
		// The same row width plus padding and one extra pixel is the wanted size, and resolveSize
		// keeps it within the parent's limits.
		int width = (int) ((count - 1) * circleSeparation + 2 * radius) + getPaddingLeft() + getPaddingRight() + 1;
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		// A new flow can change the circle count, so layout is requested as well as a redraw.
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	public void onSwitched(View view, int position) {
		// Positions are not range-checked; a position with no circle leaves every circle drawn as
		// inactive.
		currentPosition = position;
		invalidate();
	}

	public void setFillColor(int color) {
		mPaintActive.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintInactive.setColor(color);
		invalidate();
	}
}
