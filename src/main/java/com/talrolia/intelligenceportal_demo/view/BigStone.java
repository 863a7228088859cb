package com.talrolia.intelligenceportal_demo.view;

import android.graphics.Bitmap;

/**
 * One button on the ring of RoundSpinView: its place (x, y and angle on the ring), picture,
 * name, and whether it shows and has a close mark.
 */
public class BigStone {

	public int id;
	public String name;
	public Bitmap bitmap;
	public int angle;
	public float x;
	public float y;
	public boolean isVisible = true;
	public boolean showClose;

	public boolean isShowClose() {
		return showClose;
	}
}
