/*
 * Draws one numbered circle per page of a ViewPager that is linked through setupWithViewPager,
 * which reads the page count and current page and registers this view as a page listener.
 * onPageSelected stores the new page, rereads the count from the adapter and redraws. onDraw
 * splits the width into equal cells and colours each circle, and the line leading into it, by
 * whether its index is at most the current page. If the view is clickable when linked, a click
 * moves the pager on one page.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.zaltalor.sdk.wiiauth.WiiAuthConfig;

/**
 * A row of numbered dots, one per page of the linked ViewPager; the dots up to the current page
 * are drawn in the theme colour, the rest in grey.
 */
public class StepIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount = 0;
    private int current = 0;
    private ViewPager viewPager;

    public StepIndicator(Context context) {
        this(context, null);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setupWithViewPager(ViewPager pager) {
        // Unhooks from a previously linked pager so that relinking does not leave this view
        // listening to two pagers.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        stepCount = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        // Clickability is read only here, so making the view clickable afterwards adds no click
        // handler.
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the last page a click does nothing: with 3 steps and current 2, 3 < 3 is
                    // false.
                    if (current + 1 < stepCount) viewPager.setCurrentItem(current + 1);
                }
            });
        }
        invalidate();
    }

    public int getCurrentStep() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount == 0) return;
        // With width 300, height 60 and 3 steps, cells are 100 wide, radius is min(100, 60) / 4 =
        // 15, and the centres sit at 50, 150 and 250.
        float cellWidth = (float) getWidth() / stepCount;
        float radius = Math.min(cellWidth, getHeight()) / 4f;
        float cy = getHeight() / 2f;
        paint.setTextSize(radius);
        for (int i = 0; i < stepCount; i++) {
            float cx = cellWidth * i + cellWidth / 2f;
            paint.setColor(i <= current ? WiiAuthConfig.getColorInt() : Color.LTGRAY);
            if (i > 0) {
                paint.setStrokeWidth(radius / 4f);
                // The connector runs from the previous circle's right edge to this circle's left
                // edge; with the numbers above, the line into step 2 spans x 65 to 135.
                canvas.drawLine(cx - cellWidth + radius, cy, cx - radius, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
            // The number is drawn in white over the circle, and the next pass through the loop
            // sets the circle colour again.
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), cx, cy + radius / 3f, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (viewPager.getAdapter() != null) stepCount = viewPager.getAdapter().getCount();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
