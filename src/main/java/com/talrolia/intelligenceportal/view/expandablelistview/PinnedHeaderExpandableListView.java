/*
 * Pins a group header at the top: the view from OnHeaderUpdateListener is measured and laid out
 * here although it is not a child, drawn over the rows in dispatchDraw, and moved and refilled by
 * refreshHeader on each scroll. The list registers itself as its own scroll listener and forwards
 * events to any listener given through the overridden setOnScrollListener. A release over the
 * header toggles the group at the top of the list and, when that row maps to a group, is consumed.
 */
package com.talrolia.intelligenceportal.view.expandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group at the top of the list pinned there
 * while its children scroll under it, and pushes it up when the next group arrives. The header
 * view and its contents come from the OnHeaderUpdateListener; a tap on it folds or unfolds that
 * group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** The view drawn as the pinned header (made once). */
        View getPinnedHeader();

        /** Fills the pinned header for the group now at the top. */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    /**
     * The outside listener; the scroll listener registered with the list itself stays this view.
     */
    private OnScrollListener mScrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Calling super bypasses the override below, so this view becomes the real scroll listener
        // instead of being stored for forwarding.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored for forwarding so a caller cannot replace the listener that keeps the header in
        // place.
        mScrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        // The header view is fetched once per listener and filled for the current top group only
        // when an adapter exists and the index is in range; requestLayout then makes onMeasure
        // size it.
        mHeaderView = listener.getPinnedHeader();
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (firstVisibleGroupPos >= 0 && getExpandableListAdapter() != null
                && firstVisibleGroupPos < getExpandableListAdapter().getGroupCount()) {
            listener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
        }
        requestLayout();
        postInvalidate();
    }

    public View getPinnedHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        // The header is not a child, so it is measured here with the list's own specs; its size
        // drives its layout and the push-up offset.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the vertical offset refreshHeader last gave, so a relayout does not undo a push-up
        // in progress.
        int delta = mHeaderView.getTop();
        mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && getChildCount() > 0) {
            // Drawn after the rows so it covers them; skipped while the list has no children.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP inside the header's current vertical span is checked; downs and moves
        // pass through to the list.
        if (mHeaderView != null && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom()
                && getChildCount() > 0) {
            int groupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            if (groupPos >= 0) {
                if (isGroupExpanded(groupPos)) {
                    collapseGroup(groupPos);
                } else {
                    expandGroup(groupPos);
                }
                // Brings the toggled group to the top, then the header is refilled and placed for
                // it.
                setSelectedGroup(groupPos);
                requestRefreshHeader();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Refills the pinned header and moves it for the list's current scroll position. */
    public void requestRefreshHeader() {
        refreshHeader();
        invalidate();
    }

    protected void refreshHeader() {
        if (mHeaderView == null || mHeaderUpdateListener == null || getChildCount() == 0) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // The row below the top one; if it starts the next group, the header is pushed up as that
        // row approaches.
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));

        if (group == firstVisibleGroupPos + 1) {
            View view = getChildAt(1);
            // With a 60px header and the next group's row top at 40px, delta is 20 and the header
            // spans -20 to 40, its bottom meeting that row.
            if (view != null && view.getTop() <= mHeaderHeight) {
                int delta = mHeaderHeight - view.getTop();
                mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
            } else {
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            }
        } else {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }

        // A negative group means the top row maps to no group, and the header keeps its earlier
        // contents.
        if (firstVisibleGroupPos >= 0) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is refreshed only when there are items; the outside listener then gets the
        // event either way.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
