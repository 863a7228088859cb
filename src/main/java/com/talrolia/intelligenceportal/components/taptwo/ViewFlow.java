/*
 * Shows an adapter's views as pages placed side by side, each as wide as this view, and moves
 * between them by changing the scroll offset. resetViews builds all children whenever the adapter
 * is set or changes, onMeasure and onLayout size and place them, and the touch methods drag the
 * offset and then snap to one page. snapToScreen starts a Scroller animation that computeScroll
 * plays frame by frame and calls notifySwitched when the page changes. The indicator and the
 * switch listener are told of each change, and the indicator also gets every scroll change.
 */
package com.talrolia.intelligenceportal.components.taptwo;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * A horizontal pager over an Adapter: one page fills the view, a fling or a drag past half a page
 * goes to the next one, and the auto flow timer moves on every few seconds, wrapping to the first
 * page. The attached FlowIndicator is told of scrolling and of each switch.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 1000;
	private static final long AUTO_FLOW_INTERVAL = 3000;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private final Scroller mScroller;
	/**
	 * Bound to the main looper, so the auto flow runnable always runs on the UI thread whichever
	 * thread starts the timer.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VelocityTracker mVelocityTracker;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;
	private int mSideBuffer = 2;
	private int mCurrentScreen;
	private float mLastMotionX;
	private boolean mDragging;
	private final int mTouchSlop;
	private boolean mAutoFlow;

	/**
	 * Any data change or invalidation rebuilds every page from the adapter.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// Once the timer is stopped or fewer than two pages remain, the runnable stops posting
			// itself.
			if (mAutoFlow && getViewsCount() > 1) {
				// The modulo wraps from the last page to the first; with 3 pages, page 2 goes to
				// 0.
				snapToScreen((mCurrentScreen + 1) % getViewsCount());
				mHandler.postDelayed(this, AUTO_FLOW_INTERVAL);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The observer moves with the adapter, so an old adapter's changes no longer rebuild these
		// pages.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		resetViews();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator is told of this flow at once so that it can size itself by the page count;
		// a null argument throws here.
		mIndicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	@Override
	public View getSelectedView() {
		return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
	}

	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	@Override
	public void setSelection(int position) {
		if (getViewsCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		// The position is clamped to the existing pages and shown at once, without animation, by
		// cancelling any running scroll.
		mCurrentScreen = Math.max(0, Math.min(position, getViewsCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		// Listeners are notified even when the position does not change.
		notifySwitched();
		requestLayout();
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing before posting keeps repeated calls from stacking several pending runnables.
		mHandler.removeCallbacks(mAutoFlowRunnable);
		mHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window cancels the pending advance, and it starts again only through another
		// startAutoFlowTimer call.
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	/**
	 * Keeps every adapter view as a child (the side buffer covers them all for the small picture
	 * sets this shows), laid side by side one page wide each.
	 */
	private void resetViews() {
		removeAllViewsInLayout();
		int count = getViewsCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		// A rebuild with fewer pages than the current index goes back to the first page.
		if (mCurrentScreen >= count) {
			mCurrentScreen = 0;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each page is exactly this view's width; height is exact too, except when the parent
			// leaves it unspecified.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
							? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(left, 0, left + w, child.getMeasuredHeight());
			left += w;
		}
		if (changed) {
			// When this view's bounds change, the offset is set again so that the current page
			// stays aligned to the new page width.
			scrollTo(mCurrentScreen * (r - l), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap animation runs is taken at once, so it can stop the
			// animation.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel beyond the touch slop takes the gesture from the children;
			// smaller moves still reach them as taps.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the event is not consumed, so it passes on to the parent.
		if (getViewsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta and scrolls toward later pages; the
			// offset is clamped between the first and last page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = (getViewsCount() - 1) * getWidth();
			int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// In pixels per second, a positive velocity is a swipe to the right, which goes back
			// one page; either fling direction stops at the ends.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getViewsCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// Without a fling the nearest page wins: width 1000 and scrollX 1600 give (1600 +
				// 500) / 1000 = page 2; the max with 1 avoids dividing by zero before layout.
				int width = Math.max(1, getWidth());
				snapToScreen((getScrollX() + width / 2) / width);
			}
			// The tracker is released at the end of every gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		// Clamping makes out-of-range requests stop at the first or last page.
		whichScreen = Math.max(0, Math.min(whichScreen, getViewsCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The animation lasts two milliseconds per pixel, so a 1080 pixel move takes 2160 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// Listeners are notified only on a real page change, while the scroll still settles even
		// when the page stays the same.
		boolean switched = whichScreen != mCurrentScreen;
		mCurrentScreen = whichScreen;
		if (switched) {
			notifySwitched();
		}
		invalidate();
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrentScreen);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(view, mCurrentScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame applies the Scroller's current offset and asks for another frame until
			// the animation ends.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Passes every offset change, from dragging and from animation, to the indicator.
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
