package com.talrolia.intelligenceportal_demo.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Sets a GridView inside a list or scroll view to the height of all its rows.
 */
public class GridHeight {

	/** Height of count items in rows of numColumns, each row as tall as the first item. */
	public static void setGridViewHeight(GridView gridView, ListAdapter adapter, int count, int numColumns) {
		setHeight(gridView, adapter, count, numColumns, 0);
	}

	/** As setGridViewHeight, with the grid's vertical spacing between the rows. */
	public static void setGridViewHeightSpace(Context context, GridView gridView, ListAdapter adapter,
			int count, int numColumns) {
		setHeight(gridView, adapter, count, numColumns, gridView.getVerticalSpacing());
	}

	private static void setHeight(GridView gridView, ListAdapter adapter, int count, int numColumns,
			int spacing) {
		if (adapter == null || numColumns <= 0) {
			return;
		}
		int rows = (count + numColumns - 1) / numColumns;
		int rowHeight = 0;
		if (count > 0 && adapter.getCount() > 0) {
			View item = adapter.getView(0, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			rowHeight = item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		int height = rows * rowHeight + Math.max(0, rows - 1) * spacing
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		gridView.setLayoutParams(params);
	}
}
