/*
 * Converts dp to pixels, truncated, using a screen density cached on first use; 4 dp at density
 * 2.75 gives 11.
 */
package app.progress;

import android.content.Context;

public class DisplayUtils {

    private static float density;

    public static int dpToPx(float dp, Context context) {
        if (density == 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density);
    }
}
