// Stand-in for DCloud uni-app SDK's io.dcloud.common.util.DensityUtils (not on Maven Central):
// dp to pixel conversion.
package io.dcloud.common.util;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
