/*
 * Lets grid items be dragged to a new position. The long-click listener records the pressed item
 * and enlarges and fades it; dispatchTouchEvent stores where each gesture began; onTouchEvent
 * moves the picked view by the finger's offset from that point and, on release, restores its look
 * and reports the from and to positions. While dragView is null the grid handles touches as usual.
 */
package com.talrolia.intelligenceportal.view.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items can be reordered: a long press picks an item up, it follows the finger, and
 * on release over another item the OnChanageListener is told to move it from its place to there.
 */
public class DragGridView extends GridView {

	public interface OnChanageListener {
		/**
		 * The item at position from was dropped on position to.
		 */
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private float downX;
	private float downY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				dragView = view;
				dragView.setAlpha(0.6f);
				dragView.setScaleX(1.1f);
				dragView.setScaleY(1.1f);
				// Returning true consumes the long click, so no item click follows it.
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded on every down, before any long press, so the dragged view's translation is
			// measured from where the finger first touched.
			downX = ev.getX();
			downY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationX(ev.getX() - downX);
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Position under the finger; INVALID_POSITION when it is over a gap or outside the
			// items.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			View view = dragView;
			int from = dragPosition;
			// Drag state is cleared first, so following touches go back to the grid's own
			// handling.
			dragView = null;
			dragPosition = INVALID_POSITION;
			view.setTranslationX(0);
			view.setTranslationY(0);
			view.setAlpha(1f);
			view.setScaleX(1f);
			view.setScaleY(1f);
			// Only a real release over a different item is reported; a cancel, a drop on the item
			// itself or on empty space just restores the look.
			if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
					&& onChanageListener != null) {
				onChanageListener.onChange(from, to);
			}
			break;
		default:
			break;
		}
		// Every event during a drag is consumed, so the grid does not scroll while an item moves.
		return true;
	}
}
