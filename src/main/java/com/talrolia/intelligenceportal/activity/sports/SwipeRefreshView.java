/*
 * Wraps a ListView in a pull-to-refresh layout and adds loading at the bottom. On the first
 * layout, the first direct ListView child is found and given a scroll listener. Each scroll event
 * or scroll-state change then asks canLoadMore, and when it agrees, loadData sets the loading
 * flag, shows the footer and calls the listener. The caller must call setLoading(false) once its
 * page has arrived, or no further load starts. The listener and page size are read at check time,
 * so they can be set before or after layout.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新并支持上拉加载更多的布局，内含一个 ListView：列表滑到底部、且已有至少 itemCount 行时，
 * 显示"正在加载..."的脚布局并回调 OnLoadMoreListener；加载完成后调用 setLoading(false) 收起。
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private ListView mListView;
    private TextView mFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    /**
     * Minimum row count before loading more can start; with the default 10, a list of 7 rows that
     * is scrolled to its end never triggers a load.
     */
    private int mItemCount = 10;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setText("正在加载...");
        mFooterView.setGravity(Gravity.CENTER);
        // Turns 12 dp into pixels; at density 3 this gives 36 px of top and bottom padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs until a ListView is found, so the scroll listener is set only once. Only
        // direct children are checked.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                    setListViewOnScroll();
                    break;
                }
            }
        }
    }

    private void setListViewOnScroll() {
        // Replaces any scroll listener already set on the list, since AbsListView keeps a single
        // one.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (canLoadMore()) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times per gesture; the isLoading check in canLoadMore keeps
                // this to one load until setLoading(false).
                if (canLoadMore()) {
                    loadData();
                }
            }
        });
    }

    /**
     * 列表滑到最后一行、行数不少于每页条数、不在加载和刷新中时才能加载更多
     */
    private boolean canLoadMore() {
        if (mListView == null || mListView.getAdapter() == null || mOnLoadMoreListener == null) {
            return false;
        }
        int count = mListView.getAdapter().getCount();
        // count > 0 makes an empty list never count as scrolled to the bottom; with 20 rows the
        // last visible position must be 19.
        boolean atBottom = count > 0 && mListView.getLastVisiblePosition() == count - 1;
        // isRefreshing() keeps a pull-down refresh and a load at the bottom from running at the
        // same time.
        return atBottom && count >= mItemCount && !isLoading && !isRefreshing();
    }

    private void loadData() {
        // The flag is set before the listener runs, so a listener that finishes at once and calls
        // setLoading(false) leaves the state cleared.
        setLoading(true);
        mOnLoadMoreListener.onLoadMore();
    }

    /**
     * 设置是否正在加载：加载时在列表底部显示脚布局，结束时移除
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        // Before the first layout the flag is still stored, but no footer can be shown yet.
        if (mListView == null) {
            return;
        }
        if (isLoading) {
            if (mListView.getFooterViewsCount() == 0 || mFooterView.getParent() == null) {
                // The false argument makes the footer row not selectable, so tapping the loading
                // text does nothing.
                mListView.addFooterView(mFooterView, null, false);
            }
        } else {
            mListView.removeFooterView(mFooterView);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 每页的条数：列表行数不少于它时才会触发加载更多
     */
    public void setItemCount(int itemCount) {
        this.mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
