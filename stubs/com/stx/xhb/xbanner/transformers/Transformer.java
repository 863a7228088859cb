// Stand-in for XBanner's com.stx.xhb.xbanner.transformers.Transformer (xiaohaibin/XBanner, not on
// Maven Central): the page-change effects the app picks.
package com.stx.xhb.xbanner.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum Transformer {
    Default,
    Cube;

    /** The ViewPager transformer of the effect; null for the plain slide. */
    public ViewPager.PageTransformer getTransformer() {
        if (this == Cube) {
            return new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(position < 0 ? page.getWidth() : 0);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(90f * position);
                }
            };
        }
        return null;
    }
}
