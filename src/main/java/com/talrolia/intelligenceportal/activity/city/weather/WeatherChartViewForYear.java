/*
 * Draws a horizontally scrollable yearly air-quality chart made of six coloured horizontal bands,
 * one per AQI tier, a label per month column, and a white polyline of AQI readings. Callers pass
 * labels and readings through setInfo, which marks the geometry stale. The next onDraw then calls
 * checkCoordinate, which sizes each month column to half the grandparent's width and widens the
 * view to fit all months. After that it draws bands, labels and lines, using YCoord to map each
 * AQI value to a pixel row.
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

import java.util.HashMap;
import java.util.List;

public class WeatherChartViewForYear extends View {

	// 轴的起始点
	public int YPoint = 460;

	// x y轴的刻度间距
	public int XScale = 53;
	public int YScale = 60;

	// x y轴的长度
	public int XLength = 640;
	public int YLength = 360;

	// 底部的label
	public String[] XLabel;
	// Y轴的label
	public String[] YLabel;
	// 画曲线需要的数据
	public HashMap<String, List<Aqi4Year>> Data;
	// 水平滚动控件
	private HorizontalScrollView scrollView;

	/**
	 * Set by setInfo so the next draw recomputes column and view width even when the parent size
	 * is unchanged.
	 */
	private boolean infoChanged = false;

	/**
	 * YPoint and YScale are replaced by integer resources, while XScale and XLength keep their
	 * defaults until setInfo or the first draw.
	 */
	public WeatherChartViewForYear(Context context, AttributeSet attrs) {
		super(context, attrs);
		YPoint = getResources().getInteger(R.integer.weather_YPoint);
		YScale = getResources().getInteger(R.integer.weather_YScale);
	}

	/**
	 * xLabel must not be null, since its length is read; XScale set here uses the last known
	 * XLength and is recomputed on the next draw anyway.
	 */
	public void setInfo(String[] xLabel, HashMap<String, List<Aqi4Year>> data) {
		infoChanged = true;
		XLabel = xLabel;
		// YCoord divides by the second entry, so each band of height YScale stands for 50 AQI
		// units.
		YLabel = new String[] { "0", "50", "100", "150", "200", "300", ">500" };
		Data = data;
		if (xLabel.length != 0) {
			XScale = XLength / 2;
		}
	}

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {// 当view大小发生变化是会调用
		if (scrollView != null) {
			// Scrolling to this view's own width moves the viewport to the right end of the chart,
			// where the last months are.
			scrollView.scrollTo(getWidth(), scrollView.getScrollY());
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch forces a redraw, which also reruns checkCoordinate.
		invalidate();
		return super.onTouchEvent(event);
	}

	/**
	 * The parent and grandparent must both be Views, and the grandparent's width is taken as the
	 * visible viewport.
	 */
	private void checkCoordinate() {
		if (infoChanged
				|| getWidth() != ((View) getParent().getParent()).getWidth()
				|| getHeight() != getHeight()) {
			infoChanged = false;
			XLength = ((View) getParent().getParent()).getWidth();
			YLength = ((View) getParent()).getHeight();
			XScale = XLength / 2;
			int maxlength = XLabel == null ? 1 : XLabel.length;
			if (getLayoutParams() != null) {
				int length = XScale * maxlength;
				// Example: a 720 px grandparent and 12 labels give XScale 360 and a width of 4320,
				// while one label gives 360, raised to 720 so the chart never becomes narrower
				// than the viewport.
				length = length < XLength ? XLength : length;
				getLayoutParams().width = length;
			}
			// The new width only takes effect after a layout pass.
			requestLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 检查长度是否有变化
		checkCoordinate();

		// 画曲线的画笔
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		paint.setFakeBoldText(true); // 设置是否为粗体文字

		// 画坐标文字的画笔
		Paint paint2 = new Paint();
		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);
		paint2.setColor(getResources().getColor(R.color.remaindcolor));
		paint2.setFakeBoldText(true); // 设置是否为粗体文字
		paint2.setTextSize(getResources().getInteger(R.integer.paint_20)); // 设置字号

		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setAntiAlias(true);
		paint1.setColor(getResources().getColor(R.color.air_color_one));
		// A stroke width equal to YScale makes each band line fill a full tier height.
		paint1.setStrokeWidth(YScale);

		Paint paint2_1 = new Paint();
		paint2_1.setStyle(Paint.Style.STROKE);
		paint2_1.setAntiAlias(true);
		paint2_1.setColor(getResources().getColor(R.color.air_color_two_old));
		paint2_1.setStrokeWidth(YScale);

		Paint paint3 = new Paint();
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setAntiAlias(true);
		paint3.setColor(getResources().getColor(R.color.air_color_three));
		paint3.setStrokeWidth(YScale);

		Paint paintg = new Paint();
		paintg.setStyle(Paint.Style.STROKE);
		paintg.setAntiAlias(true);
		paintg.setColor(getResources().getColor(R.color.air_color_four));
		paintg.setStrokeWidth(YScale);

		Paint paint4 = new Paint();
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setAntiAlias(true);
		paint4.setColor(getResources().getColor(R.color.air_color_five));
		paint4.setStrokeWidth(YScale);

		Paint paintpp = new Paint();
		paintpp.setStyle(Paint.Style.STROKE);
		paintpp.setAntiAlias(true);
		paintpp.setColor(getResources().getColor(R.color.air_color_six));
		paintpp.setStrokeWidth(YScale);

		// i runs from 0 to 7, and since 0 and 7 draw nothing, bands are drawn only for i from 1 to
		// 6. Band i spans from YPoint-(i+1)*YScale to YPoint-i*YScale and runs from the XPoint_TWO
		// resource to the layout width.
		for (int i = 0; (i * (YScale)) < (YScale * 7 + 1); i++) {
			if (i * (YScale) != 0) {

				if (i == 1) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							getLayoutParams().width,
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							paint1);
				}
				if (i == 2) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							getLayoutParams().width,
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							paint2_1);
				}

				if (i == 3) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							getLayoutParams().width,
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							paint3);
				}

				if (i == 4) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							getLayoutParams().width,
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							paintg);
				}

				if (i == 5) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							getLayoutParams().width,
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							paint4);
				}
				if (i == 6) {
					canvas.drawLine(
							getResources().getInteger(R.integer.weather_XPoint_TWO),
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							getLayoutParams().width,
							YPoint - ((i + 1) * (YScale)) + (YScale / 2),
							paintpp);
				}

			}
		}

		// There is one iteration per month column across the full layout width, so
		// getLayoutParams() must be non-null here. Once j passes the end of XLabel, the index
		// exception is caught below and the loop moves on.
		for (int j = 0; (j * (XScale)) < getLayoutParams().width; j++) {
			try {
				canvas.drawText(XLabel[j] + "月份", getResources().getInteger(R.integer.weather_XPoint_TWO) + (j)
								* (XScale), YPoint - 40, paint2);

				// 划出X轴上相邻两个实值之间的连线
				if (Data != null) {
					// Column j reads key j+1, so months are numbered from 1.
					if (Data.containsKey((j + 1) + "")) {
						List<Aqi4Year> aqis = Data.get((j + 1) + "");
						int count = aqis.size();
						int cu = 0;
						int laseY = 0;
						for (int i = 0; i < count; i++) {
							// Point i sits at (i+1)/count of the column, with the division done
							// first; for example, XScale 360 and 3 readings give offsets 120, 240
							// and 360.
							cu = XScale / count * (i + 1);
							if (i != count - 1) {
								if (aqis.get(i) != null) {
									int firstY = aqis.get(i).getAqi();
									// laseY holds the next value, whose dot is drawn below in this
									// iteration.
									laseY = aqis.get(i + 1).getAqi();
									
										// A segment is drawn only when neither end maps to -999,
										// but the dot at its far end is drawn regardless.
										if (j>=0&&YCoord(firstY) != -999
												&& YCoord(laseY) != -999) {

											canvas.drawLine(XScale * (j)
															+ cu,
													YCoord(firstY)
															- YScale,
													XScale * (j) + cu
															+ XScale / count,
													YCoord(laseY)
															- YScale,
													paint);
										}
									// Dots are drawn only at segment ends, so a month's first
									// point gets its dot from the previous month's connecting
									// segment.
									canvas.drawCircle(XScale * (j) + cu
											+ XScale / count, YCoord(laseY)
											- YScale, 4, paint);
								}
							} else {
								// 连到下个月的第一个点
								if (aqis.get(i) != null && Data.containsKey((j + 2) + "")) {

									// The next month's first point is placed XScale/size into the
									// following column, matching that month's own first offset.
									int thisY = Data.get((j + 2) + "").get(0).getAqi();
									int size = Data.get((j + 2) + "").size();

									if (j>=0&&YCoord(aqis.get(i).getAqi()) != -999) {
										canvas.drawLine(XScale * (j)
												+ cu,
												YCoord(aqis.get(i).getAqi())
														- YScale,
												XScale * (j + 1) + XScale
														/ size * 1,
														YCoord(thisY) - YScale,
														paint);
									}
									canvas.drawCircle(XScale * (j + 1)
											+ XScale / size * 1,
											YCoord(thisY) - YScale, 4, paint);
								}

							}
						}
					}
				}
			} catch (Exception e) {
				// Because the catch sits inside the loop, a failure skips only the rest of that
				// month.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Example with YScale 60 and YPoint 460: AQI 100 gives 460 - 6000/50 = 340, and onDraw then
	 * subtracts YScale to get 280, the top edge of band 2. AQI 0 therefore lands at the bottom of
	 * band 1.
	 */
	private int YCoord(int number) {
		try {
			return YPoint - number * (YScale)
					/ Integer.parseInt(YLabel[1]);
		} catch (Exception e) {

		}

		// Reached when setInfo has not yet run and YLabel is null, in which case the raw AQI value
		// is returned as the coordinate.
		return number;
	}
}
