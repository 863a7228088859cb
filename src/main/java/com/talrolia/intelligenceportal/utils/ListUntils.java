/*
 * Sets a ListView's height to the sum of all its item heights plus the dividers between them, so
 * the whole list shows inside a scrolling parent.
 */
package com.talrolia.intelligenceportal.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List自动适应ScrollView类
 */

public class ListUntils {


    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {

            // Each row view is created new, without a recycled view, just for measuring.
            View listItem = listAdapter.getView(i, null, listView);

            // Both specs of 0 mean UNSPECIFIED, so each row is measured at its natural size, not
            // limited by the list's width.
            listItem.measure(0, 0);  // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Count - 1 dividers sit between rows, e.g. three 50 px rows with a 2 px divider give 150
        // + 4 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);

    }
}
