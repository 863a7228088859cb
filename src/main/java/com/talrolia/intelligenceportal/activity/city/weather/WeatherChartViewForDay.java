/*
 * Draws the 24-hour air index chart: six coloured horizontal bands, an X label for each slot, and
 * a white polyline with a dot for each nonzero value. Values sit XScale pixels apart, where XScale
 * is a sixth of the grandparent's width. checkCoordinate widens the view to XScale times the data
 * count, so an enclosing HorizontalScrollView can scroll it. setInfo supplies the labels and data
 * and flags a resize, which onDraw applies through checkCoordinate before drawing, while YCoord
 * turns a value into a pixel height.
 */
package com.talrolia.intelligenceportal.activity.city.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.talrolia.intelligenceportal_jiangning.R;

public class WeatherChartViewForDay extends View {
	public String XLabel[]; // X轴刻度名称
	public String YLabel[]; // Y轴刻度名称
	/**
	 * A 0 entry means no reading, and onDraw draws no dot for it.
	 */
	public int Data[]; // 统计数据
	/**
	 * These are defaults. The constructor replaces YPoint and YScale from integer resources, and
	 * checkCoordinate replaces XScale and XLength when it recomputes.
	 */
	public int YPoint = 460; // Y轴原点的纵坐标
	public int XScale = 25; // 每格刻度的长度
	public int YScale = 60; // 每格刻度的长度

	/**
	 * Taken from the grandparent view's width on each recomputation.
	 */
	public int XLength = 640; // X轴的长度
	public int YLength = 360; // Y轴的长度
	private HorizontalScrollView scrollView;
	/**
	 * Set by setInfo so that the next onDraw recomputes sizes even when the widths are unchanged.
	 */
	private boolean infoChanged = false;

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public WeatherChartViewForDay(Context context, AttributeSet attr) {
		super(context, attr);
		YPoint = getResources().getInteger(R.integer.weather_YPoint);
		YScale = getResources().getInteger(R.integer.weather_YScale);
	}


	/**
	 * Recomputes scale and width when new data was set or when this view's width differs from its
	 * grandparent's; the casts require View parents two levels up. For example, a grandparent
	 * width of 720 gives XScale 120, so 24 values make the view 2880 wide, while no data gives
	 * 120, raised to the 720 minimum.
	 */
	private void checkCoordinate() {
		if (infoChanged || getWidth() != ((View) getParent().getParent()).getWidth()
				|| getHeight() != getHeight() ) {
			infoChanged = false;
			XLength = ((View) getParent().getParent()).getWidth();
			YLength = ((View) getParent()).getHeight();

			XScale = XLength / 6;

			int divide = 1;
			if (Data != null) {
				divide = Data.length;
			}

			if (getLayoutParams() != null) {
				int width = XScale * divide;
				int min = XLength;
				if (width < min) {
					width = min;
				}
				getLayoutParams().width = width;
			}
			requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch triggers a redraw, which also reruns checkCoordinate.
		invalidate();
		return super.onTouchEvent(event);
	}

	/*
	 * 从外面传进曲线控件需要的数据 XData[] X轴刻度的名称 Data[] 统计数据
	 */
	public void setInfo(String XData[], int[] Data) {
		infoChanged = true;
		this.XLabel = XData;
		// YLabel[1] is the divisor in YCoord, so each YScale step stands for 50 index points.
		this.YLabel = new String[] { "0", "50", "100", "150", "200", "300",
				">500" };
		this.Data = Data;
		// Uses the XLength from the last recomputation, or the default 640 before the first draw.
		if (XData.length != 0) {
			XScale = XLength / 6;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// After a resize the attached scroll view moves to x equal to this view's width, which
		// HorizontalScrollView clamps to its right end.
		if (scrollView != null) {
			scrollView.scrollTo(getWidth(), scrollView.getScrollY());
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 根据X轴和Y轴刻度个数和长度生成相应的坐标
		checkCoordinate();

		// 定义画折线的画笔
		Paint whitePaint = new Paint();
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStrokeWidth(3);
		whitePaint.setFakeBoldText(true);

		// 定义画空心点的画笔
		Paint wbPaint = new Paint();
		wbPaint.setStyle(Paint.Style.STROKE);
		wbPaint.setAntiAlias(true);
		wbPaint.setColor(Color.WHITE);
		wbPaint.setStrokeWidth(3);
		wbPaint.setFakeBoldText(true);

		// 画文字
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.remaindcolor));
		mPaint.setFakeBoldText(true);
		mPaint.setTextSize(getResources().getInteger(R.integer.paint_20));

		// color一
		Paint one = new Paint();
		// Each band paint strokes with width YScale, so a line through a row's centre fills that
		// whole row.
		one.setStyle(Paint.Style.STROKE);
		one.setAntiAlias(true);
		one.setColor(getResources().getColor(R.color.air_color_one));
		one.setStrokeWidth(YScale);

		// color二
		Paint two = new Paint();
		two.setStyle(Paint.Style.STROKE);
		two.setAntiAlias(true);
		two.setColor(getResources().getColor(R.color.air_color_two_old));
		two.setStrokeWidth(YScale);

		// color三
		Paint three = new Paint();
		three.setStyle(Paint.Style.STROKE);
		three.setAntiAlias(true);
		three.setColor(getResources().getColor(R.color.air_color_three));
		three.setStrokeWidth(YScale);

		// color四
		Paint four = new Paint();
		four.setStyle(Paint.Style.STROKE);
		four.setAntiAlias(true);
		four.setColor(getResources().getColor(R.color.air_color_four));
		four.setStrokeWidth(YScale);

		// color五
		Paint five = new Paint();
		five.setStyle(Paint.Style.STROKE);
		five.setAntiAlias(true);
		five.setColor(getResources().getColor(R.color.air_color_five));
		five.setStrokeWidth(YScale);

		// color六
		Paint six = new Paint();
		six.setStyle(Paint.Style.STROKE);
		six.setAntiAlias(true);
		six.setColor(getResources().getColor(R.color.air_color_six));
		six.setStrokeWidth(YScale);

		// With YScale positive the loop runs a = 0 to 7, but only a = 1 to 6 draw. Band a is
		// centred at YPoint - (a + 1) * YScale + YScale / 2, so with YPoint 460 and YScale 60,
		// band 1 centres at 370 and covers 340 to 400.
		int a = 0;
		while (a * YScale < 7 * YScale + 1) {
			if (a * YScale != 0) {

				if (a == 1) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - (a + 1) * YScale + YScale / 2, getLayoutParams().width, YPoint - (a + 1)
									* YScale + YScale / 2, one);
				}

				if (a == 2) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - (a + 1) * YScale + YScale / 2, getLayoutParams().width, YPoint - (a + 1)
									* YScale + YScale / 2, two);
				}

				if (a == 3) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - (a + 1) * YScale + YScale / 2, getLayoutParams().width, YPoint - (a + 1)
									* YScale + YScale / 2, three);
				}

				if (a == 4) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - (a + 1) * YScale + YScale / 2, getLayoutParams().width, YPoint - (a + 1)
									* YScale + YScale / 2, four);
				}

				if (a == 5) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - (a + 1) * YScale + YScale / 2, getLayoutParams().width, YPoint - (a + 1)
									* YScale + YScale / 2, five);
				}

				if (a == 6) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - (a + 1) * YScale + YScale / 2, getLayoutParams().width, YPoint - (a + 1)
									* YScale + YScale / 2, six);
				}

			}
			a++;
		}

		// 写X轴刻度值
		int i = 0;
		// Labels step XScale apart across the full width. An index past XLabel or Data throws
		// inside the try, so that slot draws nothing and the loop goes on.
		while (i * XScale < getLayoutParams().width) {
			try {
				// Labels sit 40 pixels above YPoint; dots are drawn 15 pixels right of the slot
				// and one YScale above YCoord.
				canvas.drawText(XLabel[i], i * XScale, YPoint - 40, mPaint);
				// 画点
				if ((Data != null && Data[i] != 0)) {
					// 如果是最后一个点了
					if (i == Data.length - 1) {
						// The last value gets a hollow stroked circle, and its line ends one
						// stroke width short of that circle's centre.
						if (i > 0 && YCoord(Data[i - 1]) != -999
								&& YCoord(Data[i]) != -999) {// 连接上一个点
							canvas.drawLine((i - 1) * XScale + 15, YCoord(Data[i - 1])
									- YScale, i * XScale + 15
									- wbPaint.getStrokeWidth(), YCoord(Data[i])
									- YScale, whitePaint);
							canvas.drawCircle(i * XScale + 15, YCoord(Data[i])
									- YScale, 8, wbPaint);// 画点

						}
					} else
					// 连接上一个点
					{

						// At i = 0 there is no previous point, so only the dot is drawn. A zero
						// before a point draws the line down from YCoord(0).
						if (i > 0) {
							canvas.drawLine((i - 1) * XScale + 15, YCoord(Data[i - 1])
									- YScale, i * XScale + 15, YCoord(Data[i])
									- YScale, whitePaint);
						}
						canvas.drawCircle(i * XScale + 15, YCoord(Data[i]) - YScale,
								8, whitePaint);// 画点

					}
				}
			} catch (Exception e) {
			}
			i++;
		}

	}

	// 根据Y的值，来计算纵坐标值
	private int YCoord(int y) {
		// The scale is linear at 50 index points per YScale, multiplying before the integer
		// division: YPoint 460, YScale 60 and y = 100 give 460 - 6000 / 50 = 340. Before setInfo,
		// YLabel is null and the catch returns y itself.
		try {
			return YPoint
					- y
					* YScale
					/ Integer.parseInt(YLabel[1]);
		} catch (Exception e) {
			return y;
		}
	}

}
