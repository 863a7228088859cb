package com.talrolia.intelligenceportal.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches child views in the parent view's tag to avoid repeated findViewById lookups.
 */
public class ViewHolder {
    /**
     * Takes over the view's tag; a tag set elsewhere causes a ClassCastException. Missing ids
     * cache null and are looked up again on every call.
     */
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childview = viewHolder.get(id);
        if (childview == null) {
            childview = view.findViewById(id);
            viewHolder.put(id, childview);
        }
        return (T) childview;

    }


}
