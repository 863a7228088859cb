/*
 * Plain holder of public fields with no logic; res starts at -1, the rest at null or 0.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.graphics.Point;
import android.graphics.Rect;

public class HourItem{
	public String time;
	public String weather;
	public int res = -1;
	public String temperature;
	public Rect windyBoxRect;
	public int windy;
	public Point tempPoint;
}
