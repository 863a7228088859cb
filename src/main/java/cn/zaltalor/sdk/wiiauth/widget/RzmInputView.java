/*
 * A fixed-length code input that paints its content as shapes instead of text: one filled dot per
 * entered character, over either a bordered grid of cells with the next cell outlined in
 * focusedColor (psdType 0) or short underlines (psdType 1). The constructor reads attributes,
 * builds the paints, makes the background transparent, hides the cursor and caps the text at
 * maxCount characters. onSizeChanged derives the cell geometry that the draw methods share.
 * onTextChanged updates filledCount and changeEnd, and when the text reaches maxCount it notifies
 * the listener, comparing against comparePassword when one is set. onSelectionChanged keeps the
 * caret at the end of the text.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.zaltalor.sdk.wiiauth.R;

/**
 * Description: 方形输入框组件
 */
public class RzmInputView extends KeyboardEditText {
    private Context context;
    //圆点密码
    private Paint circlePaint, bottomLinePaint;
    private float cellRadius;//每个单元格的半径
    private int circleRadius = 10;//圆点的半径
    private int lineLength;//底部线的长度
    private int filledCount = 0;
    private int maxCount = 6;//填充密码的数量
    private float centerY;//实心圆的y轴坐标
    //边框
    private Paint borderPaint;
    private int viewWidth, viewHeight;
    private float cellWidth;//每个单元格的宽宽度
    private float lastCircleX;
    //属性
    private int circleColor = Color.BLACK;
    private int bottomLineColor = Color.GRAY;
    //矩形边框
    private int borderColor = Color.GRAY;//边框颜色
    private Paint dividerPaint;
    private int dividerWidth = 2;//垂直分割线的宽度
    private int dividerColor = Color.GRAY;//分割线颜色
    private int focusedColor = Color.BLUE;//焦点颜色
    private RectF bounds = new RectF();//边界矩形
    private RectF cellRect = new RectF();//方形样式下的每个单元格的矩形
    private int psdType = 0;//密码样式：0是方形格子，1是底部线
    private int rectAngle = 0;//矩形的圆角成度
    //比较密码
    private PasswordCompareListener compareListener;
    private String comparePassword = null;
    private int changeEnd = 0;

    public RzmInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes must be read before the paints are built, since the paints use the colours
        // and dividerWidth from them.
        readAttributes(attrs);
        showPopup();//初始化画笔
        setBackgroundColor(Color.TRANSPARENT);//设置背景为透明
        setCursorVisible(false);//游标不可见
        // Uses the maxCount read from attributes; the cap means filledCount never exceeds
        // maxCount, so at most one dot is drawn per cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    /**
     * 读取属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaRzmInputView);

        // Every attribute falls back to the field's current value, so the field initialisers act
        // as defaults.
        maxCount = typedArray.getInt(R.styleable.WaRzmInputView_maxCount, maxCount);
        circleColor = typedArray.getColor(R.styleable.WaRzmInputView_circleColor, circleColor);
        bottomLineColor = typedArray.getColor(R.styleable.WaRzmInputView_bottomLineColor, bottomLineColor);
        circleRadius = typedArray.getDimensionPixelOffset(R.styleable.WaRzmInputView_radius, circleRadius);
        dividerWidth = typedArray.getDimensionPixelSize(R.styleable.WaRzmInputView_divideLineWidth, dividerWidth);
        dividerColor = typedArray.getColor(R.styleable.WaRzmInputView_divideLineColor, dividerColor);
        psdType = typedArray.getInt(R.styleable.WaRzmInputView_psdType, psdType);
        rectAngle = typedArray.getDimensionPixelOffset(R.styleable.WaRzmInputView_rectAngle, rectAngle);
        focusedColor = typedArray.getColor(R.styleable.WaRzmInputView_focusedColor, focusedColor);
        typedArray.recycle();//释放资源
    }

    /**
     * 实例化画笔
     */
    private void showPopup() {
        circlePaint = createPaint(5, Style.FILL, circleColor);
        bottomLinePaint = createPaint(2, Style.FILL, bottomLineColor);
        // borderColor is not read from attributes, so the outer border keeps its initial gray.
        borderPaint = createPaint(3, Style.STROKE, borderColor);
        dividerPaint = createPaint(dividerWidth, Style.FILL, dividerColor);
    }

    /**
     * 创建画笔
     */
    private Paint createPaint(int strokeWidth, Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * 宽高值改变时
     *
     * @param width  变化后的宽度
     * @param height 变化后的高度
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewHeight = height;
        viewWidth = width;
        //计算圆圈半径，圆心值
        cellWidth = (float) width / maxCount;
        // This is float division. Width 310 with maxCount 6 gives cellRadius about 25.8, so the
        // dots sit on the centers of equal cells across the full width.
        cellRadius = (float) width / maxCount / 2;
        // Integer division before widening to float: a height of 81 gives 40.
        centerY = height / 2;
        //计算底部线的长度
        lineLength = width / (maxCount + 2);
        bounds.set(0, 0, width, height);
    }

    /**
     * 绘制内容
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText text itself is never painted; any psdType
        // other than 0 or 1 draws only the dots.
        switch (psdType) {
            case 0:
                drawDividers(canvas);
                drawFocusedCell(canvas, changeEnd);
                break;

            case 1:
                drawBottomLines(canvas);
                break;

            default:
                break;
        }

        drawCircles(canvas);//画圆圈
    }

    /**
     * 画矩形格子以及分隔线
     */
    private void drawDividers(Canvas canvas) {
        canvas.drawRoundRect(bounds, rectAngle, rectAngle, borderPaint);

        // Draws maxCount-1 inner dividers at cell boundaries; the two outer edges come from the
        // rounded border.
        for (int i = 0; i < maxCount - 1; i++) {
            canvas.drawLine(cellWidth * (i + 1), 0, cellWidth * (i + 1), viewHeight, dividerPaint); //垂直分割线
        }
    }

    /**
     * 画聚焦的格子
     */
    private void drawFocusedCell(Canvas canvas, int index) {
        // Once every cell is filled changeEnd equals maxCount, so no cell is outlined.
        if (index > maxCount - 1) {
            return;
        }
        cellRect.set(index * cellWidth, 0, (index + 1) * cellWidth, viewHeight);
        // The focus outline is stroked 3 px wide over the cell, on top of the border and dividers
        // drawn before it.
        canvas.drawRoundRect(cellRect, rectAngle, rectAngle, createPaint(3, Style.STROKE, focusedColor));
    }

    /**
     * 绘制底部线组件
     */
    private void drawBottomLines(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            // Same x as the dot centres in drawCircles, so each underline sits under its dot;
            // lineLength/2 is integer division, 38 gives 19 px each side.
            lastCircleX = cellRadius + i * cellRadius * 2;
            canvas.drawLine(lastCircleX - lineLength / 2, viewHeight, lastCircleX + lineLength / 2, viewHeight, bottomLinePaint);
        }
    }

    /**
     * 画圆圈
     */
    private void drawCircles(Canvas canvas) {
        // Dots fill cells from the left, one for each character, in the first filledCount cells.
        for (int i = 0; i < filledCount; i++) {
            canvas.drawCircle(cellRadius + i * cellRadius * 2, centerY, circleRadius, circlePaint);
        }
    }

    /**
     * 输入框内容改变时记录已输入数量并比较密码
     *
     * @param start        新增内容或删除前的开始位置
     * @param lengthBefore 删除的内容长度
     * @param lengthAfter  新增的文本长度
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // changeEnd is the index just past the edit: typing a third character (start 2,
        // lengthAfter 1) gives 3, outlining the fourth cell; deleting it (start 2, lengthAfter 0)
        // gives 2, outlining the now empty third cell.
        changeEnd = start + lengthAfter;

        int textLength = text.toString().length();
        filledCount = textLength;//记录密码数量

        // The listener is called only when the length reaches exactly maxCount; without a listener
        // nothing is reported.
        if (filledCount == maxCount && compareListener != null) {
            // With no compare password set (null or empty) a full entry is reported as complete
            // instead of being compared.
            if (TextUtils.isEmpty(comparePassword)) {
                compareListener.onInputComplete(getPasswordString());
            } else {
                // The comparison uses the trimmed text, while filledCount counts the raw text
                // including any spaces.
                if (TextUtils.equals(comparePassword, getPasswordString())) {
                    compareListener.onPasswordMatched(getPasswordString());
                } else {
                    compareListener.onPasswordMismatch(comparePassword, getPasswordString());
                }
            }
        }
        invalidate();
    }

    /**
     * 选中位置改变时调用
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is moved to the end; a range selection is left as it is.
        if (selStart == selEnd) {
            setSelection(getText().length());//保证游标始终保持在有输入内容的最后
        }
    }

    public String getPasswordString() {
        // Leading and trailing whitespace is dropped before the value is returned or compared.
        return getText().toString().trim();
    }

    /**
     * Sets only the listener; the overload below sets the value to compare against, and both are
     * needed for matching.
     */
    public void setComparePassword(PasswordCompareListener listener) {
        this.compareListener = listener;
    }

    public void setComparePassword(String oldPsd) {
        this.comparePassword = oldPsd;
    }

    /**
     * 密码匹配监听器接口。
     */
    public interface PasswordCompareListener {
        /**
         * Called when the entry is full and no compare password is set.
         */
        void onInputComplete(String inputPsd);

        /**
         * Called when the full entry equals the compare password.
         */
        void onPasswordMatched(String inputPsd);

        /**
         * Called when the full entry differs, with the expected value first.
         */
        void onPasswordMismatch(String oldPsd, String inputPsd);
    }
}
