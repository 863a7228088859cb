/*
 * Plain text marquee factory: each item is a new TextView built with the inherited context,
 * showing the given CharSequence with no styling or tap handling.
 */
package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.widget.TextView;

// MarqueeFactory 就是我们自定义的MarqueeView布局
public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context mContext) {
        super(mContext);
    }


    @Override
    public TextView generateMarqueeItemView(E data) {
        TextView mView = new TextView(mContext);
        mView.setText(data);
        return mView;
    }
}
