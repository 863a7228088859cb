/*
 * Draws the fixed Y-axis AQI labels at the same heights as the bands of WeatherChartViewForYear,
 * reading the same weather_YPoint and weather_YScale resources, with the x origin from
 * weather_XPoint.
 */
package com.talrolia.intelligenceportal.activity.city.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrolia.intelligenceportal_jiangning.R;

public class WeatherChartViewMark extends View {
	// 轴的起始点
	public int XPoint = 60;
	public int YPoint = 460;

	// y轴的刻度间距
	public int YScale = 60;

	// Y轴的label
	public String[] YLabel;

	public WeatherChartViewMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		XPoint = getResources().getInteger(R.integer.weather_XPoint);
		YPoint = getResources().getInteger(R.integer.weather_YPoint);
		YScale = getResources().getInteger(R.integer.weather_YScale);
		// Same label set that WeatherChartViewForYear.setInfo assigns, so each tick lines up with
		// a band edge.
		YLabel = new String[] { "0", "50", "100", "150", "200", "300", ">500" };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画Y轴刻度文字的画笔
		Paint paint2 = new Paint();
		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);
		paint2.setColor(getResources().getColor(R.color.remaindcolor));
		paint2.setFakeBoldText(true); // 设置是否为粗体文字
		paint2.setTextSize(getResources().getInteger(R.integer.paint_20)); // 设置字号

		// Runs i from 0 to 7 and skips 7, drawing the seven labels from the bottom up; label i
		// sits at YPoint - (i+1)*YScale.
		for (int i = 0; (i * (YScale)) < (YScale * 7+1); i++) {
			if (7 != i) {
				try{
					// Longer labels start further left, about 10 px per character, so their right
					// edges roughly align: ">500" at XPoint-50, three digits at -40, "50" at -30.
					if (YLabel[i].equals(">500")){
						canvas.drawText(YLabel[i], XPoint - 50, YPoint - (i + 1)
								* (YScale) + 10, paint2);
					}else if(YLabel[i].equals("50")){
						canvas.drawText(YLabel[i], XPoint - 30, YPoint - (i + 1)
								* (YScale) + 10, paint2);
					}else if(YLabel[i].equals("0")){
						// "0" gets no +10 baseline offset, unlike the others.
						canvas.drawText(YLabel[i], XPoint - 20, YPoint - (i + 1)
								* (YScale) , paint2);
					}else{
						canvas.drawText(YLabel[i], XPoint - 40, YPoint - (i + 1)
								* (YScale) + 10, paint2);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
					
			}
		}

	}
}
