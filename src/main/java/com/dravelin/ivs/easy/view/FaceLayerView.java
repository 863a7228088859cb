/*
 * Paints the whole view in bgColor except for an oval hole set by drawHollowRect; drawHollowRect
 * and updateBgColor store their value and redraw. onDraw rebuilds a single even-odd path on each
 * draw from the view bounds and the hole.
 */
package com.dravelin.ivs.easy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over the camera preview: a solid colour (white, or the flash colour during the light
 * check) with a round hole where the face goes.
 */
public class FaceLayerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    private int bgColor = Color.WHITE;

    public FaceLayerView(Context context) {
        this(context, null);
    }

    public FaceLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void drawHollowRect(RectF rect) {
        hole.set(rect);
        invalidate();
    }

    public void updateBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // With EVEN_ODD, the area inside both the rectangle and the oval counts as outside, so the
        // oval stays unpainted and whatever lies beneath shows through.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Until a hole is set, the RectF is empty and the whole view is painted.
        if (!hole.isEmpty()) {
            path.addOval(hole, Path.Direction.CW);
        }
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
    }
}
