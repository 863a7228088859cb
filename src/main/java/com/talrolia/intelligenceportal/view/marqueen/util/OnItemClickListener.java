package com.talrolia.intelligenceportal.view.marqueen.util;

import android.view.View;

/**
 * Generic in the view type so callers receive their concrete item view without casting.
 */
public interface OnItemClickListener<V extends View, E> {
    /**
     * 回调当前item
     *
     * @param view     根视图
     * @param data     当前数据
     * @param position 当前位置
     */
    void onItemClickListener(V view, E data, int position);
}
