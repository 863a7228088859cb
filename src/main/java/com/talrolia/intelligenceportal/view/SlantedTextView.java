/*
 * Custom view that paints a fixed text four times along a diagonal, each copy tilted thirty
 * degrees. init sets up one shared Paint and the text, and onDraw calls drawText for each anchor
 * point.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private Paint paint;
    private String text;

    public SlantedTextView(Context context) {
        super(context);
        init();
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE); // 设置水印文本的颜色
        // Text size is set in pixels, so it does not scale with screen density.
        paint.setTextSize(60); // 设置水印文本的大小
        paint.setAntiAlias(true); // 开启抗锯齿
        text = "水印文字"; // 设置水印文本
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制水印文本
        drawText(canvas, text, 100, 100);
        // With the call above, the anchors step 100 pixels along both axes, ending at (400,400).
        drawText(canvas, text, 200, 200);
        drawText(canvas, text, 300, 300);
        drawText(canvas, text, 400, 400);
    }

    private void drawText(Canvas canvas, String text, int x, int y) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float textWidth = paint.measureText(text);

        // save and restore keep each translate and rotate from carrying over to the next copy. The
        // negative angle tilts the text counterclockwise, and the -textWidth/2 offset centres the
        // baseline on the anchor.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(-30); // 设置水印文本的旋转角度
        canvas.drawText(text, -textWidth / 2, 0, paint);
        canvas.restore();
    }
}
