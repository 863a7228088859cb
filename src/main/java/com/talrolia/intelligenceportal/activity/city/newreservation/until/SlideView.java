/*
 * Hosts one content view inside an internal LinearLayout measured MAX_ACTIONS × 70 dp wider than
 * the row, so the action buttons at its right end stay off-screen until the row scrolls.
 * ListViewCompat forwards touches to onRequireTouchEvent, which drags scrollX between 0 and
 * mHolderWidth (set by setChange). On release the row snaps open or shut through the Scroller that
 * computeScroll drives. The listener hears START_SCROLL on touch down and OFF or ON on release.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.until;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A row that slides left to show the action buttons at the right end of its content: the content
 * is laid out MAX_ACTIONS buttons (each ACTION_WIDTH_DP) wider than the row, and setChange tells
 * how many of them a slide reveals; 0 keeps the row still.
 */
public class SlideView extends FrameLayout {

	private static final int ACTION_WIDTH_DP = 70;
	/**
	 * A move counts as horizontal only when |dx| ≥ 2·|dy|; dx 10 with dy 6 is ignored because 10 <
	 * 12.
	 */
	private static final int TAN = 2;
	private static final int MAX_ACTIONS = 3;

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private final Scroller mScroller;
	private LinearLayout mViewContent;
	private OnSlideListener mOnSlideListener;
	/**
	 * Largest scroll in pixels. It is 0 until setChange, so such a row is clamped to 0 and always
	 * snaps back to 0.
	 */
	private int mHolderWidth;
	private int mLastX;
	private int mLastY;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mViewContent = new LinearLayout(context);
		addView(mViewContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// At density 2.0, extra = round(3·70·2) = 420 px, so a 1080-px row measures its content
		// 1500 px wide.
		int extra = Math.round(MAX_ACTIONS * ACTION_WIDTH_DP * getResources().getDisplayMetrics().density);
		mViewContent.measure(MeasureSpec.makeMeasureSpec(width + extra, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The content is measured UNSPECIFIED vertically, and the row takes whatever height it
		// reports.
		setMeasuredDimension(width, mViewContent.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The content is laid out from x 0 at its full width; the part past the row's right edge
		// is reached only by scrolling.
		mViewContent.layout(0, 0, mViewContent.getMeasuredWidth(), mViewContent.getMeasuredHeight());
	}

	/**
	 * Sets how many action buttons a slide reveals.
	 */
	public void setChange(int actionCount) {
		// Two actions at density 3.0 give round(2·70·3) = 420 px. The content is only MAX_ACTIONS
		// buttons wider than the row, which bounds the useful range at 0 to 3.
		mHolderWidth = Math.round(actionCount * ACTION_WIDTH_DP * getResources().getDisplayMetrics().density);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void shrink() {
		// Animates only when the row is open or partly open.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * Handles one touch event of this row; ListViewCompat forwards the events of the touched row.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch down during a snap stops the animation where it is, so the finger takes over
			// from the current scrollX.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastX and mLastY come from the previous event; ACTION_DOWN sets them too, so the
			// first move is measured from the down point.
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// mLastX and mLastY are still updated after an ignored move, so vertical drift is
			// never added into a later horizontal delta.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			// A finger moving left gives a negative deltaX, which raises scrollX and reveals the
			// actions on the right.
			int newScrollX = scrollX - deltaX;
			if (newScrollX < 0) {
				newScrollX = 0;
			} else if (newScrollX > mHolderWidth) {
				newScrollX = mHolderWidth;
			}
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int newX = 0;
			// The row opens only past three quarters: with mHolderWidth 420, releasing at scrollX
			// 316 opens it (316 − 315 > 0), while 315 closes it.
			if (mHolderWidth > 0 && scrollX - mHolderWidth * 0.75 > 0) {
				newX = mHolderWidth;
			}
			smoothScrollTo(newX);
			if (mOnSlideListener != null) {
				// The status reports the snap target while the animation is still running.
				mOnSlideListener.onSlide(this, newX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		default:
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so closing from 420 px takes 1260 ms; a zero delta gives
		// zero duration.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called while drawing; each step scrolls and schedules another draw until the Scroller
		// reports it has finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
