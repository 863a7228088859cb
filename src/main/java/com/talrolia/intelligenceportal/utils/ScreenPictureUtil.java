/*
 * Picks a background-image file suffix from the screen's height-to-width ratio, where height is
 * the app window height plus the status bar height.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.Context;

import com.talrolia.intelligenceportal.view.marqueen.util.Util;

/**
 * 切换手机大屏 和 普通手机的背景图
 */

public class ScreenPictureUtil {
    private static final String DEFAULT_SUFFIX = "@a.jpg";
    private static final String SUFFIX_RATIO_19_TO_21 = "@b.jpg";
    private static final String SUFFIX_RATIO_21_TO_22 = "@c.jpg";
    private static final String SUFFIX_RATIO_22_AND_UP = "@d.jpg";

    /**
     * 方法说明：根据手机比例获取到对应的应该显示的图片后缀
     */
    public static String getPictrueStr(Context context) {
        float allWin = NewStatusBarUtil.getStatusBarHeight(context);//状态栏高度
        // The context must be an Activity, or this cast throws ClassCastException.
        float realWin = Util.getWindowHeight((Activity) context);//App的高度
        float widthWin = Util.getWindowWidth((Activity) context);//宽度
        // For example, width 1080, window 2160 and status bar 80 give 2240 / 1080 ≈ 2.07, which
        // returns "@b.jpg". A ratio of exactly 1.9 falls to the default, and exactly 2.1 gives
        // "@c.jpg".
        Double ratio = (double) ((realWin + allWin) / widthWin);
        if (ratio > 1.9 && ratio < 2.1) {//手机高宽比在1.9~2.1之间
            return SUFFIX_RATIO_19_TO_21;
        } else if (ratio >= 2.1 && ratio < 2.2) {
            return SUFFIX_RATIO_21_TO_22;
        } else if (ratio >= 2.2) {
            return SUFFIX_RATIO_22_AND_UP;
        } else {
            return DEFAULT_SUFFIX;
        }
    }
}
