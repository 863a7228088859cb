/*
 * Draws a 3×3 grid of circles and records the order in which the finger enters them during one
 * touch gesture. onSizeChanged fixes the circle centres and the radius. onTouchEvent passes each
 * touch position to hitPoint, which appends newly hit points to the selected list, and onDraw
 * paints that list. On release, finishDrawing turns the list into text for the OnCompleteListener.
 * The stored-password methods are separate: they read and write the login-name preferences and
 * never touch the drawn pattern.
 */
package com.talrolia.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrolia.intelligenceportal.IpApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件
 * <p>
 * The nine points are numbered 0 to 8 row by row. A finished drawing is passed to the
 * OnCompleteListener as the point numbers joined by commas, e.g. "0,4,8". The stored gesture
 * password of the signed-in account lives in the preferences "setting_date_" + login name under
 * "gridpassword".
 */
public class LocusPassWordView extends View {

	/** 设置模式下最少连接的点数 */
	public static final int MIN_POINTS = 4;

	/**
	 * Centre x and y of each point, where index = row * 3 + column; all are zero until the first
	 * onSizeChanged.
	 */
	private final float[][] centers = new float[9][2];
	/**
	 * Points hit in the current gesture, in hit order, each at most once.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private float radius;
	private float touchX, touchY;
	private boolean touching;
	/**
	 * When true, patterns of fewer than MIN_POINTS points are cleared instead of reported.
	 */
	private boolean setMode;
	private OnCompleteListener mCompleteListener;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnCompleteListener {
		void onComplete(String mPassword);
	}

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setStrokeWidth(3);
		normalPaint.setColor(Color.parseColor("#999999"));
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setColor(Color.parseColor("#4d7bfe"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(6);
		linePaint.setColor(Color.parseColor("#884d7bfe"));
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/**
	 * true：设置手势密码，少于MIN_POINTS个点的图案不提交
	 */
	public void setMode(boolean setMode) {
		this.setMode = setMode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a centred square on the smaller side: for w=300 and h=600 the cell is 100,
		// left is 0, top is 150 and the radius is 25, so point 4 sits at (150, 300).
		float size = Math.min(w, h);
		float cell = size / 3;
		float left = (w - size) / 2;
		float top = (h - size) / 2;
		radius = cell / 4;
		for (int i = 0; i < 9; i++) {
			centers[i][0] = left + cell * (i % 3) + cell / 2;
			centers[i][1] = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Lines are drawn first so the circles are painted over their ends.
		for (int i = 1; i < selected.size(); i++) {
			float[] a = centers[selected.get(i - 1)];
			float[] b = centers[selected.get(i)];
			canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
		}
		// While the finger is down, an extra line runs from the last hit point to the finger.
		if (touching && !selected.isEmpty()) {
			float[] last = centers[selected.get(selected.size() - 1)];
			canvas.drawLine(last[0], last[1], touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			canvas.drawCircle(centers[i][0], centers[i][1], radius, normalPaint);
			if (selected.contains(i)) {
				canvas.drawCircle(centers[i][0], centers[i][1], radius / 2, selectedPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts from an empty pattern, dropping the one left on screen since
			// the last release.
			selected.clear();
			touching = true;
			hitPoint(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			hitPoint(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			finishDrawing();
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	private void hitPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			// The contains check stops a point from being added twice when the finger passes back
			// over it.
			if (!selected.contains(i)
					&& GridRoundUtil.checkInRound(x, y, radius, centers[i][0], centers[i][1])) {
				selected.add(i);
			}
		}
	}

	private void finishDrawing() {
		if (selected.isEmpty()) {
			return;
		}
		// Example: in set mode a 3-point pattern is cleared and the listener is not called;
		// outside set mode any non-empty pattern is reported.
		if (setMode && selected.size() < MIN_POINTS) {
			clearPassword();
			return;
		}
		if (mCompleteListener != null) {
			mCompleteListener.onComplete(toPassword(selected));
		}
	}

	/**
	 * Joins the point numbers with commas, so [0, 4, 8] gives "0,4,8".
	 */
	private static String toPassword(List<Integer> points) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < points.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(points.get(i));
		}
		return sb.toString();
	}

	/**
	 * 清除绘制的图案
	 */
	public void clearPassword() {
		selected.clear();
		touching = false;
		invalidate();
	}

	private SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(
				"setting_date_" + IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
	}

	/**
	 * 是否还没有保存手势密码
	 */
	public boolean isPasswordEmpty() {
		return GridStringUtil.isEmpty(getPreferences().getString("gridpassword", ""));
	}

	/**
	 * 与保存的手势密码比较
	 */
	public boolean verifyPassword(String password) {
		String saved = getPreferences().getString("gridpassword", "");
		// With nothing saved this is false for any input, including an empty one.
		return GridStringUtil.isNotEmpty(saved) && saved.equals(password);
	}

	/**
	 * 保存新的手势密码
	 */
	public void resetPassWord(String password) {
		// commit writes synchronously, so a following isPasswordEmpty or verifyPassword already
		// sees the new value.
		getPreferences().edit().putString("gridpassword", password).commit();
	}
}
