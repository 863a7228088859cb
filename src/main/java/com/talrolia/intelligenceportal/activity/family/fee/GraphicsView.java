/*
 * Draws a scrollable history chart over the ImageView's own content for one of five kinds of data
 * held in a GraphicsEntity: water, electric and gas readings, a low/high pair of lines, and a
 * filled block chart whose colors depend on a data type. setGraphicsEntity stores the entity,
 * rescales maxValue from its values and posts a redraw. Each draw first runs checkCoordinate,
 * which, when the entity or the sizes changed, reads the grandparent's width and the parent's
 * height, sets itemWidth and widens the layout so every entry gets a slot two itemWidths wide.
 * Entries are placed in reverse, so list element 0 lands in the rightmost slot, and onSizeChanged
 * scrolls the attached HorizontalScrollView to that end. Every helper maps values to y through the
 * shared maxValue, minValue, topHeight and bottomHeight.
 */
package com.talrolia.intelligenceportal.activity.family.fee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.talrolia.intelligenceportal.model.family.BlockDataEntity;
import com.talrolia.intelligenceportal.model.family.GrapDataEntity;
import com.talrolia.intelligenceportal.model.family.GraphicsEntity;
import com.talrolia.intelligenceportal.model.my.LinearDataEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class GraphicsView extends ImageView {
    /**
     * Number of itemWidth units in one grandparent width; since each entry takes two units, 10
     * gives five entries per screen width. For example, a width of 1080 gives itemWidth 108 and
     * slots 216 pixels wide.
     */
    private int itemCount = 10;
    /**
     * Parent view's height in pixels, cached by checkCoordinate; every y position, the baseline
     * and the bottom label area are computed from it.
     */
    private int height;
    /**
     * Grandparent view's width, cached by checkCoordinate; itemWidth and the minimum layout width
     * are derived from it.
     */
    private int width;
    /**
     * When set, onSizeChanged scrolls it so that the slot holding list element 0 is visible.
     */
    private HorizontalScrollView scrollView;
    /**
     * Source of all chart data and colors; while it is null, draw paints only the ImageView
     * content.
     */
    private GraphicsEntity mEntity;
    /**
     * Half the width of one entry slot: slot k spans from 2k to 2k+2 itemWidths and its center is
     * 2k*itemWidth + itemWidth.
     */
    private int itemWidth;
    /**
     * Top of the value scale. checkValue overwrites it from the data, and setGraphicsEntity does
     * not reset it first, so for the linear and block charts it can only grow from its current
     * value.
     */
    private double maxValue = 100;
    /**
     * Bottom of the value scale. Only the linear chart subtracts it from values; the other charts
     * measure values from zero but still divide by maxValue - minValue.
     */
    private double minValue = 0;
    /**
     * Set by setGraphicsEntity so that the next checkCoordinate recomputes sizes even when neither
     * width nor height changed, because a new entry count needs a new layout width.
     */
    private boolean infoChanged = false;
    /**
     * Fraction of barHeight that the largest water, electric or gas value reaches. checkValue sets
     * maxValue to largest / 0.67, leaving about a third of the bar height free above the peak.
     */
    private double rate = 0.67;

    public GraphicsView(Context context) {
        super(context);
        init();
    }

    public GraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }


    /**
     * Reserves bottomHeight pixels from a dimension resource below the baseline, where the date
     * labels go, and a fixed 20 pixels at the top for value text drawn above the highest point.
     */
    private void init() {
        bottomHeight = getResources().getDimensionPixelSize(R.dimen.family_graphics_paddingbottom);
        topHeight = 20;
    }

    /**
     * Runs checkValue before marking infoChanged and posting the redraw, so the new scale is in
     * place by the next draw. checkValue reads the entity's type and the list for that type
     * without null checks, so both must be non-null here. postInvalidate lets this be called off
     * the UI thread.
     */
    public void setGraphicsEntity(GraphicsEntity entity) {
        mEntity = entity;
        checkValue();
        infoChanged = true;
        postInvalidate();
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public HorizontalScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Each branch walks its list in order but passes slot n-1-i, so element 0 goes to the
     * rightmost slot; with 4 entries, element 1 goes to slot 2. The water and electric backgrounds
     * are painted before the per-point markers, so the markers land on top of the fill.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Must run before any helper, because it sets width, height and itemWidth, which every
        // coordinate uses. On the first draw after setGraphicsEntity it also resizes the layout.
        checkCoordinate();
        if (mEntity != null) {
            switch (mEntity.getGrapType()) {
                case GraphicsEntity.TYPE_WATERVIEW:
                    List<GrapDataEntity> waterList = mEntity.getWaterData();
                    if (waterList == null) {
                        return;
                    }
                    drawWaterBackGround(canvas, waterList);
                    for (int i = 0; i < waterList.size(); i++) {
                        GrapDataEntity entity = waterList.get(i);
                        drawWater(canvas, waterList.size() - i - 1, entity);
                    }
                    break;
                case GraphicsEntity.TYPE_ELECTRONICVIEW:
                    List<GrapDataEntity> elecList = mEntity.getElecData();
                    if (elecList == null) {
                        return;
                    }
                    drawElectricBackGround(canvas, elecList);
                    for (int i = 0; i < elecList.size(); i++) {
                        GrapDataEntity entity = elecList.get(i);
                        drawElecctric(canvas, elecList.size() - i - 1, entity);
                    }
                    break;
                case GraphicsEntity.TYPE_GASVIEW:
                    List<GrapDataEntity> gasList = mEntity.getGasData();
                    if (gasList == null) {
                        return;
                    }
                    for (int i = 0; i < gasList.size(); i++) {
                        GrapDataEntity entity = gasList.get(i);
                        drawGasInfo(canvas, gasList.size() - i - 1, entity);
                    }
                    break;
                case GraphicsEntity.TYPE_LINEARVIEW:
                    List<LinearDataEntity> list = mEntity.getLinearData();
                    if (list == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        LinearDataEntity entity = list.get(i);
                        drawLinear(canvas, list.size() - i - 1, entity);
                    }
                    break;
                case GraphicsEntity.TYPE_BLOCKVIEW:
                    List<BlockDataEntity> blockList = mEntity.getBlockData();
                    if (blockList == null || blockList.size() == 0) {
                        return;
                    }
                    // Only the first entry's data type picks the colors: 0 gives the BMI pair, 1
                    // the temperature pair. Any other type leaves both at -1, which as an Android
                    // color int is opaque white.
                    int backGroundColor = -1;
                    int pointColor = -1;
                    switch (blockList.get(0).getDataType()) {
                        case 0:
                            backGroundColor = mEntity.getBmiBackgroundColor();
                            pointColor = mEntity.getBmiPointColor();
                            break;
                        case 1:
                            backGroundColor = mEntity.getTempBackgroundColor();
                            pointColor = mEntity.getTempPointColor();
                            break;
                    }
                    drawBlock(canvas, blockList, backGroundColor, pointColor);
                    break;
            }
        }
        super.draw(canvas);
    }

    private int topHeight;
    private int bottomHeight;

    /**
     * Redraws on every touch event, then leaves the return value to the ImageView's default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * Fills a closed polygon between the points and the baseline, then draws a two-tone edge along
     * the points. Trace with 3 entries: the path starts at slot 2 (element 0), goes to slot 1,
     * then to slot 0 nudged 1.2 px right, drops to the baseline at that x, runs along the baseline
     * back under slot 2, and close() returns to the first point.
     */
    private void drawWaterBackGround(Canvas canvas, List<GrapDataEntity> mWaterList) {

        Path path = new Path();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);


        double distance = maxValue - minValue;
        // Drawable height between the top margin and the baseline. The extra 3 px keep the
        // baseline just above the bottom area: height 400 and bottomHeight 57 give 320, with the
        // baseline at y 340.
        int barHeight = height - bottomHeight - 3 - topHeight;
        int startY = 0;
        int startX = 0;
        for (int i = 0; i < mWaterList.size(); i++) {
            // A value of 30 with maxValue 100, minValue 0 and barHeight 320 gives 20 + (320 - 96)
            // = 244. A value equal to the span sits at topHeight, and zero sits on the baseline.
            startY = topHeight + (int) (barHeight - mWaterList.get(i).getValue() / distance * barHeight);
            startX = (mWaterList.size() - 1 - i) * itemWidth * 2 + itemWidth;

            if (i == 0) {
                path.moveTo(startX, startY);
            } else if (i == mWaterList.size() - 1) {
                path.lineTo((float) (startX + 1.2), startY);

            } else {
                path.lineTo(startX, startY);
            }
        }
        // Closes the shape down to the baseline under the last point and back along the baseline
        // under the first point; the 1.2 px shift matches the nudge given to the last point.
        path.lineTo((float) (startX + 1.2), topHeight + barHeight);
        path.lineTo((mWaterList.size() - 1) * itemWidth * 2 + itemWidth, topHeight + barHeight);
        path.close();
        paint.setColor(mEntity.getWaterFillColor());
        canvas.drawPath(path, paint);

        // Pairs element i (slot n-1-i) with element i+1 (the slot to its left). The dark stroke
        // sits 3 px above the point line and the white one 1 px above, both 2 px wide, so each
        // segment gets a dark edge with a white line under it.
        int y1 = 0, y2 = 0;
        for (int i = 0; i < mWaterList.size(); i++) {
            if (i + 1 < mWaterList.size()) {
                y1 = topHeight + (int) (barHeight - mWaterList.get(i).getValue() / distance * barHeight);
                y2 = (int) (topHeight + barHeight - barHeight * mWaterList.get(i + 1).getValue() / distance);

                paint.setColor(mEntity.getWaterDarkColor());
                paint.setStrokeWidth(2f);
                canvas.drawLine((mWaterList.size() - 1 - i - 1) * itemWidth * 2 + itemWidth, y2 - 3, (mWaterList.size() - 1 - i) * itemWidth * 2 + itemWidth, y1 - 3, paint);

                paint.setStrokeWidth(2f);
                paint.setColor(mEntity.getWhiteColor());
                canvas.drawLine((mWaterList.size() - 1 - i - 1) * itemWidth * 2 + itemWidth, y2 - 1, (mWaterList.size() - 1 - i) * itemWidth * 2 + itemWidth, y1 - 1, paint);
            }
        }
    }

    /**
     * Builds the same polygon and two-tone edge as drawWaterBackGround for the electric list, and
     * takes its fill and dark colors from the same water getters.
     */
    private void drawElectricBackGround(Canvas canvas, List<GrapDataEntity> mElectricList) {

        Path path = new Path();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);


        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        int startY = 0;
        int startX = 0;
        for (int i = 0; i < mElectricList.size(); i++) {
            startY = topHeight + (int) (barHeight - mElectricList.get(i).getValue() / distance * barHeight);
            startX = (mElectricList.size() - 1 - i) * itemWidth * 2 + itemWidth;

            if (i == 0) {
                path.moveTo(startX, startY);
            } else if (i == mElectricList.size() - 1) {
                path.lineTo((float) (startX + 1.2), startY);

            } else {
                path.lineTo(startX, startY);
            }
        }
        path.lineTo((float) (startX + 1.2), topHeight + barHeight);
        path.lineTo((mElectricList.size() - 1) * itemWidth * 2 + itemWidth, topHeight + barHeight);
        path.close();
        paint.setColor(mEntity.getWaterFillColor());
        canvas.drawPath(path, paint);

        int y1 = 0, y2 = 0;
        for (int i = 0; i < mElectricList.size(); i++) {
            if (i + 1 < mElectricList.size()) {
                y1 = topHeight + (int) (barHeight - mElectricList.get(i).getValue() / distance * barHeight);
                y2 = (int) (topHeight + barHeight - barHeight * mElectricList.get(i + 1).getValue() / distance);

                paint.setColor(mEntity.getWaterDarkColor());
                paint.setStrokeWidth(2f);
                canvas.drawLine((mElectricList.size() - 1 - i - 1) * itemWidth * 2 + itemWidth, y2 - 3, (mElectricList.size() - 1 - i) * itemWidth * 2 + itemWidth, y1 - 3, paint);

                paint.setStrokeWidth(2f);
                paint.setColor(mEntity.getWhiteColor());
                canvas.drawLine((mElectricList.size() - 1 - i - 1) * itemWidth * 2 + itemWidth, y2 - 1, (mElectricList.size() - 1 - i) * itemWidth * 2 + itemWidth, y1 - 1, paint);
            }
        }
    }

    /**
     * Draws one electric entry at the center of its slot. It paints a 1 px white stem from the
     * point down to the baseline, then a dot raised 3 px so it sits on the dark edge line, which
     * is also drawn 3 px above the point. Then come the date centered under the baseline, the
     * value with the 元 suffix 12 px above the point, and the border strip.
     */
    private void drawElecctric(Canvas canvas, int index, GrapDataEntity entity) {
        int x = index * itemWidth * 2 + itemWidth;
        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        int y = topHeight + (int) (barHeight - entity.getValue() / distance * barHeight);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);
        canvas.drawRect(new RectF((float) (x - 0.5), y, (float) (x + 0.5), topHeight + barHeight), paint);

        paint.setColor(mEntity.getWhiteColor());
        canvas.drawCircle((float) x, (float) y - 3, mEntity.getBloodCircleWidth(), paint);
        paint.setColor(mEntity.getWaterDarkColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) x, (float) y - 3, mEntity.getBloodCircleCenterWidth(), paint);

        paint.setColor(mEntity.getLabelTextColor());
        paint.setTextSize(mEntity.getLabelTextSize());
        // Centers the date by subtracting half its measured width. Its baseline lies labelTextSize
        // below the top of the bottom area, so a label size of 30 puts it at height - bottomHeight
        // + 30.
        canvas.drawText(entity.getDate(), index * itemWidth * 2 + itemWidth - paint.measureText(entity.getDate()) / 2, height - bottomHeight + mEntity.getLabelTextSize(), paint);


        paint.setColor(mEntity.getValueTextColor());
        paint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(entity.getValue() + "元", index * itemWidth * 2 + itemWidth - paint.measureText(entity.getValue() + "元") / 2, y - 12, paint);

        paint.setColor(mEntity.getBorderColor());
        // The strip runs from height - bottomHeight - 2 to height - bottomHeight, just under the
        // bar baseline at height - bottomHeight - 3. It spans the full view width, so each entry
        // repaints the same strip.
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight), paint);
    }

    /**
     * Fills the area under the block points with backColor, then draws each point as a ring in the
     * entity's border color around a circleColor center, with its date and its value without a
     * unit. Unlike the water and electric dots, these sit exactly on the point, with no 3 px lift.
     */
    private void drawBlock(Canvas canvas, List<BlockDataEntity> mBlockList, int backColor, int circleColor) {

        Path path = new Path();
        Paint paint = new Paint();
        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        int startY = 0;
        int startX = 0;
        for (int i = 0; i < mBlockList.size(); i++) {
            startY = topHeight + (int) (barHeight - mBlockList.get(i).getValue() / distance * barHeight);
            startX = (mBlockList.size() - i - 1) * itemWidth * 2 + itemWidth;
            if (i == 0) {
                path.moveTo(startX, startY);
            } else if (i == mBlockList.size() - 1) {
                path.lineTo((float) (startX + 1.2), startY);

            } else {
                path.lineTo(startX, startY);
            }
        }
        // Guards the closing segments, since with no points startX would still be 0.
        if (mBlockList.size() > 0) {
            path.lineTo((float) (startX + 1.2), topHeight + barHeight);
            path.lineTo((mBlockList.size() - 1) * itemWidth * 2 + itemWidth, topHeight + barHeight);
            path.close();
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);

            paint.setAntiAlias(true);
            canvas.drawPath(path, paint);
        }

        int y = 0;
        for (int i = 0; i < mBlockList.size(); i++) {
            // Walks the list backwards so that slot i shows element n-1-i, the same placement the
            // fill used.
            BlockDataEntity entity = mBlockList.get(mBlockList.size() - i - 1);
            y = topHeight + (int) (barHeight - entity.getValue() / distance * barHeight);
            int x = i * itemWidth * 2 + itemWidth;

            paint.setColor(mEntity.getBloodCircleBorderColor());
            canvas.drawCircle((float) x, (float) y, mEntity.getBloodCircleWidth(), paint);
            paint.setColor(circleColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) x, (float) y, mEntity.getBloodCircleCenterWidth(), paint);


            paint.setColor(mEntity.getLabelTextColor());
            paint.setTextSize(mEntity.getLabelTextSize());
            canvas.drawText(entity.getDate(), i * itemWidth * 2 + itemWidth - paint.measureText(entity.getDate()) / 2, height - bottomHeight + mEntity.getLabelTextSize(), paint);


            // The value text uses circleColor, not the entity's value text color.
            paint.setColor(circleColor);
            paint.setTextSize(mEntity.getValueTextSize());
            canvas.drawText(entity.getValue() + "", i * itemWidth * 2 + itemWidth - paint.measureText(entity.getValue() + "") / 2, y - 12, paint);
        }

        // Drawn once after all the points, whereas the other charts repaint the strip for each
        // entry.
        paint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight), paint);
    }

    /**
     * For water, electric and gas, maxValue is set from the largest value so that peak reaches
     * rate of barHeight; a peak of 50 gives 50 / 0.67 ≈ 74.6. If no value is above 0, maxValue
     * keeps its previous value. For linear and block data, maxValue is only raised to the largest
     * value above it, so with minValue 0 the top point reaches topHeight.
     */
    private void checkValue() {
        // 水、电、气按最大数据值除以 rate 作为最大刻度
        double largest = 0;
        switch (mEntity.getGrapType()) {
            case GraphicsEntity.TYPE_WATERVIEW:
                double water;
                for (int i = 0; i < mEntity.getWaterData().size(); i++) {
                    water = mEntity.getWaterData().get(i).getValue();
                    if (largest < water) {
                        setMaxValue(water / rate);
                        largest = water;
                    }
                }
                break;
            case GraphicsEntity.TYPE_ELECTRONICVIEW:
                double electric;
                for (int i = 0; i < mEntity.getElecData().size(); i++) {
                    electric = mEntity.getElecData().get(i).getValue();
                    if (largest < electric) {
                        setMaxValue(electric / rate);
                        largest = electric;
                    }
                }
                break;
            case GraphicsEntity.TYPE_GASVIEW:
                double gas;
                for (int i = 0; i < mEntity.getGasData().size(); i++) {
                    gas = mEntity.getGasData().get(i).getValue();
                    if (largest < gas) {
                        setMaxValue(gas / rate);
                        largest = gas;
                    }
                }
                break;
            case GraphicsEntity.TYPE_LINEARVIEW:
                double linear;
                for (int i = 0; i < mEntity.getLinearData().size(); i++) {
                    // Only the high series affects the scale for the linear chart.
                    linear = mEntity.getLinearData().get(i).getHeighValue();
                    if (maxValue < linear) {
                        setMaxValue(linear);
                    }
                }
                break;
            case GraphicsEntity.TYPE_BLOCKVIEW:
                double block;
                for (int i = 0; i < mEntity.getBlockData().size(); i++) {
                    block = mEntity.getBlockData().get(i).getValue();
                    if (maxValue < block) {
                        setMaxValue(block);
                    }
                }
                break;
        }
    }

    /**
     * Draws one water entry with the same stem, raised dot, date, 元 value text and border strip as
     * drawElecctric, positioned the same way.
     */
    private void drawWater(Canvas canvas, int index, GrapDataEntity entity) {
        int x = index * itemWidth * 2 + itemWidth;
        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        int y = topHeight + (int) (barHeight - entity.getValue() / distance * barHeight);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);
        canvas.drawRect(new RectF((float) (x - 0.5), y, (float) (x + 0.5), topHeight + barHeight), paint);

        paint.setColor(mEntity.getWhiteColor());
        canvas.drawCircle((float) x, (float) y - 3, mEntity.getBloodCircleWidth(), paint);
        paint.setColor(mEntity.getWaterDarkColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) x, (float) y - 3, mEntity.getBloodCircleCenterWidth(), paint);

        paint.setColor(mEntity.getLabelTextColor());
        paint.setTextSize(mEntity.getLabelTextSize());
        canvas.drawText(entity.getDate(), index * itemWidth * 2 + itemWidth - paint.measureText(entity.getDate()) / 2, height - bottomHeight + mEntity.getLabelTextSize(), paint);


        paint.setColor(mEntity.getValueTextColor());
        paint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(entity.getValue() + "元", index * itemWidth * 2 + itemWidth - paint.measureText(entity.getValue() + "元") / 2, y - 12, paint);

        paint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight), paint);
    }

    private void drawTemp(Canvas canvas, int index, BlockDataEntity entity) {
        int x = index * itemWidth * 2 + itemWidth;
        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        int y = topHeight + (int) (barHeight - entity.getValue() / distance * barHeight);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(new RectF((float) (x - 0.5), y, (float) (x + 0.5), topHeight + barHeight), paint);

        paint.setColor(mEntity.getOutSideCircleColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) x, (float) y, 6f, paint);

        paint.setColor(mEntity.getLabelTextColor());
        paint.setTextSize(mEntity.getLabelTextSize());
        canvas.drawText(entity.getDate(), index * itemWidth * 2 + itemWidth - paint.measureText(entity.getDate()) / 2, height - bottomHeight + mEntity.getLabelTextSize(), paint);

        paint.setColor(mEntity.getValueTextColor());
        paint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(entity.getValue() + "", index * itemWidth * 2 + itemWidth - paint.measureText(entity.getValue() + "") / 2, y - 5, paint);

        paint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight), paint);
    }

    /**
     * Plots one entry's low value in green and high value in red at the slot center. A value of 0
     * or below gets no dot and no text. Only even slots draw connecting segments, to both
     * neighbours, so each segment between slots k and k+1 is drawn once, by whichever of the two
     * is even.
     */
    private void drawLinear(Canvas canvas, int index, LinearDataEntity entity) {

        int x = index * itemWidth * 2 + itemWidth;
        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        // Values are shifted by minValue first, unlike the other charts. With minValue 60,
        // maxValue 160 and barHeight 320, a low value of 80 gives 20 + (320 - 64) = 276.
        int lowy = topHeight + (int) (barHeight - (entity.getLowValue() - minValue) / distance * barHeight);
        int heighY = topHeight + (int) (barHeight - (entity.getHeighValue() - minValue) / distance * barHeight);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // This entry's position in the list, since draw passes index = n-1-i. The left neighbour
        // (index - 1) is element rightIndex + 1 and the right neighbour (index + 1) is element
        // rightIndex - 1.
        int rightIndex = mEntity.getLinearData().size() - index - 1;
        // draw visits slots from right to left, so the right neighbour has already been drawn.
        // Redrawing the ring and dot at each neighbour keeps its marker above the new segment.
        if (index % 2 == 0) {
            // Slot 0 has no left neighbour, so the left segments are skipped there.
            if (index - 1 >= 0) {
                if ((mEntity.getLinearData().get(rightIndex + 1).getLowValue()) > (0)) {
                    int nextLowY = topHeight + (int) (barHeight - (mEntity.getLinearData().get(rightIndex + 1).getLowValue() - minValue) / distance * barHeight);
                    paint.setColor(mEntity.getBloodpressuregreenColor());
                    paint.setStrokeWidth(3f);
                    canvas.drawLine(x, lowy, (index - 1) * itemWidth * 2 + itemWidth, nextLowY, paint);
                    paint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle((float) (index - 1) * itemWidth * 2 + itemWidth, (float) nextLowY, mEntity.getBloodCircleWidth(), paint);
                    paint.setColor(mEntity.getBloodpressuregreenColor());
                    canvas.drawCircle((float) (index - 1) * itemWidth * 2 + itemWidth, (float) nextLowY, mEntity.getBloodCircleCenterWidth(), paint);
                }
                if (mEntity.getLinearData().get(rightIndex + 1).getHeighValue() > 0) {
                    int nextHeighY = topHeight + (int) (barHeight - (mEntity.getLinearData().get(rightIndex + 1).getHeighValue() - minValue) / distance * barHeight);
                    paint.setColor(mEntity.getBloodpressureredColor());
                    paint.setStrokeWidth(3f);
                    canvas.drawLine(x, heighY, (index - 1) * itemWidth * 2 + itemWidth, nextHeighY, paint);
                    paint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle((float) (index - 1) * itemWidth * 2 + itemWidth, (float) nextHeighY, mEntity.getBloodCircleWidth(), paint);
                    paint.setColor(mEntity.getBloodpressureredColor());
                    canvas.drawCircle((float) (index - 1) * itemWidth * 2 + itemWidth, (float) nextHeighY, mEntity.getBloodCircleCenterWidth(), paint);
                }
            }
            // The last slot has no right neighbour.
            if (index + 1 <= mEntity.getLinearData().size() - 1) {
                if ((mEntity.getLinearData().get(rightIndex - 1).getLowValue()) > (0)) {
                    int nextLowY = topHeight + (int) (barHeight - (mEntity.getLinearData().get(rightIndex - 1).getLowValue() - minValue) / distance * barHeight);
                    paint.setColor(mEntity.getBloodpressuregreenColor());
                    paint.setStrokeWidth(3f);
                    canvas.drawLine(x, lowy, (index + 1) * itemWidth * 2 + itemWidth, nextLowY, paint);
                    paint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle((float) (index + 1) * itemWidth * 2 + itemWidth, (float) nextLowY, mEntity.getBloodCircleWidth(), paint);
                    paint.setColor(mEntity.getBloodpressuregreenColor());
                    canvas.drawCircle((float) (index + 1) * itemWidth * 2 + itemWidth, (float) nextLowY, mEntity.getBloodCircleCenterWidth(), paint);
                }
                if ((mEntity.getLinearData().get(rightIndex - 1).getHeighValue()) > (0)) {
                    int nextHeighY = topHeight + (int) (barHeight - (mEntity.getLinearData().get(rightIndex - 1).getHeighValue() - minValue) / distance * barHeight);
                    paint.setColor(mEntity.getBloodpressureredColor());
                    paint.setStrokeWidth(3f);
                    canvas.drawLine(x, heighY, (index + 1) * itemWidth * 2 + itemWidth, nextHeighY, paint);
                    paint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle((float) (index + 1) * itemWidth * 2 + itemWidth, (float) nextHeighY, mEntity.getBloodCircleWidth(), paint);
                    paint.setColor(mEntity.getBloodpressureredColor());
                    canvas.drawCircle((float) (index + 1) * itemWidth * 2 + itemWidth, (float) nextHeighY, mEntity.getBloodCircleCenterWidth(), paint);
                }
            }
        }
        // The entry's own dots are drawn after the segments, so they cover the line ends.
        if ((entity.getLowValue()) > (0)) {
            paint.setColor(mEntity.getBloodCircleBorderColor());
            canvas.drawCircle((float) x, (float) lowy, mEntity.getBloodCircleWidth(), paint);
            paint.setColor(mEntity.getBloodpressuregreenColor());
            canvas.drawCircle((float) x, (float) lowy, mEntity.getBloodCircleCenterWidth(), paint);
        }
        if (entity.getHeighValue() > 0) {
            paint.setColor(mEntity.getBloodCircleBorderColor());
            canvas.drawCircle((float) x, (float) heighY, mEntity.getBloodCircleWidth(), paint);
            paint.setColor(mEntity.getBloodpressureredColor());
            canvas.drawCircle((float) x, (float) heighY, mEntity.getBloodCircleCenterWidth(), paint);
        }

        if ((entity.getLowValue()) > (0)) {
            paint.setColor(mEntity.getValueTextColor());
            paint.setTextSize(mEntity.getValueTextSize());
            paint.setColor(mEntity.getBloodpressuregreenColor());
            // The low value goes 26 px below its dot and the high value 16 px above, which keeps
            // the two labels on opposite sides of the pair of points.
            canvas.drawText(entity.getLowValue() + "", index * itemWidth * 2 + itemWidth - paint.measureText(entity.getLowValue() + "") / 2, lowy + 26, paint);
        }
        if (entity.getHeighValue() > 0) {
            paint.setColor(mEntity.getValueTextColor());
            paint.setTextSize(mEntity.getValueTextSize());
            paint.setColor(mEntity.getBloodpressureredColor());
            canvas.drawText(entity.getHeighValue() + "", index * itemWidth * 2 + itemWidth - paint.measureText(entity.getHeighValue() + "") / 2, heighY - 16, paint);
        }

        paint.setColor(mEntity.getLabelTextColor());
        paint.setTextSize(mEntity.getLabelTextSize());
        canvas.drawText(entity.getDate(), index * itemWidth * 2 + itemWidth - paint.measureText(entity.getDate()) / 2, height - bottomHeight + mEntity.getLabelTextSize(), paint);


        paint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight), paint);
    }

    /**
     * Draws one gas entry a quarter of the way into its slot rather than at its center: x =
     * 2*index*itemWidth + itemWidth/2, for example 54 px into a 216 px slot. Segments follow the
     * same even-slot rule as drawLinear but skip the check for values at or below 0. Each point is
     * a gasColor circle with a white circle of 4/5 the radius on top, which leaves a ring.
     */
    private void drawGasInfo(Canvas canvas, int index, GrapDataEntity entity) {
        int x = index * itemWidth * 2 + itemWidth / 2;
        mEntity.getHistoGramAdjust();
        double distance = maxValue - minValue;
        int barHeight = height - bottomHeight - 3 - topHeight;
        // Same y as the other charts, written as the baseline minus the scaled value.
        int y = (int) (topHeight + barHeight - barHeight * (entity.getValue()) / distance);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int rightIndex = mEntity.getGasData().size() - index - 1;
        if (index % 2 == 0) {
            if (index - 1 >= 0) {
                paint.setColor(mEntity.getGasColor());
                canvas.drawLine((index - 1) * itemWidth * 2 + itemWidth / 2,
                        (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex + 1).getValue()) / distance),
                        index * itemWidth * 2 + itemWidth / 2,
                        (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex).getValue()) / distance),
                        paint);
                paint.setColor(mEntity.getGasColor());
                canvas.drawCircle((float) (index - 1) * itemWidth * 2 + itemWidth / 2,
                        (float) (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex + 1).getValue()) / distance),
                        mEntity.getGasCircleWidth(), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle((float) (index - 1) * itemWidth * 2 + itemWidth / 2,
                        (float) (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex + 1).getValue()) / distance),
                        mEntity.getGasCircleWidth() * 4 / 5, paint);
            }
            if (index + 1 <= mEntity.getGasData().size() - 1) {
                paint.setColor(mEntity.getGasColor());
                canvas.drawLine(index * itemWidth * 2 + itemWidth / 2,
                        (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex).getValue()) / distance),
                        (index + 1) * itemWidth * 2 + itemWidth / 2,
                        (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex - 1).getValue()) / distance),
                        paint);
                paint.setColor(mEntity.getGasColor());
                canvas.drawCircle((float) (index + 1) * itemWidth * 2 + itemWidth / 2,
                        (float) (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex - 1).getValue()) / distance),
                        mEntity.getGasCircleWidth(), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle((float) (index + 1) * itemWidth * 2 + itemWidth / 2,
                        (float) (int) (topHeight + barHeight - barHeight * (mEntity.getGasData().get(rightIndex - 1).getValue()) / distance),
                        mEntity.getGasCircleWidth() * 4 / 5, paint);
            }
        }


        // A 2 px stem from the point down to the baseline, drawn before the ring so that the ring
        // covers its top.
        Rect rect = new Rect(x - 1, y, x + 1, topHeight + barHeight);

        paint.setColor(mEntity.getGasvLineColor());
        canvas.drawRect(rect, paint);


        paint.setColor(mEntity.getGasColor());
        canvas.drawCircle((float) x, (float) y, mEntity.getGasCircleWidth(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle((float) x, (float) y, mEntity.getGasCircleWidth() * 4 / 5, paint);

        paint.setColor(mEntity.getGasvLineColor());
        paint.setColor(mEntity.getLabelTextColor());
        paint.setTextSize(mEntity.getLabelTextSize());
        // Labels are centered on the quarter-slot x, matching the point, not the slot center.
        canvas.drawText(entity.getDate(), index * itemWidth * 2 + itemWidth / 2 - paint.measureText(entity.getDate()) / 2, height - bottomHeight + mEntity.getLabelTextSize(), paint);


        paint.setColor(mEntity.getValueTextColor());
        paint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(entity.getValue() + "元", index * itemWidth * 2 + itemWidth / 2 - paint.measureText(entity.getValue() + "元") / 2, y - 12, paint);


        // Uses the gas-specific border color instead of the shared border color.
        paint.setColor(mEntity.getGasBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight), paint);
    }


    /**
     * Runs whenever the view's size changes, including after checkCoordinate widens it.
     * HorizontalScrollView clamps the scroll position, so scrolling to the full width lands at the
     * right end, where list element 0 is drawn; the vertical scroll is passed through unchanged.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (scrollView != null) {
            scrollView.scrollTo(getWidth(), scrollView.getScrollY());
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Expects a parent and a grandparent that are Views, since it casts both. The layout width is
     * two itemWidths per entry but never below the grandparent width: with width 1080, 3 entries
     * give 648, which becomes 1080, while 12 entries give 2592 for the scroll view to scroll
     * through.
     */
    private void checkCoordinate() {
        if ((infoChanged) || (width != ((View) this.getParent().getParent()).getWidth() || (height != getHeight()))) {
            // Cleared first so that later draws skip this work until a size or the entity changes
            // again.
            infoChanged = false;
            width = ((View) this.getParent().getParent()).getWidth();
            height = ((View) this.getParent()).getHeight();
            // Integer division drops the remainder, so width 1085 gives itemWidth 108, and a row
            // of five slots then ends 5 px short of the full width.
            itemWidth = width / itemCount;
            if (null != mEntity) {
                switch (mEntity.getGrapType()) {
                    case GraphicsEntity.TYPE_WATERVIEW:
                        // Layout params are null until the view is placed in a layout; in that
                        // case only the cached sizes are updated and the width is left alone.
                        if (getLayoutParams() != null) {
                            int widthTmpWater = itemWidth * 2 * mEntity.getWaterData().size();
                            widthTmpWater = widthTmpWater < width ? width : widthTmpWater;
                            getLayoutParams().width = widthTmpWater;
                        }
                        break;
                    case GraphicsEntity.TYPE_ELECTRONICVIEW:
                        if (getLayoutParams() != null) {
                            int widthTmpElect = itemWidth * 2 * mEntity.getElecData().size();
                            widthTmpElect = widthTmpElect < width ? width : widthTmpElect;
                            getLayoutParams().width = widthTmpElect;
                        }
                        break;
                    case GraphicsEntity.TYPE_GASVIEW:
                        if (getLayoutParams() != null) {
                            int widthTmpGas = itemWidth * 2 * mEntity.getGasData().size();
                            widthTmpGas = widthTmpGas < width ? width : widthTmpGas;
                            getLayoutParams().width = widthTmpGas;
                        }
                        break;
                    case GraphicsEntity.TYPE_LINEARVIEW:
                        if (getLayoutParams() != null) {
                            int widthTmpLinear = itemWidth * 2 * mEntity.getLinearData().size();
                            widthTmpLinear = widthTmpLinear < width ? width : widthTmpLinear;
                            getLayoutParams().width = widthTmpLinear;
                        }
                        break;
                    case GraphicsEntity.TYPE_BLOCKVIEW:
                        if (getLayoutParams() != null) {
                            int widthTmpBlock = itemWidth * 2 * mEntity.getBlockData().size();
                            widthTmpBlock = widthTmpBlock < width ? width : widthTmpBlock;
                            getLayoutParams().width = widthTmpBlock;
                        }
                        break;
                }
                // The new width only takes effect on the next layout pass, which also calls
                // onSizeChanged when the size actually differs.
                requestLayout();
            }
        }
    }
}
