/*
 * Tracks a drag from the top of the list through four states kept in state: DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. The header is a TextView with a top padding of minus its own
 * height, which hides it. onTouchEvent raises that padding as the finger moves. changeHeaderView
 * sets the padding to zero while refreshing and back to the hidden value when done. Until the
 * caller calls onRefreshComplete, further pulls are ignored and the header stays in view.
 */
package com.talrolia.intelligenceportal.view.city.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: pulled down from the top past the header's height and released,
 * it shows "正在刷新..." and calls OnRefreshListener.onRefresh; onRefreshComplete puts the header
 * away again.
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/**
	 * Finger travel is divided by this before it moves the header, so the header follows at a
	 * third of the drag.
	 */
	private static final int RATIO = 3;

	private final TextView headView;
	private final int headHeight;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	private float startY;
	private boolean recording;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setTextColor(0xFF666666);
		// Header height of 50 dp in pixels; on a screen of density 2 that is 100 px.
		headHeight = Math.round(50 * getResources().getDisplayMetrics().density);
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headView.setPadding(0, -headHeight, 0, 0);
		// Added with no data and as not selectable, so it is list position 0; the touch code's
		// getFirstVisiblePosition checks rely on that.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener set, touches go straight to the ListView and no pulling takes place.
		if (refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began further down starts recording once it has scrolled the top
				// into view, and takes the current point as its start.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				if (recording && state != REFRESHING) {
					// Example with a 100 px header: 450 px of drag gives a pull of 150, which
					// means RELEASE_TO_REFRESH and a top padding of +50; 150 px of drag gives 50,
					// PULL_TO_REFRESH and a padding of -50.
					float pull = (ev.getY() - startY) / RATIO;
					if (pull > 0) {
						state = pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headView.setPadding(0, (int) (pull - headHeight), 0, 0);
						changeHeaderText();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a pull that passed the header's height refreshes; a shorter one snaps back,
				// and DONE or REFRESHING are left as they are.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderView();
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderView();
				}
				recording = false;
				break;
			default:
				break;
			}
		}
		// The ListView still handles every event, so the list scrolls as usual while the header is
		// pulled.
		return super.onTouchEvent(ev);
	}

	private void changeHeaderText() {
		headView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
	}

	private void changeHeaderView() {
		if (state == REFRESHING) {
			headView.setPadding(0, 0, 0, 0);
			headView.setText("正在刷新...");
		} else if (state == DONE) {
			headView.setPadding(0, -headHeight, 0, 0);
			headView.setText("下拉刷新");
		}
	}
}
