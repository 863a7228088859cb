/*
 * Paints one circle for a RippleAnimationView, taking the shared Paint and stroke width from that
 * owner, which scales and fades this view.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RippleCircleView extends View {
    private RippleAnimationView owner;

    public RippleCircleView(Context context) {
        super(context);
    }

    public RippleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public RippleCircleView(RippleAnimationView owner, Context context) {
        super(context);
        this.owner = owner;
        // Stays hidden until the owner's start makes it visible.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side, so the circle stays within the view; subtracting the stroke keeps
        // an outline inside the edge.
        int radius = Math.min(getWidth(), getHeight()) / 2;
        //绘制扩散圆圈
        canvas.drawCircle(radius, radius, radius - owner.strokeWidth, owner.paint);
    }
}
